/*
 * UploadFileInfo type for video, used as VideoBlockUploader's info type.
 */
package unnamed;

import java.io.File;

public class VideoFileInfo extends UploadFileInfo {
    public VideoFileInfo(File file, float duration) {
        super(file, duration);
    }
}
