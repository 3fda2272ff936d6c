/*
 * Screen that shows stores needing maintenance in a ViewPager under an AppBarLayout, with
 * pull-to-refresh. init builds a single YunWeiStoreFragment page and wires the refresh and app-bar
 * listeners. A pull calls the fragment's requestSelectListData, and finishHeaderRefresh stops the
 * spinner one second after it is called.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsyunweistore.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopSelectLay;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsyunweistore.fragment.YunWeiStoreFragment;

public class GSYunWeiStoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private AppBarLayout appBarLayout;
    /**
     * Public, so code outside this class can reach the refresh layout directly.
     */
    public CustomSwipeToRefresh swipe_container;

    private NestedScrollView scrollView;
    private ListTopSelectLay listTopSelect;
    private ViewPager view_pager;

    private GSFragmentAdapter gsUseStoreAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * onRefresh casts this field to YunWeiStoreFragment, so it must hold that type, or the cast
     * throws ClassCastException.
     */
    private Fragment showingFragement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunwei_store);
        setPagePV("1012","badshops");//门店运维页面PV
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        //下拉刷新请求数据
        ((YunWeiStoreFragment) showingFragement).requestSelectListData();

    }

    private void init() {
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        listTopSelect = (ListTopSelectLay) findViewById(R.id.listTopSelect);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        swipe_container.setOnRefreshListener(this);
        listTopSelect.setUnableMember();


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Leaving the enabled state alone while refreshing keeps a running refresh from
                // being toggled off mid-way.
                if (!swipe_container.isRefreshing()) {
                    // Pull-to-refresh is allowed only when the scroll position equals the app bar
                    // offset. For example, an expanded bar (offset 0) with the content at the top
                    // (scrollY 0) enables it, while a collapsed bar with a negative offset
                    // disables it.
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });

        //默认显示第一个
        showingFragement = new YunWeiStoreFragment();
        fragments.add(showingFragement);
        titles.add("待运维门店");

        // fragments and titles are index-aligned, so page 0 is titled "待运维门店".
        gsUseStoreAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsUseStoreAdapter);
    }

    public void finishHeaderRefresh() {
        // Posting through the view runs the stop on the UI thread after 1000 ms, so the spinner
        // stays visible at least that long after the call.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);

    }
}
