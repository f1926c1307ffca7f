/*
 * Defines two integer size constants, 30 and 154, inside SizeConstants.
 */
package com.talvetra.framework;

public interface LayoutKeys {

    /**
     * 尺寸规定.
     */
    interface SizeConstants {
        int sizeOne = 30;

        int sizeTwo = 154;
    }
}
