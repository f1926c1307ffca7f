/*
 * View callback for a finished tag load, with a network-error flag and an empty flag.
 */
package com.example.wowoprofilelib.bridge;

import com.talvetra.framework.base.MvpView;

public interface ITagControllerView extends MvpView {

    void loadFinish(boolean isNetworkError, boolean isEmpty);

}
