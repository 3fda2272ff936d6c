/*
 * Shows order or earnings figures for big or small cabinet devices in four time-range tabs, each
 * backed by a GuijiOrderFragment built for the same device and order type. lanuchActivity passes
 * the time range, device type and order type as extras; onCreate reads them and init builds the
 * title, the tabs and the listeners. showingFragement always holds the selected tab's fragment,
 * and both pull-to-refresh and a returned search keyword are forwarded to it. searchMap remembers
 * the keyword for each tab index, so a repeated keyword does not trigger a new load and switching
 * tabs restores that tab's text.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.activity;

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
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopSearchLay;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.fragment.GuijiOrderFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;

public class GSguiOrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra keys written by lanuchActivity and read back in onCreate.
     */
    public static final String INTENT_PARAMS_TIME = "time";
    public static final String INTENT_PARAMS_DEVICETYPE = "deviceType";
    public static final String INTENT_PARAMS_ORDERTYPE = "orderType";
    /**
     * Time-range values; only timeType_month changes the opening tab, and every other value opens
     * tab 0.
     */
    public static final int timeType_today =0;
    public static final int timeType_yestoday =1;
    public static final int timeType_month =2;
    /**
     * Order-type values; only order is compared, so any other value, including the -1 default,
     * gets the second title.
     */
    public static final int order =0;
    public static final int shouyi=1;
    /**
     * Device-type values handled by the switch in init; any other value leaves the title and page
     * id unset.
     */
    public static final int diviceType_big=1;
    public static final int diviceType_small=2;
    private ActionBar action_bar;
    private AppBarLayout appBarLayout;
    public CustomSwipeToRefresh swipe_container;
    private NestedScrollView scrollView;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private GSFragmentAdapter gsTodayOrderAdapter;
    /**
     * showingFragement is cast to GuijiOrderFragment in onRefresh and onActivityResult, so every
     * entry in fragments must be that type.
     */
    private Fragment showingFragement, todayTag, yestodayTag, weekTag, monthTag;
    private ListTopSelectLay listTopSelect;
    private TopSearchLay topSearchLay;
    private String searchKeyword;
    /**
     * Maps a tab index to the keyword last applied on that tab; an entry is made for the opening
     * tab and for each tab a search result returns on.
     */
    private Map<Integer, String> searchMap = new HashMap<>();
    private int showId = 0;
    private int timeParams;
    private int deviceType;
    private int orderType;

    public static void lanuchActivity(Activity fromAct,int dateType,int orderType,int deviceType) {
        Intent intent = new Intent(fromAct, GSguiOrderListActivity.class);
        intent.putExtra(INTENT_PARAMS_TIME,dateType);
        intent.putExtra(INTENT_PARAMS_DEVICETYPE,deviceType);
        intent.putExtra(INTENT_PARAMS_ORDERTYPE,orderType);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guiji_today_order);
        // Missing extras fall back to -1, which matches none of the constants.
        timeParams = getIntent().getIntExtra(INTENT_PARAMS_TIME,-1);
        deviceType = getIntent().getIntExtra(INTENT_PARAMS_DEVICETYPE,-1);
        orderType = getIntent().getIntExtra(INTENT_PARAMS_ORDERTYPE,-1);
        init();
    }

    /**
     * Delegates the refresh to the tab currently shown; showingFragement is set in init, which
     * runs before the refresh listener can fire.
     */
    @Override
    public void onRefresh() {
        ((GuijiOrderFragment) showingFragement).headerRefreshData(true);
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

        // Chooses the action bar title and the page id and name set on gsPage from the device
        // type, with the order type picking between the two titles.
        switch (deviceType){
            case diviceType_big:
                if (orderType == order){
                    action_bar.setTitle("大柜机订单数");
                }else{
                    action_bar.setTitle("大柜机收益数");
                }
                gsPage.setPage_id("1015");
                gsPage.setPage_name("big_benefit");
                break;
            case diviceType_small:
                if (orderType == order){
                    action_bar.setTitle("小柜机订单数");
                }else{
                    action_bar.setTitle("小柜机收益数");
                }
                gsPage.setPage_id("1017");
                gsPage.setPage_name("small_benefit");
                break;
            default:break;
        };

        // Pull-to-refresh is enabled only while the scroll view's scrollY equals the app bar
        // offset. For example, an expanded bar with offset 0 and scrollY 0 enables it, and a
        // collapsed bar with a negative offset disables it. The state is left unchanged while a
        // refresh is running.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!swipe_container.isRefreshing()) {
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });

        // The member-selection screen gets the same time, device and order filters this screen was
        // opened with.
        listTopSelect.setOnClickMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    GSMemberSelectActivity.lanuchActivity(GSguiOrderListActivity.this, timeParams, deviceType,orderType);
            }
        });
        topSearchLay.setOnClickSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens the store search with the current search text; its result is handled
                    // in onActivityResult.
                    GSSearchStoreActivity.lanuchActivity(GSguiOrderListActivity.this, "searchKeyword", topSearchLay.getSearchText());
            }
        });
        // The order of fragments matches titles, so tab index 0 to 3 maps to today, yesterday,
        // last seven days and this month.
        todayTag = GuijiOrderFragment.getInstance(deviceType, "todayTag",orderType,this);
        yestodayTag = GuijiOrderFragment.getInstance(deviceType, "yestodayTag",orderType,this);
        weekTag = GuijiOrderFragment.getInstance(deviceType, "lastWeekTag",orderType,this);
        monthTag = GuijiOrderFragment.getInstance(deviceType, "monthTag",orderType,this);

        fragments.add(todayTag);
        fragments.add(yestodayTag);
        fragments.add(weekTag);
        fragments.add(monthTag);
        titles.add("今天");
        titles.add("昨天");
        titles.add("近7天");
        titles.add("本月");
        gsTodayOrderAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsTodayOrderAdapter);
        // With four pages, an offscreen limit of 3 keeps every tab's fragment alive, so switching
        // tabs does not recreate them.
        view_pager.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(view_pager);
        // The month tab is the last index, titles.size() - 1 = 3. It is selected on both the pager
        // and the tab bar, and its page view is reported here because the tab listener is only
        // added further down.
        if (timeParams==timeType_month){
            int monthID = titles.size()-1;
            view_pager.setCurrentItem(monthID);
            tab_layout.getTabAt(monthID).select();
            showingFragement = monthTag;
            showId = monthID;
            searchMap.put(monthID, "");
            setPVStatusBody(monthID+"",titles.get(monthID));
        }else{
            // Every other time value, including timeType_yestoday and -1, opens the today tab;
            // showId keeps its initial value of 0.
            tab_layout.getTabAt(0).select();
            showingFragement = todayTag;
            searchMap.put(0, "");
            setPVStatusBody("0",titles.get(0));
        }

        tab_layout.setTabsFromPagerAdapter(gsTodayOrderAdapter);
        // On selection, the shown fragment and showId follow the tab, that tab's stored keyword is
        // put back in the search bar, the pager moves to the tab and the page view is reported.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showId = tab.getPosition();
                showingFragement = fragments.get(showId);
                topSearchLay.setSearchText(searchMap.get(showId));
                view_pager.setCurrentItem(showId);
                showingFragement.setUserVisibleHint(true);
                initPVMV(showId);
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
     * Reports the page view for tab positions 0 to 3 with the index as text and that tab's title;
     * any other position reports nothing.
     */
    private void initPVMV(int selectId) {
        switch (selectId) {
            case 0:
                setPVStatusBody("0",titles.get(0));
                break;
            case 1:
                setPVStatusBody("1",titles.get(1));
                break;
            case 2:
                setPVStatusBody("2",titles.get(2));
                break;
            case 3:
                setPVStatusBody("3",titles.get(3));
                break;
        }
    }

    /**
     * Hides the refresh spinner one second after the call by posting a delayed task to the swipe
     * container.
     */
    public void finishHeaderRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Compares a returned keyword with the one stored for the current tab, then stores and shows
     * it. The fragment reloads only when the tab has no entry or the keyword differs. For example,
     * tab 0 starts with "", a result of "abc" reloads and stores "abc", and returning "abc" again
     * causes no reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120: result of the store search screen
        if (requestCode == 120 && data != null) {
            searchKeyword = data.getStringExtra("searchKeyword");
            if (searchMap.containsKey(showId)) {
                if (!searchMap.get(showId).equals(searchKeyword)) {
                    ((GuijiOrderFragment) showingFragement).headerRefreshData(false, searchKeyword);
                }
            } else {
                ((GuijiOrderFragment) showingFragement).headerRefreshData(false, searchKeyword);
            }
            searchMap.put(showId, searchKeyword);
            topSearchLay.setSearchText(searchMap.get(showId));
        }
    }

}
