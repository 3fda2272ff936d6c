/*
 * Shows a searchable, paged list of reports and returns the one the user taps to the activity that
 * opened it. The caller starts it through lauchActivity with a contract type and ids, and onCreate
 * reads them before initView builds the list. Every load goes through requestReportList, which
 * posts the search key, paging and ids as JSON and fills the adapter from the response. Typing,
 * the search key, pull-to-refresh and scrolling to the end all trigger it, sharing pageIndex,
 * isHasMore, isLoadingMore and requestSerial to keep pages in order and to drop stale replies.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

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
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.KaChooseReportAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ContractItemBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ContractParserBean;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.GSKaReportParser;

/**
 * 选择报备
 */
public class GsChooseReportActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Compared with Params_Change to choose the endpoint and whether merchantId is sent.
     */
    private String type;
    private String merchantId;
    private String contractId;
    private String modifyContractId;

    public CustomSwipeToRefresh swipe_container = null;
    private static final String Params_Contract_Type = "contractType";
    private static final String Params_MerchantId = "merchantId";
    private static final String Params_ContractId = "contractId";
    private static final String Params_ModifyContractId = "modifyContractId";

    public static final String Params_Contract = "contract";
    public static final String Params_Change = "change_contract";
    private TextInputEditText tv_search = null;
    private LinearLayout ll_search_clean = null;
    private RecyclerView recyclerView = null;
    private LoadingView loadingView = null;
    private LinearLayout ll_no_data = null;
    private RelativeLayout ll_data = null;
    private RelativeLayout rl_noReport = null;
    private KaChooseReportAdapter reportAdapter = null;
    private List<ContractItemBean> contractBeanList = new ArrayList<ContractItemBean>();
    private boolean isLoadingMore = false;
    /**
     * Raised on every request; a response whose captured serial no longer matches is dropped, so
     * only the newest request can update the list.
     */
    private int requestSerial;
    /**
     * Set from the last parsed response; scrolling to the end loads another page only while this
     * is true.
     */
    private boolean isHasMore;
    private boolean isSearchInput = false;
    private String searchKey = "";
    private String searchKeyback = "";
    private GSKaReportParser reportParser = null;
    private int pageSize = 20;
    /**
     * One-based page to request next. Each new search or refresh resets it to 1, and a successful
     * response raises it only when more pages remain.
     */
    private int pageIndex = 1;
    private ActionBar action_bar = null;


    /**
     * The caller's onActivityResult sees request code 3005 and, after a choice, result code 3005
     * as well.
     */
    public static void lauchActivity(Activity activity, String type, String mcId, String contractId, String modifyContractId) {
        Intent intent = new Intent(activity, GsChooseReportActivity.class);
        intent.putExtra(Params_Contract_Type, type);
        intent.putExtra(Params_MerchantId, mcId);
        intent.putExtra(Params_ContractId, contractId);
        intent.putExtra(Params_ModifyContractId, modifyContractId);
        activity.startActivityForResult(intent, 3005);
    }


    /**
     * The result code is 3005, not RESULT_OK, so the caller must check for that value to read the
     * chosen bean under "INTENT_CODE_CHOOSE_REPORTBEAN".
     */
    public void finishActivity(ContractItemBean bean) {

        Intent intent = new Intent();
        intent.putExtra("INTENT_CODE_CHOOSE_REPORTBEAN", bean);
        setResult(3005, intent);

        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kacontract_search);

        // Extras may be absent; each use below checks for empty before sending or comparing these
        // values.
        type = getIntent().getStringExtra(Params_Contract_Type);
        merchantId = getIntent().getStringExtra(Params_MerchantId);
        contractId = getIntent().getStringExtra(Params_ContractId);
        modifyContractId = getIntent().getStringExtra(Params_ModifyContractId);
        initView();

    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        tv_search = (TextInputEditText) findViewById(R.id.tv_search);
        ll_search_clean = (LinearLayout) findViewById(R.id.ll_search_clean);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_data = (RelativeLayout) findViewById(R.id.ll_data);
        rl_noReport = (RelativeLayout) findViewById(R.id.rl_noReport);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        dialog = CommonFunction.ShowProgressDialog(this);
        swipe_container.setOnRefreshListener(this);

        ll_data.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);//初始化时空，调用接口后判断数据

        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Guarded by isLoadingMore, which is cleared in onResponse and onError, so repeated scroll
        // events during a fetch send only one next-page request.
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (isHasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    // Uses the current pageIndex, already advanced by the previous response, so
                    // the next page is fetched with the current key.
                    requestReportList(searchKey);
                }
            }
        });
        reportAdapter = new KaChooseReportAdapter(this, new KaChooseReportAdapter.CustomListListener() {
            @Override
            public void onItemClick(final View view, Object bean, int position) {
                //选择报备
                finishActivity((ContractItemBean) bean);
            }
        });
        recyclerView.setAdapter(reportAdapter);
        setListener();
        //请求默认数据
        pageIndex = 1;
        // Loads the first page with an empty key, so no searchKey is sent.
        requestReportList(searchKey);
    }

    private void setListener() {
        //标头点击
        action_bar.setOnClickHomeListener(onClickHomeListener);
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.requestFocus();
                setEditTextState();
            }
        });
        //搜索框清空button
        ll_search_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's visibility tracks whether the field has text, so a tap on an empty
                // field does nothing.
                View imageView = v.findViewById(R.id.img_search_clean);
                if (imageView.getVisibility() == View.VISIBLE) {
                    searchKey = "";
                    // Setting the text fires afterTextChanged, which hides the icon again and,
                    // because the key is empty, sends no request; the list keeps the last results.
                    tv_search.setText(searchKey);
                    v.findViewById(R.id.img_search_clean).setVisibility(View.GONE);
                }
            }
        });

        //搜索框输入监听
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKey = tv_search.getText().toString();
                changeEditCleanButton(tv_search.getText().toString());
                // Each non-empty edit starts a fresh first-page search; older in-flight replies
                // are then dropped by the serial check.
                if (!CheckUtil.isEmpty(searchKey)) {
                    pageIndex = 1;
                    requestReportList(searchKey);
                }
            }
        });
        //搜索框搜索键绑定
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = tv_search.getText().toString();
                    changeEditCleanButton(searchKey);
                    pageIndex = 1;
                    requestReportList(searchKey);
                    hideSoftInput(tv_search);
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
    }

    private void changeEditCleanButton(String str) {
        if (CheckUtil.isEmpty(str)) {
            ll_search_clean.findViewById(R.id.img_search_clean).setVisibility(View.GONE);
        } else {
            ll_search_clean.findViewById(R.id.img_search_clean).setVisibility(View.VISIBLE);
        }
    }

    private void setEditTextState() {
        tv_search.setFocusable(true);
        tv_search.setFocusableInTouchMode(true);
        tv_search.requestFocus();
        // The keyboard is shown 200 ms after the focus request, so the field has time to take
        // focus first. The task hands the keyboard call to the main thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the task ends the Timer's background thread after this
                // single run.
                timer.cancel();
                // The Timer runs on its own thread, so post moves the input-method call onto the
                // view's thread.
                tv_search.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) tv_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(tv_search, 0);
                    }
                });
            }
        }, 200);
    }

    private void requestReportList(String searchKey) {
        // Captured per call and compared with the field in onResponse. For example, typing "a"
        // then "ab" gives serials 1 and 2, and a late reply for "a" is ignored.
        final int serial = ++requestSerial;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        Map<String, Object> model = new HashMap<>();
        if (!CheckUtil.isEmpty(searchKey)) {
            model.put("searchKey", searchKey);
        }
        // merchantId is sent only in change mode. Example: type "change_contract", merchantId
        // "m1", key "ab", page 1 posts {pageSize:20, pageIndex:1, model:{searchKey:"ab",
        // merchantId:"m1"}} plus any non-empty contract ids.
        if (!TextUtils.isEmpty(type) && type.equals(Params_Change) && !TextUtils.isEmpty(merchantId)) {
            model.put("merchantId", merchantId);
        }
        if (!TextUtils.isEmpty(contractId)) {
            model.put("contractId", contractId);
        }
        if (!TextUtils.isEmpty(modifyContractId)) {
            model.put("modifyContractId", modifyContractId);
        }
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("model", model);

        String url = "";
        // The same type test picks the endpoint: change mode uses the modify list path, any other
        // or missing type uses the approval list path.
        if (!TextUtils.isEmpty(type) && type.equals(Params_Change)) {
            url = "/mnt/contract/modify/report/list";
        } else {
            url = "/mnt/approcal/contract/report/list";
        }
        OkHttpUtils.requestPostJsonWithLoginCode(GsChooseReportActivity.this, paramsMap, url, new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadingView.startLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // A stale reply returns before anything else, so it leaves the loading view,
                // isLoadingMore and the refresh spinner untouched.
                if (serial != requestSerial) {
                    return;
                }
                Log.i("fxg", "onResponse");
                Log.i("URL_searchContract", response);
                loadingView.finished();
                isLoadingMore = false;
                // When getResultSuccess() is false, the body is not parsed and the message from
                // getResponseMsg() is shown instead.
                if (getResultSuccess()) {
                    if (!CheckUtil.isEmpty(response)) {

                        // 解析返回数据
                        Gson gson = new Gson();
                        ContractParserBean parser = gson.fromJson(response, ContractParserBean.class);

                        // A null response, null parser or empty item list all end in the no-report
                        // view.
                        if (!CheckUtil.isEmpty(parser)) {
                            List<ContractItemBean> items = parser.getModel();
                            isHasMore = parser.hasMore();
                            if (!CheckUtil.isEmpty(items)) {
                                hasDataView();
                                // This searchKey is the method parameter, so the adapter is given
                                // the key this request was made with, not the field's current
                                // value.
                                reportAdapter.setSearchKey(searchKey);
                                reportAdapter.setHasMoreDataAndFooter(isHasMore, false);

                                // The first page replaces the adapter's rows through refreshData;
                                // later pages are appended to the rows already shown.
                                if (pageIndex == 1) {
                                    contractBeanList = items;
                                    refreshData();
                                } else {
                                    contractBeanList = items;
                                    reportAdapter.appendToList(contractBeanList);
                                    reportAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty item list shows the no-report view on any page, and
                                // pageIndex is then advanced only if the response still reports
                                // more pages.
                                setNoDataView();
                            }
                            //只有说明有下一页 该页码才需要自增+1
                            if (isHasMore) {
                                // Example: page 1 returns items with hasMore true, so pageIndex
                                // becomes 2 and the next scroll-to-end asks for page 2. With
                                // hasMore false the index stays and scrolling loads nothing more.
                                pageIndex++;
                            }
                        } else {
                            setNoDataView();
                        }
                    } else {
                        setNoDataView();
                    }
                } else {
                    ToastUtils.showMsg(getResponseMsg());
                }
                // Runs after both the success and the failure branch, so the pull-to-refresh
                // spinner is always released for a current reply.
                finishHeaderRefresh();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike onResponse, this path has no serial check, so it runs for any failed
                // request.
                loadingView.finished();
                isLoadingMore = false;
                finishHeaderRefresh();
                // On a network error for the first page the no-data view replaces the list; a later
                // page keeps the rows shown. The exception text is shown to the user.
                if (pageIndex == 1) {
                    setNoDataView();
                }
                ToastUtils.showMsg(e.toString());
            }
        });
    }

    private void refreshData() {
        // Clears the adapter's own list before appending, so the first page of a new search never
        // mixes with earlier rows.
        reportAdapter.getList().clear();
        reportAdapter.appendToList(contractBeanList);
        reportAdapter.notifyDataSetChanged();
    }


    /**
     * 显示有数据时的列表
     */
    private void hasDataView() {
        // Hides both empty-state layouts and shows the list; setNoDataView is its counterpart.
        ll_no_data.setVisibility(View.GONE);
        ll_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        rl_noReport.setVisibility(View.GONE);
    }

    private void setNoDataView() {
        // ll_data stays as it was, so only the list inside it is hidden and the no-report layout
        // is shown in its place.
        rl_noReport.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * 完成下拉刷新
     */
    public void finishHeaderRefresh() {
        // The spinner is hidden one second after the reply, not at once.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 with the current key; the response then replaces all rows
        // shown.
        pageIndex = 1;
        requestReportList(searchKey);
    }
}
