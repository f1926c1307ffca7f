/*
 * A pending item that can be cancelled; AbsConnection interrupts each stored instance on
 * disconnect.
 */
package com.talvetra.framework.im;

public interface IInterruptable {
    void interrupt();
}
