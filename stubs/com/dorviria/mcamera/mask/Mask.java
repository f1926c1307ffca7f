// Stand-in for the mcamera SDK (not served): one face distortion of a mask model and what triggers it.
package com.dorviria.mcamera.mask;

public class Mask {
    private int triggerType;

    public int getTriggerType() {
        return triggerType;
    }
}
