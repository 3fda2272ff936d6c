/*
 * Shows a list of dormant boxes split over three date-range tabs, each backed by its own
 * GSSleepBoxFragment, with a shared swipe-to-refresh, a member picker and a store search bar above
 * them. Tab clicks update showId and showingFragement, and refreshes, search results and member
 * changes are all sent to that fragment. Each tab keeps its own search keyword in searchMap so the
 * search bar can show it again when the user switches back. Fragments call finishHeaderRefresh
 * when they finish loading, and the spinner is hidden two seconds later. Page views and clicks are
 * logged through setPageMV and setPVStatusBody.
 */
package operation.enmonster.com.gsoperation.gsmodules.gssleepbox.activity;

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
import operation.enmonster.com.gsoperation.gsmodules.gssleepbox.fragment.GSSleepBoxFragment;

/**
 * 已睡眠仓界面
 */

public class GSSleepBoxActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * One fragment per tab, in the same order as titles; the tab position is used directly as the
	 * index into both lists.
	 */
	private List<Fragment> fragments = new ArrayList<>();

	private List<String> titles = new ArrayList<>();

	private TabLayout tab_layout;
	public CustomSwipeToRefresh swipe_container;
	private ViewPager view_pager;
	private ListTopSelectLay listTopSelect;
	private TopSearchLay topSearchLay;
	private AppBarLayout appBarLayout;
	private NestedScrollView scrollView;

	/**
	 * Maps each tab position to the last search keyword applied to it; a tab with no entry has
	 * never had a search result.
	 */
	private Map<Integer, String> searchMap = new HashMap<>();


	private GSFragmentAdapter gsUseStoreAdapter;
	/**
	 * Index of the selected tab; it starts at 1 to match the tab that init selects by default.
	 */
	private int showId = 1;
	private String searchKeyword;
	/**
	 * Receives every refresh and search request; it is cast to GSSleepBoxFragment at each use.
	 */
	private Fragment showingFragement;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleepbox);
		gsPage.setPage_id("1008");
		gsPage.setPage_name("hiber_devices");
		// init needs the content view to be set first, because it looks up all views by id.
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
		((GSSleepBoxFragment) showingFragement).headerRefreshData(true);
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
				if (!swipe_container.isRefreshing()) {
					// Swipe-to-refresh is turned on only when the scroll position equals the app
					// bar offset, so a pull gesture does not start a refresh while the list is
					// scrolled or the bar is collapsed; the state is left as is while a refresh is
					// running.
					swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
				}
			}
		});

		listTopSelect.setOnClickMemberListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setPageMV("10402", "selct_perspective");
				Intent mebIntent = new Intent(GSSleepBoxActivity.this, GSMemberSelectActivity.class);
				// The member picker is started with request code 121, and onActivityResult checks
				// for resultCode 121 to refresh after a new member is chosen.
				startActivityForResult(mebIntent, 121);
			}
		});

		topSearchLay.setOnClickSearchListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the current search text so the search screen opens with it filled in.
				GSSearchStoreActivity.lanuchActivity(GSSleepBoxActivity.this, "searchKeyword", topSearchLay.getSearchText());
				setPageMV("10513", "search_shop");
			}
		});

		Fragment one = GSSleepBoxFragment.getInstance("lastWeekTag", this);
		fragments.add(one);
		fragments.add(GSSleepBoxFragment.getInstance("lastTwoWeekTag", this));
		fragments.add(GSSleepBoxFragment.getInstance("monthTag", this));

		titles.add("近7天");
		titles.add("近14天");
		titles.add("近28天");

		// The 14-day tab (index 1) is the default, so the matching fragment and an empty keyword
		// are set here before any tab event fires.
		showingFragement = fragments.get(1);
		searchMap.put(1, "");

		gsUseStoreAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
		view_pager.setAdapter(gsUseStoreAdapter);
		// A limit of 3 keeps all three fragments alive, so switching tabs does not recreate them.
		view_pager.setOffscreenPageLimit(3);
		tab_layout.setupWithViewPager(view_pager);
		tab_layout.setTabsFromPagerAdapter(gsUseStoreAdapter);
		// This select runs before the listener is added below, so it does not log a tab click; the
		// page-view status for tab 1 is set by hand on the next line.
		tab_layout.getTabAt(1).select();
		setPVStatusBody("1", titles.get(1));
		tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				initPVMV(tab.getPosition());
				showId = tab.getPosition();
				showingFragement = fragments.get(showId);
				// If the new tab has never been searched, searchMap returns null for it and that
				// null is passed to the search bar.
				topSearchLay.setSearchText(searchMap.get(showId));
				view_pager.setCurrentItem(showId);
				// Marks the fragment as visible by hand, in case the pager has not done so when
				// the page changes.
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
	 * Logs the click event and page-view status for tab positions 0, 1 and 2; any other position
	 * logs nothing.
	 */
	private void initPVMV(int selectId){
		switch (selectId) {
			case 0://日期选择
				setPageMV("10405", "last7days");
				setPVStatusBody("0",titles.get(0));
				break;
			case 1://日期选择
				setPageMV("10411", "last14days");
				setPVStatusBody("1",titles.get(1));
				break;
			case 2://日期选择
				setPageMV("10412", "last28days");
				setPVStatusBody("2",titles.get(2));
				break;
			default:
				break;
		}
	}

	/**
	 * The two-second delay keeps the refresh spinner on screen for a while after loading ends, and
	 * it is hidden even if the load finished sooner.
	 */
	public void finishHeaderRefresh() {
		swipe_container.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(false);
			}
		}, 2000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 120 carries a search keyword; the current tab reloads only if
		// the keyword differs from the one stored for it. For example, with "" stored for tab 1, a
		// result of "" does not reload, while "abc" does.
		if (requestCode == 120 && data != null) {
			searchKeyword = data.getStringExtra("searchKeyword");
			if (searchMap.containsKey(showId)) {
				if (!searchMap.get(showId).equals(searchKeyword)) {//与之前的关键字不一样，刷新
					((GSSleepBoxFragment) showingFragement).headerRefreshData(false, searchKeyword);
				}
			} else {//没有之前的关键字，刷新
				((GSSleepBoxFragment) showingFragement).headerRefreshData(false, searchKeyword);
			}
			// The keyword is stored and shown even when no reload happened, so the search bar
			// always matches the last result.
			searchMap.put(showId, searchKeyword);
			topSearchLay.setSearchText(searchMap.get(showId));
		}

		// Checks the result code and not the request code; after a member change the current tab
		// reloads and the member name at the top is updated.
		if (resultCode == 121) {
			((GSSleepBoxFragment) showingFragement).headerRefreshData(true);
			listTopSelect.upDateMemberName();
		}
	}
}
