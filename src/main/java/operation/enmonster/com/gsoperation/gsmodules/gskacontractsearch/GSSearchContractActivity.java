/*
 * Hosts the KA contract list screen: a search field, a swipe-to-refresh header and a tabbed
 * ViewPager with one GsKaConFragment per contract status. requestTabList posts to the count-list
 * endpoint on create, on swipe refresh, on tab switches, on a search before any tabs exist, and on
 * resume when bUpdatePage is set. Its response replaces tabEntities and calls setValueTab. On the
 * first load setValueTab builds the fragments and titles; after that it only rewrites the titles
 * and reloads the shown tab's first page. showId tracks the shown tab index and searchKey tracks
 * the field text, and both are exposed through public getters and setters.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch;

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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsAddKaContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.fragment.GsKaConFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportTabEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

/**
 * Each fragment is given this activity as its tab callback, so fragments can drive the title
 * counts and the loading overlay through the interface methods below.
 */
public class GSSearchContractActivity extends AppBaseActivity implements GSKaListContract.ITabFragment {
    private TabLayout tab_layout = null;
    private ViewPager view_pager = null;
    private GSFragmentAdapter fragmentAdapter = null;
    private Fragment showingFragment;
    private TextInputEditText tv_search;
    private LinearLayout ll_search_clean = null;
    private ActionBar action_bar;

    /**
     * Index of the shown tab, used for both fragments and tabEntities. It is only valid once
     * setValueTab has built the fragments.
     */
    private int showId = 0;
    /**
     * Follows the search field's text through afterTextChanged and is reset by the clear button;
     * changing it does not reload anything by itself.
     */
    private String searchKey = "";
    private String keyback = null;
    private NestedScrollView scrollView;
    public CustomSwipeToRefresh swipe_container;
    /**
     * Replaced as a whole on each successful count-list response. Its order fixes the tab order,
     * and entry i pairs with fragments[i] and titles[i].
     */
    private ArrayList<CSKaReportTabEntity> tabEntities = new ArrayList<CSKaReportTabEntity>();
    private AppBarLayout appBarLayout;
    private LoadingView loadingView;
    /**
     * The entry method.
     *
     * @param act the act
     */
    public static void lanuchAct(Activity act) {
        Intent i = new Intent(act, GSSearchContractActivity.class);
        // Started for a result with request code 2000, so the calling activity receives this
        // screen's result in its own onActivityResult.
        act.startActivityForResult(i, 2000);
    }

