/*
 * Base screen that relays the activity's lifecycle, result, permission and back-key callbacks to
 * two sets of listeners: presenters held by weak reference in listeners, and BaseAbsLifecycle
 * objects held strongly in lifecycles. Where both sets are called, the presenters go first. It
 * also manages at most one dialog, caches findViewById results, and tags launched intents with an
 * "afrom" extra that names the source. It keeps the message receivers made by createRequest so
 * that onDestroy can unregister them. The destroyed flag is set first thing in onDestroy and feeds
 * isFinishing, isDestroyed and createRequest, so teardown code sees the activity as gone.
 */
package com.talvetra.framework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityTracker;
import unnamed.LevelDbKeyValueStore;
import unnamed.LogUtil;
import unnamed.MessageReceiver;
import unnamed.ToastUtil;

public class BaseActivity extends BaseToolbarActivity implements PresenterHost , PageHost, IActivityLifecycle {
    public static final String KEY_SOURCE_DATA = "KEY_SOURCE_DATA";
    public static final String KEY_WEB_SOURCE = "KEY_WEB_SOURCE";
    public static final String KEY_SOURCE_EXTRA = "KEY_SOURCE_EXTRA";
    /**
     * Same name as the literal "afrom" extra that onCreate reads and the start methods write.
     */
    public static final String KEY_AFROM = "afrom";
    protected Context context;
    /**
     * True from onResume until onPause; exposed through isActivityResumed.
     */
    private boolean resumed = false;
    /**
     * Maps a view id to a weak reference, so cached views can still be collected; a cleared
     * reference causes a fresh lookup.
     */
    private SparseArray<WeakReference<View>> viewCache;
    /**
     * Presenters are held weakly, and dispatch skips null or collected entries. The copy-on-write
     * list lets a presenter register during a dispatch loop without breaking the iteration, which
     * keeps running over the old snapshot.
     */
    protected CopyOnWriteArrayList<WeakReference<BasePresenter>> listeners;
    private Dialog dialog;
    /**
     * Replaced in onCreate by the launching intent's extra, which is null when the extra is
     * absent.
     */
    private String afrom;
    /**
     * Once set, isFinishing and isDestroyed report true, and createRequest stops registering
     * receivers.
     */
    private boolean destroyed;
    /**
     * Becomes true only after onContentReady has returned in the runnable posted by onPostCreate.
     */
    private boolean contentReady;
    /**
     * Receivers registered by createRequest; onDestroy unregisters each one and then empties the
     * list.
     */
    List<MessageReceiver> pendingRequests;

    public BaseActivity() {
        viewCache = new SparseArray();
        listeners = new CopyOnWriteArrayList();
        dialog = null;
        afrom = "";
        destroyed = false;
        contentReady = false;
        pendingRequests = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Only presenters registered before this point get onCreate; a subclass that registers
        // after calling super.onCreate misses it.
        showEmptyView();
        this.contentReady = false;
        this.afrom = this.getIntent().getStringExtra("afrom");
        MDLog.i("alice====", "BaseActivity===onCreate");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MDLog.i("alice====", "BaseActivity===onStart");
    }

