package com.talvetra.framework.tag;

/**
 * 一些固定的常量可以放这里
 */
public class CommonConstant {
    /**
     * 最大角度
     */
    public static final float MAX_DEGREE = 40;
}
