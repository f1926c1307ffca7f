/*
 * Opens a new, non-shareable BitmapRegionDecoder on each request, from a path stored as given or
 * taken as the File's absolute path.
 */
package unnamed;

import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

public class FileRegionDecoderSource implements RegionDecoderSource {


    private String path;


    public FileRegionDecoderSource(String path) {
        this.path = path;
    }

    public FileRegionDecoderSource(File file) {
        this.path = file.getAbsolutePath();
    }

    @Override
    public BitmapRegionDecoder openRegionDecoder() throws IOException {

        return BitmapRegionDecoder.newInstance(path, false);
    }


}
