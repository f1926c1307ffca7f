/*
 * Declares one callback that receives the fragment being switched from and a Bundle of data.
 */
package com.lanrerix.wowoalbum.album.listener;

import android.os.Bundle;

import com.talvetra.framework.base.BaseFragment;

/**
 * Fragment切换监听
 */
public interface FragmentChangeListener {

    void change(BaseFragment fromFragment, Bundle data);
}
