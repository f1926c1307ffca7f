// Stand-in for the native momocv SDK (not served): face warp levels for the beauty renderer (only kept).
package com.momocv.beauty;

public class XCameraWarpLevelParams {
}
