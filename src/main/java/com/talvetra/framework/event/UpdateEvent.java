/*
 * Event carrying an AndroidBean configuration object passed at construction.
 */
package com.talvetra.framework.event;

import com.talvetra.framework.bean.appconfig.AndroidBean;

public class UpdateEvent extends BaseEvent {

    public AndroidBean android;

    public UpdateEvent(AndroidBean android) {
        this.android = android;
    }

}
