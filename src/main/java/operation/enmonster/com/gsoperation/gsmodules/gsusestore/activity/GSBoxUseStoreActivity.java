/*
 * Shows a list of stores for one cabinet device type, split into two tabs that each hold a
 * GSBoxUseStoreFragment page, with pull-to-refresh, a search bar and a member selector. A caller
 * starts it through lanuchActivity with a device type, and onCreate either closes at once or runs
 * init to wire the views and tabs. Tab selection keeps showId and showingFragement pointing at the
 * visible page. onRefresh and onActivityResult send their refreshes to that page. searchMap keeps
 * a separate search keyword for each tab position, and getTitle also sets the page id and name as
 * a side effect.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopSearchLay;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.fragment.GSBoxUseStoreFragment;

public class GSBoxUseStoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public CustomSwipeToRefresh swipe_container;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private GSFragmentAdapter gsUseStoreAdapter;
    /**
     * Target of every refresh and search result; it is cast to GSBoxUseStoreFragment there, so
     * each entry in fragments must be of that type.
     */
    private Fragment showingFragement;
    private AppBarLayout appBarLayout;
    private ListTopSelectLay listTopSelect;
    private String searchKeyword;
    /**
     * Last keyword per tab position: init seeds key 1 with an empty string, and key 0 only gets an
     * entry once a search result arrives while tab 0 is showing.
     */
    private Map<Integer, String> searchMap = new HashMap<>();
    private NestedScrollView scrollView;
    /**
     * Starts at 1 to match the tab that init selects first.
     */
    private int showId = 1;
    private TopSearchLay topSearchLay;
    private ActionBar action_bar;
    public static final String INTENT_PARAMS_DEVICETYPE = "deviceType";
    /**
     * Read from the launching intent; diviceType_big and diviceType_small pick the title and page
     * id in getTitle.
     */
    private int deviceType;
    public static final int diviceType_big = 1;
    public static final int diviceType_small = 2;

    /**
     * onCreate closes the screen unless the deviceType extra is present, so every caller must pass
     * one.
     */
    public static void lanuchActivity(Activity fromAct, int deviceType) {
        Intent intent = new Intent(fromAct, GSBoxUseStoreActivity.class);
        intent.putExtra(INTENT_PARAMS_DEVICETYPE, deviceType);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_store);
        // -1 marks a missing extra; any other value, even one outside the two constants, goes on
        // to init.
        deviceType = getIntent().getIntExtra(INTENT_PARAMS_DEVICETYPE, -1);
        if (deviceType == -1) {
            ToastUtils.showMsg(context, "柜机类型不能为空");
            finish();
        } else {
            init();
        }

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
        ((GSBoxUseStoreFragment) showingFragement).headerRefreshData(true);
    }

    private void init() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        listTopSelect = (ListTopSelectLay) findViewById(R.id.listTopSelect);
        topSearchLay = (TopSearchLay) findViewById(R.id.topSearchLay);
        swipe_container.setOnRefreshListener(this);
        // Pull-to-refresh is enabled only while the scroll view's Y equals the app bar offset,
        // e.g. both 0 when the bar is fully expanded and the list is at the top; this is skipped
        // during a refresh so the running spinner is not disabled.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!swipe_container.isRefreshing()) {
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);

                }

            }
        });


        listTopSelect.setOnClickMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPageMV("10402", "selct_perspective");
                Intent mebIntent = new Intent(GSBoxUseStoreActivity.this, GSMemberSelectActivity.class);
                // Opens member selection under request code 121 after logging the click.
                startActivityForResult(mebIntent, 121);
            }
        });

        topSearchLay.setOnClickSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult treats request code 120 as a search result carrying a
                // "searchKeyword" extra.
                GSSearchStoreActivity.lanuchActivity(GSBoxUseStoreActivity.this, "searchKeyword", topSearchLay.getSearchText());
                setPageMV("10513", "search_shop");
            }
        });

        //初始化标签
        Fragment useStoreTag = GSBoxUseStoreFragment.getInstance("useStoreTag", deviceType, this);
        Fragment unUseStoreTag = GSBoxUseStoreFragment.getInstance("nouseStoreTag", deviceType, this);

        fragments.add(useStoreTag);
        fragments.add(unUseStoreTag);
        titles.add("有效门店");
        titles.add("无效门店");

        // The second tab is shown first, so showingFragement, the title and the PV below all use
        // position 1.
        showingFragement = unUseStoreTag;
        action_bar.setTitle(getTitle(1));

        searchMap.put(1, "");
        gsUseStoreAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsUseStoreAdapter);
        //预加载2页
        view_pager.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabsFromPagerAdapter(gsUseStoreAdapter);
        // The selection happens before the listener is registered, so the listener does not run
        // for it; the title and PV calls around it do that work by hand.
        tab_layout.getTabAt(1).select();
        setPVStatusBody("1", titles.get(1));
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps showId and showingFragement in step with the tab, so later refreshes and
                // search results reach the page on screen, and restores that tab's own keyword in
                // the search bar.
                showId = tab.getPosition();
                showingFragement = fragments.get(showId);
                initPVMV(showId);
                topSearchLay.setSearchText(searchMap.get(showId));
                showingFragement.setUserVisibleHint(true);

                action_bar.setTitle(getTitle(showId));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Position 1 gives the invalid-store title and any other position gives the valid one, per
     * device type; for a type that is neither 1 nor 2 it returns an empty string and leaves gsPage
     * unchanged.
     */
    private String getTitle(int selectId) {
        String title = "";
        switch (deviceType) {
            case diviceType_big:
                if (selectId == 1) {
                    title = "大柜机无效门店";
                } else {
                    title = "大柜机有效门店";
                }
                gsPage.setPage_id("1016");
                gsPage.setPage_name("big_valid");

                break;
            case diviceType_small:
                if (selectId == 1) {
                    title = "小柜机无效门店";
                } else {
                    title = "小柜机有效门店";
                }
                gsPage.setPage_id("1018");
                gsPage.setPage_name("samll_valid");

                break;
        }
        return title;
    }

    /**
     * description 根据选项卡切换页面，切换PV
     */
    private void initPVMV(int selectId) {
        switch (selectId) {
            case 0:
                setPVStatusBody("0", titles.get(0));
                break;
            case 1:
                setPVStatusBody("1", titles.get(1));
                break;
        }
    }

    /**
     * Hides the spinner one second later rather than at once; the runnable is posted on the
     * container's view, so it runs on the UI thread.
     */
    public void finishHeaderRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The visible page is refreshed only when the returned keyword differs from the one stored
        // for that tab. For example, on tab 1 (seeded with "") a returned "abc" refreshes the page
        // and stores it, while "abc" again only rewrites the bar. A tab with no entry always
        // refreshes.
        if (requestCode == 120) {
            if (data != null) {
                searchKeyword = data.getStringExtra("searchKeyword");
                if (searchMap.containsKey(showId)) {
                    if (!searchMap.get(showId).equals(searchKeyword)) {
                        ((GSBoxUseStoreFragment) showingFragement).headerRefreshData(false, searchKeyword);
                    }
                } else {
                    ((GSBoxUseStoreFragment) showingFragement).headerRefreshData(false, searchKeyword);
                }
                // The keyword is stored even when unchanged, so the bar always shows the latest
                // result.
                searchMap.put(showId, searchKeyword);
                topSearchLay.setSearchText(searchMap.get(showId));
            }
        }
        // This check is on resultCode and is independent of the search branch. A 121 result forces
        // a full refresh of the visible page and updates the member name in the select bar.
        if (resultCode == 121) {
            ((GSBoxUseStoreFragment) showingFragement).headerRefreshData(true);
            listTopSelect.upDateMemberName();
        }
    }
}
