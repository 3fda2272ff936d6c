/*
 * Lets the user search shops by name and return the chosen one to the screen that opened it. Each
 * non-empty edit of the search box posts the text, plus any positive coordinates, to the shop POI
 * search endpoint. Successful replies fill a SearchPOIListAdapter whose last row offers creating a
 * new shop named after the typed text. searchKey is shared by the text watcher, the editor action,
 * the response handler and setResultIntent: replies for text that is no longer current are
 * dropped. Tapping a row finishes with RESULT_OK and a GSPoiShopInfo under
 * INTENT_PARAMETER_POIShop; the cancel button finishes with no result set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mapsdk.raster.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.adapter.SearchPOIListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.GSPoiShopInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.GSShopListParser;

/**
 * 搜索门店
 *
 */
public class GSSearchShopActivity extends BaseActivity {
    // 选择门店的结果返回参数
    public static final String INTENT_PARAMETER_POIShop = "POIShop";
    // 期望定位的经度,纬度坐标
    public static final String INTENT_PARAMETER_Lng = "lng";
    public static final String INTENT_PARAMETER_Lat = "lat";
    /**
     * Request code passed to startActivityForResult by lanuchActivity; the calling activity
     * matches it in its onActivityResult.
     */
    public static final int GetShop_REQUEST_CODE = 0x36;
    private ImageView searchCloseIv;
    private TextInputEditText searchEt;
    private TextView cancelTv; //取消
    /**
     * Latest text of the search box. onResponse compares it with the query a reply was for, and
     * setResultIntent uses it as the name of a new shop.
     */
    private String searchKey;
    private LoadingView loadingView;
    private RelativeLayout rl_noData;
    private RecyclerView recyclerView;
    private SearchPOIListAdapter searchListAdapter;
    /**
     * Last successful search response; parserData reads its item list.
     */
    private GSShopListParser listParser;

    // 期望定位的经度,纬度坐标
    private double lng;
    private double lat;


