/*
 * Shows the slots of one cabinet device, found by the MAC address in the QR code entity passed in
 * the intent, and lets the user pick slots before moving the device. After onCreate, initView
 * wires the listeners, builds the waiting dialog and timer, and then fetches slot status into
 * twelveLay. Picking slots updates sum and selectList, and the confirm button is enabled only
 * while sum is above zero. Confirm starts an online check that the timer repeats until the device
 * reports online, which opens GSDeviceChangeLoadingActivity. A long press on a slot offers a
 * forced open of that one slot.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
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
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.Constant;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.MultiesSelectBoxTwelveLay;
import operation.enmonster.com.gsoperation.gscommon.widget.MyPopupWindow;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSBoxOnlineStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSGuiShiJiEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager.TimerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSDeviceChangeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same extra key is used both to receive the entity here and to forward it to
     * GSDeviceChangeLoadingActivity.
     */
    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";
    private TimerManager timerManager;
    private ActionBar action_bar;

    private CustomSwipeToRefresh swipe_container;
    private ScrollView scrollview;
    private MultiesSelectBoxTwelveLay twelveLay;
    private TextView tv_select, btn_sure;
    private TextView tv_mac, tv_refresh;

    private GSQrcodeEntity qrcodeEntity;
    /**
     * The entity travels as a Serializable extra, and onCreate reads it back the same way. It must
     * not be null, because initView reads its MAC at once.
     */
    public static void lanchAct(Activity fromAct, GSQrcodeEntity qrcodeEntity) {
        Intent it = new Intent(fromAct, GSDeviceChangeActivity.class);
        it.putExtra(INTENT_PARAMS_qrcodeEntity, qrcodeEntity);
        fromAct.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_change);
        qrcodeEntity = (GSQrcodeEntity) getIntent().getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        initView();
    }
    private ArrayList<GSBoxStatusEntity> gsMultiesEntities;
    private CommonDialog checkDialog;
    @Override
    public void onClick(View view) {
        // Only runs for btn_sure, and upBtnStatus registers this listener only when sum > 0. The
        // timer count is set to 4 before the first check, and each later check comes from
        // onTimerLoop.
        timerManager.setTimes(4);
        checkoutBoxStatus();
    }

    private void initView() {
        action_bar = findViewById(R.id.action_bar);
        swipe_container = findViewById(R.id.swipe_container);
        scrollview = findViewById(R.id.scrollview);
        twelveLay = findViewById(R.id.twelveLay);
        tv_select = findViewById(R.id.tv_select);
        btn_sure = findViewById(R.id.btn_sure);
        tv_mac = findViewById(R.id.tv_mac);
        tv_refresh = findViewById(R.id.tv_refresh);
        // sum is still at its default of 0 here, so the label starts as zero selected.
        tv_select.setText("已选择："+sum+"个");
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterTagShow();
            }
        });
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBoxStatus();
            }
        });
        twelveLay.setOnReservingListener(new MultiesSelectBoxTwelveLay.OnReservingListener() {
            @Override
            public void onReserving(ArrayList<GSBoxStatusEntity> gsMultiesEntities) {
                // The widget hands over its whole entity list, not only the selected items. That
                // full list is what goToBoxOuting later passes on.
                selectList = gsMultiesEntities;
                upDataTV(gsMultiesEntities);
            }
            @Override
            public void onLongReserving(GSBoxStatusEntity boxStatusEntity) {
                showLongClickDialog(boxStatusEntity);
            }
        });
        scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (swipe_container != null) {
                    // Pull-to-refresh is enabled only when the scroll view is at the top, so
                    // dragging down while scrolled moves the content instead of starting a
                    // refresh.
                    swipe_container.setEnabled(scrollview.getScrollY() == 0);
                }
            }
        });
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestBoxStatus();
            }
        });
        String strMac = "设备MAC地址："+qrcodeEntity.getMac();
        tv_mac.setText(strMac);
        checkDialog = new CommonDialog(context, true, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only the cancel choice stops the timer, which ends the polling. The dialog is
                // dismissed only when a timer exists.
                if (!confirm) {
                    if (timerManager != null) {
                        timerManager.finishTimer();
                        dialog.dismiss();
                    }
                }
            }
        });
        checkDialog.setLoadingContent("弹宝中，请耐心等待...");
        // The loading state is prepared here, but the dialog is shown later by onBefore of
        // checkoutBoxStatus.
        checkDialog.startLoading();
        // The timer must exist before any click, because onClick calls setTimes on it without a
        // null check.
        initTimerManager();
        upDateData();
    }

    private void initTimerManager() {
        // onTimerLoop repeats the online check, and onTimerFinish closes the waiting dialog and
        // reports the final status.
        timerManager = TimerManager.getInstance(context, new TimerManager.OnTimerListener() {
            @Override
            public void onTimerLoop() {
                checkoutBoxStatus();
            }
            @Override
            public void onTimerFinish(int status) {
                dismissCheckDialog();
                String msg = "";
                // Status 2 gives a failure message and 0 gives an offline message. Any other
                // status leaves msg empty, and showConformDialog then shows nothing.
                if (status == 2) {
                    msg = "设备调配失败，请稍后重试";
                } else if (status == 0) {
                    msg = "当前设备已离线，不可进行调宝操作";
                }
                showConformDialog(msg);
            }
        });
    }

    /**
     * Called once from initView. It sets the button to its disabled look, since sum is 0, then
     * loads the slots.
     */
    private void upDateData() {
        upBtnStatus();
        requestBoxStatus();
    }

    private void goBoxOuting() {
        Intent intent = new Intent(this, GSDeviceChangeLoadingActivity.class);
        // The list is handed over through the static field Constant.selectList and not through the
        // intent. The activity finishes, so going back does not return here.
        Constant.selectList = selectList;
        intent.putExtra(INTENT_PARAMS_qrcodeEntity, qrcodeEntity);
        startActivity(intent);
        finish();
    }
    private int sum = 0;
    /**
     * Counts the entries whose isSelect flag is set. For example, three entities with the first
     * and third selected give sum 2 and the label "已选择：2个". The button state is then refreshed
     * from that count.
     */
    private void upDataTV(List<GSBoxStatusEntity> gsMultiesEntities) {
        sum = 0;
        for(GSBoxStatusEntity item:gsMultiesEntities) {
            if (item.isSelect()) {
                sum++;
            }
        }
        tv_select.setText("已选择："+sum+"个");
        upBtnStatus();
    }
    private void upBtnStatus() {
        if (sum > 0) {
            // When enabled, the button gets the colored background and white text, and the
            // activity itself becomes its click listener.
            btn_sure.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
            btn_sure.setTextColor(getResources().getColor(R.color.white_color));
            btn_sure.setOnClickListener(this);
        } else {
            btn_sure.setBackgroundResource(R.drawable.bg_e2e2e2_radius_3);
            btn_sure.setTextColor(getResources().getColor(R.color.color_999999));
            // A null listener makes the grey button ignore taps, so no check can start with
            // nothing selected.
            btn_sure.setOnClickListener(null);
        }
    }
    /**
     * Each of the three requests in this class sends the job number as code only while logged in,
     * with codeType "1" and the device MAC. This one lists the slot statuses and drives the
     * refresh spinner.
     */
    private void requestBoxStatus() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/piledevice/findingstatus", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                swipe_container.setRefreshing(true);
            }

            @Override
            public void onResponse(String response, int id) {
                finishHeaderRefresh();
                // On success the payload from getobj() is parsed into the grid. On failure an
                // error dialog is shown, and confirming it closes the activity.
                if (getResultSuccess()) {
                    parserJSON(getobj());
                } else {
                    showErrorMsg(getResponseMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only stops the spinner, so the grid keeps whatever it showed
                // before.
                finishHeaderRefresh();
            }
        });
    }
    /**
     * Expects an object with code, mac and a deviceList array of {sn, status} integers. Each int
     * becomes a string, for example sn 3 becomes "3". A missing key or wrong type throws
     * JSONException, which ends parsing with only a log line. guiShiJiEntity may then be left
     * partly filled, and the grid is not updated.
     */
    private void parserJSON(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            guiShiJiEntity = new GSGuiShiJiEntity();
            guiShiJiEntity.setCode(obj.getString("code"));
            guiShiJiEntity.setMac(obj.getString("mac"));
            List<GSBoxStatusEntity> deliceList = new ArrayList<>();
            JSONArray ary = obj.getJSONArray("deviceList");
            for (int i=0;i<ary.length();i++) {
                JSONObject item = ary.getJSONObject(i);
                GSBoxStatusEntity one = new GSBoxStatusEntity();
                one.setSn(item.getInt("sn")+"");
                one.setStatus(item.getInt("status")+"");
                deliceList.add(one);
            }
            guiShiJiEntity.setDeviceList(deliceList);
            parserData();
        } catch (JSONException e) {
            Log.i("dtag",">>parserJSON JSONException>>");
        }
    }
    private GSGuiShiJiEntity guiShiJiEntity;
    private void parserData() {
        // The null check guards the case where parsing has never reached the constructor. After a
        // successful parse the entity is always set.
        if (guiShiJiEntity != null) {
            twelveLay.setData(guiShiJiEntity.getDeviceList());
        }
    }

    private void showErrorMsg(String msg) {
        // This dialog has a single 确定 button. Confirming finishes the activity, so a failed status
        // or check request ends the screen.
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg,
                "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    finish();
                }
            }
        });
        // A dialog is not shown on an activity that is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private ArrayList<GSBoxStatusEntity> selectList;
    /**
     * Asks whether the cabinet is online. It is called from confirm and again on every timer loop,
     * so it can run several times for one confirm.
     */
    private void checkoutBoxStatus() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/cabinet/status/online",
                new GenericsCallback<GSBoxOnlineStatusEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The isShowing check keeps repeated polls from showing the dialog again
                        // while it is already up.
                        if (checkDialog != null && !checkDialog.isShowing()) {
                            checkDialog.setLoadingContent("弹宝中，请耐心等待...");
                            checkDialog.startLoading();
                            checkDialog.show();
                        }
                    }
                    @Override
                    public void onResponse(GSBoxOnlineStatusEntity response, int id) {
                        if (getResultSuccess() && response != null) {
                            // Online value 1 is the only success path. The timer is stopped and
                            // null is passed to setInstance before navigation. Any other value
                            // goes back to the timer, which decides whether to loop or finish.
                            if (response.getOnline() == 1) {
                                timerManager.finishTimer();
                                timerManager.setInstance(null);
                                dismissCheckDialog();
                                goBoxOuting();
                            } else {
                                timerManager.upDateTakeBoxStatusTimer(response.getOnline());
                            }
                        } else {
                            dismissCheckDialog();
                            showErrorMsg(getResponseMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the waiting dialog closes, but the timer is not
                        // stopped here.
                        dismissCheckDialog();
                    }
                });
    }

    /**
     * Force-opens one slot. The argument is sent as cabinetIndex, and showLongClickDialog passes
     * the entity's sn.
     */
    private void doBoxOut(String boxId) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", qrcodeEntity.getMac());
        paramsMap.put("cabinetIndex", boxId);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/cabinet/forceOpenWarehouse",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (checkDialog != null && !checkDialog.isShowing()) {
                            // Unlike the check request, this one also avoids showing the dialog
                            // while the activity is finishing.
                            if (!isFinishing()) {
                                checkDialog.setLoadingContent("强制弹宝中，请耐心等待。。。");
                                checkDialog.startLoading();
                                checkDialog.show();
                            }
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (getResultSuccess()) {
                            // On success a confirmation is shown, and closing it reloads the slot
                            // statuses so the grid reflects the opened slot.
                            showConformDialog(getResources().getString(R.string.txt_outSuccess));
                        } else {
                            // A failure with an empty message shows no dialog, and only the
                            // waiting dialog is closed.
                            if (!CheckUtil.isEmpty(getResponseMsg())) {
                                showErrorMsg(getResponseMsg());
                            }
                        }
                        dismissCheckDialog();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissCheckDialog();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timerManager is assumed non-null, which initView guarantees. This is the same teardown
        // used after a successful online check.
        timerManager.finishTimer();
        timerManager.setInstance(null);

    }
    private void showConformDialog(String msg) {
        // An empty message is skipped, which covers the unhandled timer statuses. Closing a shown
        // dialog by either button reloads the slot statuses.
        if (!CheckUtil.isEmpty(msg)) {
            CommonDialog dialog = new CommonDialog(this, R.style.dialog,
                    false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    requestBoxStatus();
                }
            });
            dialog.show();
        }
    }
    private void showLongClickDialog(final GSBoxStatusEntity boxStatusEntity) {
        if (boxStatusEntity != null) {
            // The prompt names the slot by getBoxId, while the request uses getSn. Nothing is sent
            // unless the user picks 是.
            String msg = "确定对"+boxStatusEntity.getBoxId()+"号仓进行强制弹宝操作吗？";
            CommonDialog longDialog = new CommonDialog(context, R.style.dialog, msg, "否",
                    "是", false, false, false, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        doBoxOut(boxStatusEntity.getSn());
                    }
                }
            });
            longDialog.show();
        }

    }
    /**
     * Safe to call when the dialog is already hidden, which matters because several callbacks call
     * it in a row.
     */
    private void dismissCheckDialog() {
        if (checkDialog != null && checkDialog.isShowing()) {
            checkDialog.dismiss();
        }
    }
    public void finishHeaderRefresh() {
        // The spinner stays up for 2000 ms after each response or error before it is hidden.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 2000);
    }
    private MyPopupWindow tipsPoup;
    /**
     * Builds a new tips popup on each action-bar tap and drops it below the action bar. Its height
     * depends on the screen height.
     */
    private void filterTagShow() {
        int screenHeight = DensityUtil.getScreenHeight(MyApplication.getContext());
        double height;
        // Screens shorter than 1920 px get 25% of the height and taller ones 16%. For example,
        // 1280 gives 320 px, and 2160 gives 345.6, which the int cast in the next step truncates
        // to 345.
        if (screenHeight<1920) {
           height = screenHeight*0.25;
        } else {
            height = screenHeight*0.16;
        }
        tipsPoup = new MyPopupWindow(MyApplication.getContext(), R.layout.poup_outbox_tips, false, (int)height);
        Log.i("devtag",">>tipsPoup>>"+DensityUtil.getScreenHeight(MyApplication.getContext()));
        TextView tv_three = (TextView) tipsPoup.findViewById(R.id.tv_three);
        // Html.fromHtml turns the font tags into colored spans and &quot; into a plain quote.
        String showContent = "针对<font color= '#FFBE00'>识别不出宝ID</font>\u26a1\ufe0f或<font color= '#FFBE00'>正常调配无法调出</font>的情况，<font color= '#FFBE00'>长按仓口</font>可进行&quot;强制弹宝&quot;操作。";
        Spanned html = Html.fromHtml(showContent);
        tv_three.setText(html);
        tipsPoup.showAsDropDown(action_bar, 0,0,0);
    }
}
