/*
 * Shows store order or income figures across four date-range tabs, each a TodayOrderFragment held
 * in a ViewPager linked to a TabLayout. The intent's time extra picks the starting tab, and a
 * non-empty orderbyType extra switches the title and analytics page to the income view. The
 * visible page is tracked in showingFragement and showId, and pull-to-refresh, search results and
 * member-selection results all reload that one fragment. Search keywords are kept per tab in
 * searchMap, so switching tabs restores each tab's own text in the search bar.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayorder.activity;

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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopSearchLay;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayorder.fragment.TodayOrderFragment;

/**
 * 类说明：店铺实时数据
 */

public class GSTodayOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ViewPager view_pager;
    /**
     * Fragment currently on screen. onRefresh and onActivityResult cast it to TodayOrderFragment,
     * so every page added to fragments must be of that type.
     */
    private Fragment showingFragement;

    private GSFragmentAdapter gsTodayOrderAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabLayout tab_layout;
    public CustomSwipeToRefresh swipe_container;
    private ListTopSelectLay listTopSelect;
    private TopSearchLay topSearchLay;
    /**
     * Last search keyword per tab index. The starting tab is seeded with an empty string, and tabs
     * that were never searched have no entry.
     */
    private Map<Integer, String> searchMap = new HashMap<>();
    /**
     * Index of the selected tab, kept equal to the position of showingFragement in fragments.
     */
    private int showId = 0;

    private NestedScrollView scrollView;
    private AppBarLayout appBarLayout;
    private ActionBar action_bar;

    private String searchKeyword;//搜索关键字
    private String orderbyType; //利润排序类型

    public static final String INTENT_PARAMS_TIME = "time";
    public static final String INTENt_PARAMS_MONTH = "month";

    public static final String INTENT_PARAMS_orderbyType = "orderbyType";
    /**
     * Raw value of the time extra. Only a value equal to INTENt_PARAMS_MONTH changes the starting
     * tab.
     */
    private String timeParams;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_order);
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
        setPageMV("10301", "back");
    }

    @Override
    public void onRefresh() {
        ((TodayOrderFragment) showingFragement).headerRefreshData(true);
    }


    /**
     * 初始化布局
     */
    private void init() {

        timeParams = getIntent().getStringExtra(INTENT_PARAMS_TIME);
        orderbyType = getIntent().getStringExtra(INTENT_PARAMS_orderbyType);
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        listTopSelect = (ListTopSelectLay) findViewById(R.id.listTopSelect);

        topSearchLay = (TopSearchLay) findViewById(R.id.topSearchLay);
        swipe_container.setOnRefreshListener(this);
        // Any non-empty orderbyType selects the income view, with page id 1004 instead of the
        // order view's 1003, and the same value is handed to every fragment below.
        if (!CheckUtil.isEmpty(orderbyType)) {
            action_bar.setTitle("收益数");
            gsPage.setPage_id("1004");
            gsPage.setPage_name("benefit");
        } else {
            gsPage.setPage_id("1003");
            gsPage.setPage_name("orders");
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The spinner's enabled state is only changed when no refresh is running, so
                // collapsing the bar mid-refresh does not cancel the spinner.
                if (!swipe_container.isRefreshing()) {
                    // The app bar offset is zero or negative, so it can only equal the scroll
                    // position at zero. Pull-to-refresh is therefore allowed only when the bar is
                    // fully expanded and the scroll view is at its top.
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });


        listTopSelect.setOnClickMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPageMV("10402", "selct_perspective");
                Intent mebIntent = new Intent(GSTodayOrderActivity.this, GSMemberSelectActivity.class);
                // Request code 121. The outcome is handled by the resultCode check in
                // onActivityResult.
                startActivityForResult(mebIntent, 121);
            }
        });

        topSearchLay.setOnClickSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSSearchStoreActivity.lanuchActivity(GSTodayOrderActivity.this, "searchKeyword", topSearchLay.getSearchText());
                setPageMV("10513", "search_shop");
            }
        });

        // today and month are kept in locals because they are the two possible starting pages
        // assigned to showingFragement below.
        Fragment today = TodayOrderFragment.getInstance("todayTag", orderbyType, GSTodayOrderActivity.this);
        Fragment month = TodayOrderFragment.getInstance("monthTag", orderbyType, GSTodayOrderActivity.this);

        // The order here must match titles and the initPVMV cases: 0 today, 1 yesterday, 2 last 7
        // days, 3 this month.
        fragments.add(today);
        fragments.add(TodayOrderFragment.getInstance("yestodayTag", orderbyType, GSTodayOrderActivity.this));
        fragments.add(TodayOrderFragment.getInstance("lastWeekTag", orderbyType, GSTodayOrderActivity.this));
        fragments.add(month);

        titles.add("今天");
        titles.add("昨天");
        titles.add("近7天");
        titles.add("本月");

        gsTodayOrderAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsTodayOrderAdapter);
        // A limit of 4 covers the other three pages, so no fragment is destroyed when swiping
        // between tabs.
        view_pager.setOffscreenPageLimit(4);
        tab_layout.setupWithViewPager(view_pager);

        if (!CheckUtil.isEmpty(timeParams) && timeParams.equals(INTENt_PARAMS_MONTH)) {
            //默认选择本月
            int monthID = titles.size() - 1;
            // With four titles, monthID is 4 - 1 = 3, the last page. The pager, tab, tracked
            // fragment, showId and seeded keyword all move there together.
            view_pager.setCurrentItem(monthID);
            tab_layout.getTabAt(monthID).select();
            showingFragement = month;
            showId = monthID;
            searchMap.put(monthID, "");
            setPVStatusBody(monthID + "", titles.get(monthID));
        } else {
            // The default path leaves showId at its initial 0, matching the today page.
            tab_layout.getTabAt(0).select();
            showingFragement = today;
            searchMap.put(0, "");
            setPVStatusBody("0", titles.get(0));
        }

        tab_layout.setTabsFromPagerAdapter(gsTodayOrderAdapter);
        // The listener is added after the starting tab is selected, so that selection triggers
        // none of this logging. It is reported by the direct setPVStatusBody calls above instead.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                initPVMV(tab.getPosition());
                showId = tab.getPosition();
                showingFragement = fragments.get(showId);
                // Restores this tab's keyword. For a tab that was never searched, the map lookup
                // gives null.
                topSearchLay.setSearchText(searchMap.get(showId));
                view_pager.setCurrentItem(showId);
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
     * Maps tab positions 0 to 3 to their analytics event and reports the index with its title.
     * Other positions log nothing.
     */
    private void initPVMV(int tabPosition) {
        switch (tabPosition) {
            case 0:

                setPageMV("10403", "today");
                setPVStatusBody("0", titles.get(0));
                break;
            case 1:
                setPageMV("10404", "yesterday");
                setPVStatusBody("1", titles.get(1));
                break;
            case 2:
                setPageMV("10405", "last7days");
                setPVStatusBody("2", titles.get(2));
                break;
            case 3:
                setPageMV("10406", "month");
                setPVStatusBody("3", titles.get(3));
                break;
            default:
                break;
        }
    }


    /**
     * 结束刷新
     */
    public void finishHeaderRefresh() {
        // Clears the spinner one second after the call rather than at once.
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
        // Search result: the returned keyword applies only to the currently shown tab.
        if (requestCode == 120 && data != null) {
            //搜索回调回来
            searchKeyword = data.getStringExtra("searchKeyword");
            // The fragment reloads when the tab has no stored keyword or when the stored one
            // differs. For example, stored "" and returned "abc" reloads, while returning "abc"
            // again does not.
            if (searchMap.containsKey(showId)) {
                if (!searchMap.get(showId).equals(searchKeyword)) {
                    ((TodayOrderFragment) showingFragement).headerRefreshData(false, searchKeyword);
                }
            } else {
                ((TodayOrderFragment) showingFragement).headerRefreshData(false, searchKeyword);
            }
            // Stored even when unchanged, so switching back to this tab shows it again.
            searchMap.put(showId, searchKeyword);
            topSearchLay.setSearchText(searchMap.get(showId));
        }
        // This is checked on the result code, not the request code, and independently of the
        // search branch above. It reloads the current page and refreshes the shown member name.
        if (resultCode == 121) {
            //更新数据
            ((TodayOrderFragment) showingFragement).headerRefreshData(true);
            listTopSelect.upDateMemberName();
        }
    }
}
