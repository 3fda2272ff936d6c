/*
 * Lets the user pick a bank by searching a server bank list, then returns the chosen BankBean to
 * the caller with result code 2002 under the extra "INTENT_CODE_CHOOSE_BANKBEAN". Typing, the
 * keyboard search action, pull-to-refresh and the scroll listener's load-more all go through
 * requestBankList. requestBankList compares each reply's key with the current searchKey, so
 * replies for older input are ignored. Accepted results are kept in listParser, with the typed
 * text added as an extra entry of id -1 so that text itself can be chosen, and refreshData copies
 * listParser into the adapter.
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
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.KaChooseBankAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.BankListParser;

public class GsChooseBankActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public CustomSwipeToRefresh swipe_container = null;
    private TextInputEditText tv_search = null;
    private LinearLayout ll_search_clean = null;
    private RecyclerView recyclerView = null;
    private LoadingView loadingView = null;
    private LinearLayout ll_no_data = null;
    private RelativeLayout ll_data = null;
    private TextView tv_noDataTips = null;
    private RelativeLayout rl_noReport = null;
    private KaChooseBankAdapter bankAdapter = null;
    /**
     * Holds the current input text; requestBankList callbacks compare against it to drop stale
     * replies. It starts empty, so the first load sends an empty key.
     */
    private String searchKey = "";
    /**
     * Last accepted reply, changed in place when the typed-key entry is added or the list is
     * cleared; refreshData reads it.
     */
    private BankListParser listParser = null;
    private ActionBar action_bar = null;

    /**
     * Request code 2002 matches the result code set in finishActivity.
     */
    public static void lauchActivity(Activity activity) {
        Intent intent = new Intent(activity, GsChooseBankActivity.class);
        activity.startActivityForResult(intent, 2002);
    }

    /**
     * The result code is 2002 rather than RESULT_OK, so the caller must check for that value.
     */
    public void finishActivity(BankListParser.BankBean entity) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_CODE_CHOOSE_BANKBEAN", entity);
        setResult(2002, intent);
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kacontract_search);
        initView();
    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        action_bar.setTitle("选择银行");
        tv_search = (TextInputEditText) findViewById(R.id.tv_search);
        tv_search.setHint("请输入银行名字");
        ll_search_clean = (LinearLayout) findViewById(R.id.ll_search_clean);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_data = (RelativeLayout) findViewById(R.id.ll_data);
        rl_noReport = (RelativeLayout) findViewById(R.id.rl_noReport);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        tv_noDataTips = (TextView) findViewById(R.id.tv_noDataTips);
        tv_noDataTips.setText("未搜索到任何银行");
        dialog = CommonFunction.ShowProgressDialog(this);

        swipe_container.setOnRefreshListener(this);
        // Until the first reply, the data area is hidden and the empty layout is shown.
        ll_data.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // Load-more reruns the current search; refreshData then replaces the adapter contents
        // instead of adding a page.
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                requestBankList(searchKey);
            }
        });
        // A tap returns the bean at once, including the typed-key entry with id -1.
        bankAdapter = new KaChooseBankAdapter(this, new KaChooseBankAdapter.CustomListListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                finishActivity((BankListParser.BankBean) object);
            }
        });

        recyclerView.setAdapter(bankAdapter);
        bankAdapter.setHasMoreDataAndFooter(false, false);

        setListener();

        // The first request uses the empty key, so no typed-key entry is added to its result.
        requestBankList(searchKey);
    }

    private void setListener() {
        action_bar.setOnClickHomeListener(onClickHomeListener);

        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.requestFocus();
                setEditTextState();
            }
        });

        ll_search_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only acts while the clear icon is visible. Setting empty text fires
                // afterTextChanged, which sets searchKey to empty, hides the icon and sends no
                // request, leaving the last list on screen.
                if (v.findViewById(R.id.img_search_clean).getVisibility() == View.VISIBLE) {
                    searchKey = "";
                    tv_search.setText(searchKey);
                    v.findViewById(R.id.img_search_clean).setVisibility(View.GONE);
                }
            }
        });


        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit updates searchKey before any request is sent, so a reply for an
                // earlier key fails the check in requestBankList.
                searchKey = tv_search.getText().toString();
                changeEditCleanButton(tv_search.getText().toString());
                if (!CheckUtil.isEmpty(searchKey)) {
                    requestBankList(searchKey);
                }
            }
        });
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike typing, the search action sends a request even with an empty key and then
                // hides the keyboard; returning false lets the editor's default handling still
                // run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = tv_search.getText().toString();
                    changeEditCleanButton(searchKey);
                    requestBankList(searchKey);
                    hideSoftInput(tv_search);
                }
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

    private void setEditTextState() {
        tv_search.setFocusable(true);
        tv_search.setFocusableInTouchMode(true);
        tv_search.requestFocus();
        // The keyboard is requested 200 ms later, on the UI thread.
        tv_search.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) tv_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tv_search, 0);

            }
        }, 200);
    }


    /**
     * The key is captured per call; both callbacks return early unless it still equals searchKey,
     * so only the reply for the latest input updates the screen.
     */
    private void requestBankList(final String key) {
        BankListParser.requestBank(this, key, new BankListParser.BankInterface() {
            @Override
            public void onSuccess(BankListParser parser) {
                if (!key.equals(searchKey)) {
                    return;
                }
                // An empty reply with an existing list clears that list in place, keeping the
                // object so the typed-key entry can go into it; any other reply replaces
                // listParser. Example: with no server match, "abc" gives the single row "abc" with
                // id -1; if the server returns X and Y, the rows are "abc", X, Y.
                if (CheckUtil.isEmpty(parser) && !CheckUtil.isEmpty(listParser) && !CheckUtil.isEmpty(listParser.getModel())) {
                    listParser.getModel().clear();
                } else {
                    listParser = parser;
                }
                // Both the delayed spinner stop and the loading view's finish run before either
                // branch below, so neither outcome leaves them running.
                finishHeaderRefresh();
                loadingView.finished();
                // The typed key itself is offered as a selectable bank entry
                if (CheckUtil.isEmpty(parser) || CheckUtil.isEmpty(parser.getModel())) {
                    if (!CheckUtil.isEmpty(key)) {
                        hasDataView();
                        // This is reached when no earlier list exists, for example after an empty
                        // first reply, so the key entry needs a list to go into.
                        if (CheckUtil.isEmpty(listParser)) {
                            listParser = new BankListParser();
                        }
                        listParser.getModel().add(new BankListParser.BankBean(-1, key));
                        refreshData();
                    } else {
                        // An empty reply with an empty key has nothing to list, so the no-result
                        // layout is shown.
                        setNoDataView();
                    }
                } else {
                    hasDataView();
                    // With server results present, the key entry goes first, at index 0. If the
                    // key is empty, as on the first load or a refresh, no entry is added.
                    if (!CheckUtil.isEmpty(key)) {
                        listParser.getModel().add(0, new BankListParser.BankBean(-1, key));
                    }
                    refreshData();
                }
            }

            @Override
            public void onFaile(String errormsg) {
                if (!key.equals(searchKey)) {
                    return;
                }
                // A failure for the current key shows the no-result layout; the adapter keeps its
                // old rows but the list is hidden.
                finishHeaderRefresh();
                loadingView.finished();
                setNoDataView();
            }
        });
    }

    private void refreshData() {
        // The adapter list is rebuilt from listParser each time, so it never mixes rows from an
        // older reply.
        bankAdapter.getList().clear();
        bankAdapter.appendToList(listParser.getModel());
        bankAdapter.notifyDataSetChanged();

    }

    private void hasDataView() {
        ll_no_data.setVisibility(View.GONE);
        ll_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        rl_noReport.setVisibility(View.GONE);
    }


    private void setNoDataView() {
        // Shows the no-result layout and hides the list and the empty layout; ll_data is left as
        // it was.
        rl_noReport.setVisibility(View.VISIBLE);

        ll_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    public void finishHeaderRefresh() {
        // The refresh spinner is stopped 1000 ms later on the UI thread, not at once.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the search with the current key, which may be empty.
        requestBankList(searchKey);
    }
}
