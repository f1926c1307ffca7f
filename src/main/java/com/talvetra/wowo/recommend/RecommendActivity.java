/*
 * Two-page screen at route /recommend/recommend, with a ViewPager driven by RecommendAdapter and a
 * TabLayout whose custom tab titles are enabled only for the selected tab. The recommend.to.album
 * extra chooses the opening page. While bound, a cluster-progress callback shows "index/total"
 * above the content. Permission results are passed on to the second page.
 */
package com.talvetra.wowo.recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.task.ClusterClientTask;
import com.talvetra.wowo.recommend.Adapter.RecommendAdapter;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.dorviria.cluster.listener.IClusterProcess;

@Route(path = "/recommend/recommend")
public class RecommendActivity extends BaseActivity {
    private ViewPager viewpager;
    private TabLayout tabLayout;

    private RecommendAdapter adapter;

    private ImageView mBackView;
    private TextView process;

    private boolean toLocalAlbum;

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_layout);
        // A missing extra defaults to true, so the screen opens on page 0 unless a caller passes
        // false, which selects page 1.
        toLocalAlbum = getIntent().getBooleanExtra("recommend.to.album", true);
        initView();
        initEvent();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewpager = findViewById(R.id.view_pager);
        mBackView = findViewById(R.id.back);
        process = findViewById(R.id.process);
        // Raised above its siblings so the progress text is not hidden behind the pager.
        process.bringToFront();
    }

    private void initEvent() {
        adapter = new RecommendAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = getTabView(adapter.getPageTitle(i), i);
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            View oldView = tab.getCustomView();
            if (oldView != null) {
                ViewParent vpParent = oldView.getParent();
                if (vpParent != null) {
                    ((ViewGroup) vpParent).removeView(oldView);
                }
            }
            tab.setCustomView(tabView);
        }
        // Registered before setCurrentItem, so choosing page 1 fires these callbacks, which
        // disable tab 0's title and enable tab 1's; a reselect keeps the title enabled.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                deteleSelect(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                deteleSelect(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                deteleSelect(tab, true);
            }
        });
        viewpager.setCurrentItem(toLocalAlbum ? 0 : 1);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });


        ClusterClientTask.getInstance().bindClusterProcess(new IClusterProcess() {
            @Override
            public void process(int total, int index) {
                // Whatever thread calls process, the TextView update is posted to the main thread;
                // total 10 and index 3 shows "3/10".
                WowoMainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        process.bringToFront();
                        process.setText(index + "/" + total);
                    }
                });
            }
        });
    }

    private void deteleSelect(TabLayout.Tab tab, boolean select) {
        View customView = tab.getCustomView();
        // Selection is shown only through the enabled state of the tab's R.id.title view, which is
        // true for the selected tab and false for the one just left.
        TextView textView = UIUtils.findView(customView, R.id.title);
        textView.setEnabled(select);
    }


    private View getTabView(CharSequence title, int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.custom_tab_item, null);
        TextView tv = UIUtils.findView(v, R.id.title);
        tv.setText(title);
        // Only the first tab starts enabled; if the screen opens on page 1, the tab listener
        // corrects this.
        tv.setEnabled(position == 0);
        return v;
    }

    /**
     * The 通讯录 tab asks for the contacts permission through this activity, so the result is
     * forwarded to it, as ContactsActivity does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Adapter position 1 must stay the contacts page for the result to reach the right
        // fragment.
        adapter.getItem(1).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy stops progress callbacks from posting updates to this
        // activity's views once it is gone.
        ClusterClientTask.getInstance().unBindClusterProcess();
        super.onDestroy();
    }
}
