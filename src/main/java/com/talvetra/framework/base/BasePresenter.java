package com.talvetra.framework.base;

import android.content.Intent;

/**
 * Lifecycle hooks a host forwards to its presenters. Every default is a no-op.
 */
public abstract class BasePresenter {

    protected PresenterHost host;

    public BasePresenter(PresenterHost host){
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
}
