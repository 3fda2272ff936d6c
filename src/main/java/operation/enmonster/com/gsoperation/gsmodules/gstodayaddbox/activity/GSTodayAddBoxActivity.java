/*
 * Shows new-box statistics in four TodayAddBoxFragment pages (today, yesterday, last 7 days, this
 * month), held in a ViewPager that is linked to a TabLayout and wrapped in a pull-to-refresh
 * container. The "time" intent extra set to "month" opens the month tab; any other value opens
 * today. showingFragement and showId follow the selected tab, and searchMap keeps the search text
 * for each tab. Pull-to-refresh, a result from the shop search page and a member change all call
 * headerRefreshData on the current fragment. finishHeaderRefresh clears the spinner one second
 * after it is called.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.activity;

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
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopSearchLay;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.fragment.TodayAddBoxFragment;

public class GSTodayAddBoxActivity  extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    public CustomSwipeToRefresh swipe_container;
    /**
     * Every use casts this to TodayAddBoxFragment, which holds because all four pages are created
     * as that type.
     */
    private Fragment showingFragement;

    private GSFragmentAdapter gsTodayAddBoxAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ListTopSelectLay listTopSelect;
    private TopSearchLay topSearchLay;
    private String searchKeyword;
    /**
     * The keys are tab positions 0 to 3 and the values are that tab's last search text. A tab that
     * has been neither the initial tab nor searched has no entry, so a lookup for it yields null.
     */
    private Map<Integer, String> searchMap = new HashMap<>();
    /**
     * The position of the selected tab, kept in step with showingFragement.
     */
    private int showId = 0;
    public static final String Type_MONTH = "month";
    public final static String INTENT_PARAMS_TIME = "time";
    private String selectType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_add_box);
        // This is null when the extra is absent, which the CheckUtil.isEmpty test in init handles.
        selectType = getIntent().getStringExtra(INTENT_PARAMS_TIME);
        // The page id and name must be set before init, because init records the first page view
        // for the initial tab.
        gsPage.setPage_id("1005");
        gsPage.setPage_name("devices");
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
        // Records the "back" event when the screen is destroyed.
        setPageMV("10301", "back");
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads only the currently shown fragment.
        Log.i("wx", ">>onRefresh>>" + ((TodayAddBoxFragment) showingFragement).selectTag);
        ((TodayAddBoxFragment) showingFragement).headerRefreshData(true);
    }
    private void init() {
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
                //SwipeRefreshLayout在下拉刷新的时候会改变scrollview的滑动位置,因此需要做区分是来自哪里的滑动变化
                if (!swipe_container.isRefreshing()) {
                    // Pull-to-refresh is enabled only when scrollY equals the offset. For example,
                    // with the app bar fully expanded (offset 0) and the content at the top
                    // (scrollY 0) it is enabled. With the bar collapsed by 200px (offset -200) it
                    // is disabled.
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });
        listTopSelect.setOnClickMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setPageMV("10402", "selct_perspective");
                Intent mebIntent = new Intent(GSTodayAddBoxActivity.this, GSMemberSelectActivity.class);
                // The member page result is handled in onActivityResult by matching a result code
                // of 121, not this request code.
                startActivityForResult(mebIntent, 121);
            }
        });
        topSearchLay.setOnClickSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPageMV("10513", "search_shop");
                // Passes the current search text to the search page; its result comes back with
                // request code 120 and the key "searchKeyword".
                GSSearchStoreActivity.lanuchActivity(GSTodayAddBoxActivity.this, "searchKeyword", topSearchLay.getSearchText());
            }
        });

        // The today and month pages are kept in locals so one of them can be made the initial
        // showingFragement below.
        Fragment fragment_today = TodayAddBoxFragment.getInstance("todayTag", this);
        Fragment fragment_month = TodayAddBoxFragment.getInstance("monthTag", this);

        fragments.add(fragment_today);
        fragments.add(TodayAddBoxFragment.getInstance("yestodayTag", this));
        fragments.add(TodayAddBoxFragment.getInstance("lastWeekTag", this));
        fragments.add(fragment_month);

        titles.add("今天");
        titles.add("昨天");
        titles.add("近7天");
        titles.add("本月");
        // fragments and titles are filled in the same order, so a tab position, a pager position
        // and a searchMap key all refer to the same page.
        gsTodayAddBoxAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);

        view_pager.setAdapter(gsTodayAddBoxAdapter);
        // A limit of 4 with four pages keeps every page alive, so switching tabs does not recreate
        // fragments or lose their loaded data.
        view_pager.setOffscreenPageLimit(4);
        tab_layout.setupWithViewPager(view_pager);

        if (!CheckUtil.isEmpty(selectType) && selectType.equals(Type_MONTH)) {
            // The month tab is the last one, so with four titles monthId is 3.
            int monthId = titles.size() - 1;
            view_pager.setCurrentItem(monthId);
            tab_layout.getTabAt(monthId).select();
            showingFragement = fragment_month;
            showId = monthId;
            searchMap.put(monthId, "");
            // The page view for the initial tab is recorded here directly. The tab listener is
            // added only afterwards, so this selection does not reach initPVMV.
            setPVStatusBody(monthId + "", titles.get(monthId));
        } else {
            tab_layout.getTabAt(0).select();
            showingFragement = fragment_today;
            searchMap.put(0, "");
            setPVStatusBody("0", titles.get(0));
        }
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showId = tab.getPosition();
                showingFragement = fragments.get(showId);
                initPVMV(showId);
                // Restores the search text saved for the newly selected tab into the search bar.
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
        tab_layout.setTabsFromPagerAdapter(gsTodayAddBoxAdapter);
    }

    /**
     * PV,MV
     */
    private void initPVMV(int selectId) {
            // Maps a tab position to its click event and page-view body; positions outside 0 to 3
            // record nothing.
            switch (selectId) {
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
     * 下拉刷新结束
     */
    public void finishHeaderRefresh() {
        // The spinner is cleared 1000 ms later on the view's message queue, not at once.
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

        // 120: result of the shop search page
        if (requestCode == 120 && data != null) {
            // Example: the initial tab holds "" in searchMap, so a result of "abc" differs from it
            // and triggers a refresh. A second "abc" for the same tab refreshes nothing.
            searchKeyword = data.getStringExtra("searchKeyword");
            if (searchMap.containsKey(showId)) {
                // The fragment reloads only when the keyword differs from the one saved for this
                // tab; a tab with no saved entry always reloads.
                if (!searchMap.get(showId).equals(searchKeyword)) {
                    ((TodayAddBoxFragment) showingFragement).headerRefreshData(false, searchKeyword);
                }
            } else {
                ((TodayAddBoxFragment) showingFragement).headerRefreshData(false, searchKeyword);
            }
            searchMap.put(showId, searchKeyword);
            topSearchLay.setSearchText(searchMap.get(showId));

        }
        // 121: member selection changed
        if (resultCode == 121) {
            ((TodayAddBoxFragment) showingFragement).headerRefreshData(true);
            // Updates the shown member name after the fragment has been asked to reload for the
            // new member.
            listTopSelect.upDateMemberName();
        }
    }


}
