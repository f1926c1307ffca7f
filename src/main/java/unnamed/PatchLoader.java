package unnamed;

import java.io.File;

/**
 * Loads a downloaded resource file into the app; true when it was loaded.
 */
public interface PatchLoader {
    boolean load(File targetFile);
}