    /**
     * Filled once, in the same order as tabEntities, when setValueTab first builds the adapter,
     * and never rebuilt afterwards.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_report);
        initView();
        // Runs after initView because the response callback uses the loading view, the action bar
        // and the pager found there.
        requestTabList();
    }

    /**
     * Init view.
     */
    private void initView() {
        action_bar = findViewById(R.id.action_bar);
        action_bar.setTitle(R.string.txt_kaconlist);
        action_bar.setActionTitle(R.string.txt_addkacontract);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        tv_search = findViewById(R.id.tv_search);
        ll_search_clean = (LinearLayout) findViewById(R.id.ll_search_clean);
        ll_search_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the clear icon is shown. Clearing the text empties searchKey but
                // does not reload the list; only the keyboard search action does that.
                if (view.findViewById(R.id.img_search_clean).getVisibility() == View
                        .VISIBLE) {
                    tv_search.setText("");
                    searchKey = "";
                    view.findViewById(R.id.img_search_clean).setVisibility(View
                            .GONE);
                }
            }
        });
        scrollView = findViewById(R.id.scrollView);
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GsAddKaContractActivity.launchActivity(GSSearchContractActivity.this);
            }
        });
        // The add action stays hidden until a count-list response's isIfShow flag decides whether
        // it appears.
        action_bar.setShowAction(false);

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator is hidden after a fixed delay, whether or not the tab request has
                // finished or succeeded.
                finishHeaderRefresh();
                requestTabList();
            }
        });
        searchListener();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                /**
                 * 如果标题栏已经完全隐藏，刷新就会失效，让刷新失效
                 */
                if (!swipe_container.isRefreshing()) {
                    swipe_container.setEnabled(
                            scrollView.getScrollY() == verticalOffset
                    );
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
        loadingView = findViewById(R.id.loadingView);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
    }

    /**
     * subitem must be a valid index into fragments. showId is set before requestTabList so that
     * the later setValueTab call refreshes the title and first page of this tab.
     */
    private void switchSubTab(int subitem) {
        if (!CheckUtil.isEmpty(fragments)) {
            showId = subitem;
            showingFragment = fragments.get(subitem);
            view_pager.setCurrentItem(subitem);
            showingFragment.setUserVisibleHint(true);
            requestTabList();//刷新tab内容
        }
    }

    /**
     * Builds the tabs on first load, otherwise refreshes titles and the current tab's list.
     */
    private void setValueTab() {
        // An empty tab list from the server leaves the screen unchanged. The adapter being null
        // tells the first load apart from a refresh.
        if (!CheckUtil.isEmpty(tabEntities)) {
            if (CheckUtil.isEmpty(fragmentAdapter)) {
                int item = 0;
                for (CSKaReportTabEntity temptab : tabEntities) {
                    // Each fragment receives its tab index and its entity's status. Its title
                    // combines the status description and count, so a description "Signed" with
                    // count 3 gives "Signed (3)".
                    GsKaConFragment fragment = GsKaConFragment.newInstance(item);
                    fragment.setStatusid(temptab.getStatus());
                    fragments.add(fragment);
                    fragment.setTabFragmentUpdate(this);
                    titles.add(temptab.getStatusDesc() + " (" + temptab
                            .getTotalCount() + ")");
                    item++;
                }
                fragmentAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
                view_pager.setAdapter(fragmentAdapter);
                // Keeps one neighbouring page alive on each side of the shown one.
                view_pager.setOffscreenPageLimit(1);
                tab_layout.setupWithViewPager(view_pager);
                tab_layout.setTabsFromPagerAdapter(fragmentAdapter);
                // Selecting a tab goes through switchSubTab, so every tab switch also requests the
                // counts again.
                tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        switchSubTab(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                if (!CheckUtil.isEmpty(tabEntities)) {
                    // On refreshes the adapter and fragments are reused; only the titles are
                    // rewritten and the shown tab reloads its first page.
                    updateTitle(showId, tabEntities.get(showId).getTotalCount());
                    if (!CheckUtil.isEmpty(fragments)) {
                        if (!CheckUtil.isEmpty(tabEntities.get(showId))) {
                            ((GsKaConFragment) fragments.get(showId))
                                    .getFirstPageData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Typing only updates searchKey and the clear icon. The keyboard's search action is what
     * applies the key to the list.
     */
    private void searchListener() {
        tv_search.setHint(R.string.txt_search_conhit);
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int
                    i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchKey = tv_search.getText().toString();
                changeEditCleanButton(searchKey);
            }
        });
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent
                    keyEvent) {
                // Only the search action is handled. Returning false leaves the event to the
                // default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = tv_search.getText().toString();
                    changeEditCleanButton(searchKey);
                    // With tabs built, the shown fragment reloads its list. Before the tabs exist,
                    // the tab request is retried instead.
                    if (!CheckUtil.isEmpty(fragments)) {
                        ((GsKaConFragment) fragments.get(showId)).updateList();
                    } else {
                        requestTabList();
                    }
                    hideSoftInput(tv_search);
                }
                return false;
            }
        });

    }


    /**
     * The clear icon is visible exactly when the key is non-empty.
     */
    private void changeEditCleanButton(String key) {
        if (CheckUtil.isEmpty(key)) {
            ll_search_clean.findViewById(R.id.img_search_clean).
                    setVisibility(View.GONE);
        } else {
            ll_search_clean.findViewById(R.id.img_search_clean).
                    setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guarded against null because this public method may run before initView has found the
     * refresh view.
     */
    public void refreshUI() {
        if (swipe_container != null) {
            swipe_container.setRefreshing(true);
        }
    }

    /**
     * Hides the refresh indicator one second later instead of at once.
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
     * Focuses the search field and shows the soft keyboard after a short delay.
     */
    private void setEditTextState() {
        tv_search.setFocusable(true);
        tv_search.setFocusableInTouchMode(true);
        //请求获得焦点
        tv_search.requestFocus();
        // The Timer runs its task on its own thread after 200 ms, giving the focus change time to
        // take effect. The task cancels the timer itself, so that thread ends after one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) tv_search
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tv_search, 0);
            }
        }, 200);
    }

    /**
     * Rewrites every title and tab label by index from tabEntities. It relies on tab_layout still
     * having a tab at each index, that is, on the tab count not changing since the tabs were
     * built.
     */
    private void updateAllTitle() {
        if (!CheckUtil.isEmpty(titles) && !CheckUtil.isEmpty(tabEntities)) {
            int item = 0;
            for (CSKaReportTabEntity entity : tabEntities) {
                titles.set(item, entity.getStatusDesc() + " (" + entity
                        .getTotalCount() + ")");
                tab_layout.getTabAt(item).setText(titles.get(item));
                item++;
            }
        }
    }

    /**
     * Every title is rebuilt from tabEntities, so the counts shown come from the last count-list
     * response rather than from the arguments. Nothing changes until titles have been built.
     */
    @Override
    public void updateTitle(int postion, int length) {
        if (!CheckUtil.isEmpty(titles)) {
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

    /**
     * Posts an empty body. The loading overlay is shown in onBefore and hidden again on both error
     * and response.
     */
    private void requestTabList() {
        Map<String, Object> paramsMap = new HashMap<>();
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap,
                "/mnt/approcal/contract/count-list", new GenericsCallback<CSKaReportTabEntity>(new
                                                                               JsonGenericsSerializator
                                                                               ()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                startLoading();
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(e.toString());
                loadingFinished();
            }

            @Override
            public void onResponse(CSKaReportTabEntity response, int id) {
                loadingFinished();
                if (response != null && getResultSuccess()) {
                    // Cleared before adding so repeated refreshes replace the entries instead of
                    // appending duplicates.
                    tabEntities.clear();
                    tabEntities.addAll(response.getObject());
                    action_bar.setShowAction(response.isIfShow());
                    setValueTab();
                } else {
                    // A failed result only shows the server message; the existing tabs and titles
                    // stay as they were.
                    ToastUtils.showMsg(getResponseMsg());
                    setNoData();
                }
            }
        });
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * @param searchKey the search key
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited flag is reset before the request, so each time it is set causes only one
        // reload on resume.
        if (bUpdatePage) {
            bUpdatePage = false;
            requestTabList();
        }
    }

    public int getShowId() {
        return showId;
    }

    /**
     * @param showId the show id
     */
    public void setShowId(int showId) {
        this.showId = showId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3006 is handled. An absent tab extra gives -1 and is ignored; otherwise
        // the value is mapped to a tab index against tabEntities by
        // CSKaReportTabEntity.getStatusItem.
        if (resultCode == 3006) {
            int tab = data.getIntExtra("INTENT_CODE_CONTRACT_TAB", -1);
            if (tab >= 0) {
                switchSubTab(CSKaReportTabEntity.getStatusItem(tab, tabEntities));
            }
        }
    }
}