    /**
     * 启动改页面
     *
     * @param fromAct  启动的Actvitiy
     */
    public static void lanuchActivity(Activity fromAct,LatLng latLng) {
        Intent openTencetActivityIntent = new Intent(fromAct, GSSearchShopActivity.class);
        // With a null latLng no extras are added, so onCreate reads the default 0 for both
        // coordinates.
        if(latLng!=null){
            openTencetActivityIntent.putExtra(INTENT_PARAMETER_Lat,latLng.getLatitude());
            openTencetActivityIntent.putExtra(INTENT_PARAMETER_Lng,latLng.getLongitude());
        }
        // Started for result, so the picked shop comes back to fromAct's onActivityResult with
        // GetShop_REQUEST_CODE.
        fromAct.startActivityForResult(openTencetActivityIntent, GetShop_REQUEST_CODE);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianping_shop_search);
        Intent startIntent = getIntent();
        lat = startIntent.getDoubleExtra(INTENT_PARAMETER_Lat,0);
        lng = startIntent.getDoubleExtra(INTENT_PARAMETER_Lng,0);
        initView();
    }

    private void initView() {
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        searchCloseIv = (ImageView) findViewById(R.id.iv_search_close);
        searchEt = (TextInputEditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        searchListAdapter = new SearchPOIListAdapter(context);
        recyclerView.setAdapter(searchListAdapter);
        // No footer before the first successful reply; parserData turns the footer on.
        searchListAdapter.setHasMoreDataAndFooter(false, false);
        //获取焦点并打开键盘
        setEditTextState();
        setListener();
    }

    private void setListener() {
        //编辑框事件
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including clearing the box and setText(""), so
                // searchKey always matches the box.
                searchKey = searchEt.getText().toString();
                // The footer label is rebuilt on each edit, e.g. typing "Tea" makes it
                // "创建新的门店:Tea", even when no request is sent.
                searchListAdapter.updateShopName("创建新的门店:" + searchKey);
                // Empty text hides the clear icon and sends no request; rows from the last search
                // stay in the list.
                if (CheckUtil.isEmpty(searchKey)) {
                    searchCloseIv.setVisibility(View.GONE);
                } else {
                    searchCloseIv.setVisibility(View.VISIBLE);
                    // One request per edit, with no delay; replies that arrive for older text are
                    // discarded in onResponse.
                    initSearch();
                }
            }
        });

        //设置item点击事件
        searchListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // setResultIntent treats a null item as a request to create a new shop from
                // searchKey.
                setResultIntent((GSPoiShopInfo) searchListAdapter.getItem(position));
            }
        });
        //点击取消按钮
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult call here, so the caller gets RESULT_CANCELED.
                finish();
            }
        });

        //搜索关闭
        searchCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this icon again.
                searchEt.setText("");
            }
        });

        //搜索事件
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only records the text; returning false lets the default editor-action handling
                // run, and no search is started here.
                searchKey = searchEt.getText().toString();
                return false;
            }
        });
    }

    /**
     * 设置数据返回结果
     */
    private void setResultIntent(GSPoiShopInfo poiShop) {
        Intent intent = new Intent();
        //如果是创建新店
        if (poiShop == null && !CheckUtil.isEmpty(searchKey)) {
            poiShop = new GSPoiShopInfo();
            poiShop.setShopName(searchKey);
        }
        intent.putExtra(INTENT_PARAMETER_POIShop, poiShop);
        setResult(RESULT_OK, intent);
        finish();
    }

    //开始搜索
    private void initSearch() {
        requestShopData(searchKey);
    }

    /**
     * 请求门店数据
     */
    private void requestShopData(final String searchStr) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("query", searchStr);
        // Coordinates are sent as strings and left out when 0 or below, which covers the default 0
        // from a launch without latLng.
        if(lng>0) paramsMap.put("lon",lng+"");
        if(lat>0) paramsMap.put("lat",lat+"");
        //http请求
        OkHttpUtils.requestPostJsonWithLoginCode(MyApplication.getContext(), paramsMap,
                "/mnt/app/shop/poi/search",
                new GenericsCallback<GSShopListParser>(new JsonGenericsSerializator()) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading view is started for each request; every path of onResponse
                        // and onError finishes it.
                        loadingView.startLoading();

                    }

                    @Override
                    public void onResponse(GSShopListParser response, int id) {
                        // Drops replies for stale text: typing "a" then "ab" sends two requests,
                        // and if the "a" reply arrives when searchKey is "ab", only the loading
                        // view is stopped.
                        if (!searchStr.equals(searchKey)) {
                            finishLoading();
                            return;
                        }
                        //服务器请求成功
                        if (getResultSuccess()) {
                            listParser = response;
                            parserData();
                        } else {
                            // On a server-reported failure the message is shown and the list keeps
                            // its previous rows.
                            ToastUtils.showMsg(context, getResponseMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parse errors only stop the loading view; the list is left as
                        // it was.
                        finishLoading();
                    }
                });
    }

    private void finishLoading() {
        loadingView.finished();

    }

    /**
     * 解析数据
     */
    private void parserData() {
        // Every successful response turns on the footer row, so creating a new shop is offered
        // even when nothing matched. A non-empty list replaces the rows; a null or empty list
        // clears them and shows the no-data panel.
        List<GSPoiShopInfo> shopList = listParser.getItems();
        // 更新界面
        searchListAdapter.setHasMoreDataAndFooter(false, true);
        if (shopList != null && shopList.size() > 0) {
            rl_noData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            refreshData(shopList);
        } else {
            // The adapter's own list is cleared in place before redrawing.
            searchListAdapter.getList().clear();
            searchListAdapter.notifyDataSetChanged();
            // The list stays visible next to the no-data panel so the create-new-shop footer can
            // still be tapped.
            recyclerView.setVisibility(View.VISIBLE);
            rl_noData.setVisibility(View.VISIBLE);
        }
    }

    private void refreshData(List<GSPoiShopInfo> shopList) {
        // Clearing before appending replaces the rows instead of adding to them.
        searchListAdapter.getList().clear();
        searchListAdapter.appendToList(shopList);
        searchListAdapter.notifyDataSetChanged();
    }

    /** 状态控制 */
    private void setEditTextState() {
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        //请求获得焦点
        searchEt.requestFocus();
        //调用系统输入法
        final Timer timer = new Timer();
        // The keyboard is requested 200 ms later on the Timer's background thread, and the timer
        // cancels itself after that single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEt.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEt, 0);
                timer.cancel();
            }
        }, 200);
    }
}
