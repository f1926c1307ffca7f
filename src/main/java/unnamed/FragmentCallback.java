/*
 * Single-method callback that receives a BaseFragment together with a Bundle.
 */
package unnamed;

import android.os.Bundle;

import com.talvetra.framework.base.BaseFragment;

public interface FragmentCallback {
    void onFragmentReady(BaseFragment baseFragment, Bundle bundle);
}
