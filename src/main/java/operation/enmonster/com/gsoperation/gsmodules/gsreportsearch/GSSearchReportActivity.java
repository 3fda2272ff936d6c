/*
 * Hosts a tabbed list of KA reports grouped by status, with a search box, pull-to-refresh and a
 * button to add an entry. requestTabList fetches the tab list from the server. Its first
 * successful response builds one GsKaReportFragment per tab in setValueTab; later responses only
 * refresh the tab counts and reload the fragment for the requested status. Tab selection, search,
 * refresh, resume and results from started activities all lead back to requestTabList or to a
 * fragment's getFirstPageData or updateList. The search text is kept in searchKey and read through
 * getSearchKey.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity.GsAddKaActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportTabEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GsKaReportFragment;

/**
 * 搜索Ka记录
 */

public class GSSearchReportActivity extends AppBaseActivity implements GSKaListContract.ITabFragment {
    /**
     * Intent extra key carrying the status whose tab should be shown first; it is read in
     * onCreate.
     */
    public static final String UPDATE_STATUS = "update_status";
    private ActionBar action_bar;
    public CustomSwipeToRefresh swipe_container;
    private AppBarLayout appBarLayout;
    private TextInputEditText tv_search;
    private LinearLayout ll_search_clean = null;
    private LoadingView loadingView;
    private NestedScrollView scrollView;
    private int showId = 0; // 当前显示Item id
    private String searchKey = "";
    private String keyback = null;
    private TabLayout tab_layout = null;
    private ViewPager view_pager = null;
    private GSFragmentAdapter fragmentAdapter = null;
    private ArrayList<CSKaReportTabEntity> tabEntities = new ArrayList<>();
    private int lastStatus = 0;
    /**
     * Status taken from the last result Intent, or -1. It is static, so it outlives this activity
     * and is shared by every instance; pull-to-refresh and onResume request the tab list with it.
     */
    public static int currentStatus = -1;
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment showingFragment;
    private List<String> titles = new ArrayList<>();
    //更新上一个activity的状态
    private int updateStatus = -1; //默认初始状态
    /**
     * Tab position last selected by the user; pull-to-refresh reloads the fragment at this index.
     */
    private int currentPos;
    private int currentRequestTag = -1;
    /**
     * False while a tab-list request is pending; switchSubTab issues no request until it is true
     * again.
     */
    private boolean isRequestFinish = true;

    public static void lanuchAct(Activity fromAct) {
        Intent intent = new Intent(fromAct, GSSearchReportActivity.class);
        // Request code 2000 lets the calling activity recognise results coming from this screen.
        fromAct.startActivityForResult(intent, 2000);
    }


