/*
 * Shows one store's income split into pages by device type. onCreate reads the merchant and report
 * parameters from the intent, then initView binds the header and requests the tab list for the
 * report. A successful, non-empty reply builds one GsReportShopIncomeFragment per tab in a
 * ViewPager linked to a TabLayout. Pull-to-refresh retries the tab list while none has loaded, and
 * otherwise reloads the first page of the visible tab. Swipe refresh turns on only while the app
 * bar offset matches the scroll view position.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean.CSShopIncomeTabEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.fragment.GsReportShopIncomeFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

/**
 * 门店收入,按设备类型分页显示
 */

public class GsReportShopIncomeActivity extends AppBaseActivity implements GSKaListContract.ITabFragment {
    /**
     * Extra keys shared by lanuchActivity and onCreate; both sides must use the same constants.
     */
    public static final String INTENT_PARAMS_MERCHANTID = "INTENT_PARAMS_MERCHANTID";
    public static final String INTENT_PARAMS_MERCHANTBDCODE = "INTENT_PARAMS_MERCHANTBDCODE";
    public static final String INTENT_PARAMS_MERCHANTNAME = "INTENT_PARAMS_MERCHANTNAME";
    public static final String INTENT_PARAMS_SHOPNUM = "INTENT_PARAMS_SHOPNUM";
    public static final String INTENT_PARAMS_REPORTID = "reportdetailid";

    private String merchantId = "";
    private String reportBdCode = "";
    private String customName = "";
    private String shopNum = "";
    private String reportId = "";

    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Null until a successful reply with a non-empty tab list arrives. The refresh listener uses
     * it to choose between retrying the tab list and reloading a page.
     */
    private CSShopIncomeTabEntity tabEntity = null;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private GSFragmentAdapter gsReportIncomFragmentAdapter;
    private Fragment showingFragment;
    /**
     * The index of the selected tab, used to look up fragments; it is set when a tab is selected.
     */
    private int showId;

    private CustomSwipeToRefresh swipe_container;
    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;

    private TextView tv_bdName = null;
    private TextView tv_shopcount = null;


