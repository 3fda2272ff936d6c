/*
 * Merchant client search screen. The user types a key and presses the keyboard's search action,
 * which sends a paged POST to the merchant search endpoint; the results fill a RecyclerView, and
 * tapping a row returns that SearchClientInfo to the caller before the screen finishes. Page
 * index, more-data and loading flags, the last submitted key and a request serial are shared by
 * keyboard search, pull-to-refresh and scroll-triggered paging. Each request increments the
 * serial, and a response whose serial is no longer current is dropped. Empty results, and errors
 * on the first page, show a no-data panel whose link opens the add-client screen.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity.GsAddClientActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.adapter.GSSearchClientListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.SearchClientInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.SearchClientParser;

public class GsAddKaSearchClientActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final int code = 10224;
    private ImageView iv_search_close;
    private TextInputEditText et_search;
    private RecyclerView recyclerView;
    private RelativeLayout rl_noData;
    private TextView tv_createStore;
    private CustomSwipeToRefresh customSwipeToRefresh;
    /**
     * Bundle key under which the picked SearchClientInfo is returned in the result extras.
     */
    public static final String ClientSelectParams = "SelectClientListParams";

    /**
     * Starts this screen with request code 2001. A pick is also returned with result code 2001, so
     * the caller's onActivityResult sees 2001 for both.
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, GsAddKaSearchClientActivity.class);
        activity.startActivityForResult(intent, 2001);
    }

    private GSSearchClientListAdapter gsSearchClientListAdapter;
    /**
     * Holds only the page received most recently, not every row shown; the adapter's own list is
     * what accumulates pages.
     */
    private List<SearchClientInfo> gsSearchClientInfoList = new ArrayList<>();
    private int pageSize = 20;
    /**
     * 1-based page number sent with each request; it is advanced after a response that reports
     * more data.
     */
    private int pageIndex = 1;
    private boolean isHasMore;
    /**
     * Guards scroll paging so that only one load-more request is in flight; cleared in both
     * onResponse and onError.
     */
    private boolean isLoadingMore;
    private String searchText;
    /**
     * searchText follows the edit box on every keystroke, while this holds the key of the last
     * request sent, so paging keeps querying that key even if the user has typed since.
     */
    private String submittedSearchText;
    /**
     * Incremented for every request; each callback compares its captured copy with this value to
     * detect an outdated response.
     */
    private int requestSerial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addka_client_search);
        initView();
    }


    private void initView() {
        iv_search_close = findViewById(R.id.iv_search_close);
        et_search = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
        rl_noData = findViewById(R.id.rl_noData);
        tv_createStore = findViewById(R.id.tv_createStore);
        customSwipeToRefresh = findViewById(R.id.swipe_container);
        // Neither the list nor the no-data panel is shown until the first response arrives.
        rl_noData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        customSwipeToRefresh.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        gsSearchClientListAdapter = new GSSearchClientListAdapter(this);
        recyclerView.setAdapter(gsSearchClientListAdapter);
        // No more-data state and no footer until results arrive.
        gsSearchClientListAdapter.setHasMoreDataAndFooter(false, false);
        gsSearchClientListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object entity, int pos) {
                SearchClientInfo searchClientInfo = (SearchClientInfo) entity;
                if (!CheckUtil.isEmpty(searchClientInfo)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ClientSelectParams, searchClientInfo);
                    intent.putExtras(bundle);
                    // Returns the picked row with result code 2001 under ClientSelectParams, then
                    // closes the screen.
                    setResult(2001, intent);
                    finish();
                }
            }
        });

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the end does nothing once the server reports no more data, or while
                // a page is still loading.
                if (isHasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    // Uses the text of the last sent search, together with the already advanced
                    // pageIndex.
                    requestSearchMerchant(submittedSearchText);
                }
            }
        });
        // Shared progress dialog: each request shows it in onBefore and dismisses it in its
        // response or error callback.
        dialog = CommonFunction.ShowProgressDialog(this);
        // The list starts empty, so this only clears the adapter; no request is sent until the
        // user searches or pulls to refresh.
        refreshData();
        setListener();
    }

    private void setListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps searchText in step with the box, for use by the search action and by
                // onRefresh; the close icon is visible only while there is text.
                searchText = et_search.getText().toString();
                if (CheckUtil.isEmpty(searchText)) {
                    iv_search_close.setVisibility(View.GONE);
                } else {
                    iv_search_close.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting to page 1 before sending makes the response replace the list
                    // rather than append to it.
                    pageIndex = 1;
                    requestSearchMerchant(searchText);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        iv_search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs afterTextChanged, which hides this icon and empties
                // searchText; no new search is sent.
                et_search.setText("");
            }
        });
        tv_createStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-client screen; this activity handles no result from it.
                GsAddClientActivity.LaunchActivity(GsAddKaSearchClientActivity.this);
            }
        });
    }

    /**
     * 刷新适配器
     */
    private void refreshData() {
        // Replaces the adapter contents with gsSearchClientInfoList and redraws.
        gsSearchClientListAdapter.getList().clear();
        gsSearchClientListAdapter.appendToList(gsSearchClientInfoList);
        gsSearchClientListAdapter.notifyDataSetChanged();
    }

    /**
     * 从服务器端搜索商户信息
     *
     * @param searchkey 查询关键字
     */
    private void requestSearchMerchant(final String searchkey) {
        // The key, the page and the serial are captured at send time so that the callbacks can
        // tell which request they belong to.
        submittedSearchText = searchkey;
        final int requestPage = pageIndex;
        final int serial = ++requestSerial;
        Map<String, Object> maps = new HashMap<String, Object>();
        Map<String, Object> modelVo = new HashMap<String, Object>();
        // A null or empty key is sent as an empty string, so the searchKey field is always present
        // in the body.
        if (!CheckUtil.isEmpty(searchkey)) {
            modelVo.put("searchKey", searchkey);
        } else {
            modelVo.put("searchKey", "");
        }
        maps.put("pageSize", pageSize);
        maps.put("pageIndex", pageIndex);
        maps.put("model", modelVo);

        OkHttpUtils.requestPostJsonWithLoginCode(this, maps, "/mnt/report/approval/search/merchant", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                dialog.show();
            }

            @Override
            public void onResponse(String jsonObj, int id) {
                Log.i("URL_searchMerchant", jsonObj);
                // A newer request has been sent since this one, so this response is ignored and
                // the newer request's callback does the dismiss and cleanup.
                if (serial != requestSerial) {
                    return;
                }
                dialog.dismiss();
                isLoadingMore = false;
                // On a failed result only a toast is shown; the list and the page index stay
                // unchanged.
                if (getResultSuccess()) {
                    if (!CheckUtil.isEmpty(jsonObj)) {
                        Gson gson = new Gson();
                        SearchClientParser gsSearchClientParser = gson.fromJson(jsonObj, SearchClientParser.class);
                        if (!CheckUtil.isEmpty(gsSearchClientParser)) {
                            List<SearchClientInfo> clientList = gsSearchClientParser.getModel();
                            // hasMore is stored before the list is checked, so an empty page still
                            // updates whether paging continues.
                            isHasMore = gsSearchClientParser.hasMore();
                            if (!CheckUtil.isEmpty(clientList)) {
                                rl_noData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                gsSearchClientListAdapter.setSearchKey(searchkey);
                                gsSearchClientListAdapter.setHasMoreDataAndFooter(isHasMore, true);
                                // Decides between replacing and appending. Example: page 1 returns
                                // 20 rows with hasMore, so the list is replaced and pageIndex
                                // becomes 2; the next scroll sends page 2, and its rows are
                                // appended.
                                if (pageIndex == 1) {
                                    gsSearchClientInfoList = clientList;
                                    refreshData();
                                } else {
                                    gsSearchClientInfoList = clientList;
                                    gsSearchClientListAdapter.appendToList(gsSearchClientInfoList);
                                    gsSearchClientListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty model, even on a later page, hides the list and shows
                                // the no-data panel.
                                setShowAddClient();
                            }

                            // The page advances only when more data remains. If the last page
                            // reports no more, pageIndex stays where it is and scroll paging
                            // stops.
                            if (isHasMore) {
                                pageIndex += 1;
                            }
                        } else {
                            setShowAddClient();
                        }
                    } else {
                        setShowAddClient();
                    }
                } else {
                    ToastUtils.showMsg(getResponseMsg());
                }
                // Stops the pull-to-refresh spinner for every current response, whether it
                // succeeded or not.
                finishHeaderRefresh();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors always dismiss the dialog and clear the load-more guard so that paging
                // can be retried.
                dialog.dismiss();
                isLoadingMore = false;
                finishHeaderRefresh();
                // A network error on the first page also shows the no-data view so that the user
                // can create a store instead.
                if (requestPage == 1) {
                    setShowAddClient();
                }
                ToastUtils.showMsg(e.toString());
            }
        });
    }


    /**
     * Shows the no-data panel, whose create-store link stays reachable, and hides the list.
     */
    private void setShowAddClient() {
        rl_noData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs page 1 again with the current text in the box, which may differ
        // from the last submitted key.
        pageIndex = 1;
        requestSearchMerchant(searchText);
    }

    public void finishHeaderRefresh() {
        // The spinner is stopped 1000 ms after the response rather than at once.
        customSwipeToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                customSwipeToRefresh.setRefreshing(false);
            }
        }, 1000);
    }
}
