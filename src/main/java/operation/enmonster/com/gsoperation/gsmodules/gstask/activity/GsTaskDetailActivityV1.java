/*
 * Shows one shop's task detail. onCreate reads shopId and fromType from the launching Intent and
 * builds the presenter, which must hand itself back through setPresenter during construction,
 * because initView calls it right away. Each detail response arrives through setViewData. The
 * first one fills the header and builds the shop-task and device-task tabs, and later ones, from
 * pull-to-refresh, update the header and tab counts and reload only the visible tab. The action
 * bar button runs an HTTP authority check before opening the followed-task list. A returning
 * screen that reports addFollowSuccess closes this one.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopAuthority;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskDetailEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GsTaskDetailContract;
import operation.enmonster.com.gsoperation.gsmodules.gstask.fragment.GsDeviceTaskFragment;
import operation.enmonster.com.gsoperation.gsmodules.gstask.fragment.GsShopTaskFragment;
import operation.enmonster.com.gsoperation.gsmodules.gstask.presenter.GSTaskDetailActivityPresenter;

public class GsTaskDetailActivityV1 extends BaseActivity implements GsTaskDetailContract.IGsTaskDetailActivity{

    public static final String INTENT_PARAMS_fromType = "fromType";
    public static final String INTENT_PARAMS_shopId = "shopId";
    public static final String INTENT_PARAMS_Success = "addFollowSuccess";

    /**
     * Used as the request code, not a result code: onActivityResult matches requestCode against it
     * before reading the addFollowSuccess flag.
     */
    public static final int INTENT_Result_Success = 234;

    private GsTaskDetailContract.IGsTaskSDetailActivityPresenter mIActivityPresenter;
    private IActivityLiftCycle mIActivityLifeCycle;

    private ActionBar action_bar;
    private CustomSwipeToRefresh swipe_container;
    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private GSFragmentAdapter gsTodayOrderAdapter;
    /**
     * Kept in step with titles: index 0 is the shop-task page and index 1 the device-task page,
     * and tab positions index straight into this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Set to the shop fragment at build time and then to whichever tab was last selected, so that
     * setViewData knows which page to reload after a refresh.
     */
    private Fragment showingFragment;
    private int showId;

    private TextView tv_shopName;
    private TextView tv_ka;
    private TextView tv_address;
    private TextView btn_addFollow;

    private String shopId;
    private String fromType;
    /**
     * Stays null until the first non-null response; setViewData uses that null to tell the first
     * load, which builds the tabs, from later refreshes.
     */
    private GSTaskDetailEntity taskDetailEntity;

    /**
     * Starts this screen with a plain startActivity, so no result goes back to the caller.
     */
    public static void lanuchAct(Activity fromAct, String shopId, String fromType){
        Intent intent = new Intent(fromAct, GsTaskDetailActivityV1.class);
        intent.putExtra(INTENT_PARAMS_shopId,shopId);
        intent.putExtra(INTENT_PARAMS_fromType,fromType);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_detailv1);

        Intent intent = getIntent();
        shopId = intent.getStringExtra(INTENT_PARAMS_shopId);
        fromType = intent.getStringExtra(INTENT_PARAMS_fromType);
        setPagePV("1032","task_detail",fromType,"");
        // Must run before initView, which uses mIActivityPresenter at once to request the detail.
        new GSTaskDetailActivityPresenter(this, shopId, this);
        initView();
    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_ka = (TextView) findViewById(R.id.tv_ka);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_addFollow = (TextView) findViewById(R.id.btn_addFollow);

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        // checkDataStartLoading and checkDataFinishLoad show and hide this dialog; both check it
        // for null first.
        dialog=CommonFunction.ShowProgressDialog(this);

        initListener();

        // Only the header views exist at this point; the tabs are created later, once this
        // request's data reaches setViewData.
        mIActivityPresenter.getTaskDetailRequest();
    }

    /**
     * Must run exactly once, after taskDetailEntity is set, because it appends to fragments and
     * titles and a second call would duplicate the pages. Titles carry the counts, so a shop count
     * of 3 gives "门店任务(3)".
     */
    private void initFragmentList(){

        Fragment dealerFragment = GsShopTaskFragment.newInstance(shopId);
        Fragment pickupFragment = GsDeviceTaskFragment.newInstance(taskDetailEntity);
        fragments.add(dealerFragment);
        fragments.add(pickupFragment);
        showingFragment = dealerFragment;
        titles.add("门店任务" + "(" + taskDetailEntity.getShopTaskCount() +")");
        titles.add("设备任务" + "(" + taskDetailEntity.getDeviceTaskCount() +")");
        gsTodayOrderAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsTodayOrderAdapter);
        // A limit of 2 with two pages keeps both fragments alive, so the refresh calls in
        // setViewData reach an existing page.
        view_pager.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabsFromPagerAdapter(gsTodayOrderAdapter);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position doubles as the list index, since both tabs and fragments
                    // were built in the same order.
                    showId = tab.getPosition();
                    showingFragment = fragments.get(showId);
                    view_pager.setCurrentItem(showId);
                    showingFragment.setUserVisibleHint(true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            }
        );
    }

    /**
     * Assumes tabs 0 and 1 already exist, so it is only called on refreshes after initFragmentList
     * has run.
     */
    private void upDateTab(){
        tab_layout.getTabAt(0).setText("门店任务" + "(" + taskDetailEntity.getShopTaskCount() +")");
        tab_layout.getTabAt(1).setText("设备任务" + "(" + taskDetailEntity.getDeviceTaskCount() +")");
    }

    private void initListener() {
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first detail arrives there is no shop id to send, so the click does
                // nothing.
                if(taskDetailEntity != null){
                    judgeShopAuthority();
                }

            }
        });

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIActivityPresenter.getTaskDetailRequest();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Swipe-to-refresh is enabled only while the scroll position equals the app bar
                // offset; for example, both are 0 when the bar is fully expanded at the top.
                // During a refresh the enabled state is left as it is.
                if (swipe_container.isRefreshing()) {
                }else{
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });

        btn_addFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPageMV("10268","add_task_follow");
                mIActivityPresenter.checkGoAddFollow();
            }
        });
    }

    public GSTaskDetailEntity getTaskDetailEntity() {
        return taskDetailEntity;
    }

    @Override
    public void loadingFinished() {
        // The spinner is cleared 1000 ms after the presenter reports completion, not at once.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void startLoading() {
        swipe_container.setRefreshing(true);
    }

    @Override
    public void checkDataStartLoading() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void checkDataFinishLoad() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void setViewData(GSTaskDetailEntity taskDetailEntity) {
        // A null response is ignored, so the current header and tabs stay on screen.
        if(taskDetailEntity != null){
            if(this.taskDetailEntity == null) {
                this.taskDetailEntity = taskDetailEntity;
                updateData();
                initFragmentList();
            }else{
                this.taskDetailEntity = taskDetailEntity;
                updateData();
                upDateTab();
                // Only the showing page reloads: the shop page fetches its first page again, and
                // the device page is handed the new entity.
                if(showingFragment instanceof GsShopTaskFragment){
                    ((GsShopTaskFragment)showingFragment).getFirstPageData();
                }else if(showingFragment instanceof GsDeviceTaskFragment){
                    ((GsDeviceTaskFragment)showingFragment).initData(taskDetailEntity);
                }
            }
        }
    }

    private void updateData(){
        // An empty or missing name or address is shown as an empty string.
        tv_shopName.setText(CheckUtil.isEmpty(taskDetailEntity.getShopName()) ? "" : taskDetailEntity.getShopName());
        tv_address.setText(CheckUtil.isEmpty(taskDetailEntity.getShopAddress()) ? "" : taskDetailEntity.getShopAddress());
        tv_ka.setVisibility(taskDetailEntity.isKa() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(GsTaskDetailContract.IGsTaskSDetailActivityPresenter mIActivityPresenter) {
        this.mIActivityPresenter = mIActivityPresenter;
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle mIActivityLifeCycle) {
        this.mIActivityLifeCycle = mIActivityLifeCycle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent or a missing flag counts as false, so the screen stays open.
        if(requestCode == INTENT_Result_Success && data != null) {
            boolean isSuccess = data.getBooleanExtra(INTENT_PARAMS_Success,false);
            if(isSuccess){
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes this screen and consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressWarnings("unchecked")
    private void judgeShopAuthority() {
        Map<String,Object> paramsMap = new HashMap<String, Object>();
        if(CommonUtil.checkIsLogined()){
            paramsMap.put("code",GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("shopId",""+taskDetailEntity.getShopId());
        paramsMap.put("codeType","1");

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/myshop/judgeShopAuthority",
                new GenericsCallback<GSShopAuthority>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onResponse(GSShopAuthority response, int id) {
                        checkDataFinishLoad();
                        if (getResultSuccess()) {
                            if (response != null) {
                                if (response.isAuthority()) {
                                    if(taskDetailEntity != null) {
                                        GsFollowedTaskListActivity.launchAct(GsTaskDetailActivityV1.this,String.valueOf(taskDetailEntity.getShopId()));
                                    }
                                }else{
                                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                                        showErrorMsg(getResponseMsg(),false);
                                    } else {
                                        showErrorMsg("该门店不属于您",false);
                                    }
                                }
                            } else {
                                if (!CheckUtil.isEmpty(getResponseMsg())) {
                                    showErrorMsg(getResponseMsg(),false);
                                } else {
                                    showErrorMsg("该门店不属于您",false);
                                }
                            }
                        } else {
                            if (getResponseMsg() != null) {
                                showErrorMsg(getResponseMsg(),false);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        checkDataFinishLoad();
                        // Falls back to the txt_serverError string when the server gave no
                        // message.
                        showErrorMsg(CheckUtil.isEmpty(getResponseMsg()) ? getResources().getString(R.string.txt_serverError) : getResponseMsg(), false);
                    }

                });
    }

    /**
     * An empty message is replaced by "获取数据为空" before showing; isFinish is passed through to
     * CommonUtil.
     */
    private void showErrorMsg(String msg,boolean isFinish){
        if (CheckUtil.isEmpty(msg)) {
            CommonUtil.showContentMsg(this, "获取数据为空", isFinish);
        } else {
            CommonUtil.showContentMsg(this, msg, isFinish);
        }
    }
}
