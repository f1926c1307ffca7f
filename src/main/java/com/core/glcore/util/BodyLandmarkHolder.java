/*
 * Holds one body-landmark post-processing result as a public, mutable field.
 */
package com.core.glcore.util;

import com.momocv.bodylandmark.BodyLandmarkPostInfo;

public class BodyLandmarkHolder {
    public BodyLandmarkPostInfo postInfo;
}
