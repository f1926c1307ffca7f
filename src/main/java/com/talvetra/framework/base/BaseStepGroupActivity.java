/*
 * An activity that shows one BaseStepFragment at a time in R.id.layout_content and moves forward
 * and back along a chain of steps linked through previousStep and nextStep. gotoNextStep and
 * goBackStep change currentFragment under the activity's lock, hide the old step, add the new one
 * only if it has never been added, and then deliver step-out, onStepChanged and step-in in that
 * order. The chain survives recreation only as class names: onSaveInstanceState writes one key per
 * link, and onCreate builds fresh instances from those names into pendingFragment. The next
 * gotoNextStep call then shows that restored fragment.
 */
package com.talvetra.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.talvetra.framework.R;

/**
 * 分步切换Fragment的Activity
 * 1.使用isStepCacheable()标识是否需要缓存
 * 2.当某一个Frame不需要缓存时，退回时释放对它的引用
 */

public abstract class BaseStepGroupActivity extends BaseActivity implements StepHost {

    /**
     * The step now shown; the synchronized step methods read and write it, and goBackStep moves it
     * to the previous step.
     */
    protected BaseStepFragment currentFragment;

    /**
     * 获取当前Fragment
     *
     * @return 当前Fragment
     */
    public synchronized BaseStepFragment getCurrentFragment() {
        return currentFragment;
    }
    /**
     * A step rebuilt in onCreate but not yet put on screen; the first gotoNextStep call shows it
     * and clears it.
     */
    private BaseStepFragment pendingFragment;
    private static final String KEY_CURRENT_STEP_CLAZZ = "current_step_clazz";
    private static final String PREVIOUS_SUFFIX = "#previous";
    /**
     * Saved keys are the step's class name plus a suffix, for example "StepB#previous" holding the
     * class name of StepA. Because keys are class names, a chain can record only one link of each
     * kind per class.
     */
    private static final String NEXT_SUFFIX = "#next";

