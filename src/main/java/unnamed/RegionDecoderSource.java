package unnamed;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * Each call opens a new decoder, which the caller must recycle.
 */
public interface RegionDecoderSource {

  /**
   * Open a new region decoding stream.
   * @return new instance of a region decoder.
   * @throws IOException if region decoder could not be opened.
   */
  
  BitmapRegionDecoder openRegionDecoder() throws IOException;

}
