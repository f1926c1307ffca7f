/*
 * A loader that does nothing and always returns false.
 */
package unnamed;

import java.io.File;

public class NoopPatchLoader implements PatchLoader {
    @Override
    public boolean load(File targetFile) {
        return false;
    }
}
