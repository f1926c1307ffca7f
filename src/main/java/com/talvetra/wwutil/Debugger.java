/*
 * Two compile-time debug switches, both false; being static final, they are inlined into callers.
 */
package com.talvetra.wwutil;

public class Debugger {

	/**
	 * LOG级别调试开关
	 */
    public static final boolean DEBUGABLE = false;

    /**
     * 是否alpha或beta测试版，默认应改为false,上线是false!
     */
    public static final boolean IS_DEBUGABLE_ALPHA_BETA = false;
}
