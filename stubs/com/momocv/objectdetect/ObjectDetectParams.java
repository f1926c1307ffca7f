// Stand-in for the native momocv SDK (not served): object detection settings.
package com.momocv.objectdetect;

import com.momocv.BaseParams;

public class ObjectDetectParams extends BaseParams {
}
