/*
 * Plain holder for four string fields of the android section of AppConfig, with no behaviour.
 */
package com.talvetra.framework.bean.appconfig;

public class AndroidBean {

    public String versionCode;
    public String versionName;
    public String link;
    public String innerVersionCode;

}
