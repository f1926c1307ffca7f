/*
 * Builds a non-shareable BitmapRegionDecoder from one held InputStream on each call. The stream is
 * neither reset nor closed here, so its owner must close it.
 */
package unnamed;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

public class StreamRegionDecoderSource implements RegionDecoderSource {


    private InputStream stream;

    public StreamRegionDecoderSource(InputStream stream) {
        this.stream = stream;

    }


    @Override
    public BitmapRegionDecoder openRegionDecoder() throws IOException {

        return BitmapRegionDecoder.newInstance(stream, false);
    }


}
