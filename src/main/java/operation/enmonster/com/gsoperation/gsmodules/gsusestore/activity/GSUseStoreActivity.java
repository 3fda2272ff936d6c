/*
 * Shows stores in two tabs, each holding a GSUseStoreFragment page, with pull-to-refresh, a search
 * bar and a member selector. onCreate sets a fixed page id and then init wires the views, builds
 * the tabs and starts on position 0. Tab selection moves showId and showingFragement, and
 * onRefresh and onActivityResult send reloads to that page. searchMap keeps one search keyword per
 * tab, and each tab switch logs an MV and a PV for the new tab.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.activity;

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
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopSearchLay;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.fragment.GSUseStoreFragment;

public class GSUseStoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public CustomSwipeToRefresh swipe_container;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private GSFragmentAdapter gsUseStoreAdapter;
    /**
     * Cast to GSUseStoreFragment wherever it is used, so every page in fragments must be of that
     * type.
     */
    private Fragment showingFragement;
    private AppBarLayout appBarLayout;
    private ListTopSelectLay listTopSelect;
    private String searchKeyword;
    /**
     * Keyword per tab; only key 0 is seeded, so tab 1 has no entry until a search result arrives
     * while it is shown.
     */
    private Map<Integer, String> searchMap = new HashMap<>();
    private NestedScrollView scrollView;
    /**
     * Matches the tab that init selects first.
     */
    private int showId = 0;
    private TopSearchLay topSearchLay;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_store);

        gsPage.setPage_id("1007");
        gsPage.setPage_name("shops_valid");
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
        // Logs a back MV on each destroy, after the superclass has run.
        setPageMV("10301","back");

    }

    @Override
    public void onRefresh() {
        ((GSUseStoreFragment)showingFragement).headerRefreshData(true);
    }

    private void init(){
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        listTopSelect = (ListTopSelectLay) findViewById(R.id.listTopSelect);
        topSearchLay = (TopSearchLay) findViewById(R.id.topSearchLay);
        swipe_container.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!swipe_container.isRefreshing()) {
                    // Enables pull-to-refresh only when the scroll view's Y equals the app bar
                    // offset, e.g. both 0 at the top with the bar expanded; this is left alone
                    // while a refresh runs.
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);

                }

            }
        });


        listTopSelect.setOnClickMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPageMV("10402","selct_perspective");
                Intent mebIntent = new Intent(GSUseStoreActivity.this, GSMemberSelectActivity.class);
                // Member selection opens under request code 121.
                startActivityForResult(mebIntent, 121);
            }
        });

        topSearchLay.setOnClickSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search runs in another screen; onActivityResult reads request code 120 as its
                // result.
                GSSearchStoreActivity.lanuchActivity(GSUseStoreActivity.this, "searchKeyword", topSearchLay.getSearchText());
                setPageMV("10513", "search_shop");
            }
        });

        //初始化标签
        Fragment useStoreTag = GSUseStoreFragment.getInstance("useStoreTag", this);
        Fragment unUseStoreTag = GSUseStoreFragment.getInstance("nouseStoreTag", this);
        fragments.add(useStoreTag);
        fragments.add(unUseStoreTag);
        titles.add("有效门店");
        titles.add("无效门店");

        // Position 0 is shown first, so showingFragement, showId and the initial PV all use it.
        showingFragement = useStoreTag;
        searchMap.put(0,"");
        gsUseStoreAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsUseStoreAdapter);
        //预加载2页
        view_pager.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabsFromPagerAdapter(gsUseStoreAdapter);
        // The tab is selected before the listener exists, so the listener's MV and PV do not fire
        // here; the PV below is recorded by hand instead.
        tab_layout.getTabAt(0).select();
        setPVStatusBody("0",titles.get(0));
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Routes later refreshes and search results to the newly shown page and puts that
                // tab's stored keyword back in the search bar.
                showId = tab.getPosition();
                showingFragement = fragments.get(showId);
                initPVMV(showId);
                topSearchLay.setSearchText(searchMap.get(showId));
                showingFragement.setUserVisibleHint(true);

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
     * description 根据选项卡切换页面，切换MV和PV
     */
    private void initPVMV(int selectId) {
        // Positions 0 and 1 each log their own MV, then a PV with the position as a string and
        // that tab's title.
        switch (selectId) {
            case 0:
                setPageMV("10414", "validshop");
                setPVStatusBody("0",titles.get(0));
                break;
            case 1:
                setPageMV("10415", "notvalidshop");
                setPVStatusBody("1",titles.get(1));
                break;
        }
    }

    /**
     * Clears the spinner after a one-second delay on the UI thread, through the container's view
     * queue.
     */
    public void finishHeaderRefresh(){
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        },1000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120) {
            if (data != null) {
                searchKeyword = data.getStringExtra("searchKeyword");
                // The page refreshes only when the keyword differs from the tab's stored one; e.g.
                // on tab 0 (seeded with "") a returned "shop" refreshes the page, and "shop" again
                // does not. A tab with no entry always refreshes.
                if (searchMap.containsKey(showId)) {
                    if (!searchMap.get(showId).equals(searchKeyword)) {
                        ((GSUseStoreFragment) showingFragement).headerRefreshData(false,searchKeyword);
                    }
                }else{
                    ((GSUseStoreFragment) showingFragement).headerRefreshData(false,searchKeyword);
                }
                searchMap.put(showId, searchKeyword);
                topSearchLay.setSearchText(searchMap.get(showId));
            }
        }
        // This is independent of the search branch. A 121 result code reloads the visible page in
        // full and refreshes the member name shown above the list.
        if (resultCode==121){
            ((GSUseStoreFragment)showingFragement).headerRefreshData(true);
            listTopSelect.upDateMemberName();
        }
    }
}
