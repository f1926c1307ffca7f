package com.talvetra.framework.base;

/**
 * Shows a chain of BaseStepFragments one at a time.
 */
public interface StepHost {

    /**
     * Shows a new step of this class after the current one.
     *
     * @return true when the step was shown
     */
    boolean gotoNextStep(Class<? extends BaseStepFragment> nextFragmentClass);

    /**
     * Goes back to the previous step.
     *
     * @return true when there was one
     */
    boolean goBackStep();
}
