/*
 * Tracks the path through the app as one static chain of records, one per activity, each holding a
 * single-path chain of fragment records beneath it. Creation appends an activity record, pausing
 * or destroying while finishing marks it, and resuming an earlier activity trims finishing records
 * from the tail. Saved state carries the activity's tag, so a recreated activity rebinds its old
 * record instead of adding another. Fragment load and visible-resume attach fragment records under
 * the last activity record. Clear requests are stored as flags and applied on a later resume, and
 * extra info is refreshed in tasks posted through UIPoster.
 */
package com.talvetra.framework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talvetra.wwutil.UIPoster;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class StepMonitor implements Application.ActivityLifecycleCallbacks, BaseFragmentLifecycleCallback {
    /**
     * Bundle key under which onActivitySaveInstanceState stores the activity's tag;
     * onActivityCreated reads it back.
     */
    private static final String KEY_STORED_REF = "MOMO_StepMonitor_STORED_REF";
    /**
     * Static, so every instance and the static helpers share one chain; the first element is the
     * oldest activity and the last is treated as the current one.
     */
    private static LinkedList<StepRecord> stepChain = new LinkedList<>();
    /**
     * Pending request from clearStepChain, consumed when the activity owning the last record next
     * resumes.
     */
    private static boolean clearChain = false;
    /**
     * Pending request from clearRestoredStepChain, consumed only on resume of one specific
     * activity class and only if some record is restored.
     */
    private static boolean clearRestoredChain = false;

    public static class StepRecord {
        protected int refTag; // 记录对象的一个标记，用以进行判断为同一个对象
        public String name;//记录展示名称
        public String extra;//额外补充信息
        public StepRecord subStep;//子步骤（一般是fragment的视图记录）
        protected boolean isFinishing;//判断一个对象已经进入释放状态
        /**
         * Set when onActivityCreated rebinds this record to a recreated activity; cleared on the
         * root record when restored entries are trimmed.
         */
        public boolean isRestored;

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof StepRecord) {
                return ((StepRecord) o).refTag == refTag;
            }
            return super.equals(o);
        }
    }

    /**
     * Tags come from the object's hashCode; null gives 0, which onActivityCreated also reads as no
     * saved tag.
     */
    public static int getRecordTag(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        boolean isHasStep = false;
        // Only a recreated activity has saved state; the stored tag belongs to the previous
        // instance, so the matching record is rebound to the new instance's tag rather than
        // duplicated.
        if (savedInstanceState != null) {
            int ref = savedInstanceState.getInt(KEY_STORED_REF, 0);
            if (ref != 0) {//判断之前有缓存的activity
                for (StepRecord stepRecord : stepChain) {
                    if (stepRecord.refTag == ref) {//如果判断重复的key直接更新
                        isHasStep = true;
                        stepRecord.isRestored = true;
                        stepRecord.refTag = getRecordTag(activity);
                        break;
                    }
                }
            }
        }
        // New activities, and recreated ones whose old record is no longer in the chain, get a
        // fresh record.
        if (!isHasStep) {
            assembleActivity(activity);
        }
    }

    /**
     * Appends a record for the activity unless the last record already has its tag, so repeated
     * calls for the same activity do not duplicate it.
     */
    private void assembleActivity(final Activity activity) {
        StepRecord currentChain;
        try {
            currentChain = stepChain.getLast();
        } catch (NoSuchElementException e) {
            currentChain = null;
        }
        if (currentChain == null || currentChain.refTag != getRecordTag(activity)) {
            currentChain = createRecord(activity);
            stepChain.addLast(currentChain);
        }

        // Extra info is read again when the posted task runs and is written to whatever record is
        // last at that moment, not necessarily this activity's record; a finishing activity is
        // skipped.
        UIPoster.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    StepRecord lastRecord = null;
                    try {
                        lastRecord = stepChain.getLast();
                    } catch (NoSuchElementException e) {
                        lastRecord = null;
                    }
                    if (lastRecord != null && activity instanceof IComponentExtraInfo) {
                        lastRecord.extra = ((IComponentExtraInfo) activity).getExtraInfo();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }


    /**
     * On resume, applies pending clear requests if this activity owns the last record, then either
     * re-adds it to an empty chain or trims finishing records above it.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        StepRecord currentChain = null;
        try {
            currentChain = stepChain.getLast();
        } catch (NoSuchElementException e) {
            currentChain = null;
        }
        // Clear requests take effect only when the resumed activity is the top record, so after a
        // full clear the empty-chain branch below rebuilds the chain from this activity.
        if (currentChain != null && currentChain.refTag == getRecordTag(activity)) {
            if(clearChain){
                stepChain.clear();
                clearChain = false;
            }
            // The flag stays set until this class resumes with at least one restored record
            // present; then all but the first record are dropped, e.g. [Main, A(restored), B]
            // becomes [Main] with Main's isRestored cleared.
            if(clearRestoredChain && activity.getClass().getName().equals("com.talvetra.momo.maintab.MaintabActivity")){
                boolean shouldClear = false;
                for(StepRecord record : stepChain){
                    if(record.isRestored){
                        shouldClear = true;
                        break;
                    }
                }
                if(shouldClear){
                    try {
                        StepRecord rootRecord = stepChain.getFirst();
                        stepChain.clear();
                        rootRecord.isRestored = false;
                        stepChain.add(rootRecord);
                    } catch (NoSuchElementException e) {
                    }
                    clearRestoredChain = false;
                }

            }
        }
        if (stepChain.isEmpty()) {//如果stepChain现在为空组装复活对象
            assembleActivity(activity);
        } else {//判定是否之间有没调用到的设置PuaseState的对象
            // This activity is not the top record, so records above it were left behind;
            // currentChain still holds the last record as read before any clearing.
            if (currentChain != null && currentChain.refTag != getRecordTag(activity)) {
                StepRecord record = createRecord(activity);
                // The probe record carries this activity's tag, so indexOf matches by refTag; -1
                // means the activity is not in the chain and nothing is trimmed.
                int selectIndex = stepChain.indexOf(record);//先寻找当前对象的位置
                int recordSize = stepChain.size();//再根据fe流程，看后面的对象倒序是否有释放状态，如果有释放状态的直接removeLast
                if (selectIndex >= 0 && recordSize > 0) {
                    // Runs size - index - 1 times, each time removing the last record only if it
                    // is finishing; e.g. chain [A, B, C] with A at index 0 runs twice, removing C
                    // then B when both are finishing, but if C is not finishing it stays and B is
                    // never checked.
                    for (int i = recordSize; i - 1 > selectIndex; i--) {
                        StepRecord lastRecord = null;
                        try {
                            lastRecord = stepChain.getLast();
                        } catch (NoSuchElementException e) {
                            lastRecord = null;
                        }
                        if (lastRecord != null && lastRecord.isFinishing) {
                            stepChain.removeLast();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Marks only the first record with this tag; the record stays in the chain until an
        // earlier activity resumes and trims it.
        if (activity.isFinishing()) {
            for (StepRecord stepRecord : stepChain) {
                if (stepRecord.refTag == getRecordTag(activity)) {
                    stepRecord.isFinishing = true;
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The tag of the instance being saved; onActivityCreated uses it to find this record after
        // recreation.
        outState.putInt(KEY_STORED_REF, getRecordTag(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Repeats the onActivityPaused marking; setting the flag a second time has no further
        // effect.
        if (activity.isFinishing()) {
            for (StepRecord stepRecord : stepChain) {
                if (stepRecord.refTag == getRecordTag(activity)) {
                    stepRecord.isFinishing = true;
                    break;
                }
            }
        }
    }

    /**
     * Removes the activity's record at once instead of waiting for a resume to trim it; remove
     * deletes the first record equal to the probe, and the break ends iteration before the
     * modified list is walked again.
     */
    public static void onActivityFinished(Activity activity){//退出时立即删除，不将这个页面挂在队列内
        for (StepRecord stepRecord : stepChain) {
            if (stepRecord.refTag == getRecordTag(activity)) {
                StepRecord record = new StepRecord();
                record.refTag = getRecordTag(activity);
                record.isFinishing = true;
                stepChain.remove(record);
                break;
            }
        }
    }

    @Override
    public void onFragmentAttach(Fragment fragment, Activity activity) {
    }

    @Override
    public void onFragmentCreate(Fragment fragment, Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentCreateView(Fragment fragment, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentStart(Fragment fragment) {
    }

    @Override
    public void onFragmentResume(Fragment fragment) {
    }

    @Override
    public void onFragmentPause(Fragment fragment) {
    }

    @Override
    public void onFragmentStop(Fragment fragment) {
    }

    @Override
    public void onFragmentDestroyView(Fragment fragment) {
    }

    @Override
    public void onFragmentDestroy(Fragment fragment) {
    }

    @Override
    public void onFragmentDetach(Fragment fragment) {
    }

    @Override
    public void onFragmentSaveInstanceState(Fragment fragment, Bundle outState) {

    }

    /**
     * Preloading tab fragments are ignored, so only fragments actually loaded are recorded; the
     * extra info lookup is posted to run later.
     */
    @Override
    public void onFragmentLoad(final Fragment fragment) {
        if(fragment instanceof BaseTabOptionFragment && ((BaseTabOptionFragment)fragment).isPreLoading){
            return;
        }
        assembleFragmentRecord(fragment);
        StepRecord currentChain = null;
        try {
            currentChain = stepChain.getLast();
        } catch (NoSuchElementException e) {
            currentChain = null;
        }
        // Captures the activity record now; the posted task walks its fragment chain for this
        // fragment's record and overwrites extra only with a non-empty value, doing nothing if the
        // record is missing or the activity is gone or finishing.
        final StepRecord record = currentChain;
        UIPoster.post(new Runnable() {
            @Override
            public void run() {
                if (record == null
                        || fragment.getActivity() == null
                        || fragment.getActivity().isFinishing()) {
                    return;
                }
                //通过遍历绑定到最接近的Step
                StepRecord step = record.subStep;
                while (step != null) {
                    if (step.refTag == getRecordTag(fragment)) {
                        if (fragment instanceof IComponentExtraInfo) {
                            String extra = ((IComponentExtraInfo) fragment).getExtraInfo();
                            if (!TextUtils.isEmpty(extra)) {
                                step.extra = extra;
                            }
                        }
                        break;
                    }
                    step = step.subStep;
                }
            }
        });

    }

    @Override
    public void onFragmentVisibleResume(Fragment fragment) {
        // Records the fragment each time it becomes visible, which can replace the fragment
        // previously recorded at the same level.
        assembleFragmentRecord(fragment);
    }

    @Override
    public void onFragmentVisiblePause(Fragment fragment) {

    }

    /**
     * Attaches the fragment under the last activity record, which must belong to the fragment's
     * activity by tag or, failing that, by the same simple class name. Each level holds one child,
     * so a new record replaces the old one at its level and drops any deeper records.
     */
    private void assembleFragmentRecord(Fragment fragment){
        StepRecord currentChain = null;
        try {
            currentChain = stepChain.getLast();
        } catch (NoSuchElementException e) {
            currentChain = null;
        }
        //通过对应的Activity放入进来
        if (currentChain != null && fragment.getActivity() != null &&
                (currentChain.refTag == getRecordTag(fragment.getActivity())
                        || TextUtils.equals(currentChain.name, fragment.getActivity().getClass().getSimpleName()))) {

            // The first fragment recorded for this activity becomes its only subStep.
            if (currentChain.subStep == null) {
                currentChain.subStep = createRecord(fragment);
            } else {
                Fragment parentFragment = fragment.getParentFragment();
                // A nested fragment goes under its parent's record; if the parent was never
                // recorded, the fragment is not recorded either.
                if (parentFragment != null) {
                    StepRecord rootFragStep = currentChain.subStep;
                    StepRecord matchStep = null;
                    while (rootFragStep != null) {
                        if (rootFragStep.refTag == getRecordTag(parentFragment)) {//找到父Fragment
                            matchStep = rootFragStep;
                            break;
                        }
                        rootFragStep = rootFragStep.subStep;
                    }
                    if (matchStep != null && matchStep.subStep != null) {
                        //先遍历最接近的Step是否已经记录了
                        if (matchStep.subStep.refTag == getRecordTag(fragment)) {
                            return;
                        }
                    }
                    if (matchStep != null) {
                        matchStep.subStep = createRecord(fragment);
                    }
                } else {
                    // A top-level fragment replaces the whole fragment path under the activity.
                    currentChain.subStep = createRecord(fragment);
                }
            }
        }
    }

    /**
     * Builds a record named by simple class name, with the object's tag and with extra info taken
     * at creation when the object provides it.
     */
    private static StepRecord createRecord(Object compenent) {
        StepRecord record = new StepRecord();
        record.name = compenent.getClass().getSimpleName();
        if (compenent instanceof IComponentExtraInfo) {
            record.extra = ((IComponentExtraInfo) compenent).getExtraInfo();
        }
        record.refTag = getRecordTag(compenent);
        record.isFinishing = false;
        return record;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////外部调用接口
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static List<StepRecord> getStepChain() {
        // LinkedList.clone is shallow: callers get their own list but share the same StepRecord
        // objects.
        return (List<StepRecord>) stepChain.clone();
    }

    /**
     * Only sets a flag; the chain is emptied on the next resume of the activity that owns the last
     * record.
     */
    public static void clearStepChain(){
        clearChain = true;
    }

    /**
     * Only sets a flag; onActivityResumed decides when it is applied.
     */
    public static void clearRestoredStepChain(){
        clearRestoredChain = true;
    }

    /////////////////////////////////////////////

    public static void pushStep(StepRecord step) {
        // Appends without checking for a record with the same tag.
        stepChain.addLast(step);
    }

    /**
     * Removes and returns the last record, or null when the chain is empty.
     */
    public static StepRecord popStep(StepRecord step) {
        StepRecord top;
        try {
            top = stepChain.removeLast();
        } catch (NoSuchElementException e) {
            top = null;
        }
        return top;
    }

    /////////////////////////////////////////////

    public static void setSubStep(StepRecord step) {
        // Replaces the last record's fragment path with the given record; an empty chain makes
        // this a no-op.
        try {
            StepRecord top = stepChain.getLast();
            if (top != null) {
                top.subStep = step;
            }
        } catch (NoSuchElementException e) {

        }
    }
}
