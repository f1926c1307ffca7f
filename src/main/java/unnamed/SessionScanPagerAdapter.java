/*
 * Two-page pager adapter: page 0 is the session list fragment obtained from the router, page 1 a
 * ScanFragment; each is created on first request and cached in an array.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvetra.wowo.home.ScanFragment;
import com.talvetra.wwutil.ValueUtils;

public class SessionScanPagerAdapter extends FragmentStatePagerAdapter {
    private Fragment[] fragments;

    public SessionScanPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new Fragment[2];
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 are valid; any other index fails on the two-slot array.
        if (fragments[position] == null) {
            if (position == 0) {
                fragments[position] = (Fragment) Router.getInstance().build("/chat/sessionlist").navigation();
            } else if (position == 1) {
                fragments[position] = new ScanFragment();
            }
        }
        return fragments[position];
    }

    public void clearFragments() {
        // Call only once the adapter is finished with; getItem indexes the array directly and
        // fails afterwards.
        this.fragments = null;
    }

    public Fragment getCachedFragment(int pos) {
        return ValueUtils.getItem(fragments, pos);
    }
}
