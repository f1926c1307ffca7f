package com.talvetra.framework.tag;

/**
 * Abstract class with no members; subclasses gain nothing beyond Object.
 */
public abstract class BaseTagHelper {
}
