package com.talvetra.framework.base;

/**
 * MVP架构中的View
 */

public interface MvpView {
}
