// Stand-in for the mcamera SDK's mask store (not served): the masks downloaded to the app's files folder,
// mask/<id>, read with the app's MaskLoader.
package com.dorviria.mcamera.mask;

import android.content.Context;

import java.io.File;

import unnamed.MaskLoader;

public class MaskStore {
    private static final MaskStore INSTANCE = new MaskStore();

    public static MaskStore getInstance() {
        return INSTANCE;
    }

    /** Null when no mask of that id has been downloaded. */
    public MaskModel getMask(Context context, String id) {
        if (context == null || id == null) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "mask"), id);
        return dir.isDirectory() ? MaskLoader.load(context, dir) : null;
    }
}