    public static void lanuchActivity(Activity fromAct,String custname,String shopnum,String merchantId,String reportId,String reportBdCode){
        Intent intent = new Intent(fromAct, GsReportShopIncomeActivity.class);
        intent.putExtra(INTENT_PARAMS_MERCHANTID, merchantId);
        intent.putExtra(INTENT_PARAMS_MERCHANTBDCODE,reportBdCode);
        intent.putExtra(INTENT_PARAMS_MERCHANTNAME,custname);
        intent.putExtra(INTENT_PARAMS_SHOPNUM,shopnum);
        intent.putExtra(INTENT_PARAMS_REPORTID,reportId);
        // Request code 2000; the result comes back to fromAct.onActivityResult.
        fromAct.startActivityForResult(intent, 2000);

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail_income);
        // getStringExtra returns null for a missing key, which replaces the "" defaults.
        merchantId = getIntent().getStringExtra(INTENT_PARAMS_MERCHANTID);
        reportBdCode = getIntent().getStringExtra(INTENT_PARAMS_MERCHANTBDCODE);
        customName = getIntent().getStringExtra(INTENT_PARAMS_MERCHANTNAME);
        shopNum = getIntent().getStringExtra(INTENT_PARAMS_SHOPNUM);
        reportId = getIntent().getStringExtra(INTENT_PARAMS_REPORTID);
        initView();

    }

    private void initView(){
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        swipe_container = (CustomSwipeToRefresh)findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Starts disabled; the offset listener below enables it.
        swipe_container.setEnabled(false);

        tv_bdName = (TextView) findViewById(R.id.tv_bdName);
        tv_shopcount = (TextView) findViewById(R.id.tv_shopcount);
        tv_bdName.setText(customName);
        // The shop count is appended to a resource string. A missing shopNum appends the text
        // "null", because Java string concatenation renders null that way.
        tv_shopcount.setText(getResources().getString(R.string.txt_customshop_num) + shopNum);

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden one second later, whether or not the reload succeeds.
                finishHeaderRefresh();
                if(CheckUtil.isEmpty(tabEntity)){
                    requestTabList();
                }else {
                    // Reaches the page at showId, which matches the selected tab position.
                    if(!CheckUtil.isEmpty(fragments)){
                        ((GsReportShopIncomeFragment)fragments.get(showId)).getFirstPageData();
                    }
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!swipe_container.isRefreshing()) {
                    // verticalOffset is 0 when the app bar is fully expanded and negative as it
                    // collapses, while scrollY is never negative. So in practice refresh is
                    // enabled only when both are 0.
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });

        requestTabList();
    }

    private void initFragmentList(){
        GsReportShopIncomeFragment tempFrag;
        // A 0-based page index given to each fragment, in the same order as the tabs.
        int tempnum = 0;
        for(CSShopIncomeTabEntity.ShopTab temp:tabEntity.getTabList()){
            // Each tab's device type is turned into a string and passed with the report id and
            // report code.
            tempFrag = GsReportShopIncomeFragment.getInstance(tempnum,temp.getDeviceType()+"",reportId,reportBdCode);
            titles.add(temp.getDeviceTypeDesc());
            fragments.add(tempFrag);

            tempnum ++;
        }
        // The caller stores tabEntity only for a non-empty tab list, so index 0 exists here.
        showingFragment = fragments.get(0);

        gsReportIncomFragmentAdapter = new GSFragmentAdapter(getSupportFragmentManager(),fragments,titles);
        view_pager.setAdapter(gsReportIncomFragmentAdapter);
        // Keeps one page on each side of the current page alive.
        view_pager.setOffscreenPageLimit(1);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabsFromPagerAdapter(gsReportIncomFragmentAdapter);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showId = tab.getPosition();
                showingFragment = fragments.get(showId);
                view_pager.setCurrentItem(showId);

                // The visible hint is set by hand before asking the newly selected page to update
                // its data.
                showingFragment.setUserVisibleHint(true);
                if(!CheckUtil.isEmpty(fragments)){
                    ((GsReportShopIncomeFragment)fragments.get(showId)).updatePageData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setNoData(){

    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    private void requestTabList(){
        Map<String,Object> paramsMap  = new HashMap<>();
        paramsMap.put("reportId",reportId);
        paramsMap.put("reportBdCode",reportBdCode);
        // The body carries the report id and report code, and the reply is parsed into
        // CSShopIncomeTabEntity.
        OkHttpUtils.requestPostJsonWithLoginCode(GsReportShopIncomeActivity.this, paramsMap, "/mnt/report/approval/get/shopincome", new GenericsCallback<CSShopIncomeTabEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, and tabEntity stays null so the next refresh retries the
                // tab list.
                Log.d(e.toString());
            }
            @Override
            public void onResponse(CSShopIncomeTabEntity response, int id) {
                if(response != null){
                    // Stored only when the call succeeds and the tab list is non-empty, so that a
                    // refresh retries the tab list otherwise. The pages are built at the same time.
                    if(getResultSuccess() && !CheckUtil.isEmpty(response.getTabList())){
                        tabEntity = response;
                        initFragmentList();
                        return;
                    }
                }
                // Reached for a null reply, a failure flag or an empty tab list. The server
                // message is shown and no pages are built.
                ToastUtils.showMsg(getResponseMsg());
                setNoData();
            }
        });
    }

    @Override
    public void updateTitle(int postion, int length) {
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void loadingFinished() {

    }

    @Override
    public void checkDataStartLoading() {

    }

    @Override
    public void checkDataFinishLoad() {

    }
    /**
     * 刷新UI
     */
    public void refreshUI() {
        // Only shows the spinner, and skips that when swipe_container has not been looked up.
        if (swipe_container != null) {
            swipe_container.setRefreshing(true);
        }
    }

    /**
     * 刷新完成后隐藏
     */
    public void finishHeaderRefresh() {
        // Delays hiding the spinner by 1000 ms, so it stays visible for at least a second after a
        // pull.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }
}
