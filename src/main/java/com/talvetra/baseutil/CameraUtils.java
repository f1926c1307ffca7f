package com.talvetra.baseutil;

import com.core.glcore.util.CameraRotationUtil;

/**
 * Another name of CameraRotationUtil (getDisplayRotation).
 */
public class CameraUtils extends CameraRotationUtil {
}
