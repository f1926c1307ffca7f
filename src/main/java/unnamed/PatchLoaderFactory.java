package unnamed;

import android.util.SparseArray;

/**
 * Hands out one cached PatchLoader per version, created lazily on the first request: version 1
 * gets a JniPatchLoader and version 2 a NoopPatchLoader.
 */
public class PatchLoaderFactory {
    private SparseArray<PatchLoader> loaders;

    public PatchLoader getLoader(int version) {
        initLoaders();
        PatchLoader loader = loaders.get(version);
        if (loader != null) {
            return loader;
        }
        switch (version) {
            case 1:
                loader = new JniPatchLoader();
                break;
            case 2:
                loader = new NoopPatchLoader();
                break;
        }
        // Unknown versions cache and return null, so callers must check the result.
        loaders.put(version, loader);
        return loader;
    }

    private void initLoaders() {
        if (loaders != null) {
            return;
        }
        loaders = new SparseArray<>();
    }
}
