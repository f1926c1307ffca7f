/*
 * Supplies the two pages of a FragmentPagerAdapter: the local album fragment at position 0 and the
 * contacts fragment otherwise, each created on first request and then reused from its field.
 */
package com.talvetra.wowo.recommend.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvetra.framework.base.BaseFragment;
import com.talvetra.wowo.recommend.ContactsFragment;
import com.talvetra.wowo.recommend.LocalAlbumFragment;

public class RecommendAdapter extends FragmentPagerAdapter {

    private LocalAlbumFragment localAlbumFragment;
    private ContactsFragment contactsFragment;

    public RecommendAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Any position other than 0 maps to the contacts page, matching the count of 2.
        if (position == 0) {
            if (localAlbumFragment == null) {
                localAlbumFragment = new LocalAlbumFragment();
            }
            fragment = localAlbumFragment;
        } else {
            if (contactsFragment == null) {
                contactsFragment = new ContactsFragment();
            }
            fragment = contactsFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same split: position 0 gets the first title, every other position the
        // second.
        return position == 0 ? "本地相册" : "通讯录";
    }


}
