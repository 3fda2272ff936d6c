/*
 * Lets the user type a keyword and search places through TencentSearch. Results appear in a paged
 * RecyclerView. Tapping a result pops this fragment and hands the chosen lat/lng to the hosting
 * GSAdressMapActivity. Each text change resets to page 1 and searches. Scrolling to the end
 * fetches the next page while hasMore is set. A search is bounded by city when one was given,
 * otherwise by a circle around the coordinates passed to getInstance. SDK replies go through a
 * weakly held Handler tagged with a sequence number, and only the reply to the latest call is
 * shown.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAdressMapActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.adapter.GSSearchLocationAdapter;

public class GSSearchCityLocationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * what code used for search replies posted to the handler.
     */
    private static final int MSG_SUGGESTION = 100000;

    /**
     * Created when the fragment is constructed. A no-argument Handler binds to that thread's
     * looper, so replies are handled on it.
     */
    private final MyHandler handler = new MyHandler(this);

    private EditText etSearch;
    private ImageView ivDeleteText;
    private TextView tv_search;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private GSSearchLocationAdapter gsSearchListAdapter;

    private TencentSearch tencentSearch;//核心查询类

    private String city;//城市范围
    /**
     * Set only by showSearchResultData. onLoadMore starts a search only while this is true.
     */
    private boolean hasMore;
    /**
     * Last text seen by the watcher. onLoadMore reuses it to fetch following pages.
     */
    private String strKeyWord;
    /**
     * Number of the latest search call. Replies carrying an older number are dropped.
     */
    private int searchSeq;
    /**
     * 1-based page sent to the SDK. It is reset to 1 on every text change and advanced only after
     * a full page arrives.
     */
    private int index = 1;
    /**
     * A reply with fewer items than this is treated as the last page.
     */
    private int pageSize = 20;

    /**
     * Used only when city is empty, as the center of the nearby search.
     */
    private double locationlat;
    private double locationlng;

    /**
     * Stores city and coordinates straight into fields. Fragments should be created here so the
     * search has a bound.
     */
    public static GSSearchCityLocationFragment getInstance(String city,double lat,double lng) {
        GSSearchCityLocationFragment fragment = new GSSearchCityLocationFragment();
        fragment.city = city;
        fragment.locationlat = lat;
        fragment.locationlng = lng;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_city_location, null);
        init();
        return view;
    }

    private void init() {
        // Must exist before any search call, which is why init runs before the watcher can fire.
        tencentSearch = new TencentSearch(activity);
        etSearch = view.findViewById(R.id.etSearch);
        ivDeleteText = view.findViewById(R.id.ivDeleteText);
        tv_search = view.findViewById(R.id.tv_search);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingView = view.findViewById(R.id.loadingView);
        // Hidden until the watcher sees non-empty text.
        ivDeleteText.setVisibility(View.GONE);
        etSearch.addTextChangedListener(textWatcher);
        ivDeleteText.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        setEditTextState();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        gsSearchListAdapter = new GSSearchLocationAdapter(activity);
        recyclerView.setAdapter(gsSearchListAdapter);
        // No footer and no more-data flag until the first results arrive.
        gsSearchListAdapter.setHasMoreDataAndFooter(false, false);
        gsSearchListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                hideSoftInput();
                // After a pick, edits to the box no longer start searches.
                etSearch.removeTextChangedListener(textWatcher);
                SearchResultObject.SearchResultData searchResultData= (SearchResultObject.SearchResultData) gsSearchListAdapter.getItem(position);
                // Requires a real item and an attached fragment. The fragment pops itself before
                // passing coordinates, and the cast assumes the host is GSAdressMapActivity.
                if (null!=searchResultData&&null!=activity){
                    getFragmentManager().popBackStack();
                    ((GSAdressMapActivity)activity).actionFragmentResult(searchResultData.location.lat,searchResultData.location.lng);
                }else{
                    ToastUtils.showMsg(activity, "位置获取失败");
                }
            }
        });
        // Continues with strKeyWord and the current index, which showSearchResultData has already
        // advanced past the last full page.
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                hideSoftInput();
                if (hasMore) {
                    //加载更多数据
                    search(strKeyWord);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDeleteText:
                // Clearing the text fires onTextChanged with an empty string. That empties the
                // list and hides this icon.
                etSearch.setText("");
                break;
            case R.id.tv_search:
                // Leaves without returning a result.
                getFragmentManager().popBackStack();
                break;
        }
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text clears the list. search then only bumps the sequence and returns, so any
            // reply still in flight is dropped.
            strKeyWord = s.toString();
            if (!CheckUtil.isEmpty(strKeyWord)) {
                ivDeleteText.setVisibility(View.VISIBLE);
            } else {
                ivDeleteText.setVisibility(View.GONE);
                gsSearchListAdapter.getList().clear();
                gsSearchListAdapter.notifyDataSetChanged();
            }
            index = 1;
            search(strKeyWord);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    //-----------------------------业务逻辑处理------------------------------------//

    private void search(String keyword) {
        // Incremented before the empty check so even an empty query invalidates pending replies.
        // Typing "a" gives seq 1 and "ab" gives seq 2. A late reply tagged 1 no longer matches
        // searchSeq 2 and is ignored.
        final int seq = ++searchSeq;
        // Whitespace-only text never reaches the SDK.
        if (keyword.trim().length() == 0) {
            return;
        }
        SearchParam param;
        if (!CheckUtil.isEmpty(city)) {//传入城市定位不为空
            Log.i("location","location city:"+city);
            // Limits the search to the named city via the SDK's region boundary.
            SearchParam.Region region = new SearchParam.Region().poi(city);//设置地理范围
            param = new SearchParam()
                    .keyword(keyword)
                    .boundary(region)
                    .page_index(index)
                    .page_size(pageSize);
        } else {
            // Coordinates are narrowed to float, which keeps about seven significant digits.
            Location location = new Location().lat((float) locationlat).lng((float)locationlng);
            SearchParam.Nearby sn = new SearchParam.Nearby().point(location);
            sn.r(100000);
            param = new SearchParam()
                    .keyword(keyword)
                    .boundary(sn)
                    .page_index(index)
                    .page_size(pageSize);
        }
        Log.i("devtag", ">>search>>index>>" + index + ",>>pageSize>>" + pageSize);

        // Only the first page shows the loading view. Later pages rely on the adapter footer.
        if (index == 1) {//第一页显示加载view
            loadingView.startLoading();
        }

        tencentSearch.search(param, new HttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, BaseObject result) {
                // Reads index at callback time, so it hides the loader only when a first-page
                // search is still the current state.
                dismissLoading();

                Message msg = new Message();
                msg.what = MSG_SUGGESTION;
                msg.obj = result;
                // The sequence travels with the reply so handleMessage can compare it with
                // searchSeq.
                msg.arg1 = seq;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                // hasMore and index are left unchanged, so the next onLoadMore asks for the same
                // page again.
                dismissLoading();
                Log.i("devtag", ">>onFailure>>" + message);
                ToastUtils.showMsg(activity, message);
            }

        });
    }

    private void dismissLoading() {
        if (index == 1) {
            loadingView.finished();
        }
    }

    /**
     * A null list, or an empty first page, hides the list and stops paging. An empty later page
     * passes through and sets hasMore false, since 0 < 20. For example, if page 1 returns 20
     * items, hasMore is true and index becomes 2. If page 2 then returns 7, those are appended,
     * hasMore turns false, and index stays 2.
     */
    private void showSearchResultData(SearchResultObject searchResultObject) {
        if (searchResultObject.data == null
                || (searchResultObject.data.size() == 0 && index == 1)) {
            Log.i("devtag", ">>searchResultObject.data == null>>");
            recyclerView.setVisibility(View.GONE);
            hasMore = false;
            return;
        }

        // A first page replaces the old results. Later pages append.
        if (index == 1) {
            gsSearchListAdapter.getList().clear();
        }

        recyclerView.setVisibility(View.VISIBLE);
        hasMore = searchResultObject.data.size() >= pageSize;
        gsSearchListAdapter.setHasMoreDataAndFooter(hasMore, true);
        gsSearchListAdapter.appendToList(searchResultObject.data);
        gsSearchListAdapter.notifyDataSetChanged();
        if (hasMore) {
            index++;
        }
    }


    /**
     * 请避免使用handler引起的内存泄漏
     ***/
    private static class MyHandler extends Handler {
        /**
         * Held weakly so pending messages do not keep a closed fragment alive. Messages for a
         * collected fragment are discarded.
         */
        private WeakReference<GSSearchCityLocationFragment> mFragment;

        public MyHandler(GSSearchCityLocationFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GSSearchCityLocationFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUGGESTION:
                // Drops replies from any search that is no longer the latest.
                if (msg.arg1 == searchSeq) {
                    showSearchResultData((SearchResultObject) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    //自动获取焦点，弹出输入法
    private void setEditTextState() {
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // Runs once after 200 ms on the Timer's own background thread. cancel then ends that
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
                timer.cancel();
            }
        }, 200);
    }

}
