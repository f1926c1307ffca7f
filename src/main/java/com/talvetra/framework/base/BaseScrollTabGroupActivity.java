/*
 * Hosts one fragment per tab in a swipeable pager linked to a TabLayout. Subclasses supply the
 * layout and a TabInfo array. In onCreate, saved fragments are restored into tabFragments, then
 * each TabInfo gets a fragment and a tab view, and the pager adapter is built from the tab list.
 * Tab selection from taps, swipes or setCurrentTab meets in onTabSelectedInternal, which pauses
 * and hides the old fragment, marks the new one, and runs lazy loading on the first visit. Saved
 * state holds the current pager index and each fragment, keyed by its fragment class name.
 */
package com.talvetra.framework.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MomoViewPager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.R;
import com.talvetra.framework.view.viewpager.ScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.LogUtil;

public abstract class BaseScrollTabGroupActivity extends BaseActivity {
    protected static final String KEY_SAVED_TAB_INDEX = "SAVED_INSTANCE_STATE_KEY_TAB_INDEX";
    private ScrollViewPager viewPager;
    private TabLayout tabLayout;
    private BaseScrollTabGroupActivity.TabPagerAdapter pagerAdapter;
    /**
     * List position is the tab index for the pager and the tab layout.
     */
    private final ArrayList<BaseScrollTabGroupActivity.TabInfo> tabInfos = new ArrayList();
    /**
     * Tab index to fragment, filled by restore, by ensureTabFragment and by the adapter's
     * instantiateItem, and emptied for a page when the adapter destroys it.
     */
    protected Map<Integer, BaseTabOptionFragment> tabFragments = new HashMap();
    private boolean touchScrollEnabled = true;
    /**
     * -1 means no tab has been selected yet.
     */
    private int currentTab = -1;
    /**
     * True between onStart and onStop; setCurrentTab reads it.
     */
    private boolean started = false;

    protected abstract int getLayoutResId();

    /**
     * Called twice when restoring state (by restoreTabFragments and by onCreate), so it must
     * return the same tabs in the same order each time.
     */
    protected abstract BaseScrollTabGroupActivity.TabInfo[] getRecyclerView();

    /**
     * Keeps every other page alive: 4 tabs give a limit of 3. A single tab gives 0, which
     * ViewPager raises to its minimum of 1.
     */
    protected int showEmptyView() {
        return this.tabInfos.size() - 1;
    }

    /**
     * Called from onTabSelectedInternal after a tab's fragment has become current.
     */
    protected void onTabAdded(int index, BaseTabOptionFragment fragment) {
    }

