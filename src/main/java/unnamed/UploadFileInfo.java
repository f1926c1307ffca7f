/*
 * Holds the state of one file upload: the file, its length read at construction, one random guid
 * shared by all its chunks, and the current chunk's position.
 */
package unnamed;

import java.io.File;
import java.util.UUID;

public class UploadFileInfo {
    public File file;
    public String guid;
    public int index;
    public int total;
    public long offset;
    public long length;
    public long startPosition;
    public float duration;

    public UploadFileInfo(File file, float duration) {
        this.file = file;
        this.length = this.file.length();
        this.guid = UUID.randomUUID().toString();
        this.duration = duration;
        this.startPosition = 0;
    }

    /**
     * index = offset / blockSize and total = ceil(length / blockSize); offset 204800, block 102400
     * and length 250000 give index 2 of 3.
     */
    public void setBlockInfo(long offset, long blcokSize) {
        this.index = (int) (offset / blcokSize);
        this.total = (int) Math.ceil(((double) this.length) / ((double) blcokSize));
        this.offset = offset;
    }
}
