/*
 * Builds a region decoder from a stream that is handed in at construction and kept until made() is
 * called.
 */
package com.talvetra.framework.view.largeimageview.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * 位图区域解码Made 也支持通过流
 */
public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {

  private InputStream inputStream;

  public InputStreamBitmapDecoderFactory(InputStream inputStream) {
    this.inputStream = inputStream;
  }

  @Override public BitmapRegionDecoder made() throws IOException {
    // Passing false asks the platform to copy the input data instead of keeping a shallow
    // reference.
    return BitmapRegionDecoder.newInstance(inputStream, false);
  }
}
