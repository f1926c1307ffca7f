package unnamed;

import java.io.File;
import java.util.List;

/**
 * Uploads the saved registration images; the answer's JSON carries their ids.
 */
public interface UploadImageProxy {

    void upload(List<File> images, Callback callback);

    interface Callback {
        void onUploaded(String json);
    }
}
