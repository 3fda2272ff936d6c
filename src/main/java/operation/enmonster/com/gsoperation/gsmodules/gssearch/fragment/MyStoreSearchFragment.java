/*
 * Runs a store search screen: the user types a keyword, presses the keyboard's search action, and
 * the fragment posts a paged query and lists the matching shops in a RecyclerView that loads more
 * as it scrolls. The host activity's searchType decides whether a search hands the typed keyword
 * back to the caller or runs the query, and whether tapping a shop returns it or opens its detail
 * screen. The scroll listener, requestShopData and parserData share the paging state (pageIndex,
 * hasMore, isLoadingMore) and the requestSeq counter, so pages load in order and replies from
 * superseded searches are ignored.
 */
package operation.enmonster.com.gsoperation.gsmodules.gssearch.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.adapter.SearchListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.bean.GSSearchListParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;

/**
 * 我的门店搜索
 */
public class MyStoreSearchFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Holds the model list of the most recent parsed page only; it is not the full list shown,
     * which lives in the adapter.
     */
    private List<GSShopDetailItemEntity> sshopEntityList;
    /**
     * Zero-based page number sent with every request; initSearch resets it to 0, and parserData
     * advances it only after a successful page that reports more data.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean hasMore;
    /**
     * Set by the scroll listener before a next-page request and cleared when that request succeeds
     * or fails, so one scroll burst cannot fire the same page twice.
     */
    private boolean isLoadingMore;
    private LoadingView loadingView;
    /**
     * Keyword captured when the search action is pressed; load-more requests reuse it so later
     * pages match the first one even if the box text has since changed.
     */
    private String searchKey;
    private TextInputEditText searchEt;
    private TextView cancelTv;
    private ImageView searchCloseIv;
    private SearchListAdapter searchListAdapter;
    private GSSearchListParser searchListParser;
    private RelativeLayout rl_noData;
    /**
     * Set only through newInstance and read only by the cancel button; the other handlers read the
     * host activity's searchType instead.
     */
    private String searchType;
    private String searchContent;
    /**
     * Incremented for each new search; every request captures its value, and a reply whose
     * captured value no longer matches is ignored.
     */
    private int requestSeq;

    public static MyStoreSearchFragment newInstance(String searchType) {
        MyStoreSearchFragment fragment = new MyStoreSearchFragment();
        fragment.searchType = searchType;
        return fragment;
    }

    /**
     * The fields are assigned directly on the new instance rather than passed as arguments;
     * searchContent pre-fills the search box in initView.
     */
    public static MyStoreSearchFragment newInstance(String searchType, String searchContent) {
        MyStoreSearchFragment fragment = new MyStoreSearchFragment();
        fragment.searchType = searchType;
        fragment.searchContent = searchContent;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mystore_search, null);
        // initView must run before setListener because it creates searchListAdapter, which
        // setListener registers the item click handler on.
        initView();
        setListener();
        setEditTextState();

        return view;
    }

    private void initView() {
        cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        searchCloseIv = (ImageView) view.findViewById(R.id.iv_search_close);
        searchEt = (TextInputEditText) view.findViewById(R.id.et_search);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);

        // Null, empty or the fixed placeholder label all leave the box empty; any other content is
        // shown as typed text.
        if (!CheckUtil.isEmpty(searchContent)) {
            if (searchContent.equals("搜索门店")) {
                searchEt.setText("");
            } else {
                searchEt.setText(searchContent);
            }
        } else {
            searchEt.setText("");
        }

        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        searchListAdapter = new SearchListAdapter(getContext());
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Fires only after a page has reported hasNext and no next-page request is already
                // running.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestShopData(searchKey, true);
                }
            }
        });
        recyclerView.setAdapter(searchListAdapter);
        // Keeps the footer hidden until the first page arrives and parserData sets it from
        // hasNext.
        searchListAdapter.setHasMoreDataAndFooter(false, false);
    }

    private void setListener() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon only while the box has text, so clearing it, including
                // through the icon itself, hides the icon again.
                final String editTxt = searchEt.getText().toString();
                if (CheckUtil.isEmpty(editTxt)) {
                    searchCloseIv.setVisibility(View.GONE);
                } else {
                    searchCloseIv.setVisibility(View.VISIBLE);
                }
            }
        });

        searchListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                if (searchListAdapter.getItem(pos) == null) {
                    CommonUtil.showContentMsg(activity, "未获取到店铺信息", false);
                } else {
                    // In choose-store mode the tapped shop entity goes back to the caller under
                    // the extra key searchKeyword with RESULT_OK, and the activity closes;
                    // otherwise the shop's detail screen opens.
                    String searchType = ((GSSearchStoreActivity) activity).searchType;
                    if (!CheckUtil.isEmpty(searchType) && searchType.equals("searchChooseStore")) {
                        Intent intent = new Intent();
                        intent.putExtra("searchKeyword", (Serializable) searchListAdapter.getItem(pos));
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        GSShopDetailActivity.lanuchActivity(activity, (GSShopDetailItemEntity) searchListAdapter.getItem(pos));
                    }
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keyword mode was opened only to collect a keyword, so cancel closes the whole
                // activity; otherwise this fragment was pushed onto the back stack and is popped
                // after the keyboard is hidden.
                if (!CheckUtil.isEmpty(searchType) && searchType.equals("searchKeyword")) {
                    activity.finish();
                } else {
                    hideSoftInput();
                    getFragmentManager().popBackStack();
                }
            }
        });

        searchCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEt.setText("");
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = searchEt.getText().toString();
                    String searchType = ((GSSearchStoreActivity) activity).searchType;
                    // In keyword mode nothing is queried here; the typed text goes back to the
                    // caller under the same searchKeyword extra.
                    if (!CheckUtil.isEmpty(searchType) && searchType.equals("searchKeyword")) {
                        Intent intent = new Intent();
                        intent.putExtra("searchKeyword", searchKey);
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        initSearch();
                    }
                }

                // Returning false lets the editor's default handling of the action still run.
                return false;
            }
        });
    }

    private void initSearch() {
        // A new search starts from page 0 and bumps requestSeq, so any reply still pending for an
        // older keyword is ignored when it arrives.
        pageIndex = 0;
        requestSeq++;
        requestShopData(searchKey, false);
    }

    private void requestShopData(String searchKey, final boolean isLoadingMore) {
        // Load-more requests do not change requestSeq, so their replies are accepted as long as no
        // new search started in the meantime.
        final int seq = requestSeq;
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        // Paging values go out as strings; for example, after a first page with hasNext true,
        // pageIndex is 1 and the next request sends pageIndex "1" with pageSize "20".
        paramsMap.put("pageIndex", "" + pageIndex);
        paramsMap.put("pageSize", "" + pageSize);
        paramsMap.put("type", "1");
        paramsMap.put("searchKey", searchKey);

        String url = "/mnt/v2/myshop/shoplistforselectcondition";
        String searchType = ((GSSearchStoreActivity) activity).searchType;
        // Choose-store mode queries a different endpoint with the same parameters.
        if (!CheckUtil.isEmpty(searchType) && searchType.equals("searchChooseStore")) {
            url = "/mnt/v2/myshop/shoplistfordevice";
        }
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, url, new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only a fresh search shows the full-screen loading view; next-page loads rely on
                // the list footer.
                if (!isLoadingMore) {
                    loadingView.startLoading();
                }
            }

            @Override
            public void onResponse(String result, int id) {
                if (seq != requestSeq) {
                    return;
                }
                // A success flag parses the whole body into GSSearchListParser and hands it to
                // parserData; otherwise the footer is dropped when paging was under way and any
                // server message is shown as a toast.
                if (getResultSuccess()) {
                    Gson gson = new Gson();
                    searchListParser = gson.fromJson(result, GSSearchListParser.class);
                    parserData();
                } else {
                    if (pageIndex > 0) {
                        searchListAdapter.setHasMoreDataAndFooter(false, false);
                    }

                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyStoreSearchFragment.this.getContext(), getResponseMsg());
                    }
                }

                // The callback's isLoadingMore parameter hides the field, so the field is cleared
                // through the outer instance.
                finishLoading(isLoadingMore);
                MyStoreSearchFragment.this.isLoadingMore = false;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (seq != requestSeq) {
                    return;
                }
                finishLoading(isLoadingMore);
                MyStoreSearchFragment.this.isLoadingMore = false;
            }
        });
    }

    /**
     * Parameter mirrors the request kind, so only a fresh search's loading view is stopped.
     */
    private void finishLoading(boolean isLoadingMore) {
        if (!isLoadingMore) {
            loadingView.finished();
        }
    }

    private void parserData() {
        if (null != searchListParser) {
            sshopEntityList = searchListParser.getModel();
            hasMore = searchListParser.isHasNext();
            searchListAdapter.setHasMoreDataAndFooter(hasMore, true);
            // Page 0 replaces the list or shows the empty view when nothing matched; later pages
            // are appended, and an empty later page changes nothing.
            if (pageIndex == 0) {
                if (null == sshopEntityList || sshopEntityList.size() <= 0) {
                    rl_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.scrollToPosition(0);
                    rl_noData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshData();
                }
            } else {
                if (null != searchListParser.getModel() && searchListParser.getModel().size() > 0) {
                    searchListAdapter.appendToList(searchListParser.getModel());
                    searchListAdapter.notifyDataSetChanged();
                }
            }

            // pageIndex moves forward only when the server reports more data, so a final page
            // leaves it pointing at the last page fetched.
            if (hasMore) {
                pageIndex++;
            }
        }
    }

    private void refreshData() {
        // Clears and refills the adapter's backing list from the first page, so results from a
        // previous keyword do not stay on screen.
        searchListAdapter.getList().clear();
        searchListAdapter.appendToList(sshopEntityList);
        searchListAdapter.notifyDataSetChanged();
    }

    private void setEditTextState() {
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.requestFocus();
        // Show the soft keyboard after a short delay so the view is ready
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEt, 0);
                // Timer fires once after 200 ms and cancels itself, stopping its thread once the
                // keyboard request has been made.
                timer.cancel();
            }
        }, 200);
    }


}
