package com.talvetra.framework.bean.appconfig;

import java.io.Serializable;

/**
 * The black-listed face features of the app config.
 */
public class BlackFeature implements Serializable {
}
