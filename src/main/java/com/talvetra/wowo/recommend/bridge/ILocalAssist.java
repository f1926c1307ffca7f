/*
 * Contract with a single loadData action that takes no arguments.
 */
package com.talvetra.wowo.recommend.bridge;

public interface ILocalAssist {

    void loadData();
}
