/*
 * Converts the detector's MMBox array into DetectedBox objects, copying each class name and its x,
 * y, width and height. A null array gives null, and null entries are skipped, so the list can be
 * shorter than the array and indices need not match.
 */
package com.core.glcore.util;

import com.momocv.MMBox;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetectedBox;

public class BoxConverter {
    public static List<DetectedBox> toBoxList(MMBox[] boxes) {
        if (boxes == null) {
            return null;
        }
        int count = boxes.length;
        List<DetectedBox> list = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            if (boxes[i] != null) {
                DetectedBox box = new DetectedBox();
                box.setClassName(boxes[i].class_name_);
                box.setRect(new float[] {
                        boxes[i].x_,
                        boxes[i].y_,
                        boxes[i].width_,
                        boxes[i].height_,
                });
                // The raw rect is replaced by whatever toNormalizedRect returns for this box, and
                // that is what the list holds.
                box.setRect(box.toNormalizedRect());
                list.add(box);
            }
        }
        return list;
    }
}
