/*
 * Supplies a BitmapRegionDecoder on demand; creation can throw IOException.
 */
package com.talvetra.framework.view.largeimageview.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 *
 * 创建 位图区域解码
 */
public interface BitmapDecoderFactory {
  BitmapRegionDecoder made() throws IOException;
}
