package com.talvetra.wowo.scansignup;

/**
 * A camera screen with a mask: it shows the tip a triggered mask asks for (open the mouth, ...).
 */
public interface IBaseRecordView {
    void updateTriggerTipView(int visibility, String text);
}
