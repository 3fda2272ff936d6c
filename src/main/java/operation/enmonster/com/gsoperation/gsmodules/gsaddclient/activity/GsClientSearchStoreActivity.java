/*
 * Runs a store-search screen: the user filters merchant shops by keyword and by a province/city
 * picker, pages through results, marks shops as chosen and sends the choice back to the caller.
 * lauchActivity starts it for a result with the previous selection, and initView copies that
 * selection into the static selectList, which later marks matching search hits as selected and
 * drives the "selected" counter. requestSearchStore posts the filters with pageIndex and pageSize,
 * and requestSerial drops replies that a newer request has overtaken. requesProvicelistArea loads
 * provinces, then requeslistArea loads one province's cities into the picker. The confirm button
 * merges adapter selections with the earlier list and finishes with two serialized GsSelectList
 * extras.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WheelOption.GsOptionsPickerView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.adapter.GsClientStoreAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsAreaItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsAreaParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsMerchantShopSearchBean;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsMerchantShopSearchParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsSelectList;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAddShopActivity;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;

/**
 * 门店搜索界面
 */
public class GsClientSearchStoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it lives beyond one activity instance and is reachable from other classes; it is
     * cleared and refilled in initView only when the incoming previous list has entries, and
     * setSelectStatus reads it to pre-check search results.
     */
    public static final List<GsMerchantShopSearchBean> selectList = new ArrayList<GsMerchantShopSearchBean>();
    private CustomSwipeToRefresh swipe_container;
    private TextView tv_cancel, tv_selectCity, tv_selectStoreNum, tv_confirmNum;
    private ImageView iv_search_close;
    private TextInputEditText et_search;
    private RecyclerView recyclerView;
    private RelativeLayout rl_noData, rl_inputTip, rl_selectStoreNum, rl_selectStore;
    private LoadingView loadingView;
    /**
     * Latest search-box text, set by afterTextChanged; load-more, IME search and pull-to-refresh
     * all reuse it rather than reading the view.
     */
    private String editText;
    /**
     * hasMore mirrors the server's hasNext for the last page; isLoadingMore blocks a second
     * load-more until onResponse or onError resets it.
     */
    private boolean hasMore, isLoadingMore;
    /**
     * Bumped by each search request; a response acts only if its captured serial still equals this
     * field.
     */
    private int requestSerial;
    private List<GsMerchantShopSearchBean> gsClientStoreInfoList = new ArrayList<>();
    /**
     * Set in initView to the same list object as ClientSelectStoreList, and reassigned by
     * getRemoveSameItem to the merged result.
     */
    private List<GsMerchantShopSearchBean> lastStoreList;
    private List<GsMerchantShopSearchBean> selectStoreList = new ArrayList<>();
    /**
     * Previous selection passed in by the caller; getRemoveSameItem removes entries from this list
     * in place, which also changes the caller's deserialized list object it aliases.
     */
    private List<GsMerchantShopSearchBean> ClientSelectStoreList = new ArrayList<>();
    /**
     * Collects adapter items that are checked; getSelectList only appends to it and nothing in
     * this class clears it.
     */
    private ArrayList<GsMerchantShopSearchBean> selectClientList = new ArrayList();
    private GsClientStoreAdapter gsClientStoreAdapter;
    List<String> proviceList = new ArrayList<String>();
    List<List<String>> cityList = new ArrayList<>();
    private GsOptionsPickerView cityPickView;
    /**
     * areaList holds provinces (picker column one); areaItemLists holds the cities of the most
     * recently loaded province and becomes null when that province has none.
     */
    private List<GsAreaItem> areaList = new ArrayList();
    private List<GsAreaItem> areaItemLists = new ArrayList();
    /**
     * pageIndex is 1-based; each search that reports hasNext advances it by one, and each new
     * query, picker confirm or refresh resets it to 1.
     */
    private int pageIndex = 1, pageSize = 20;
    private LinearLayout ll_clientLocCity, ll_addshop;
    /**
     * provinceId starts empty and is only filled by a wheel scroll or by picker confirmation;
     * cityId "0" is sent when the province row itself is chosen, and "-1" would drop cityId from
     * the request.
     */
    private String provinceId = "", cityId = "0";
    /**
     * Province wheel index from the last scroll, restored by showareaList after the picker data is
     * rebuilt.
     */
    private int selectOpition;

    /**
     * Used both as the request code for startActivityForResult and as the result code passed to
     * setResult on confirm.
     */
    public static final int selectStore_REQUEST_CODE = 1222;

    /**
     * Extra keys for the result bundle: Params carries selectStoreList, lastParams carries the
     * static selectList.
     */
    public static final String Params = "selectStoreParams";
    public static final String lastParams = "lastStoreParams";

    /**
     * Puts the previous selection under "lastSelectListParams" and the customer bean under
     * "customerParams", then starts this screen expecting a result under request code 1222.
     */
    public static void lauchActivity(Activity activity, GsSelectList selectlist, CSCustomBean CSCustomBean) {
        Intent intent = new Intent(activity, GsClientSearchStoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("lastSelectListParams", selectlist);
        bundle.putSerializable("customerParams", CSCustomBean);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, selectStore_REQUEST_CODE);
    }

    /**
     * Pan mode shifts the window when the keyboard opens instead of resizing the layout, then all
     * setup happens in initView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_client_store_search);
        initView();
    }

    /**
     * Binds views, seeds selection state from the intent, builds the picker and list, then starts
     * the province request; the screen opens with the input tip shown and the result list hidden.
     */
    private void initView() {
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_selectCity = (TextView) findViewById(R.id.tv_selectCity);
        iv_search_close = (ImageView) findViewById(R.id.iv_search_close);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        et_search = (TextInputEditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        ll_addshop = (LinearLayout) findViewById(R.id.ll_addshop);
        rl_inputTip = (RelativeLayout) findViewById(R.id.rl_inputTip);
        ll_clientLocCity = (LinearLayout) findViewById(R.id.ll_clientLocCity);
        rl_selectStoreNum = (RelativeLayout) findViewById(R.id.rl_selectStoreNum);
        tv_selectStoreNum = (TextView) findViewById(R.id.tv_selectStoreNum);
        tv_confirmNum = (TextView) findViewById(R.id.tv_confirmNum);
        rl_selectStore = (RelativeLayout) findViewById(R.id.rl_selectStore);
        dialog = CommonFunction.ShowProgressDialog(this);
        swipe_container.setOnRefreshListener(this);
        // The extras bundle is read directly, so this screen expects to be started through
        // lauchActivity or with a bundle present.
        GsSelectList gsSelectList = (GsSelectList) getIntent().getExtras().get("lastSelectListParams");
        rl_selectStore.setVisibility(View.VISIBLE);
        rl_inputTip.setVisibility(View.VISIBLE);
        rl_noData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // With a previous selection, the counter shows its size and, when non-empty, the static
        // selectList is replaced by its entries in order.
        if (gsSelectList != null) {
            gsClientStoreInfoList = gsSelectList.getGsClientStoreInfoList();
            if (gsClientStoreInfoList == null) {
                gsClientStoreInfoList = new ArrayList<>();
            }
            fillSelectView(gsClientStoreInfoList);
            if (gsClientStoreInfoList != null && gsClientStoreInfoList.size() > 0) {
                selectList.clear();
                for (int i = 0; i < gsClientStoreInfoList.size(); i++) {
                    GsMerchantShopSearchBean gsMerchantShopSearchBean = gsClientStoreInfoList.get(i);
                    selectList.add(gsMerchantShopSearchBean);
                }
            }
            // Each incoming bean gets its two-select flag reset, and the same list object becomes
            // both lastStoreList and ClientSelectStoreList.
            if (gsClientStoreInfoList != null) {
                for (GsMerchantShopSearchBean gsMerchantShopSearchBean : gsClientStoreInfoList) {
                    gsMerchantShopSearchBean.setTwoSelect(false);
                }
                lastStoreList = gsClientStoreInfoList;
                ClientSelectStoreList = gsClientStoreInfoList;
            }
        } else {
            // No previous selection: the counter is set to zero from the empty field list.
            gsClientStoreInfoList.clear();
            fillSelectView(gsClientStoreInfoList);
        }
        initPicker();
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        gsClientStoreAdapter = new GsClientStoreAdapter(this);
        recyclerView.setAdapter(gsClientStoreAdapter);
        // The footer starts off; each search response turns it on with the current hasMore.
        gsClientStoreAdapter.setHasMoreDataAndFooter(false, false);
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Paging fires only while the last response reported more pages and no page
                // request is in flight, using the current pageIndex and search text.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    requestSearchStore(editText);
                }
            }
        });
        // Loads the previous selection into the adapter although the list stays hidden until a
        // search succeeds.
        refreshData();
        setListener();
        // Starts the province then city chain that fills the picker; the city bar tap repeats it
        // if cities never arrived.
        requesProvicelistArea();
    }

    /**
     * Builds the two-column picker; confirming applies the city filter and searches, while
     * scrolling the province wheel fetches that province's cities.
     */
    private void initPicker() {
        cityPickView = new GsOptionsPickerView.Builder(this, new GsOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Confirm is ignored while the loaded province has no cities.
                if (!CheckUtil.isEmpty(areaItemLists)) {
                    // Column-two index 0 is treated as the whole province: the label shows the
                    // province name and cityId becomes "0"; any other index uses that city's name
                    // and id.
                    if (options2 == 0) {
                        GsAreaItem gsAreaItem = areaList.get(options1);
                        String areaStr = gsAreaItem.getAreaName();
                        tv_selectCity.setText(areaStr);
                        cityId = "0";
                    } else {
                        GsAreaItem gsAreaItem = areaItemLists.get(options2);
                        String areaItem = gsAreaItem.getAreaName();
                        cityId = gsAreaItem.getAreaId();
                        tv_selectCity.setText(areaItem);
                    }
                    // Falls back to the first province's id when no wheel scroll has set
                    // provinceId yet.
                    if (CheckUtil.isEmpty(provinceId) && !CheckUtil.isEmpty(areaList)) {
                        GsAreaItem gsAreaItem = areaList.get(0);
                        provinceId = gsAreaItem.getAreaId() + "";
                    }
                    // A new filter restarts at page 1 at the top of the list, searching with the
                    // current text (which may be empty).
                    pageIndex = 1;
                    recyclerView.scrollToPosition(0);
                    recyclerView.smoothScrollToPosition(0);
                    requestSearchStore(editText);
                }
            }
        }, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Scrolling the province wheel updates provinceId at once and reloads column two;
                // requeslistArea's reply rebuilds the picker and returns the wheel to this index.
                selectOpition = index;
                GsAreaItem gsAreaItem = areaList.get(index);
                String areaId = gsAreaItem.getAreaId();
                provinceId = areaId;
                requeslistArea(areaId);
            }
        })
                .setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(16)
                .setContentTextSize(16)
                .setTitleText("请选择客户所属城市").build();
    }


    /**
     * Both arguments are ignored; the counter and confirm label always show the size of the static
     * selectList against the 999 cap.
     */
    public void refreshSelectList(List<GsMerchantShopSearchBean> list, List<GsMerchantShopSearchBean> SelectList) {
        tv_selectStoreNum.setText("已选择:" + selectList.size() + "个门店");
        tv_confirmNum.setText("确定(" + selectList.size() + "/999)");
    }

    /**
     * Deduplicates through a HashSet, so sameness depends on the bean's equals and hashCode and
     * the output order follows the set's iteration, not the input.
     */
    private List<GsMerchantShopSearchBean> deleteSameShop(List<GsMerchantShopSearchBean> list) {
        List<GsMerchantShopSearchBean> listNew = new ArrayList<>();
        Set<GsMerchantShopSearchBean> selectList = new HashSet<>();
        selectList.addAll(list);
        Iterator<GsMerchantShopSearchBean> iterator = selectList.iterator();
        while (iterator.hasNext()) {
            GsMerchantShopSearchBean gsMerchantShopSearchBean = iterator.next();
            listNew.add(gsMerchantShopSearchBean);
        }
        return listNew;
    }

    /**
     * Shows the size of the given list in the counter and the confirm button label.
     */
    public void fillSelectView(List<GsMerchantShopSearchBean> list) {
        tv_selectStoreNum.setText("已选择:" + list.size() + "个门店");
        tv_confirmNum.setText("确定(" + list.size() + "/999)");

    }

    /**
     * Filters the checked items out of the given list, then calls refreshSelectList, which
     * displays the static selectList size instead.
     */
    public void initlastSelect(List<GsMerchantShopSearchBean> list) {
        List<GsMerchantShopSearchBean> selectList = new ArrayList<>();
        for (GsMerchantShopSearchBean info : list) {
            if (info.isSelect()) {
                selectList.add(info);
            }
        }
        refreshSelectList(list, selectList);
    }
    public void getLastStoreList(List<GsMerchantShopSearchBean> list) {
        lastStoreList = list;

    }

    /**
     * Appends every checked item currently in the adapter to selectClientList without clearing it
     * first.
     */
    private void getSelectList() {
        List<GsMerchantShopSearchBean> tempList = gsClientStoreAdapter.getList();
        if (!CheckUtil.isEmpty(tempList)) {
            for (GsMerchantShopSearchBean gsMerchantShopSearchBean : tempList) {
                boolean IsSelect = gsMerchantShopSearchBean.isSelect();
                if (IsSelect) {
                    selectClientList.add(gsMerchantShopSearchBean);
                }

            }
        }
    }

    //选中的item
    private void  setSelectStatus(  List<GsMerchantShopSearchBean> selectList, List<GsMerchantShopSearchBean> requestList) {
        // Pre-checks search results: every result whose shopId equals a selected shop's id gets
        // ifSelect 1 and select true. For selected [S1,S3] and results [S1,S2,S3], S1 and S3 are
        // checked and S2 is left as the server sent it. Nothing is unchecked here.
        if (requestList != null && selectList != null) {
            for ( GsMerchantShopSearchBean gsClientStoreInfo : requestList) {
                String requstshopId = gsClientStoreInfo.getShopId();
                for ( GsMerchantShopSearchBean gsMerchantShopSearchBean : selectList) {
                    String selectShopId = gsMerchantShopSearchBean.getShopId();
                    if (requstshopId.equals(selectShopId)) {
                        gsClientStoreInfo.setIfSelect(1);
                        gsClientStoreInfo.setSelect(true);
                    }
                }
            }

        }
    }

    /**
     * Wires the search box, clear button, cancel, IME search, add-shop, confirm and city bar.
     */
    private void setListener() {
        //监听输入框
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit restarts paging at page 1 and scrolls to the top, so the first page
                // of each new query replaces the list.
                editText = et_search.getText().toString();
                if (CheckUtil.isEmpty(editText)) {
                    iv_search_close.setVisibility(View.GONE);
                } else {
                    iv_search_close.setVisibility(View.VISIBLE);
                }
                pageIndex = 1;
                recyclerView.scrollToPosition(0);
                recyclerView.smoothScrollToPosition(0);
                // Non-empty text searches at once; with empty text no request is made and only the
                // tip and no-data views are hidden, leaving the list view as it was.
                if (!CheckUtil.isEmpty(editText)) {
                    requestSearchStore(editText);
                } else {
                    rl_inputTip.setVisibility(View.GONE);
                    rl_noData.setVisibility(View.GONE);
                    rl_selectStoreNum.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged first, which hides the tip; the lines
                // after it then hide the list and show the tip again.
                et_search.setText("");
                rl_selectStoreNum.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                rl_noData.setVisibility(View.GONE);
                rl_inputTip.setVisibility(View.VISIBLE);
            }
        });
        //监听取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //监听软键盘搜索
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Searches only on the keyboard's search action, with the text the watcher last
                // stored; returning false leaves the default editor handling in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    pageIndex = 1;
                    requestSearchStore(editText);
                }
                return false;
            }
        });
        //监听添加门店
        ll_addshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-shop screen with 2; a result with code 123 comes back through
                // onActivityResult.
                GSAddShopActivity.lanuchActivity(GsClientSearchStoreActivity.this, 2);
            }
        });
        //监听确定按钮
        tv_confirmNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return value is not used; the call runs for its effect on selectClientList,
                // ClientSelectStoreList and lastStoreList.
                getRemoveSameItem();
                GsSelectList lastSelectList = new GsSelectList();
                // Params receives selectStoreList, which nothing in this class fills; lastParams
                // receives the static selectList.
                lastSelectList.setGsClientStoreInfoList(selectStoreList);

                GsSelectList lastList = new GsSelectList();
                lastList.setGsClientStoreInfoList(selectList);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(Params, lastSelectList);
                bundle.putSerializable(lastParams, lastList);
                intent.putExtras(bundle);
                // The request code constant doubles as the result code here.
                setResult(selectStore_REQUEST_CODE, intent);
                finish();

            }
        });
        //监听切换地区
        ll_clientLocCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker only once cities are loaded; otherwise it restarts the province
                // request.
                if (!CheckUtil.isEmpty(areaItemLists)) {
                    cityPickView.show();
                } else {
                    requesProvicelistArea();
                }
            }
        });
    }

    /**
     * Merges checked adapter items with the previous selection by shopId. Example: previous [A,B]
     * and checked [B,C] leave ClientSelectStoreList as [A] and return [B,C,A]. With nothing
     * checked it returns the previous list unchanged.
     */
    private List<GsMerchantShopSearchBean> getRemoveSameItem() {
        getSelectList();
        if (selectClientList != null) {
            if (selectClientList.size() > 0) {
                for (GsMerchantShopSearchBean gsMerchantShopSearchBean : selectClientList) {
                    // Ids are concatenated with "" so a null id compares as the text "null".
                    String shopId = gsMerchantShopSearchBean.getShopId() + "";
                    if (!CheckUtil.isEmpty(ClientSelectStoreList) && ClientSelectStoreList.size() > 0) {
                        Iterator<GsMerchantShopSearchBean> iterator = ClientSelectStoreList.iterator();
                        while (iterator.hasNext()) {
                            GsMerchantShopSearchBean clientStoreInfoList = iterator.next();
                            String IfShopId = clientStoreInfoList.getShopId() + "";
                            if (shopId.equals(IfShopId)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            } else if (selectClientList.size() == 0) {
                // Nothing checked: the previous selection is kept as is and returned early.
                lastStoreList = ClientSelectStoreList;
                return lastStoreList;
            }
        }
        // Remaining previous shops are appended after the checked ones, so checked items come
        // first.
        if (!CheckUtil.isEmpty(selectClientList) && !CheckUtil.isEmpty(ClientSelectStoreList)) {
            selectClientList.addAll(ClientSelectStoreList);
        }
        lastStoreList = selectClientList;
        return lastStoreList;

    }

    /**
     * Replaces the adapter contents with gsClientStoreInfoList and redraws the whole list.
     */
    private void refreshData() {
        gsClientStoreAdapter.getList().clear();
        gsClientStoreAdapter.appendToList(gsClientStoreInfoList);
        gsClientStoreAdapter.notifyDataSetChanged();
    }

    /**
     * Posts one page of shop search and updates list, empty and tip views from the reply; page 1
     * replaces the list, later pages append.
     */
    private void requestSearchStore(String editText) {
        // Captures this request's number so an older reply that arrives after a newer query is
        // dropped.
        final int serial = ++requestSerial;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        Map<String, Object> paramsMapModel = new HashMap<String, Object>();
        // The keyword is sent only when present; provinceId is always sent, even empty.
        if (!CheckUtil.isEmpty(editText)) {
            paramsMapModel.put("searchKey", editText);
        }
        paramsMapModel.put("provinceId", provinceId);
        // Example: cityId "0" sends cityId 0 (whole province), a real id filters to that city, and
        // "-1" omits the key.
        if (!cityId.equals("-1")) {
            paramsMapModel.put("cityId", cityId);
        }
        paramsMap.put("model", paramsMapModel);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("pageIndex", pageIndex);
        // Body shape: {model:{searchKey?, provinceId, cityId?}, pageSize:20, pageIndex:n}.
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/merchant/shop/search", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadingView.startLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Stale replies return before touching any view or paging flag; onError has no
                // such check.
                if (serial != requestSerial) {
                    return;
                }
                Log.i("response", response);
                loadingView.finished();
                rl_inputTip.setVisibility(View.GONE);
                // Cleared before parsing so a later load-more can fire even if this reply holds no
                // data.
                isLoadingMore = false;
                // Success follows the base activity's result flag; the raw response is then parsed
                // again into the shop list model.
                if (getResultSuccess()) {
                     Gson gson = new Gson();
                     GsMerchantShopSearchParser parser =    gson.fromJson(response,GsMerchantShopSearchParser.class);
                    if (!CheckUtil.isEmpty(parser)) {
                        List<GsMerchantShopSearchBean> shoplist = parser.getModel();
                        // The server's hasNext decides both the adapter footer state and whether
                        // pageIndex advances below.
                        hasMore = parser.isHasNext();
                        gsClientStoreAdapter.setHasMoreDataAndFooter(hasMore, true);
                        // Page 1 with data: mark already-selected shops, keep the page as
                        // gsClientStoreInfoList and replace the adapter contents.
                        if (pageIndex == 1) {
                            if (!CheckUtil.isEmpty(shoplist)) {
                                rl_noData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                rl_selectStoreNum.setVisibility(View.VISIBLE);
                                setSelectStatus(selectList,shoplist);
                                gsClientStoreInfoList = shoplist;
                                // On the last page a bean flagged as footer is appended so the
                                // adapter can show its end row.
                                if (!hasMore) {
                                    GsMerchantShopSearchBean gsMerchantShopSearchBean = new GsMerchantShopSearchBean();
                                    gsMerchantShopSearchBean.setFooter(true);
                                    gsClientStoreInfoList.add(gsMerchantShopSearchBean);
                                }
                                refreshData();
                            } else {
                                // An empty page shows the input tip when the box is empty and the
                                // no-data view when a keyword found nothing.
                                if (CheckUtil.isEmpty(et_search.getText().toString())) {
                                    showInputTipView();
                                } else {
                                    showNoDataView();
                                }
                            }
                        } else {
                            // Later pages follow the same marking and footer rules but append to
                            // the adapter instead of replacing it.
                            if (!CheckUtil.isEmpty(shoplist)) {
                                rl_noData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                rl_selectStoreNum.setVisibility(View.VISIBLE);
                                setSelectStatus(selectList, shoplist);
                                gsClientStoreInfoList = shoplist;
                                if (!hasMore) {
                                    GsMerchantShopSearchBean gsMerchantShopSearchBean = new GsMerchantShopSearchBean();
                                    gsMerchantShopSearchBean.setFooter(true);
                                    gsClientStoreInfoList.add(gsMerchantShopSearchBean);
                                }
                                gsClientStoreAdapter.appendToList(gsClientStoreInfoList);
                                gsClientStoreAdapter.notifyDataSetChanged();
                            } else {
                                if (CheckUtil.isEmpty(et_search.getText().toString())) {
                                    showInputTipView();
                                } else {
                                    showNoDataView();
                                }
                            }
                        }
                        // More pages remain: advance pageIndex for the next load-more and drop
                        // footer rows from the adapter list.
                        if (hasMore) {
                            pageIndex = pageIndex + 1;
                            List<GsMerchantShopSearchBean> lastlist = gsClientStoreAdapter.getList();
                            if (!CheckUtil.isEmpty(lastlist)) {
                                for (GsMerchantShopSearchBean gsMerchantShopSearchBean : lastlist) {
                                    if (gsMerchantShopSearchBean.isFooter()) {
                                        lastlist.remove(gsMerchantShopSearchBean);
                                    }
                                }

                            }
                        }
                        // Refreshes the selected counter after every successful parse.
                        initlastSelect(gsClientStoreAdapter.getList());

                    }
                } else {
                    // Server-side failure shows the no-data view and the server message, if any.
                    rl_selectStoreNum.setVisibility(View.VISIBLE);
                    rl_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(getResponseMsg());
                    }
                }
                // Stops the pull-to-refresh spinner after its 1 s delay, on success or failure.
                finishHeaderRefresh();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors clear the loading guard; the list is hidden only on page 1, so a
                // failed load-more keeps the rows already shown.
                isLoadingMore = false;
                loadingView.finished();
                finishHeaderRefresh();
                rl_selectStoreNum.setVisibility(View.VISIBLE);
                if (pageIndex == 1) {
                    rl_noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                ToastUtils.showMsg(e.toString());
            }
        });
    }

    /**
     * Empty query state: tip visible, list and no-data hidden, store bar shown.
     */
    private void showInputTipView() {
        rl_inputTip.setVisibility(View.VISIBLE);
        rl_noData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        rl_selectStore.setVisibility(View.VISIBLE);
    }

    /**
     * No-result state for a non-empty keyword.
     */
    private void showNoDataView() {
        rl_inputTip.setVisibility(View.GONE);
        rl_noData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        rl_selectStore.setVisibility(View.VISIBLE);
    }

    /**
     * Posts an empty body to the area endpoint to get the province list, then loads the first
     * province's cities.
     */
    private void requesProvicelistArea() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/common/api/list/area", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("listArea", response);
                finishHeaderRefresh();
                if (getResultSuccess()) {
                    // Needs both a success flag and a non-empty data object from the base activity
                    // before parsing.
                    if (response != null && !CheckUtil.isEmpty(getobj())) {
                        Gson gson = new Gson();
                        GsAreaParser gsAreaParser = gson.fromJson(response, GsAreaParser.class);
                        if (!CheckUtil.isEmpty(gsAreaParser) && !CheckUtil.isEmpty(gsAreaParser.getModel())) {
                            List<GsAreaItem> AreaItemList = gsAreaParser.getModel();
                            if (!CheckUtil.isEmpty(AreaItemList)) {
                                // Replaces the province list and chains the city request for its
                                // first entry.
                                areaList = AreaItemList;
                                GsAreaItem gsAreaItem = areaList.get(0);
                                String areaId = gsAreaItem.getAreaId() + "";
                                requeslistArea(areaId);
                            }
                        }
                    }
                } else {
                    ToastUtils.showMsg(getResponseMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showMsg(e.toString());
                finishHeaderRefresh();
            }
        });
    }

    /**
     * Posts the area id with operateType 1 to the same endpoint to get that area's cities, then
     * rebuilds both picker columns.
     */
    private void requeslistArea(String areadId) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("areaId", areadId);
        paramsMap.put("operateType", 1);
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/common/api/list/area", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("listArea", response);
                finishHeaderRefresh();
                if (getResultSuccess()) {
                    if (response != null && !CheckUtil.isEmpty(getobj())) {
                        Gson gson = new Gson();
                        GsAreaParser gsAreaParser = gson.fromJson(response, GsAreaParser.class);
                        if (!CheckUtil.isEmpty(gsAreaParser) && !CheckUtil.isEmpty(gsAreaParser.getModel())) {
                            List<GsAreaItem> gsAreaItemLists = gsAreaParser.getModel();
                            // Overwrites the city list on every reply, whichever province was
                            // asked for.
                            areaItemLists = gsAreaItemLists;
                            if (!CheckUtil.isEmpty(areaItemLists)) {
                                // A successful load presets cityId to the first city's id, so
                                // searches made before confirming the picker filter by that city.
                                cityId = areaItemLists.get(0).getAreaId();
                                showareaList(areaList, gsAreaItemLists);
                            } else {
                                List<GsAreaItem> gsAreaItemLists1 = new ArrayList<>();
                                // Null here makes picker confirmation a no-op and makes the city
                                // bar re-fetch provinces.
                                areaItemLists = null;
                                showareaList(areaList, gsAreaItemLists1);
                            }
                        }
                    } else {
                        // Reply without a data object: the picker gets an empty city column.
                        List<GsAreaItem> gsAreaItemLists = new ArrayList<>();
                        areaItemLists = gsAreaItemLists;
                        showareaList(areaList, gsAreaItemLists);
                    }
                } else {
                    ToastUtils.showMsg(getResponseMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showMsg(e.toString());
                finishHeaderRefresh();
            }
        });
    }

    /**
     * Builds the picker data: column one lists province names, column two repeats the loaded city
     * names for every province. With three provinces and cities [X,Y], column two is
     * [[X,Y],[X,Y],[X,Y]], all the same list object.
     */
    private void showareaList(List<GsAreaItem> gsAreaItemList, List<GsAreaItem> gsAreaItema) {
        List<String> arealist = new ArrayList<>();
        List<String> shiarealist = new ArrayList<>();
        List<List<String>> twoarealist = new ArrayList<>();
        if (!CheckUtil.isEmpty(gsAreaItema)) {
            for (GsAreaItem gsAreaItem : gsAreaItema) {
                String areaItem = gsAreaItem.getAreaName();
                shiarealist.add(areaItem);
            }
        }
        if (!CheckUtil.isEmpty(gsAreaItemList)) {
            for (GsAreaItem gsAreaItem : gsAreaItemList) {
                String areaItem = gsAreaItem.getAreaName();
                arealist.add(areaItem);
                twoarealist.add(shiarealist);
            }
        }
        cityPickView.setPicker(arealist, twoarealist);
        // Returns the province wheel to the index last scrolled to, since setPicker rebuilds it.
        cityPickView.setSelectOptions(selectOpition);
    }

    /**
     * Handles only result code 123 carrying "searchStoreKey", which becomes the new query.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 123) {
            if (data != null) {
                String searchStoreKey = data.getStringExtra("searchStoreKey");
                // setText already triggers afterTextChanged and its own search; the explicit
                // request below gets a newer serial, so only its reply is applied.
                et_search.setText(searchStoreKey);
                et_search.setSelection(searchStoreKey.length());
                pageIndex = 1;
                recyclerView.scrollToPosition(0);
                recyclerView.smoothScrollToPosition(0);
                requestSearchStore(searchStoreKey);
            }
        }
    }

    /**
     * Pull-to-refresh reloads page 1 of the current query.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestSearchStore(editText);
    }

    /**
     * Hides the refresh spinner one second after being called, not at once.
     */
    public void finishHeaderRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

}
