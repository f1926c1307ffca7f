package com.talvetra.framework.base;

/**
 * Shows a chain of BaseStepFragments one at a time.
 */
public interface StepHost {

    /**
     * Goes back to the previous step.
     *
     * @return true when there was one
     */
    boolean goBackStep();
}
