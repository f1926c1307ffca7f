package com.talvetra.framework.base;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Lifecycle hooks a host forwards to its presenters. Every default is a no-op.
 * The view is held weakly from attachView until detachView.
 */
public abstract class BasePresenter<V> extends BaseAbsLifecycle {

    protected PresenterHost host;
    private WeakReference<V> viewRef;

    public BasePresenter(IActivityLifecycle lifecycle){
        super(lifecycle);
    }

    public BasePresenter(PresenterHost host){
        super(null);
        this.host = host;
        // The presenter registers itself with its host on construction. A null host is allowed and
        // skips registration.
        if(host != null){
            host.registerPresenter(this);
        }
    }
    /**
     * Call this in onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Call this in onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Call this in onDestroyedView
     * after it you should set the view ref to null
     */
    public void onDestroyView(){

    }

    /**
     * Call this in onResume
     */
    public void onResume() {

    }

    /**
     * Call this in onPause
     */
    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * Call this in onDestroy
     */
    public void onDestroy(){

    };

    /**
     * Call this before Activity.finish() or Fragment.remove
     * 拦截点
     * @return true mean to let Activity handle the back event , or Fragment.
     */
    public boolean onBackPressed(){
        // true by default, so the host goes on with its own back handling.
        return true;
    }

    public void onStart() {

    }

    public void onCreate() {

    }

    public void attachView(V view) {
        this.viewRef = new WeakReference<V>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