    // Increments a test counter in the key-value store, warning when the key is missing.
    private void getRecyclerView()
    {

        LevelDbKeyValueStore store = WowoUtils.getWowoApplication().getUserKVStore();
        if(!store.contains("test_user_store")){
            ToastUtil.show( "字段不存在");

        }

        int  count = store.getInt("test_user_store",0);
        count++;
        store.putInt("test_user_store",count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Presenters get onResume before resumed is set and before the BaseAbsLifecycle objects
        // are told.
        showProgress();
        resumed = true;
        dispatchLifecycle(LIFECYCLE_RESUME);

        if (isBaseFeatureEnabled()) {
            // The application is told about the foreground only when isBaseFeatureEnabled returns
            // true, which subclasses can change.
            WowoUtils.getWowoApplication().enterForeground();
        }

    	MDLog.i("alice====", "BaseActivity===onResume");
    }

    @Override
    protected void onPause() {

        // Presenters and lifecycle objects are paused before super.onPause, while the activity
        // still reports as resumed.
        getSurfaceHolder();
        dispatchLifecycle(LIFECYCLE_PAUSE);
        super.onPause();
        resumed = false;

    	MDLog.i("alice====", "BaseActivity===onPause");
    }

    @Override
    protected void onStop() {
        // Presenters keep their subscriptions while another screen covers this one.
        dispatchLifecycle(LIFECYCLE_STOP);

        super.onStop();

    	MDLog.i("alice====", "BaseActivity===onStop");
    }

    @Override
    protected void onDestroy() {
        // Set before any teardown, so a presenter that calls createRequest or isFinishing during
        // its onDestroy sees the activity as gone.
        this.destroyed = true;

        this.dismissDialog();
        this.dispatchStop();
        this.dispatchDestroy();
        dispatchLifecycle(LIFECYCLE_DESTROY);
        super.onDestroy();
        // Each receiver is removed from the application's message dispatcher, so no message
        // reaches this activity after it is destroyed.
        if (this.pendingRequests.size() > 0) {
            Iterator iterator = this.pendingRequests.iterator();

            while(iterator.hasNext()) {
                MessageReceiver msgReceiver = (MessageReceiver)iterator.next();
                WowoUtils.getWowoApplication().getMessageDispatcher().unregister(msgReceiver);
            }
        }

        this.pendingRequests.clear();

    	MDLog.i("alice====", "BaseActivity===onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Any throwable from the framework's state saving is logged instead of crashing the
            // activity.
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }

    	MDLog.i("alice====", "BaseActivity===onSaveInstanceState");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        MDLog.i("alice====", "BaseActivity===onResumeFragments");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MDLog.i("alice====", "BaseActivity===onRestoreInstanceState");
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        MDLog.i("alice====", "BaseActivity===onRestoreInstanceState");
    }

    @Override
    public void onBackPressed() {
        // Super runs only when no live presenter consumed the press. An IllegalStateException
        // thrown by the default back handling is printed and swallowed.
        if(this.dispatchBackPressed()) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Presenters first, then lifecycle objects, then the framework.
        this.dispatchPermissionsResult(requestCode, permissions, grantResults);
        for (BaseAbsLifecycle lifecycle : lifecycles) {
            lifecycle.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Whether this screen takes part in the app-wide behaviour of every screen (telling the IM
     * service the app is in the foreground); a screen shown after a kick-off does not.
     */
    protected boolean isBaseFeatureEnabled() {
        return true;
    }

    public boolean isActivityResumed() {
        return this.resumed;
    }

    public String getAfrom() {
        return this.afrom;
    }

    protected View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides the keyboard, then goes through onBackPressed, so presenters can still
                // consume a toolbar back click.
                DisplayUtils.hideKeyboard(BaseActivity.this.getThisActivity());
                BaseActivity.this.onBackPressed();
            }
        };
    }

    protected BaseActivity getThisActivity() {
        return this;
    }

