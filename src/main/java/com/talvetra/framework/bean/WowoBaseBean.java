/*
 * Common Serializable parent for the bean classes; it adds no fields or methods.
 */
package com.talvetra.framework.bean;

import java.io.Serializable;

public class WowoBaseBean implements Serializable {
}