    public static void lanuchAct(Activity fromAct, int updateStatus) {
        Intent intent = new Intent(fromAct, GSSearchReportActivity.class);
        intent.putExtra(UPDATE_STATUS, updateStatus);
        fromAct.startActivityForResult(intent, 2000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_report);
        // Defaults to -1 when the extra is absent; the first tab then stays shown unless a tab
        // carries status -1.
        updateStatus = getIntent().getIntExtra(UPDATE_STATUS, -1);
        initView();
        //切换item到指定的item页面
        requestTabList(updateStatus != -1 ? updateStatus : -1);
    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        tv_search = (TextInputEditText) findViewById(R.id.tv_search);
        ll_search_clean = (LinearLayout) findViewById(R.id.ll_search_clean);
        ll_search_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear area acts only while its icon is visible, and changeEditCleanButton
                // shows the icon only for non-empty search text.
                if (v.findViewById(R.id.img_search_clean).getVisibility() == View.VISIBLE) {
                    tv_search.setText("");
                    searchKey = "";
                    v.findViewById(R.id.img_search_clean).setVisibility(View.GONE);
                }

            }
        });
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GsAddKaActivity.launchActivity(GSSearchReportActivity.this);
            }
        });
        // The add action stays hidden until a tab-list response says whether the user is
        // authorised.
        action_bar.setShowAction(false);
        //添加下拉刷新和监听事件
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Schedules the spinner to stop one second later, whatever the request's outcome.
                finishHeaderRefresh();
                requestTabList(currentStatus);
                if (!CheckUtil.isEmpty(tabEntities)) {
                    // The current fragment's first page is requested right away, and setValueTab
                    // requests it again when the tab list arrives.
                    showId = currentPos;
                    if (fragments != null && !fragments.isEmpty())
                        ((GsKaReportFragment) fragments.get(showId)).getFirstPageData();
                }
            }
        });
        searchListener();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!swipe_container.isRefreshing()) {
                    // Refreshing is enabled only when the scroll position equals the app bar
                    // offset, e.g. both 0 with the bar fully expanded at the top; the negative
                    // offset of a collapsing bar disables it.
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
        view_pager = (ViewPager) findViewById(R.id.view_pager);
    }

    /**
     * 切换子tab
     *
     * @param subitem
     */
    private void switchSubTab(int subitem) {
        // Requires built fragments, a non-negative status and no pending tab request; the status
        // is then passed through requestTabList to setValueTab to pick the tab.
        if (!CheckUtil.isEmpty(fragments)) {
            if (subitem >= 0) {
                if (isRequestFinish)
                    requestTabList(subitem);
            }
        }
    }

    /**
     * 设置tab 相关的数据
     *
     * @param status 要切换到那个item状态
     */
    private void setValueTab(int status) {
        // item counts tab positions while the entries are scanned, so the index of the entry whose
        // status matches becomes showId.
        int item = 0;
        // The adapter is created only once: the first successful response builds fragments and
        // titles, and later responses take the else branch.
        if (CheckUtil.isEmpty(fragmentAdapter)) {
            fragments.clear();
            for (CSKaReportTabEntity temptab : tabEntities) {
                GsKaReportFragment fragment = GsKaReportFragment.newInstance(item);
                fragment.setStatusid(temptab.getStatus());
                fragments.add(fragment);
                fragment.setTabFragmentUpdate(this);
                // A tab whose description is D and whose total is 3 gets the title "D (3)".
                titles.add(temptab.getStatusDesc() + " (" + temptab.getTotalCount() + ")");
                // If no entry matches, showId keeps its previous value, which is 0 on the first
                // load, so the first tab is shown.
                if (temptab.getStatus() == status) {
                    showId = item;
                    showingFragment = fragments.get(item);
                    view_pager.setCurrentItem(item);
                    showingFragment.setUserVisibleHint(true);
                }
                item++;
            }
            fragmentAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            view_pager.setAdapter(fragmentAdapter);
            // The pager keeps only one page on each side of the current one alive.
            view_pager.setOffscreenPageLimit(1);
            tab_layout.setupWithViewPager(view_pager);
            // Repeated after setupWithViewPager so that the selected tab and page follow showId.
            view_pager.setCurrentItem(showId);
            tab_layout.setTabsFromPagerAdapter(fragmentAdapter);
            tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a tab records its position, asks for a fresh tab list with that
                    // tab's status, and reloads the fragment's first page at once.
                    currentPos = tab.getPosition();
                    switchSubTab(getStatus(tab.getPosition()));
                    if (fragments != null && !fragments.isEmpty())
                        ((GsKaReportFragment) fragments.get(currentPos)).getFirstPageData();

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            // Later responses only locate the tab for the status, refresh every title and reload
            // that tab's fragment; the fragments are not rebuilt even when the tab list changes.
            if (!CheckUtil.isEmpty(tabEntities)) {
                for (CSKaReportTabEntity temptab : tabEntities) {
                    if (temptab.getStatus() == status) {
                        showId = item;
                    }
                    item++;
                }
                // updateTitle ignores its arguments and rewrites all titles from tabEntities.
                updateTitle(showId, tabEntities.get(showId).getTotalCount());
                view_pager.setCurrentItem(showId);
                // 更新显示fragment数据
                if (fragments != null && !fragments.isEmpty()) {
                    Log.i("fxg", "setValueTab() getFirstPageData:");
                    ((GsKaReportFragment) fragments.get(showId)).getFirstPageData();
                }
            }
        }
    }

    /**
     * 搜索事件
     */
    private void searchListener() {
        // 设置搜索事件
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit updates searchKey, but the list is reloaded only on the keyboard's
                // search action.
                searchKey = tv_search.getText().toString();
                changeEditCleanButton(searchKey);
            }

        });
        // 监听软键盘搜索事件
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search action reloads the fragment at showId; before any tabs exist, it
                // fetches the tab list instead.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = tv_search.getText().toString();
                    changeEditCleanButton(searchKey);

                    if (!CheckUtil.isEmpty(fragments)) {
                        ((GsKaReportFragment) fragments.get(showId)).updateList();
                    } else {
                        requestTabList(-1);
                    }

                    hideSoftInput(tv_search);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    private void changeEditCleanButton(String key) {
        if (CheckUtil.isEmpty(key)) {
            ll_search_clean.findViewById(R.id.img_search_clean).setVisibility(View.GONE);
        } else {
            ll_search_clean.findViewById(R.id.img_search_clean).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下拉刷新
     */
    public void refreshUI() {
        if (swipe_container != null) {
            swipe_container.setRefreshing(true);
        }
    }

    /**
     * 结束刷新
     */
    public void finishHeaderRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    private void setEditTextState() {
        tv_search.setFocusable(true);
        tv_search.setFocusableInTouchMode(true);
        tv_search.requestFocus();
        // The keyboard is shown 200 ms later on the Timer's thread. The task cancels its timer, so
        // it runs only once and the thread can end.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) tv_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tv_search, 0);
            }
        }, 200);
    }

    /***
     * 头部的tab需要更新个数
     */
    private void updateAllTitle() {
        // Walks tabEntities by index, so titles and tab_layout must hold at least as many entries
        // as tabEntities, or set and getTabAt fail for the extra ones.
        if (!CheckUtil.isEmpty(titles) && !CheckUtil.isEmpty(tabEntities)) {
            int item = 0;
            for (CSKaReportTabEntity entity : tabEntities) {
                titles.set(item, entity.getStatusDesc() + " (" + entity.getTotalCount() + ")");
                tab_layout.getTabAt(item).setText(titles.get(item));
                item++;
            }
        }
    }

    @Override
    public void updateTitle(int postion, int length) {
        // Does nothing until the first tab list has built the titles.
        if (!CheckUtil.isEmpty(titles)) {
            //更新所有Title 个数
            updateAllTitle();
            if (!CheckUtil.isEmpty(fragmentAdapter)) {
                fragmentAdapter.upDataTitle(titles);
            }

            finishHeaderRefresh();
        }
    }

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

    private void requestTabList (final int tabItem) {
        // Cleared before the request and set again in both callbacks, so switchSubTab waits until
        // this call finishes.
        isRequestFinish = false;
        // The tab list is requested with an empty body and does not depend on searchKey.
        Map<String, Object> paramsMap = new HashMap<>();
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/report/approval/list",
            new GenericsCallback<CSKaReportTabEntity>(new JsonGenericsSerializator()) {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    startLoading();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(e.toString());
                    loadingFinished();
                    isRequestFinish = true;
                }

                @Override
                public void onResponse(CSKaReportTabEntity response, int id) {
                    loadingFinished();
                    isRequestFinish = true;

                    if (response != null && getResultSuccess()) {
                        tabEntities.clear();
                        // The whole list is replaced so that tab indices follow the latest
                        // response.
                        tabEntities.addAll(response.getTabList());
                        action_bar.setShowAction(response.isIfAuth());
                        // tabItem is the status to show, not a tab position.
                        setValueTab(tabItem);
                    } else {
                        ToastUtils.showMsg(getResponseMsg());
                        setNoData();
                    }
                }
            });
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新标识
        if (bUpdatePage) {
            // bUpdatePage is inherited; consuming it here refreshes the tab list once, using the
            // status from the last activity result.
            bUpdatePage = false;
            requestTabList(currentStatus);
        }
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 3003 and 3001 are handled the same way apart from logging. Returned status
        // text "2" sets currentStatus to 2 and selects the tab with status 2; text that does not
        // parse sets currentStatus to -1.
        if (resultCode == 3003) {
            if (data != null) {
                String tabString = data.getStringExtra("status");
                try {
                    currentStatus = Integer.parseInt(tabString);
                } catch (Exception e) {
                    currentStatus = -1;
                }
                if (!TextUtils.isEmpty(tabString)) {
                    switchSubTab(Integer.valueOf(tabString));
                }
            }
        } else if (resultCode == 3001){
            if (data != null) {
                String tabString = data.getStringExtra("status");
                try {
                    currentStatus = Integer.parseInt(tabString);
                } catch (Exception e) {
                    currentStatus = -1;
                }
                if (!TextUtils.isEmpty(tabString)) {
                    switchSubTab(Integer.valueOf(tabString));
                    Log.i("fxg","RESULT_CODE_NONE tabString:" + tabString);
                }
            }
        }
    }

    /**
     * Maps a tab position to its status, or returns -1 when there are no tabs; position must be a
     * valid index into tabEntities.
     */
    private int getStatus(int position) {
        int status = -1;
        if (!CheckUtil.isEmpty(tabEntities) && tabEntities.size() > 0) {
            CSKaReportTabEntity entity = tabEntities.get(position);
            status = entity.getStatus();
        }
        return status;
    }

}
