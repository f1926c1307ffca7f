/*
 * Screen at route /recommend/assist that hosts one LocalAssistFragment in R.id.container and has a
 * toolbar menu that opens the recommend screen on its local album page.
 */
package com.talvetra.wowo.recommend;

import android.os.Bundle;
import android.view.MenuItem;

import unnamed.Route;
import unnamed.Router;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;

@Route(path = "/recommend/assist")
public class LocalAssistActivity extends BaseActivity {


    private LocalAssistFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_assist_layout);
        initView();
    }


    private void initView() {
        // After recreation the fragment manager has already restored the fragment under tag
        // "assist", so it is reused rather than adding a second copy to the container.
        fragment = (LocalAssistFragment) getSupportFragmentManager().findFragmentByTag("assist");
        if (fragment != null) {
            return;
        }
        fragment = new LocalAssistFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "assist").commit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbarHelper.setTitle("本地相册助手");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
        toolbarHelper.setBarBackgroundColor(context.getResources().getColor(R.color.wowo_color_ffffffff));
        toolbarHelper.inflateMenu(R.menu.assist_menu, this);
    }


    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        // Passing recommend.to.album as true makes RecommendActivity open on its first page, and
        // returning true marks the click as consumed.
        Router.getInstance().build("/recommend/recommend").withBoolean("recommend.to.album", true).navigation();
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }
}
