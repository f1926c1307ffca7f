// Stand-in for the mcamera SDK (not served): the hint a mask shows, e.g. "open your mouth".
package com.dorviria.mcamera.mask;

public class TriggerTip {
    private String content;

    public String getContent() {
        return content;
    }
}
