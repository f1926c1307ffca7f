/*
 * A fragment that is one step in a chain of steps linked through previousStep and nextStep and
 * switched by a StepHost. Back presses go to the host's goBackStep only when a previous step
 * exists, otherwise they return false so the caller handles them. Step-in is delivered at most
 * once per switch: dispatchStepIn calls onStepIn2 at once when the fragment is loaded, or sets
 * needStepIn so the next doLazyLoad delivers it. Step-out is delivered only to loaded steps, and
 * isStepCacheable tells the host whether to keep the instance after it is left.
 */
package com.talvetra.framework.base;

import com.talvetra.wwutil.MainThreadPoster;

import unnamed.LogUtil;

public abstract class BaseStepFragment extends BaseFragment {

    //前一个页面
    protected BaseStepFragment previousStep;
    //后一个页面
    protected BaseStepFragment nextStep;
    protected StepHost stepHost;
    /**
     * Set by dispatchStepIn when the step is entered before it has loaded; doLazyLoad consumes it
     * and clears it, so a pending step-in fires once.
     */
    private boolean needStepIn = false;

    protected void setStepHost(StepHost stepHost) {
        this.stepHost = stepHost;
    }

    /**
     * 退回到前一个页面
     */
    private boolean backToPreviousStep() {
        if (previousStep != null) {
            LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* backToPreviousFrame");
            // stepHost must have been set with setStepHost before a back press reaches a step that
            // has a previous step.
            return stepHost.goBackStep();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // True means the back press was consumed by stepping back; false, as on the first step,
        // lets the caller handle it.
        return backToPreviousStep();
    }

    /**
     * 忽略visible状态, 保证一定执行回调分发
     */
    @Override
    void doLazyLoad() {
        super.doLazyLoad();
        LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* doLazyLoad");
        // The check runs inside a Runnable handed to MainThreadPoster.post2, so needStepIn is read
        // when that Runnable runs rather than inline in doLazyLoad.
        MainThreadPoster.post2(new Runnable() {
            @Override
            public void run() {
                if (needStepIn) {
                    LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* doLazyLoad : invoke onStepIn()");
                    onStepIn2();
                    needStepIn = false;
                } else {
                    LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* doLazyLoad : need not invoke onStepIn()");
                }
            }
        });
    }

    /**
     * 切换进入后调用
     */
    protected void dispatchStepIn() {
        if (isLoaded()) {
            LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* dispatchStepIn");
            onStepIn2();
        } else {
            LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* dispatchStepIn : mark needDispatchStepIn after onLoad()");
            // Not loaded yet, so the step-in is deferred to doLazyLoad instead of being dropped.
            needStepIn = true;
        }
    }

    /**
     * 切换退出时调用
     */
    protected void dispatchStepOut() {
        LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* dispatchStepOut");
        // No deferred step-out: a step left before it loaded gets no onStepOut.
        if (isLoaded()) {
            onStepOut();
        }
    }

    /**
     * 切换进入后调用
     */
    public void onStepIn2() {
        LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* onStepIn");
    }

    /**
     * 切换退出前调用
     */
    public void onStepOut() {
        LogUtil.logDebug("BaseStepFragment[" + getClass().getSimpleName() + "] ==* onStepOut");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 是否需要缓存
     * true-当前frame退出后，不销毁，当下次进入时就不需要重新加载
     * false-当前frame退出后，销毁，当下次进入时，重新加载
     *
     * @return 默认true
     */
    public boolean isStepCacheable() {
        // Returning false makes the host drop its link to this step, and remove it when going
        // back, so the next visit builds a new instance.
        return true;
    }
}
