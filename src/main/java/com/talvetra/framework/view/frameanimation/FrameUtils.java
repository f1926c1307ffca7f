package com.talvetra.framework.view.frameanimation;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the frames of a frame animation kept as image files in an assets folder.
 */
public class FrameUtils {

    /**
     * The file names in assets/folder, sorted by name (the frame order); empty when the folder is
     * missing or unreadable.
     */
    public static List<String> getFrameFromAssets(Context context, String folder) {
        List<String> frames = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                Arrays.sort(names);
                frames.addAll(Arrays.asList(names));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frames;
    }
}
