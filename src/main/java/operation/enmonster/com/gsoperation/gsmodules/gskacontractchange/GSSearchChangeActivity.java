/*
 * Screen for browsing contracts, with two top tabs ("合同列表" for contracts and "合同修改单" for
 * modification orders), each owning its own row of sub tabs and ViewPager of GsChangeFragment
 * pages, one page per status. Choosing a top tab or pulling to refresh calls requestTabList, which
 * posts to a per-tab endpoint for the status counts, stores them in subtTabEntities and hands off
 * to setValueTab. On its first run for a top tab, setValueTab builds the fragments, adapter and
 * sub-tab listener; on later runs it refreshes the titles and reloads the chosen page. Array slots
 * are indexed by the top-tab position held in chooseId, while chooseSubId and subTabIndex track
 * the chosen sub tab. A status passed through the launch intent or returned in onActivityResult
 * picks which sub tab to open once the counts have arrived.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsAddKaContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.fragment.GsChangeFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportTabEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

public class GSSearchChangeActivity extends AppBaseActivity implements GSKaListContract.ITabFragment {
    public CustomSwipeToRefresh swipe_container;
    private ActionBar action_bar;
    private NestedScrollView scrollView;
    private AppBarLayout appBarLayout;
    private LinearLayout headerView;
    private TextInputEditText tv_search;
    private LinearLayout ll_search_clean = null;
    /**
     * Position of the selected top tab: 0 for contracts, 1 for modification orders; it indexes
     * every per-tab array below.
     */
    private int chooseId = 0;
    private String searchKey = "";
    //上次搜索
    private String keyback = null;
    private TabLayout tab_layout = null;
    /**
     * Per-top-tab slots; this screen fills only slots 0 and 1, in intSubTab.
     */
    private TabLayout[] tab_sub_layout = {null, null, null};
    private ViewPager[] view_sub_pager = {null, null, null};
    private List<Fragment>[] subFragments = new List[]{null, null, null};
    private List<String>[] subTitles = new List[]{null, null, null};
    private ArrayList<CSKaReportTabEntity>[] subtTabEntities = new ArrayList[]{null, null, null, null, null};
    private GSFragmentAdapter[] subFragmentAdapter = {null, null, null};
    /**
     * Last sub-tab position chosen by the user for each top tab, written by the sub-tab listener
     * and used to pick the fragment to reload.
     */
    private int[] chooseSubId = new int[]{0, 0, 0, 0, 0};
    private LoadingView loadingView;
    /**
     * Sub-tab page to show on the next build or refresh; reset to 0 whenever the top tab changes.
     */
    private int subTabIndex = 0;
    /**
     * Set while a count request is in flight and cleared in both callbacks, so a pull-to-refresh
     * during a request sends no second one.
     */
    private boolean isfreshing;

    /**
     * Status from the launch intent; when present, setValueTab moves to the matching sub tab after
     * the first build.
     */
    private String mStatus;

    /**
     * Uses request code 2000, so the result comes back to the caller's onActivityResult.
     */
    public static void lanuchAct(Activity fromAct) {
        Intent intent = new Intent(fromAct, GSSearchChangeActivity.class);
        fromAct.startActivityForResult(intent, 2000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_change_report);
        initView();
    }

    /**
     * 切换子tab
     *
     * @param chooseitem
     */
    private void switchSubTab(int chooseitem) {
        //筛选按钮切换
        headerView.setVisibility(chooseitem == 0 ? View.VISIBLE : View.GONE);

        // Only the row and pager for the chosen top tab stay visible; the other one is GONE, so it
        // takes no layout space.
        tab_sub_layout[0].setVisibility(chooseitem == 0 ? View.VISIBLE : View.GONE);
        tab_sub_layout[1].setVisibility(chooseitem == 1 ? View.VISIBLE : View.GONE);

        view_sub_pager[0].setVisibility(chooseitem == 0 ? View.VISIBLE : View.GONE);
        view_sub_pager[1].setVisibility(chooseitem == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化子tab及子数据
     */
    private void intSubTab() {

        // The contracts tab is added already selected, so no selection callback fires for it; the
        // first load must be triggered by hand at the end of this method.
        tab_layout.addTab(tab_layout.newTab().setText("合同列表"), 0, true);
        tab_layout.addTab(tab_layout.newTab().setText("合同修改单"), 1, false);

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching top tabs resets the sub-tab index, so the new tab opens on its first
                // status page unless a status-driven index is set later.
                chooseId = tab.getPosition();
                subTabIndex = 0;
                switchSubTab(chooseId);
                requestTabList(chooseId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The view arrays have to be filled before switchSubTab below, which reads slots 0 and 1
        // of both arrays.
        tab_sub_layout[0] = (TabLayout) findViewById(R.id.tab_subcon_layout);
        tab_sub_layout[1] = (TabLayout) findViewById(R.id.tab_subcha_layout);

        view_sub_pager[0] = (ViewPager) findViewById(R.id.view_con_pager);
        view_sub_pager[1] = (ViewPager) findViewById(R.id.view_cha_pager);

        subFragments[0] = new ArrayList<Fragment>();
        subFragments[1] = new ArrayList<Fragment>();

        subTitles[0] = new ArrayList<String>();
        subTitles[1] = new ArrayList<String>();

        subtTabEntities[0] = new ArrayList<CSKaReportTabEntity>();
        subtTabEntities[1] = new ArrayList<CSKaReportTabEntity>();

        // Applies the visibility for chooseId, which is still 0 here.
        switchSubTab(chooseId);


        Intent intent = getIntent();
        int topTabIndex = intent.getIntExtra("topTabIndex", 0);
        mStatus = intent.getStringExtra("status");
        if (!TextUtils.isEmpty(mStatus)) {
            // subtTabEntities was just created empty, so no entry can match here and tabIndex is
            // 0; the posted step in setValueTab computes the real index once the counts exist.
            int tabIndex = getTabIndex(topTabIndex, mStatus);
            // Selecting a different tab fires onTabSelected, which performs the request; for the
            // tab already selected no callback fires, so the request is made directly.
            if (topTabIndex != chooseId) {
                tab_layout.getTabAt(topTabIndex).select();
            } else {
                requestTabList(topTabIndex);
            }
            // Assigned after select() because the listener resets subTabIndex to 0 synchronously;
            // the response arrives later and reads this value.
            subTabIndex = tabIndex;
        } else {
            requestTabList(chooseId);
        }
    }

    /**
     * Looks up the views, wires the action bar, search box and refresh gesture, then builds the
     * tabs last, because intSubTab starts the first request.
     */
    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        action_bar.setTitle(R.string.txt_kacontract);
        action_bar.setActionTitle(R.string.txt_addkacontracts);
        action_bar.setShowAction(false);

        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        tv_search = (TextInputEditText) findViewById(R.id.tv_search);
        ll_search_clean = (LinearLayout) findViewById(R.id.ll_search_clean);
        headerView = (LinearLayout) findViewById(R.id.headerView);
        ll_search_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only while the clear icon is shown. Clearing the text also fires the text
                // watcher, which sets searchKey and the icon again from the empty text.
                if (((View) v.findViewById(R.id.img_search_clean)).getVisibility() == View.VISIBLE) {
                    tv_search.setText("");
                    searchKey = "";
                    ((View) v.findViewById(R.id.img_search_clean)).setVisibility(View.GONE);
                }
            }
        });
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);


        // Shows the add action; a successful count response overrides this through isIfShow.
        action_bar.setShowAction(true);

        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GsAddKaContractActivity.launchActivity(GSSearchChangeActivity.this);
            }
        });
        action_bar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.backTopActivity();
            }
        });
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("ggg", "onRefresh");
                // With a request already pending the gesture starts no new one; the spinner is
                // stopped by that request's callbacks.
                if (!isfreshing) {
                    requestTabList(chooseId);
                }
            }
        });

        searchListener();


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refreshing is allowed only while scrollY equals the bar offset, e.g. both 0 at
                // the top; with the bar collapsed to -120 and scrollY 0 the gesture is disabled.
                // During a refresh the enabled state is left unchanged.
                if (!swipe_container.isRefreshing()) {
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });

        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.requestFocus();
                setEditTextState();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        // Runs after loadingView and tab_layout are assigned, because it can call requestTabList,
        // which uses loadingView through startLoading.
        intSubTab();

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then MyApplication.backTopActivity is called.
        super.onBackPressed();
        MyApplication.backTopActivity();
    }

    /**
     * 设置子项以及数据-合同列表和合同修改单
     *
     * @param chooseitem
     */
    private void setValueTab(final int chooseitem) {
        // No adapter for this top tab means this is the first response for it, so fragments,
        // titles, adapter and listener are created once; later responses take the else branch.
        if (CheckUtil.isEmpty(subFragmentAdapter[chooseitem])) {
            int item = 0;
            // One fragment per status entity, in response order; item is the page position passed
            // to newInstance, and the fragment also gets the status id and this activity as its
            // callback.
            for (final CSKaReportTabEntity temptab : subtTabEntities[chooseitem]) {
                GsChangeFragment fragment = GsChangeFragment
                        .newInstance(chooseitem, item);
                fragment.setStatusid(temptab.getStatus());
                fragment.setTabFragmentUpdate(this);
                subFragments[chooseitem].add(fragment);
                // The count suffix depends on chooseitem, the top tab being filled. With
                // chooseitem 0, a status with 12 records shows as "desc (12)".
                if (chooseitem == 0) {
                    subTitles[chooseitem].add(temptab.getStatusDesc() + " ("
                            + temptab.getTotalCount() + ")");
                } else {
                    subTitles[chooseitem].add(temptab.getStatusDesc());
                }
                item++;
            }

            // The fragment and title lists are handed to the adapter, and later title changes go
            // through upDataTitle in updateTitle.
            subFragmentAdapter[chooseitem] = new GSFragmentAdapter(
                    getSupportFragmentManager(), subFragments[chooseitem],
                    subTitles[chooseitem]);

            view_sub_pager[chooseitem].setAdapter(subFragmentAdapter[chooseitem]);

            // Keeps one page on each side of the current one alive.
            view_sub_pager[chooseitem].setOffscreenPageLimit(1);

            // setupWithViewPager links page swipes to tab selection, so swiping also runs the
            // listener added below.
            tab_sub_layout[chooseitem]
                    .setupWithViewPager(view_sub_pager[chooseitem]);
            tab_sub_layout[chooseitem].setTabsFromPagerAdapter(subFragmentAdapter[chooseitem]);
            // Uses the index chosen before the counts arrived, which is 0 unless onActivityResult
            // set it.
            view_sub_pager[chooseitem].setCurrentItem(subTabIndex);
            tab_sub_layout[chooseitem]
                    .addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                        @Override
                        public void onTabUnselected(TabLayout.Tab arg0) {

                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // Records the position per top tab and as the current index, so the
                            // else branch below and the search action reload this page.
                            chooseSubId[chooseitem] = tab.getPosition();
                            subTabIndex = tab.getPosition();
                            view_sub_pager[chooseitem]
                                    .setCurrentItem(subTabIndex);
                            // The page is marked visible and asked for its first page of data
                            // before the counts are requested again.
                            subFragments[chooseitem].get(subTabIndex)
                                    .setUserVisibleHint(true);
                            ((GsChangeFragment) subFragments[chooseitem]
                                    .get(subTabIndex)).getFirstPageData();

                            // Requesting the counts again goes through the else branch, which
                            // updates the titles with fresh totals.
                            requestTabList(chooseitem);
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab arg0) {
                        }
                    });

            // Only when the launch intent carried a status; mStatus is never cleared, but this
            // branch runs once per top tab.
            if (!TextUtils.isEmpty(mStatus)) {
                // Posted to run after the current message, once the pager and tab setup above has
                // been processed.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Entities are now loaded, so the status maps to its real position, e.g.
                        // status 3 at the third entry gives 2.
                        subTabIndex = getTabIndex(chooseitem, mStatus);
                        if (!CheckUtil.isEmpty(subtTabEntities[chooseitem])) {
                            // The title totals come from the entity at chooseSubId, which is still
                            // 0 here unless the user picked a sub tab.
                            updateTitle(
                                    chooseitem,
                                    subtTabEntities[chooseitem]
                                            .get(chooseSubId[chooseitem])
                                            .getTotalCount());
                            // Moving to a different page selects its tab through the pager link,
                            // which runs the sub-tab listener above.
                            view_sub_pager[chooseitem]
                                    .setCurrentItem(subTabIndex);
                            if (!CheckUtil.isEmpty(subFragments[chooseitem])
                                    && !CheckUtil
                                    .isEmpty((Object) subtTabEntities[chooseitem]
                                            .get(chooseSubId[chooseitem]))) {
                                ((GsChangeFragment) subFragments[chooseitem]
                                        .get(chooseSubId[chooseitem]))
                                        .getFirstPageData();
                            }
                        }
                    }
                });
            }
        } else {
            // Refresh path: titles are rebuilt from the new counts and the chosen page reloads its
            // first page.
            if (!CheckUtil.isEmpty(subtTabEntities[chooseitem])) {
                updateTitle(chooseitem,
                        subtTabEntities[chooseitem].get(chooseSubId[chooseitem])
                                .getTotalCount());
                // subTabIndex may differ from chooseSubId after onActivityResult; the pager
                // follows subTabIndex while the reload targets chooseSubId.
                view_sub_pager[chooseitem].setCurrentItem(subTabIndex);
                if (!CheckUtil.isEmpty(subFragments[chooseitem])
                        && !CheckUtil.isEmpty(subtTabEntities[chooseitem]
                        .get(chooseSubId[chooseitem]))) {
                    ((GsChangeFragment) subFragments[chooseitem]
                            .get(chooseSubId[chooseitem])).getFirstPageData();
                }
            }
        }
    }

    /**
     * searchKey is updated on every edit, but a search runs only on the keyboard's search action.
     */
    private void searchListener() {
        tv_search.setHint(R.string.txt_search_conhit);
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads from the field rather than s; both hold the same text after the edit.
                searchKey = tv_search.getText().toString();
                changeEditCleanButton(searchKey);

            }
        });

        tv_search
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i,
                                                  KeyEvent keyEvent) {
                        // Only IME_ACTION_SEARCH is handled; other actions fall through to false.
                        switch (i) {
                            case EditorInfo.IME_ACTION_SEARCH:
                                searchKey = tv_search.getText().toString();
                                changeEditCleanButton(searchKey);
                                // Before the first count response for the current top tab there
                                // are no fragments, so the counts are requested; otherwise the
                                // selected fragment is told to refresh.
                                if (CheckUtil
                                        .isEmpty(subFragmentAdapter[chooseId])) {
                                    requestTabList(chooseId);
                                } else {
                                    ((GsChangeFragment) subFragments[chooseId]
                                            .get(chooseSubId[chooseId])).updateTab();
                                }
                                hideSoftInput(tv_search);
                                // Returning false lets the default editor action handling run as
                                // well.
                                return false;

                        }
                        return false;
                    }
                });
    }

    /**
     * 搜索牌编辑图标切换
     *
     * @param key
     */
    private void changeEditCleanButton(String key) {
        // An empty key hides the clear icon and any other text shows it.
        if (CheckUtil.isEmpty(key)) {
            ll_search_clean.findViewById(R.id.img_search_clean).setVisibility(
                    View.GONE);
        } else {
            ll_search_clean.findViewById(R.id.img_search_clean).setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * Starts the spinner by hand; it is stopped through finishHeaderRefresh.
     */
    public void refreshUI() {
        if (swipe_container != null) {
            swipe_container.setRefreshing(true);
        }
    }

    public void finishHeaderRefresh() {
        // The spinner is stopped 1000 ms later rather than at once.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * 获得焦点弹出键盘
     */
    private void setEditTextState() {
        // Focus is forced even if the layout disabled it, so the keyboard has a target.
        tv_search.setFocusable(true);
        tv_search.setFocusableInTouchMode(true);
        tv_search.requestFocus();
        // After a 200 ms delay the soft keyboard is requested for the search field; the timer
        // cancels itself after this single run, so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) tv_search
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tv_search, 0);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Rewrites every title in place from the current entities, e.g. "desc (12)" on top tab 0 and
     * the bare description on tab 1. Each entity index needs an existing title and tab, which
     * holds while the entity count matches the count at build time.
     */
    private void updateAllTitle(int postion) {
        if (!CheckUtil.isEmpty(subTitles[postion])
                && !CheckUtil.isEmpty(subtTabEntities[postion])) {
            int item = 0;
            for (CSKaReportTabEntity entity : subtTabEntities[postion]) {
                if (postion == 0) {
                    subTitles[postion].set(item,
                            entity.getStatusDesc() + " (" + entity
                                    .getTotalCount() + ")");
                } else {
                    subTitles[postion].set(item, entity.getStatusDesc());
                }
                // The tab row is updated directly because its tabs were created from the adapter
                // at build time.
                tab_sub_layout[postion].getTabAt(item).setText(
                        subTitles[postion].get(item));
                item++;
            }
        }
    }

    @Override
    public void updateTitle(int postion, int length) {
        // Titles exist only after setValueTab has built this top tab, so earlier calls do nothing,
        // not even ending the refresh.
        if (!CheckUtil.isEmpty(subTitles[postion])) {
            updateAllTitle(postion);
            if (!CheckUtil.isEmpty(subFragmentAdapter[postion])) {
                subFragmentAdapter[postion].upDataTitle(subTitles[postion]);
            }
            // Ends the pull-to-refresh spinner once the titles show the new counts.
            finishHeaderRefresh();
        }
    }

    /**
     * Called from the request callbacks; loadingView must already be looked up, which initView
     * ensures.
     */
    @Override
    public void startLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadingFinished() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void checkDataStartLoading() {

    }

    @Override
    public void checkDataFinishLoad() {

    }

    private void setNoData() {

    }

    /**
     * Public so that other code can read the current search text.
     */
    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Public accessors for the selected top-tab position.
     */
    public int getShowId() {
        return chooseId;
    }

    public void setShowId(int showId) {
        chooseId = showId;
    }

    /**
     * 请求合同列表
     */
    private void requestTabList(final int item) {
        // Set before sending so that onRefresh ignores pulls until a callback clears it.
        isfreshing = true;
        // The request body is an empty map; the endpoint alone distinguishes the tab: the contract
        // count list for 0 and the modify tab list otherwise.
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap,
                item == 0 ? "/mnt/approcal/contract/count-list" : "/mnt/contract/modify/tab",
                new GenericsCallback<CSKaReportTabEntity>(
                        new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                        // Shows the loading overlay; both callbacks hide it again.
                        startLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(e.toString());
                        loadingFinished();
                        // On failure the flag and spinner are reset, but the existing tabs and
                        // entities stay unchanged.
                        isfreshing = false;
                        finishHeaderRefresh();
                    }

                    @Override
                    public void onResponse(CSKaReportTabEntity response, int id) {
                        loadingFinished();
                        isfreshing = false;
                        // A non-null body is not enough; the callback's success flag must also be
                        // set, otherwise the server message is shown.
                        if (response != null && getResultSuccess()) {
                            // The list is replaced rather than appended, and the entities come
                            // from getObject for tab 0 and getModel for tab 1.
                            subtTabEntities[item].clear();
                            subtTabEntities[item]
                                    .addAll(item == 0 ? response.getObject() : response.getModel());
                            // The add-contract action is shown or hidden as the response dictates.
                            action_bar.setShowAction(response.isIfShow());
                            // Spinner stop on success happens inside setValueTab through
                            // updateTitle, not here.
                            setValueTab(item);
                        } else {
                            // On failure the tabs keep their previous data and only the spinner is
                            // ended.
                            ToastUtils.showMsg(getResponseMsg());
                            finishHeaderRefresh();
                        }
                    }
                });
    }


    /**
     * Maps a status to its sub-tab position by a linear search of that top tab's entities; with no
     * entities it returns 0.
     */
    private int getTabIndex(int topTabIndex, String tabStatus) {
        int tabItem = 0;
        if (!CheckUtil.isEmpty(subtTabEntities[topTabIndex])) {
            for (CSKaReportTabEntity temptab : subtTabEntities[topTabIndex]) {
                int status = temptab.getStatus();
                // tabStatus must be numeric text, since Integer.valueOf throws
                // NumberFormatException otherwise; the unboxed value is compared with each
                // entity's status.
                if (!TextUtils.isEmpty(tabStatus) && Integer.valueOf(tabStatus) == status) {
                    return tabItem;
                }
                tabItem++;
            }
            // With no match the loop has counted every entry, so the result equals the list size,
            // e.g. 3 for three statuses.
            return tabItem;
        } else {
            return tabItem;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3006 with data is handled, repeating the intent logic with the returned
        // top tab and status.
        if (resultCode == 3006 && data != null) {
            int topTabIndex = data.getIntExtra("topTabIndex", 0);
            String status = data.getStringExtra("status");
            // Computed before any request, so it uses the entities already loaded for that top
            // tab; an unloaded tab gives 0.
            int tabIndex = getTabIndex(topTabIndex, status);
            // Selecting another top tab triggers its listener and request, while the current tab
            // is requested directly.
            if (topTabIndex != chooseId) {
                tab_layout.getTabAt(topTabIndex).select();
            } else {
                requestTabList(topTabIndex);
            }
            // Set after select() for the same reason as in intSubTab: the listener resets it to 0,
            // and the later response reads this value.
            subTabIndex = tabIndex;
        }
    }
}