    /**
     * Called only for fragments that ensureTabFragment stores, not for fragments restored from
     * saved state.
     */
    protected void onTabFragmentReady(BaseTabOptionFragment fragment, int index) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutResId());
        if(savedInstanceState != null) {
            // Restoring before addTabs means ensureTabFragment finds the restored fragments and
            // does not instantiate new ones.
            this.restoreTabFragments(savedInstanceState);
        }

        this.viewPager = (ScrollViewPager)this.findViewById(R.id.pagertabcontent);
        this.tabLayout = (TabLayout)this.findViewById(R.id.tablayout_id);
        // Tabs must be added before the adapter is built, because its constructor copies the tab
        // list.
        this.addTabs(this.getRecyclerView());
        this.viewPager.setEnableTouchScroll(this.touchScrollEnabled);
        this.viewPager.setOffscreenPageLimit(this.showEmptyView());
        // The constructor registers the adapter as a page listener and sets it on the pager.
        this.pagerAdapter = new TabPagerAdapter(this.viewPager, this.tabInfos);
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                ((BaseTabOptionFragment)BaseScrollTabGroupActivity.this.tabFragments.get(index)).setTabSelected(true);
                super.onTabSelected(tab);
            }
        });
    }

    private void restoreTabFragments(Bundle savedInstanceState) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        BaseScrollTabGroupActivity.TabInfo[] infos = this.getRecyclerView();

        // Fragments are saved under their class name, so two tabs sharing a fragment class would
        // share one key; each tab needs a distinct class. Restored fragments are marked unselected
        // until selection reaches them.
        for(int i = infos.length - 1; i >= 0; --i) {
            Class fragmentClass = infos[i].fragmentClass;
            BaseTabOptionFragment fragment = (BaseTabOptionFragment)this.getSupportFragmentManager().getFragment(savedInstanceState, fragmentClass.getName());
            if(fragment != null) {
                fragment.setTabSelected(false);
                this.tabFragments.put(Integer.valueOf(i), fragment);
            }
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(this.viewPager != null) {
            // Written only while the pager exists.
            outState.putInt("SAVED_INSTANCE_STATE_KEY_TAB_INDEX", this.getSurfaceHolder());
        }

        FragmentManager fm = this.getSupportFragmentManager();

        for(int i = this.tabInfos.size() - 1; i >= 0; --i) {
            if(this.tabFragments.get(Integer.valueOf(i)) != null) {
                try {
                    // A fragment the manager cannot save is logged and left out of the saved
                    // state.
                    fm.putFragment(outState, ((BaseScrollTabGroupActivity.TabInfo)this.tabInfos.get(i)).fragmentClass.getName(), (Fragment)this.tabFragments.get(Integer.valueOf(i)));
                } catch (Exception e) {
                    LogUtil.logThrowable(e);
                }
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Super runs first so presenters finish their teardown; afterwards the adapter is unhooked
        // from the pager and the view references are dropped.
        super.onDestroy();
        if(this.viewPager != null) {
            if(this.pagerAdapter != null) {
                this.viewPager.removeOnPageChangeListener(this.pagerAdapter);
                this.pagerAdapter = null;
            }

            this.viewPager = null;
        }

        this.tabLayout = null;
    }

    public BaseTabOptionFragment getTabFragment(int index) {
        return (BaseTabOptionFragment)this.tabFragments.get(Integer.valueOf(index));
    }

    /**
     * Returns the fragment for the pager's current item, or null if none is stored for it.
     */
    public BaseTabOptionFragment hideEmptyView() {
        return (BaseTabOptionFragment)this.tabFragments.get(Integer.valueOf(this.getSurfaceHolder()));
    }

    public TabLayout showProgress() {
        return this.tabLayout;
    }

    public int getSurfaceHolder() {
        // Returns 0 when there is no pager, which is before onCreate or after onDestroy.
        return this.viewPager != null?this.viewPager.getCurrentItem():0;
    }

    /**
     * The first call (currentTab still -1) selects pos directly. While stopped, if currentTab
     * still differs from pos after setCurrentItem, the old fragment is hidden: with currentTab 0,
     * pos 2 and started false, fragment 0 gets setTabVisible(false).
     */
    public void setCurrentTab(int pos) {
        if(this.viewPager != null) {
            this.viewPager.setCurrentItem(pos);
            if(this.currentTab == -1) {
                this.onTabSelectedInternal(pos);
                this.currentTab = pos;
            }

            if(this.currentTab > -1 && !this.started && this.currentTab != pos) {
                BaseTabOptionFragment oldFragment = (BaseTabOptionFragment)this.tabFragments.get(Integer.valueOf(this.currentTab));
                if(oldFragment != null) {
                    oldFragment.setTabVisible(false);
                }
            }

        } else {
            // Stored directly when there is no pager; otherwise the page callbacks update it.
            this.currentTab = pos;
        }
    }

    /**
     * The fragment must exist before the tab view is added, because icon tabs pass their custom
     * view to it.
     */
    private void addTab(int index, BaseScrollTabGroupActivity.TabInfo info) {
        this.tabInfos.add(index, info);
        this.ensureTabFragment(index);
        this.addTabView(index, info);
    }

    private void addTabs(BaseScrollTabGroupActivity.TabInfo... infos) {
        for(int i = 0; i < infos.length; ++i) {
            this.addTab(i, infos[i]);
        }

    }

    private void addTabView(int index, BaseScrollTabGroupActivity.TabInfo info) {
        // Each TabInfo needs an icon layout or a non-empty title; with neither, the pager gets a
        // page but the tab layout gets no tab, and later tab positions stop matching page indices.
        if(info.iconRes > 0) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setCustomView(info.iconRes);
            this.tabLayout.addTab(tab);
            // getTabAt(index) works only while tabs are added in index order, so the new tab sits
            // at index.
            View customView = this.tabLayout.getTabAt(index).getCustomView();
            BaseTabOptionFragment fragment = (BaseTabOptionFragment)this.tabFragments.get(Integer.valueOf(index));
            fragment.setTabView(customView);
        } else if(!TextUtils.isEmpty(info.title)) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setText(info.title);
            this.tabLayout.addTab(tab);
        }

    }

    private void ensureTabFragment(int index) {
        if(this.tabFragments.get(Integer.valueOf(index)) == null) {
            BaseScrollTabGroupActivity.TabInfo info = (BaseScrollTabGroupActivity.TabInfo)this.tabInfos.get(index);
            BaseTabOptionFragment fragment = (BaseTabOptionFragment)this.tabFragments.get(Integer.valueOf(index));
            if(fragment == null) {
                // Fragment.instantiate builds the fragment through its public no-argument
                // constructor.
                fragment = (BaseTabOptionFragment) Fragment.instantiate(this.getThisActivity(), info.fragmentClass.getName());
            }

            this.tabFragments.put(Integer.valueOf(index), fragment);
            this.onTabFragmentReady(fragment, index);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        BaseTabOptionFragment fragment = this.hideEmptyView();
        // Only the current tab's fragment is resumed, and only if it reports itself active.
        if(fragment != null && fragment.isTabActive()) {
            fragment.onTabResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        BaseTabOptionFragment fragment = this.hideEmptyView();
        if(fragment != null && fragment.isTabActive()) {
            fragment.onTabPause();
        }

    }

    @Override
    public void onStop() {
        // Cleared before super.onStop and set before super.onStart, so code that runs during those
        // calls already sees the new state.
        this.started = false;
        super.onStop();
    }

    @Override
    public void onStart() {
        this.started = true;
        super.onStart();
    }

    protected void onPlaybackEnd() {
        if(this.viewPager != null) {
            this.viewPager.removeAllViews();
            this.tabInfos.clear();
        }
    }

    /**
     * Moving from tab 1 to tab 3: fragment 1 is paused and hidden, then fragment 3 is marked
     * selected. On its first lazy load it is prepared, initialised, loaded and resumed in that
     * order. Then currentTab becomes 3 and onTabAdded runs. If no fragment is stored for the
     * position, currentTab is left unchanged.
     */
    private void onTabSelectedInternal(int position) {
        LogUtil.logInfoObject("BaseScrollTabGroupActivity ===* onPageSelectDown : " + position);
        BaseTabOptionFragment formFragment = (BaseTabOptionFragment)this.tabFragments.get(Integer.valueOf(this.currentTab));
        BaseTabOptionFragment fragment = (BaseTabOptionFragment)this.tabFragments.get(Integer.valueOf(position));
        if(this.currentTab >= 0 && this.currentTab != position && formFragment != null) {
            formFragment.onTabPause();
            formFragment.setTabVisible(false);
        }

        if(fragment != null) {
            fragment.setTabSelected(true);
            if(fragment.needsLazyLoad()) {
                FragmentUtils.prepareFragment(fragment);
                fragment.onLazyInit();
                fragment.onFirstLoad();
                fragment.onTabResume();
            }

            this.currentTab = position;
            this.onTabAdded(position, fragment);
        }

    }

    /**
     * Pages are the fragments in tabFragments. As page listener, it routes settled selections into
     * onTabSelectedInternal.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private ArrayList<BaseScrollTabGroupActivity.TabInfo> tabs = null;
        private boolean firstUpdate = true;
        private int lastScrollState = -1;
        private int selectedPage = -1;
        private final MomoViewPager viewPager;

        public TabPagerAdapter(MomoViewPager pager, ArrayList<BaseScrollTabGroupActivity.TabInfo> tabs) {
            super(BaseScrollTabGroupActivity.this.getThisActivity().getSupportFragmentManager());
            // Copies the list, so tabs added to tabInfos later are not seen by the adapter.
            this.tabs = new ArrayList();
            this.viewPager = pager;
            if(tabs != null) {
                Iterator iterator = tabs.iterator();

                while(iterator.hasNext()) {
                    BaseScrollTabGroupActivity.TabInfo info = (BaseScrollTabGroupActivity.TabInfo)iterator.next();
                    this.tabs.add(info);
                }
            }

            this.viewPager.addOnPageChangeListener(this);
            this.viewPager.setAdapter(this);
        }

        @Override
        public int getCount() {
            return this.tabs.size();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // After the first layout of pages, the current item is reported as selected. This only
            // has an effect if a tab was already selected, for example through an earlier
            // setCurrentTab call.
            if(this.firstUpdate) {
                this.firstUpdate = false;
                this.onPageSelected(this.viewPager.getCurrentItem());
            }

        }

        @Override
        public Fragment getItem(int i) {
            // Returns the stored fragment, so one must exist for every page index the pager asks
            // for.
            return (Fragment)BaseScrollTabGroupActivity.this.tabFragments.get(Integer.valueOf(i));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Super can return a fragment the manager restored instead of the stored one; the map
            // is updated so it matches what the pager shows.
            Object item = super.instantiateItem(container, position);
            BaseScrollTabGroupActivity.this.tabFragments.put(Integer.valueOf(position), (BaseTabOptionFragment)item);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            BaseScrollTabGroupActivity.TabInfo tabInfo = (BaseScrollTabGroupActivity.TabInfo)this.tabs.get(position);
            return tabInfo != null && !TextUtils.isEmpty(tabInfo.title)?tabInfo.title:super.getPageTitle(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After removal, getTabFragment and the current-tab lookup return null for this page
            // until it is instantiated again.
            BaseScrollTabGroupActivity.this.tabFragments.remove(Integer.valueOf(position));
            super.destroyItem(container, position, object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.logInfoObject("BaseScrollTabGroupActivity ===* onPageSelected : " + position);
            this.selectedPage = position;
            // Acts only while no scroll state has been reported yet and a tab has already been
            // selected; after the first scroll, onPageScrollStateChanged handles selection.
            if(this.lastScrollState == -1 && BaseScrollTabGroupActivity.this.currentTab != -1) {
                BaseScrollTabGroupActivity.this.onTabSelectedInternal(position);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil.logInfoObject("BaseScrollTabGroupActivity ===* onPageScrollStateChanged : " + state);
            // Fires when scrolling goes from settling (2) to idle (0) on a new page. A swipe from
            // tab 0 to 1 reports 1, 2, 0 and selects 1; a drag that settles back on the current
            // tab selects nothing.
            if(this.lastScrollState == 2 && state == 0 && this.selectedPage != BaseScrollTabGroupActivity.this.currentTab) {
                BaseScrollTabGroupActivity.this.onTabSelectedInternal(this.selectedPage);
            }

            this.lastScrollState = state;
        }
    }

    /**
     * Built either with a title, leaving iconRes at 0, or with a layout for a custom tab view,
     * leaving title null.
     */
    public static final class TabInfo {
        private final Class<? extends BaseTabOptionFragment> fragmentClass;
        private CharSequence title;
        private int iconRes;

        public TabInfo(Class<? extends BaseTabOptionFragment> fragmentClass, CharSequence title) {
            this.fragmentClass = fragmentClass;
            this.title = title;
        }

        public TabInfo(Class<? extends BaseTabOptionFragment> fragmentClass, @LayoutRes int iconId) {
            this.fragmentClass = fragmentClass;
            this.iconRes = iconId;
        }
    }
}
