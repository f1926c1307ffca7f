/*
 * Empty class annotated for the Jelly Bean API level; it declares no members.
 */
package com.dorviria.cluster;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ClusterTask {
}
