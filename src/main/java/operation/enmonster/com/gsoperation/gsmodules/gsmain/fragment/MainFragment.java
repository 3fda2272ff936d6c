/*
 * Drives the home dashboard screen. It wires taps on header, task, GMV and tab views, fetches
 * authority, notice, task and GMV figures through four POST requests, and swaps three child
 * fragments under a tab strip with a sliding underline. initView runs once from onCreateView,
 * binds views, picks tab text sizes, does a first refreshData and adds the desk fragment as the
 * starting tab. refreshData is the shared reload path used on creation, on pull-to-refresh and
 * when the fragment is shown again, and it forwards the reload to whichever child is current. Tab
 * switches go through TurnNewFragment, which restyles the labels and moves the underline before
 * committing a show/hide transaction.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.GSWebViewActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAddShopActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSNoticeTipsEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSTaskMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSTipsEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GsNoticeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GsgmvData;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gspay.activity.GSPayCodeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GSTaskShopListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSSerializableMap;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, refresh and animator listener, so one instance handles every callback;
 * the animator callbacks serve only the tab underline.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Public so code holding this fragment can reach the pull-to-refresh container;
     * finishHeaderRefresh is the method here that stops its spinner.
     */
    public CustomSwipeToRefresh swipe_container;
    private TextView tv_dataName, tv_big_box, tv_desk, tv_small_box;
    private LinearLayout layoutbottomline;
    private TextView tv_gonggao;
    private TextView tv_todayWaitShop;//待跟进店铺
    private TextView tv_todayFollowedShop;//已跟进店铺
    private TextView tv_todayFinishRate;//今日完成率
    private ImageView iv_todayWaitShop_tips, iv_todayFollowedShop_tips, iv_todayFinish_tips;
    private RelativeLayout rl_gonggao;
    private LinearLayout ll_task;
    private TextView tv_gmv_target;//GMV目标
    private ImageView iv_gmv_target;
    private TextView tv_gmv_finish_rate;//达成率
    private ImageView iv_gmv_finish_rate;
    private LinearLayout ll_gmv;
    /**
     * Latest notice from requestGongGao, used for the scrolling notice text and for the dialog
     * opened by tapping the notice bar.
     */
    private GSNoticeTipsEntity notice;
    /**
     * Tip texts for device type "0", taken from the notice response; it is only replaced when a
     * matching entry arrives, so an earlier match survives later responses that carry none.
     */
    private GSTipsEntity tipsEntity;
    private List<GSTipsEntity> tipsEntityList;
    private RelativeLayout rl_paycode;
    /**
     * Current underline animation, replaced by a new instance on each tab move.
     */
    private ValueAnimator animator;
    /**
     * True from the start of an underline animation until its end callback; used to decide whether
     * a running animation must be cancelled first.
     */
    private boolean isCursorRunning;
    /**
     * Layout params of the underline, captured on its first pre-draw; they stay null until then,
     * so animation updates arriving earlier are ignored.
     */
    private ViewGroup.MarginLayoutParams params;
    /**
     * Text sizes for unselected and selected tab labels, chosen once in initView by screen
     * density.
     */
    private float defaultSize;
    private float selectSize;

    /**
     * These codes become child-fragment tags after conversion to text, for example 122 becomes
     * "122"; smallBoxTAG also serves as the request code when member selection is opened.
     */
    public static final int smallBoxTAG = 121;
    public static final int bigBoxTAG = 122;
    public static final int DeskTAG = 123;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without a parent, so the container does not apply the XML root's layout params;
        // initView then reads every child view from this field.
        view = inflater.inflate(R.layout.fragment_main, null);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the fragment becomes visible again, passing false so the activity's
        // update request also runs.
        if (!hidden) {
            refreshData(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same reload path as showing the fragment; the spinner is
        // stopped separately through finishHeaderRefresh.
        refreshData(false);
    }

    private void initView() {
        swipe_container = (CustomSwipeToRefresh) view.findViewById(R.id.swipe_container);
        rl_paycode = (RelativeLayout) view.findViewById(R.id.rl_paycode);
        tv_dataName = (TextView) view.findViewById(R.id.tv_dataName);
        layoutbottomline = (LinearLayout) view.findViewById(R.id.layoutbottomline);

        tv_big_box = (TextView) view.findViewById(R.id.tv_big_box);
        tv_small_box = (TextView) view.findViewById(R.id.tv_small_box);
        tv_desk = (TextView) view.findViewById(R.id.tv_desk);
        tv_gonggao = (TextView) view.findViewById(R.id.tv_gonggao);
        rl_gonggao = (RelativeLayout) view.findViewById(R.id.rl_gonggao);
        tv_todayWaitShop = (TextView) view.findViewById(R.id.tv_todayWaitShop);
        tv_todayFollowedShop = (TextView) view.findViewById(R.id.tv_todayFollowedShop);
        tv_todayFinishRate = (TextView) view.findViewById(R.id.tv_todayFinishRate);
        iv_todayWaitShop_tips = (ImageView) view.findViewById(R.id.iv_todayWaitShop_tips);
        iv_todayFollowedShop_tips = (ImageView) view.findViewById(R.id.iv_todayFollowedShop_tips);
        iv_todayFinish_tips = (ImageView) view.findViewById(R.id.iv_todayFinish_tips);
        ll_task = (LinearLayout) view.findViewById(R.id.ll_task);

        tv_gmv_target = (TextView) view.findViewById(R.id.tv_gmv_target);
        tv_gmv_finish_rate = (TextView) view.findViewById(R.id.tv_gmv_finish_rate);
        iv_gmv_finish_rate = (ImageView) view.findViewById(R.id.iv_gmv_finish_rate);
        iv_gmv_target = (ImageView) view.findViewById(R.id.iv_gmv_target);

        ll_gmv = (LinearLayout) view.findViewById(R.id.ll_gmv);
        //点击事件
        rl_paycode.setOnClickListener(this);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
        view.findViewById(R.id.ll_addStore).setOnClickListener(this);
        view.findViewById(R.id.ll_help).setOnClickListener(this);
        view.findViewById(R.id.ll_todayWaitShop).setOnClickListener(this);
        view.findViewById(R.id.ll_todayFollowedShop).setOnClickListener(this);
        view.findViewById(R.id.ll_todayFinishRate).setOnClickListener(this);
        iv_todayWaitShop_tips.setOnClickListener(this);
        iv_todayFollowedShop_tips.setOnClickListener(this);
        iv_todayFinish_tips.setOnClickListener(this);
        iv_gmv_finish_rate.setOnClickListener(this);
        iv_gmv_target.setOnClickListener(this);

        swipe_container.setOnRefreshListener(this);

        view.findViewById(R.id.ll_qrcode).setOnClickListener(this);
        tv_big_box.setOnClickListener(this);
        tv_small_box.setOnClickListener(this);
        tv_desk.setOnClickListener(this);
        tv_dataName.setOnClickListener(this);
        rl_gonggao.setOnClickListener(this);
        // The task block is always shown, while the GMV block is hidden when CommonUtil.isDaiLi()
        // returns true.
        ll_task.setVisibility(View.VISIBLE);
        if (CommonUtil.isDaiLi()) {
            ll_gmv.setVisibility(View.GONE);
        } else {
            ll_gmv.setVisibility(View.VISIBLE);
        }
        // When getDensity() reports below 480 the smaller "320" tab text dimensions are used;
        // otherwise the regular ones are used.
        if (getDensity() < 480) {
            defaultSize = getResources().getDimension(R.dimen.tab_unselect_textsize320);
            selectSize = getResources().getDimension(R.dimen.tab_select_textsize320);
        } else {
            defaultSize = getResources().getDimension(R.dimen.tab_unselect_textsize);
            selectSize = getResources().getDimension(R.dimen.tab_select_textsize);
        }
        // refreshData runs before initFragment, so LastFragment is still null here and no child
        // refresh is dispatched on this first pass; the desk child is added and its tab styled
        // afterwards.
        initTitleData();
        refreshData(false);
        InitBottomView();
        initPreLoadUrl();
        initFragment();
    }

    private void initPreLoadUrl() {
        // Pre-creates a SonicEngine session for the same help page that the help tap opens, so the
        // later web view can reuse it; refreshData calls this again on every reload.
        String oppeUrl = "http://resource.operations.example/mnt/#/qa";
        /**
         * sonic config builder
         */
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true);
        SonicEngine.getInstance().preCreateSession(oppeUrl, sessionConfigBuilder.build());
    }

    private void initTitleData() {
        // Shows the group name held by the shared selection singleton; it is re-read on every
        // reload so a changed selection appears.
        tv_dataName.setText(GSSelectGroupEntity.getInstance().getGroupName());
    }

    private void setTaskData(GSTaskMainAllDataEntity gsTaskMainAllDataEntity) {
        // The followed-shop label is filled from getUnDoneTaskCountStr, and the other two labels
        // from the unfollowed-shop and completion-rate strings.
        tv_todayWaitShop.setText(gsTaskMainAllDataEntity.getUnFollowShopStr());
        tv_todayFollowedShop.setText(gsTaskMainAllDataEntity.getUnDoneTaskCountStr());
        tv_todayFinishRate.setText(gsTaskMainAllDataEntity.getCompletionReteStr());
    }

    private void setTaskNoData() {
        // The "-" placeholder also works as a marker: onClick compares against it and skips
        // opening the shop list when a label still shows it.
        tv_todayWaitShop.setText("-");
        tv_todayFollowedShop.setText("-");
        tv_todayFinishRate.setText("-");
    }

    /**
     * The child fragment currently shown in the content area; TurnNewFragment hides it on a switch
     * and refreshData forwards reloads to it.
     */
    private BaseFragment LastFragment;

    private void initFragment() {
        // Runs once at setup: adds the desk child under tag "123", then styles the desk tab and
        // moves the underline to it.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        LastFragment = DeskFragment.getInstance(this);
        ft.add(R.id.rl_content, LastFragment, DeskTAG + "");
        // The add is also put on the back stack, and commitAllowingStateLoss commits it even if
        // state has already been saved.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        selectDesk();
    }

    public void refreshData(boolean otherRefresh) {
        // Starts the authority request first; the three dashboard requests and the notice request
        // follow, and their responses may arrive in any order.
        requestAuthority();
        // Callers pass true to skip the activity's update request, for example when the reload
        // starts from somewhere other than this fragment's own triggers.
        if (!otherRefresh) {
            ((GSMainActivity) activity).requestUpDate();
        }
        // Only the current child is told to reload; hidden children keep their data until they
        // become current and something refreshes them.
        if (LastFragment instanceof DeskFragment) {
            ((DeskFragment) LastFragment).refreshData();
        } else if (LastFragment instanceof BoxFragment) {
            ((BoxFragment) LastFragment).refreshData();
        } else if (LastFragment instanceof SmallBoxFragment) {
            ((SmallBoxFragment) LastFragment).refreshData();
        }
        initPreLoadUrl();
        initTitleData();
        requestTaskData();
        requestGMVData();
        requestGongGao();
    }

    private void requestAuthority() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            // The job number is sent as code only when a user is logged in; codeType is always
            // "1".
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(activity, paramsMap,
                "/mnt/v2/dashboard/authority", new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request hides the pay-code entry.
                        rl_paycode.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // getResultSuccess comes from the callback base; when it is false nothing
                        // is changed, so the pay-code entry keeps its earlier visibility.
                        boolean resultSuccess = getResultSuccess();
                        int isAuthority;
                        try {
                            if (resultSuccess) {
                                JSONObject jbt = new JSONObject(getobj());
                                // A missing or null flag counts as 1, so the entry is hidden
                                // unless the server explicitly sends 0.
                                if (jbt.isNull("isAuthority")) {
                                    isAuthority = 1;
                                } else {
                                    isAuthority = jbt.getInt("isAuthority");
                                }
                                //isAuthority 权限：0 可获得权限 1不可获得权限
                                if (isAuthority == 0) {
                                    rl_paycode.setVisibility(View.VISIBLE);
                                } else {
                                    rl_paycode.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    public void requestGongGao() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(activity, paramsMap,
                "/mnt/v2/dashboard/notice", new GenericsCallback<GsNoticeEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The notice bar is hidden as soon as the request starts, so an old notice
                        // is not shown while the new one loads; only a successful response with a
                        // notice shows it again.
                        rl_gonggao.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        rl_gonggao.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(GsNoticeEntity response, int id) {
                        boolean resultSuccess = getResultSuccess();
                        if (resultSuccess && response != null) {
                            Log.i("fxg", "notice:" + response);
                            notice = response.getNotice();
                            tipsEntityList = response.getShow();
                            // Scans every tip entry and keeps the last one whose device type is
                            // "0"; with no match tipsEntity keeps any earlier value and the tip
                            // icons are not updated.
                            for (int i = 0; i < tipsEntityList.size(); i++) {
                                if (tipsEntityList.get(i).getDeviceType().equals("0")) {
                                    tipsEntity = tipsEntityList.get(i);
                                }
                            }
                            if (tipsEntity != null) {
                                updateShowTips();
                            }
                            if (notice != null) {
                                rl_gonggao.setVisibility(View.VISIBLE);
                                // Focus, selection and text are set on a later pass of the main
                                // message queue, after the bar has been made visible; the text
                                // joins the notice date, a label and the message.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_gonggao.setFocusableInTouchMode(true);
                                        tv_gonggao.requestFocusFromTouch();
                                        tv_gonggao.requestFocus();
                                        tv_gonggao.setFocusable(true);
                                        tv_gonggao.setSelected(true);
                                        tv_gonggao.setText(notice.getDate() + "公告:" + notice.getMessage());
                                    }
                                });

                            } else {
                                rl_gonggao.setVisibility(View.GONE);
                            }
                        } else {
                            rl_gonggao.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void requestTaskData() {
        // Unlike the authority and notice requests, this one sends the selected group code and
        // code type built by CommonUtil.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        OkHttpUtils.requestPostJsonData(getContext(), paramsMap,
                "/mnt/task/dashboard/index", new GenericsCallback<GSTaskMainAllDataEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(GSTaskMainAllDataEntity response, int id) {
                        // A null body or an unsuccessful result both show the "-" placeholders.
                        if (response != null) {
                            boolean resultSuccess = getResultSuccess();
                            if (resultSuccess) {
                                setTaskData(response);
                            } else {//没有任务  数据总显示默认
                                setTaskNoData();
                            }
                        } else {
                            setTaskNoData();
                        }
                    }
                });

    }

    public void requestGMVData() {
        // Uses the same group-based parameters as requestTaskData; a failure leaves the GMV
        // numbers untouched.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        OkHttpUtils.requestPostJsonData(getContext(), paramsMap,
                "/mnt/gmv/index", new GenericsCallback<GsgmvData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(GsgmvData response, int id) {
                        if (response != null) {
                            boolean resultSuccess = getResultSuccess();
                            if (resultSuccess) {
                                setGmvData(response);
                            } else {//没有GMV  数据总显示默认
                                setGmvNoData();
                            }
                        } else {
                            setGmvNoData();
                        }
                    }
                });

    }

    private void setGmvData(GsgmvData gmvData) {
        if (gmvData != null) {
            // Target text is shown as the server formats it; the rate gets a percent sign, so a
            // rate string of 85.5 appears as "85.5%".
            tv_gmv_target.setText(gmvData.gmvGoleShow());
            tv_gmv_finish_rate.setText(gmvData.getGmvRateShow() + "%");
        }
    }

    private void setGmvNoData() {
        // Placeholders used when the GMV response is null or unsuccessful.
        tv_gmv_target.setText("-");
        tv_gmv_finish_rate.setText("-");
    }

    public void finishHeaderRefresh() {
        // Stops the spinner one second later rather than at once.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        // Each branch reports a fixed code pair through setPagePV or setPageMV, where present,
        // before performing its action.
        switch (view.getId()) {
            case R.id.rl_paycode:
                startActivity(new Intent(activity, GSPayCodeActivity.class));
                break;
            case R.id.ll_search:
                GSSearchStoreActivity.lanuchActivity(activity, "searchStoreDetail");
                break;
            case R.id.ll_help:
                setPagePV("1014", "home_help");
                GSWebViewActivity.lanuchAct(activity, "http://resource.operations.example/mnt/#/qa", "使用帮助", 1);
                break;
            case R.id.tv_big_box:
                setPagePV("1044", "home_big_equipment");
                setPageMV("10213", "big_equipment");
                // The three tab labels all go through TurnNewFragment with their own tag code.
                TurnNewFragment(bigBoxTAG);
                break;
            case R.id.tv_desk:
                setPagePV("1002", "home");
                setPageMV("10215", "table_equipment");
                TurnNewFragment(DeskTAG);
                break;
            case R.id.tv_small_box:
                setPagePV("1045", "home_small_equipment");
                setPageMV("10214", "samll_equipment");
                TurnNewFragment(smallBoxTAG);
                break;
            case R.id.tv_dataName:
                setPageMV("10201", "choose_perspective");
                Intent intent = new Intent(activity, GSMemberSelectActivity.class);
                // Opens member selection with request code 121, the value of smallBoxTAG.
                startActivityForResult(intent, smallBoxTAG);
                break;
            case R.id.ll_qrcode:
                setPageMV("10241", "equipment_scan", "0");
                // Opens the scanner only when the camera check passes; otherwise a dialog explains
                // that camera permission must be granted in settings.
                if (CommonUtil.isCameraCanUse()) {
                    Intent scanIntent = new Intent(activity, CaptureActivity.class);
                    startActivity(scanIntent);
                } else {
                    showTipsDialog("扫码功能需拍照权限，如若需要，请单击【确定】按钮前往设置中心进行权限授权。");
                }
                break;
            case R.id.ll_addStore:
                setPageMV("10240", "increas_shop", "0");
                GSAddShopActivity.lanuchActivity(activity);
                break;
            case R.id.rl_gonggao:
                // Shows the full notice message in a dialog titled with its date; the bar is only
                // visible after a response that carried a notice.
                CommonUtil.showContentTitleMsg(activity, notice.getMessage(), notice.getDate() + "公告", false);
                break;
            case R.id.ll_todayWaitShop://待跟进
                setPageMV("10265", "task_data_nofollow");
                String waitShop = tv_todayWaitShop.getText().toString();
                // Opens the shop list only when the label holds real data, not the "-"
                // placeholder.
                if (!waitShop.equals("-")) {
                    GSSerializableMap map = new GSSerializableMap();//待跟进是跟进状态为未跟进
                    Map<String, List<String>> params = new HashMap<String, List<String>>();
                    List<String> followedList = new ArrayList<String>();
                    followedList.add("0");
                    // The shop list receives a filter map of one key to a list of values, here
                    // "followed" mapped to ["0"].
                    params.put("followed", followedList);
                    map.setMap(params);
                    GSTaskShopListActivity.lanuchActivity(getActivity(), map);
                }
                break;
            case R.id.ll_todayFollowedShop://今日已跟进
                setPageMV("10266", "task_data_follow");
                String followed = tv_todayFollowedShop.getText().toString();
                if (!followed.equals("-")) {
                    GSSerializableMap map = new GSSerializableMap();
                    Map<String, List<String>> params = new HashMap<String, List<String>>();
                    List<String> finishedList = new ArrayList<String>();
                    finishedList.add("0");
                    // Same pattern as the branch above, but filtering by "status" mapped to ["0"].
                    params.put("status", finishedList);
                    map.setMap(params);
                    GSTaskShopListActivity.lanuchActivity(getActivity(), map);
                }
                break;
            case R.id.iv_todayWaitShop_tips:
                // Each tip icon opens a popup anchored to itself with its own text; only the
                // completion-rate popup passes true as the last argument.
                CommonUtil.mainTipsPopu(activity, tipsEntity.getUnFollowShop(), iv_todayWaitShop_tips, false);
                break;
            case R.id.iv_todayFinish_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getCompletionRate(), iv_todayFinish_tips, true);
                break;
            case R.id.iv_gmv_finish_rate:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getGmvRate(), iv_gmv_finish_rate, false);
                break;
            case R.id.iv_gmv_target:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getGmvGole(), iv_gmv_target, false);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the child by its text tag, for example 121 becomes "121"; an existing child is shown
     * again, otherwise GetFragment creates one and it is added under that tag.
     */
    public void TurnNewFragment(int Code) {
        boolean isAdded;
        BaseFragment newFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(Code + "");
        if (newFragment == null) {
            newFragment = GetFragment(Code);
            isAdded = false;
        } else {
            isAdded = true;
        }

        if (newFragment != null) {
            // Choosing the tab that is already current does nothing.
            if (LastFragment != newFragment) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // Tab labels are restyled and the underline is queued to move before the
                // transaction is committed.
                if (newFragment instanceof BoxFragment) {
                    selectBox();
                } else if (newFragment instanceof DeskFragment) {
                    selectDesk();
                } else if (newFragment instanceof SmallBoxFragment) {
                    selectSmallBox();
                }
                // The previous child is hidden rather than removed, so it keeps its state and is
                // found by tag next time.
                ft.hide(LastFragment);
                if (isAdded) {
                    ft.show(newFragment);
                } else {
                    ft.add(R.id.rl_content, newFragment, Code + "");
                }
                ft.commitAllowingStateLoss();

                // The new child becomes the target of later refreshData calls.
                LastFragment = newFragment;
            }
        }
    }

    /**
     * Maps a tag code to a new child instance; an unknown code returns null, which makes
     * TurnNewFragment do nothing.
     */
    private BaseFragment GetFragment(int Code) {
        BaseFragment fragment = null;
        switch (Code) {
            case smallBoxTAG:
                fragment = SmallBoxFragment.getInstance(this);
                break;
            case bigBoxTAG:
                fragment = BoxFragment.getInstance(this);
                break;
            case DeskTAG:
                fragment = DeskFragment.getInstance(this);
                break;
        }
        return fragment;
    }

    private void InitBottomView() {
        // Sets the underline width once, on the first pre-draw, when screen width is known and the
        // view has layout params.
        layoutbottomline.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so this runs only once.
                        layoutbottomline.getViewTreeObserver().removeOnPreDrawListener(this);
                        params = (ViewGroup.MarginLayoutParams) layoutbottomline.getLayoutParams();
                        // The underline spans one third of the screen, for example 360 px on a
                        // 1080 px wide screen, matching three tabs.
                        params.width = DensityUtil.getScreenWidth(getContext()) / 3;
                        layoutbottomline.requestLayout();
                        // Returning false skips this draw pass; requestLayout schedules a new one
                        // with the updated width.
                        return false;
                    }
                });
    }

    /**
     * Highlights the big-box label with the accent color and larger size, resets the other two,
     * then moves the underline under it; the two methods below follow the same pattern.
     */
    private void selectBox() {
        Log.i("devlog", ">>getDensity>>" + getDensity());
        tv_big_box.setTextColor(getColor(R.color.color_29c1c2));
        tv_big_box.setTextSize(selectSize);
        tv_desk.setTextColor(getColor(R.color.color_333333));
        tv_desk.setTextSize(defaultSize);
        tv_small_box.setTextColor(getColor(R.color.color_333333));
        tv_small_box.setTextSize(defaultSize);
        startAnimator(tv_big_box);
    }

    private void selectSmallBox() {
        tv_small_box.setTextColor(getColor(R.color.color_29c1c2));
        tv_small_box.setTextSize(selectSize);
        tv_desk.setTextColor(getColor(R.color.color_333333));
        tv_desk.setTextSize(defaultSize);
        tv_big_box.setTextColor(getColor(R.color.color_333333));
        tv_big_box.setTextSize(defaultSize);
        startAnimator(tv_small_box);
    }

    private void selectDesk() {
        tv_desk.setTextColor(getColor(R.color.color_29c1c2));
        tv_desk.setTextSize(selectSize);
        tv_big_box.setTextColor(getColor(R.color.color_333333));
        tv_big_box.setTextSize(defaultSize);
        tv_small_box.setTextColor(getColor(R.color.color_333333));
        tv_small_box.setTextSize(defaultSize);
        startAnimator(tv_desk);
    }

    private void startAnimator(final View imageView) {
        // Deferred through the view's message queue so the label's left edge is read after the
        // text-size changes made just before.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                initAnimatorAndStart(imageView);
            }
        });
    }

    private void initAnimatorAndStart(View view) {
        // Starts an animation only when the underline's left edge differs from the target label's
        // left edge.
        if (layoutbottomline.getLeft() != view.getLeft()) {
            // Cancelling fires the old animator's end callback, which clears isCursorRunning, so
            // the flag is set to true only afterwards.
            if (isCursorRunning && animator != null) {
                animator.cancel();
            }
            isCursorRunning = true;
            // Animates the left position from the underline's current left edge to the label's,
            // over 200 ms; listeners go on the new instance each time.
            animator = ValueAnimator.ofInt(layoutbottomline.getLeft(), view.getLeft());
            animator.setDuration(200);
            animator.addListener(this);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (params != null) {
            // Each frame writes the animated value into the left margin and requests layout, so
            // the underline slides toward the tab.
            params.leftMargin = (int) valueAnimator.getAnimatedValue();
            layoutbottomline.requestLayout();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clears the running flag on both normal completion and cancellation.
        isCursorRunning = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * Each tip icon is shown only when its tip text in tipsEntity is not empty and hidden
     * otherwise; this runs only after a response with a matching tip entry.
     */
    public void updateShowTips() {
        if (!CheckUtil.isEmpty(tipsEntity.getUnFollowShop())) {
            iv_todayWaitShop_tips.setVisibility(View.VISIBLE);
        } else {
            iv_todayWaitShop_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getCompletionRate())) {
            iv_todayFinish_tips.setVisibility(View.VISIBLE);
        } else {
            iv_todayFinish_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getGmvGole())) {
            iv_gmv_target.setVisibility(View.VISIBLE);
        } else {
            iv_gmv_target.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getGmvRate())) {
            iv_gmv_finish_rate.setVisibility(View.VISIBLE);
        } else {
            iv_gmv_finish_rate.setVisibility(View.GONE);
        }

    }

}