    @Override
    protected void onDestroy() {
        currentFragment = null;
        pendingFragment = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            // The support library's saved fragments are removed before super.onCreate, so the
            // FragmentManager does not recreate old steps itself; the chain is rebuilt from the
            // class-name keys instead.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            String clazz = savedInstanceState.getString(KEY_CURRENT_STEP_CLAZZ);
            if(!TextUtils.isEmpty(clazz)){
                // Fragment.instantiate builds a new instance through the no-argument constructor,
                // so field values a step held before recreation are not carried over.
                pendingFragment = (BaseStepFragment)Fragment.instantiate(this,clazz);
                pendingFragment.setStepHost(this);
                restorePreviousFragment(savedInstanceState, pendingFragment, clazz);
                restoreNextFragment(savedInstanceState, pendingFragment, clazz);
                // currentFragment and pendingFragment point to the same instance, which is how
                // gotoNextStep tells the restored case apart.
                currentFragment = pendingFragment;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removed again after super writes it, so the saved state holds only the class-name chain
        // and not the fragments themselves.
        outState.remove("android:support:fragments");
        if(currentFragment != null){
            outState.putString(KEY_CURRENT_STEP_CLAZZ,currentFragment.getClass().getName());
            savePreviousFragment(outState,currentFragment);
            saveNextFragment(outState,currentFragment);
        }
    }

    private void restorePreviousFragment(Bundle savedInstanceState, BaseStepFragment fragment, String currentClazz) {
        if(fragment == null || currentClazz == null){
            return;
        }
        String previousClazz = savedInstanceState.getString(currentClazz + PREVIOUS_SUFFIX);
        // Walks the links built so far and stops if the wanted class is already among them, which
        // ends the recursion when two classes name each other. Example: current C with
        // "C#previous"=B and "B#previous"=A links C to B to A, and then stops because A has no
        // saved previous key.
        for(BaseStepFragment step = pendingFragment; step != null; step = step.previousStep){
            if(step.getClass().getName().equals(previousClazz)){
                return;
            }
        }
        BaseStepFragment previousFragment = null;
        // With no saved key the class name is null or empty, so no fragment is made and the chain
        // ends here.
        if(!TextUtils.isEmpty(previousClazz)){
            previousFragment = (BaseStepFragment)Fragment.instantiate(this,previousClazz);
            previousFragment.setStepHost(this);
        }
        if(previousFragment != null){
            fragment.previousStep = previousFragment;
            restorePreviousFragment(savedInstanceState,previousFragment,previousClazz);
        }
    }

    private void restoreNextFragment(Bundle savedInstanceState, BaseStepFragment fragment, String currentClazz) {
        if(fragment == null || currentClazz == null){
            return;
        }
        String nextClazz = savedInstanceState.getString(currentClazz + NEXT_SUFFIX);
        // The same guard as for previous links, walking nextStep instead.
        for(BaseStepFragment step = pendingFragment; step != null; step = step.nextStep){
            if(step.getClass().getName().equals(nextClazz)){
                return;
            }
        }
        BaseStepFragment nextFragment = null;
        if(!TextUtils.isEmpty(nextClazz)){
            nextFragment = (BaseStepFragment)Fragment.instantiate(this,nextClazz);
            nextFragment.setStepHost(this);
        }
        if(nextFragment != null){
            fragment.nextStep = nextFragment;
            restoreNextFragment(savedInstanceState,nextFragment,nextClazz);
        }
    }

    private void savePreviousFragment(Bundle outState, BaseStepFragment fragment) {
        if(fragment == null || fragment.previousStep == null){
            return;
        }
        outState.putString(fragment.getClass().getName() + PREVIOUS_SUFFIX,fragment.previousStep.getClass().getName());
        // Recurses along previousStep until a step with no previous link, writing one key per
        // link.
        savePreviousFragment(outState,fragment.previousStep);
    }

    private void saveNextFragment(Bundle outState, BaseStepFragment fragment) {
        if(fragment == null || fragment.nextStep == null){
            return;
        }
        outState.putString(fragment.getClass().getName() + NEXT_SUFFIX,fragment.nextStep.getClass().getName());
        saveNextFragment(outState,fragment.nextStep);
    }

    /**
     * 跳转到下一个页面
     *
     * @param nextFragmentClass 下一个
     */
    @Override
    public synchronized boolean gotoNextStep(@NonNull Class<? extends BaseStepFragment> nextFragmentClass) {
        if (nextFragmentClass==null) throw new IllegalArgumentException("nextFragmentClass is null");
        final BaseStepFragment next;
        // The first call after a restore shows the rebuilt step instead of nextFragmentClass, and
        // keeps the links that were restored.
        if(currentFragment != null && pendingFragment != null && currentFragment.getClass().equals(pendingFragment.getClass())){
            next = pendingFragment;
            pendingFragment = null;
        }else{
            //重复跳转了当前页面,无效操作
            if (currentFragment != null && currentFragment.getClass().equals(nextFragmentClass)) {
                // Going to the class that is already shown changes nothing and returns false.
                return false;
            }
            // A cached next step of a different class is removed from the manager if added and
            // unlinked, so only one next step is kept.
            if (currentFragment != null && currentFragment.nextStep != null && !currentFragment.nextStep.getClass().equals(nextFragmentClass)) {
                if (currentFragment.nextStep.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(currentFragment.nextStep).commitAllowingStateLoss();
                }
                currentFragment.nextStep = null;
            }
            // A cached next step of the requested class is shown again as it was; otherwise a new
            // one is built.
            if (currentFragment != null && currentFragment.nextStep != null && currentFragment.nextStep.isStepCacheable()) {
                next = currentFragment.nextStep;
            } else {
                next = (BaseStepFragment) Fragment.instantiate(BaseStepGroupActivity.this,nextFragmentClass.getName());
                next.setStepHost(BaseStepGroupActivity.this);
                // Only a cacheable new step is remembered as the next step; the first step has no
                // current step to link from.
                if (currentFragment != null && next.isStepCacheable()) {
                    currentFragment.nextStep = next;
                }
            }
            next.previousStep = currentFragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out);
        // An already added step is only shown again, so its view and state stay as they were.
        if(!next.isAdded()){
            transaction.add(R.id.layout_content,next);
        }
        if(currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(next);
        // Allowing state loss lets the switch commit even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss();
        // currentFragment is updated before the callbacks, so onStepChanged and the step-in see
        // the new step while the old one gets its step-out first.
        currentFragment = next;
        if (currentFragment.previousStep!=null) {
            currentFragment.previousStep.dispatchStepOut();
        }
        onStepChanged(currentFragment);
        currentFragment.dispatchStepIn();
        return true;
    }

    /**
     * A hook for subclasses, called after each forward or back switch with the step now shown;
     * empty by default.
     */
    protected void onStepChanged(BaseStepFragment currentFragment){

    }

    /**
     * 退回到前一页
     */
    @Override
    public synchronized boolean goBackStep() {
        // On the first step, or with nothing shown, there is no previous step and this returns
        // false.
        if (currentFragment != null && currentFragment.previousStep != null) {
            // The leaving step gets its step-out before the switch.
            currentFragment.dispatchStepOut();
            boolean cacheable = currentFragment.isStepCacheable();
            if (cacheable) {
                // A cacheable step stays linked as the next step of the one it returns to, so
                // going forward to the same class reuses it; otherwise the link is cleared.
                currentFragment.previousStep.nextStep = currentFragment;
            } else {
                currentFragment.previousStep.nextStep = null;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
            if(!currentFragment.previousStep.isAdded()){
                transaction.add(R.id.layout_content, currentFragment.previousStep);
            }
            if(currentFragment != null) {
                transaction.hide(currentFragment);
                // A step that is not cacheable is removed as well as hidden, and the next visit
                // builds it anew.
                if(!currentFragment.isStepCacheable()){
                    if(currentFragment.isAdded()){
                        transaction.remove(currentFragment);
                    }
                }
            }
            transaction.show(currentFragment.previousStep);
            transaction.commitAllowingStateLoss();
            // The previous step becomes current and is given onStepChanged and step-in; its own
            // previous link is left as it was.
            currentFragment = currentFragment.previousStep;
            onStepChanged(currentFragment);
            currentFragment.dispatchStepIn();
            return true;
        }
        return false;
    }

    /**
     * 后退键分发,第一个由当前页面处理,如果没有处理再处理
     */
    @Override
    public void onBackPressed() {
        boolean ok;
        // Only reading currentFragment and asking it are under the lock; a step's back handling
        // that calls goBackStep takes the same monitor again, which Java allows for the thread
        // that holds it. super.onBackPressed runs outside the lock.
        synchronized (this) {
            ok = currentFragment != null && currentFragment.onBackPressed();
        }
        if (!ok) {
            super.onBackPressed();
        }
    }


    /**
     * 将需要分发的生命周期方法逐个分发到当前Step页面
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The shown step gets the result before the activity's own handling runs.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