    public synchronized void showDialog(Dialog dialog)
    {
        // Any showing dialog is dismissed before the new one is stored. The new one is stored even
        // when the activity is finishing and it is not shown.
        dismissDialog();
        this.dialog = dialog;

        try {
            if (!this.isFinishing()) {

                    if (dialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) dialog);
                    } else {
                        dialog.show();
                    }
            }
        } catch (Throwable e) {
            // Any failure while showing is logged, not rethrown.
            LogUtil.logThrowable(e);
        }

    }

    public synchronized void dismissDialog() {

        try {
            // The field is cleared only for a dialog that was showing, so a stored dialog that is
            // not showing stays in the field.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
                this.dialog = null;
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }

    }

    public boolean isDialogShowing() {
        // Reports false once the activity is finishing or destroyed, even if the dialog window is
        // still up.
        return this.dialog != null && this.dialog.isShowing() && !this.isFinishing();
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {

        // Null receivers are ignored. Exceptions, such as the IllegalArgumentException for a
        // receiver that was never registered, are logged.
        if (receiver != null) {
            try {
                super.unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The posted runnable runs on the main thread after onPostCreate returns, and is skipped
        // if the activity has finished by then. Inside onContentReady, isContentReady still
        // returns false.
        this.getWindow().findViewById(16908290).post(new Runnable() {
            @Override
            public void run() {
                if(!BaseActivity.this.isFinishing() && !BaseActivity.this.isDestroyed()) {
                    BaseActivity.this.onContentReady();
                    BaseActivity.this.contentReady = true;
                }

            }
        });
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing() || this.destroyed;
    }

    @Override
    public boolean isDestroyed() {
        // Because it includes isFinishing, an activity that is finishing but not yet destroyed
        // also reports true.
        return this.isFinishing() || this.destroyed;
    }

    protected final boolean isContentReady() {
        return this.contentReady;
    }

    protected void onContentReady() {
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Every findViewById call on this activity goes through the cache.
        return this.findCachedViewById(id);
    }

    /**
     * On the first call for an id, the real lookup runs and a weak reference to the result is
     * stored; later calls return the cached view with no tree search. A null result is also
     * stored, but its reference is empty, so the next call looks the id up again. Entries are
     * never removed, so a view that is still strongly held after setContentView replaces the
     * layout is returned for its id. The cast to T is unchecked, so a wrong type fails at the
     * caller.
     */
    public <T extends View> T findCachedViewById(int id) {
        Object viewObj = null;
        View v;
        if (this.viewCache.get(id) != null) {
            viewObj = (View)((WeakReference)this.viewCache.get(id)).get();
        }

        if (viewObj == null) {
            v = super.findViewById(id);
            this.viewCache.put(id, new WeakReference(v));
        } else {
            v = (View)viewObj;
        }

        return (T) v;
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // The extra is overwritten with the fragment's class name. If the launch reaches
        // startActivityForResultWithSource, the non-empty value is kept.
        intent.putExtra("afrom", fragment.getClass().getName());
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    public void startActivityWithSource(Intent intent, int requestCode, String from) {
        this.startActivityForResultWithSource(intent, requestCode, (Bundle)null, from);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Final, so every launch through this overload is tagged with this class's name unless the
        // intent already carries a source.
        this.startActivityForResultWithSource(intent, requestCode, options, this.getClass().getName());
    }

    @SuppressLint({"NewApi"})
    public void startActivityForResultWithSource(Intent intent, int requestCode, Bundle options, String from) {
        // A null or empty from falls back to this activity's class name.
        if(TextUtils.isEmpty(from)) {
            from = this.getClass().getName();
        }

        // An existing non-empty source wins: an intent that already carries "afrom" = "A" keeps
        // "A" even when from is "B".
        if(TextUtils.isEmpty(intent.getStringExtra("afrom"))) {
            intent.putExtra("afrom", from);
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    public final void startActivityWithSourceDefault(Intent intent, String from) {
        // A request code of -1 launches without expecting a result.
        this.startActivityWithSource(intent, -1, from);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Presenters first, then lifecycle objects, then the framework.
        this.dispatchActivityResult(requestCode, resultCode, data);
        for (BaseAbsLifecycle lifecycle : lifecycles) {
            lifecycle.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Object getIdentity() {
        // The hash is appended in hex, so a hashCode of 255 gives the class name followed by
        // "@ff".
        return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    }

    @Override
    public void finish() {
        // Presenters get onStop here, on finish, rather than in onStop. Because the called method
        // is private, a method named onPlaybackEnd in a subclass does not replace it.
        this.onPlaybackEnd();
        DisplayUtils.clearInputMethodViews(this);
        ActivityTracker.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    public void registerPresenter(BasePresenter listener) {
        // There is no duplicate check, so a presenter registered twice receives every callback
        // twice.
        this.listeners.add(new WeakReference(listener));
    }

    /**
     * The do-while skips null entries, and the get() check skips presenters that have been
     * collected. The same pattern is used by each dispatcher below.
     */
    private void showEmptyView() {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onCreate();
                }
            }
        }
    }

    /**
     * Calls onDestroyView.
     */
    private void hideEmptyView() {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onDestroyView();
                }
            }
        }
    }

    /**
     * Sends onResume to each live presenter; called from onResume.
     */
    private void showProgress() {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onResume();
                }
            }
        }
    }

    /**
     * Sends onPause to each live presenter; called from onPause.
     */
    private void getSurfaceHolder() {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onPause();
                }
            }
        }
    }

    /**
     * Sends onStop to each live presenter; called from finish.
     */
    private void onPlaybackEnd() {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onStop();
                }
            }
        }
    }

    /**
     * Runs from onDestroy and calls onDestroy.
     */
    private void dispatchStop() {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onDestroy();
                }
            }
        }
    }

    private void dispatchDestroy() {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onStart();
                }
            }
        }
    }

    /**
     * Hands the result to each live presenter with the same three arguments.
     */
    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Hands the permission result to each live presenter unchanged.
     */
    private void dispatchPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(!ValueUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null) {
                    ((BasePresenter)listener.get()).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Returns false at the first live presenter whose onBackPressed returns false, and later
     * presenters are not asked. For presenters [A returns true, B returns false, C], C is never
     * called and the press is consumed. An empty list returns true.
     */
    private boolean dispatchBackPressed() {
        if(ValueUtils.isEmpty(this.listeners)) {
            return true;
        } else {
            Iterator iterator = this.listeners.iterator();

            while(true) {
                WeakReference listener;
                do {
                    if(!iterator.hasNext()) {
                        return true;
                    }

                    listener = (WeakReference)iterator.next();
                } while(listener == null);

                if(listener.get() != null && !((BasePresenter)listener.get()).onBackPressed()) {
                    return false;
                }
            }
        }
    }

    /**
     * These codes only need to be distinct; dispatchLifecycle uses them to pick the callback.
     */
    private static final int LIFECYCLE_RESUME = 1;
    private static final int LIFECYCLE_PAUSE = 2;
    private static final int LIFECYCLE_STOP = 3;
    private static final int LIFECYCLE_DESTROY = 4;

    /**
     * Presenters built on BaseAbsLifecycle attach themselves here and get the activity's resume,
     * pause, stop, destroy and result calls.
     */
    private final List<BaseAbsLifecycle> lifecycles = new CopyOnWriteArrayList<>();

    @Override
    public void attachListenerLifecycle(BaseAbsLifecycle lifecycle) {
        // Held strongly and never removed here, so an attached object lives as long as this
        // activity.
        lifecycles.add(lifecycle);
    }

    /**
     * An unknown event code calls nothing.
     */
    private void dispatchLifecycle(int event) {
        for (BaseAbsLifecycle lifecycle : lifecycles) {
            switch (event) {
                case LIFECYCLE_RESUME:
                    lifecycle.onActivityResume();
                    break;
                case LIFECYCLE_PAUSE:
                    lifecycle.onActivityPause();
                    break;
                case LIFECYCLE_STOP:
                    lifecycle.onActivityStop();
                    break;
                case LIFECYCLE_DESTROY:
                    lifecycle.onActivityDestroy();
                    break;
            }
        }
    }

    @Override
    public String getPageName() {

        return null;
    }


    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    // Registers a receiver forwarding to onAction; registered receivers are released in onDestroy.
    protected MessageReceiver createRequest(int messageId, String... actions) {
        // The receiver's result is whatever onAction returns, which is false unless a subclass
        // overrides it.
        MessageReceiver request = new MessageReceiver(messageId, actions) {
            @Override
            public boolean onReceive(Bundle bundle, String action) {
                return BaseActivity.this.onAction(bundle, action);
            }
        };
        // After onDestroy has started, the receiver is still returned but never registered, so it
        // gets no messages.
        if(!this.destroyed) {
            this.pendingRequests.add(request);
            WowoUtils.getWowoApplication().getMessageDispatcher().register(request);
        }

        return request;
    }

    public Activity getActivity() {

        // Returns null before onCreate has assigned context.
        return this.context == null?null:(Activity)this.context;
    }

    public boolean onAction(Bundle data, String action) {
        return false;
    }

    private static class WeakActivityHandler extends Handler {
        private WeakReference<BaseActivity> activity;

        WeakActivityHandler(BaseActivity host) {
            this.activity = new WeakReference(host);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if(this.activity != null) {
                BaseActivity ba = (BaseActivity)this.activity.get();
                if(ba != null) {
                    super.dispatchMessage(msg);
                }
            }

        }
    }
}
