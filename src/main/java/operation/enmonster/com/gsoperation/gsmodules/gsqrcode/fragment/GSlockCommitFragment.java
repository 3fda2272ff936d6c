/*
 * Runs the lock or unlock of one cabinet slot on a scanned device: it shows reasons fetched from
 * the server, checks that the device is online, then sends the lock request. onResume loads the
 * reason list into lockResonLay; picking a reason and, if that reason requires it, typing text
 * enables the confirm button. Confirming starts checkoutBoxStatus. Each reply either sends
 * commitData once the device reports online, or hands the status to timerManager, whose loop calls
 * checkoutBoxStatus again and whose finish callback reports the outcome. checkDialog covers the
 * whole online check; the inherited dialog covers only the commit request.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.LockResonListLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSBoxOnlineStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSReasonEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSReasonEntityParser;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager.TimerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSlockCommitFragment extends BaseFragment implements View.OnClickListener {

    private TextView btn_sure;
    private LockResonListLay lockResonLay;
    private TextView tv_selectTitle;
    private LinearLayout ll_edit;
    private EditText ed_reason;
    private ImageView iv_close;

    /**
     * Filled by parserData from the dictionary response; replaced, not merged, on each successful
     * reload.
     */
    private List<GSReasonEntity> reasonEntityList;
    /**
     * Set only by the reason list's item click; commitData reads its questionCode and
     * isIsReasonRequire, so a reason must be picked before a commit.
     */
    private GSReasonEntity selectReason;
    private GSQrcodeEntity qrcodeEntity;
    /**
     * Mirrors the reason EditText after each edit; it stays null until the user types.
     */
    private String editCommit;
    /**
     * Deserialized from the arguments; its sn gives the cabinetIndex sent to the server and the
     * slot number shown to the user.
     */
    private GSBoxStatusEntity selectBox;
    private int commitType;//0为解仓，1为锁仓

    /**
     * commitType is compared only with lockType, so any value other than 1 is handled as an
     * unlock.
     */
    public final static int unlockType = 0;
    public final static int lockType = 1;
    private LoadingView loadingView;
    /**
     * Set by initTitle and passed to checkDialog in init; it stays null when the box has no sn.
     */
    private String loadingStr;
    /**
     * Loading dialog shown for the whole online-status polling; its cancel button stops the timer.
     */
    private CommonDialog checkDialog;
    /**
     * Drives repeated checkoutBoxStatus calls through onTimerLoop and reports the final status
     * through onTimerFinish.
     */
    private TimerManager timerManager;

    /**
     * The values are kept in the arguments Bundle, so a recreated fragment still has them.
     * selectBox and qrcodeEntity must be non-null; init and every request dereference them.
     */
    public static GSlockCommitFragment getInstance(GSBoxStatusEntity selectBox, int type, GSQrcodeEntity qrcodeEntity) {
        GSlockCommitFragment fragment = new GSlockCommitFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectBox", selectBox);
        args.putInt("commitType", type);
        args.putSerializable("qrcodeEntity", qrcodeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_lock_commit, null);
        // Arguments are read before init because initTitle and the request builders dereference
        // selectBox and commitType.
        selectBox = (GSBoxStatusEntity) getArguments().getSerializable("selectBox");
        commitType = getArguments().getInt("commitType");
        qrcodeEntity = (GSQrcodeEntity) getArguments().getSerializable("qrcodeEntity");
        init();
        return view;
    }

    /**
     * Order matters: initTitle must run before checkDialog.setLoadingContent so loadingStr holds
     * the lock or unlock text.
     */
    private void init() {
        tv_selectTitle = (TextView) view.findViewById(R.id.tv_selectTitle);
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        lockResonLay = (LockResonListLay) view.findViewById(R.id.lockResonLay);
        tv_selectTitle = (TextView) view.findViewById(R.id.tv_selectTitle);
        ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        ed_reason = (EditText) view.findViewById(R.id.ed_reason);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The button starts disabled, and enableBtn also removes its click listener, so nothing
        // can be committed until a reason is chosen.
        enableBtn(false);
        lockResonLay.setOnItemClickListener(new LockResonListLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(GSReasonEntity item) {
                selectReason = item;
                setVisiblyEdit(item);
            }
        });
        // This progress dialog is shown only while the lockWarehouse request runs.
        dialog = CommonFunction.ShowProgressDialog(getContext());
        CommonUtil.setEditTextInhibitInputSpace(ed_reason);
        initTitle();
        // Only the cancel path is handled: it stops the timer and closes the dialog, and the
        // dismiss happens only when timerManager exists.
        checkDialog = new CommonDialog(activity, true, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (!confirm) {
                    if (timerManager != null) {
                        timerManager.finishTimer();
                        dialog.dismiss();
                    }
                }
            }
        });
        checkDialog.setLoadingContent(loadingStr);
        checkDialog.startLoading();
        commitListener();
        // Runs last, so the listener it registers can use checkDialog and the views set up above.
        initTimerManager();
    }

    private void initTimerManager() {
        {
            timerManager = TimerManager.getInstance(activity, new TimerManager.OnTimerListener() {
                @Override
                public void onTimerLoop() {
                    checkoutBoxStatus();
                }

                @Override
                public void onTimerFinish(int status) {
                    dismissCheckDialog();
                    String msg = "";
                    if (status == 2) {
                        msg = "设备调配失败，请稍后重试";
                    } else if (status == 0) {
                        msg = "当前设备已离线，不可进行锁仓解仓操作";
                    }
                    showConformDialog(msg);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingView.startLoading();
        // The reason list is fetched one second after every resume, so returning to this fragment
        // reloads it.
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestTips();
            }
        }, 1000);
    }

    private void initTitle() {
        if (!CheckUtil.isEmpty(selectBox.getSn())) {
            // The displayed slot number is sn minus one; for sn "3" the title names slot 2. sn
            // must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
            int snID = Integer.valueOf(selectBox.getSn()) - 1;
            String title;
            if (commitType == lockType) {
                title = "你已选择" + snID + "号仓，请选择锁仓理由：";
                loadingStr = "锁仓中，请耐心等待...";
            } else {
                title = "你已选择" + snID + "号仓，请选择解锁理由：";
                loadingStr = "解仓中，请耐心等待...";
            }
            tv_selectTitle.setText(title);
        }
    }

    private void setVisiblyEdit(GSReasonEntity selectReason) {
        // A reason that needs free text shows the input box and enables the button only if the box
        // already has text; otherwise the box is hidden and the button is enabled at once.
        if (selectReason.isIsReasonRequire()) {
            ll_edit.setVisibility(View.VISIBLE);
            enableBtn(!CheckUtil.isEmpty(ed_reason.getText().toString()));
        } else {
            ll_edit.setVisibility(View.GONE);
            enableBtn(true);
        }
    }

    /**
     * The listener is cleared when disabled, so the grey state also blocks clicks, not only the
     * look.
     */
    private void enableBtn(boolean isEnable) {
        btn_sure.setBackgroundResource(isEnable ? R.drawable.bg_29c1c2_radius_3 : R.drawable.bg_e2e2e2_radius_3);
        btn_sure.setTextColor(getResources().getColor(isEnable ? R.color.white_color : R.color.color_999999));
        btn_sure.setOnClickListener(isEnable ? this : null);
    }

    private void commitListener() {
        ed_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit; clearing the text disables the button again even after a
                // reason was picked.
                editCommit = ed_reason.getText().toString();
                enableBtn(!CheckUtil.isEmpty(editCommit));
            }
        });
    }

    /**
     * The lock type is sent so the server returns the reason dictionary for locking or for
     * unlocking; the job number is added only when a user is logged in.
     */
    private void requestTips() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("lockType", "" + commitType);
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(getContext(), paramsMap,
                "/mnt/v2/device/piledevice/lock/dictionary",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // loadingView is finished on both success and failure, so the spinner
                        // never stays up after a reply.
                        if (getResultSuccess()) {
                            parserData(response);
                        } else if (!CheckUtil.isEmpty(getResponseMsg())) {
                            CommonUtil.showContentMsg(activity,
                                    getResponseMsg(), false);
                        }
                        loadingView.finished();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingView.finished();
                        if (!CheckUtil.isEmpty(getResponseMsg())) {
                            CommonUtil.showContentMsg(activity,
                                    getResponseMsg(), false);
                        }
                    }
                });
    }

    /**
     * Expects a success flag and a model array whose items each hold questionCode, description and
     * isReasonRequire. A missing key or wrong type throws JSONException, which is only logged, so
     * the list on screen stays unchanged.
     */
    private void parserData(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            GSReasonEntityParser reasonEntityParser = new GSReasonEntityParser();
            reasonEntityParser.setSuccess(obj.getBoolean("success"));
            List<GSReasonEntity> reasonList = new ArrayList<>();
            JSONArray ary = obj.getJSONArray("model");
            for (int i = 0; i < ary.length(); i++) {
                JSONObject item = ary.getJSONObject(i);
                GSReasonEntity one = new GSReasonEntity();
                one.setQuestionCode(item.getInt("questionCode"));
                one.setDescription(item.getString("description"));
                one.setIsReasonRequire(item.getBoolean("isReasonRequire"));
                reasonList.add(one);
            }
            reasonEntityParser.setModel(reasonList);
            // An empty model array still counts as success and clears the displayed list.
            if (reasonEntityParser.isSuccess()) {
                reasonEntityList = reasonEntityParser.getModel();
                lockResonLay.setData(reasonEntityList);
            } else {
                CommonUtil.showContentMsg(activity, "未拿到数据", false);
            }
        } catch (JSONException e) {
            Log.i("wx", ">>parserJSON JSONException>>");
        }
    }

    private void commitData() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Requires a non-null qrcodeEntity; the mac identifies the device, and cabinetIndex is
        // omitted when sn is empty.
        paramsMap.put("mac", qrcodeEntity.getMac());
        if (!CheckUtil.isEmpty(selectBox.getSn()))
            paramsMap.put("cabinetIndex", selectBox.getSn());
        paramsMap.put("lockStatus", "" + commitType);
        paramsMap.put("questionCode", "" + selectReason.getQuestionCode());
        // Free text is sent only when the selected reason requires it and it is non-empty.
        if (selectReason.isIsReasonRequire() && !CheckUtil.isEmpty(editCommit))
            paramsMap.put("reason", editCommit);
        paramsMap.put("shopId", qrcodeEntity.getShopId());
        paramsMap.put("shopName", qrcodeEntity.getShopName());
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(getContext(), paramsMap,
                "/mnt/v2/device/piledevice/lockWarehouse",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The progress dialog shows only after the request is built, and
                        // finishDialog closes it on both reply and error.
                        dialog.show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getResultSuccess()) {
                            CommonUtil.showContentMsg(activity,
                                    getMsgSuccess(), true);
                        } else if (!CheckUtil.isEmpty(getResponseMsg())) {
                            CommonUtil.showContentMsg(activity,
                                    getResponseMsg(), false);
                        }
                        finishDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        finishDialog();
                        if (!CheckUtil.isEmpty(getResponseMsg())) {
                            CommonUtil.showContentMsg(activity,
                                    getResponseMsg(), false);
                        }
                    }
                });
    }

    private void finishDialog() {
        // The isFinishing check avoids dismissing a dialog whose activity is already going away.
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                showCommit();
                break;
            case R.id.iv_close:
                // Closing pops this fragment off the back stack, not the activity.
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * With an empty sn the prompt shows -1 as the slot; otherwise it shows sn minus one, as in
     * initTitle.
     */
    private String getMsgCommit() {
        int snID = -1;
        if (!CheckUtil.isEmpty(selectBox.getSn())) {
            snID = Integer.valueOf(selectBox.getSn()) - 1;
        }
        String msg;
        if (commitType == lockType) {
            msg = "确定要锁定" + snID + "号仓吗？";
        } else {
            msg = "确定要解锁" + snID + "号仓吗？";
        }
        return msg;
    }

    /**
     * Builds the success text with the same slot number rule as getMsgCommit.
     */
    private String getMsgSuccess() {
        int snID = -1;
        if (!CheckUtil.isEmpty(selectBox.getSn())) {
            snID = Integer.valueOf(selectBox.getSn()) - 1;
        }
        String msg;
        if (commitType == lockType) {
            msg = "锁定" + snID + "号仓成功";
        } else {
            msg = "解锁" + snID + "号仓成功";
        }
        return msg;
    }

    private void showCommit() {
        // Cancelling this confirmation does nothing; confirming arms the timer through setTimes(4)
        // and runs the first status check at once, without waiting for a timer tick.
        new CommonDialog(activity, R.style.dialog, getMsgCommit(), "取消", "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    timerManager.setTimes(4);
                    checkoutBoxStatus();
                }
            }
        }).show();
    }

    /**
     * 检查离线是否醒过来
     */
    private void checkoutBoxStatus() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(getContext(), paramsMap,
                "/mnt/v2/cabinet/status/online",
                new GenericsCallback<GSBoxOnlineStatusEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Polling calls this method again on every loop, so the isShowing check
                        // keeps one checkDialog on screen instead of reopening it.
                        if (checkDialog != null && !checkDialog.isShowing()
                                && activity != null && !activity.isFinishing()) {
                            checkDialog.startLoading();
                            checkDialog.show();
                        }
                    }

                    @Override
                    public void onResponse(GSBoxOnlineStatusEntity response, int id) {
                        if (getResultSuccess() && response != null) {
                            // On online == 1 the timer is stopped before commitData, so no later
                            // loop tick can start another status check and send a second lock
                            // request.
                            if (response.getOnline() == 1) {
                                timerManager.finishTimer();
                                timerManager.setInstance(null);
                                dismissCheckDialog();
                                GSlockCommitFragment.this.commitData();
                            } else {// 未上线，继续轮询
                                // Any other online value goes back to the timer; it later calls
                                // onTimerLoop to retry or onTimerFinish to report that status.
                                timerManager.upDateTakeBoxStatusTimer(response.getOnline());
                            }
                        } else {// 查询失败
                            // A failed query, or a null body, ends polling at once and shows the
                            // server message in a dialog.
                            timerManager.finishTimer();
                            dismissCheckDialog();
                            showErrorMsg(getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error closes only checkDialog; it does not stop the timer.
                        checkDialog.dismiss();
                    }
                });
    }

    /**
     * Makes the same two calls as the online branch in checkoutBoxStatus; timerManager must
     * already exist, which init ensures.
     */
    public void finishTimer() {
        timerManager.finishTimer();
        timerManager.setInstance(null);
    }

    private void showConformDialog(String msg) {
        // An empty message is skipped, which is how onTimerFinish shows nothing for statuses other
        // than 0 and 2.
        if (!CheckUtil.isEmpty(msg)) {
            CommonDialog dialog = new CommonDialog(activity, R.style.dialog, false,
                    msg, "确定", false, false, null);
            dialog.show();
        }
    }

    private void showErrorMsg(String msg) {
        CommonDialog dialog = new CommonDialog(activity, R.style.dialog, false,
                msg, "确定", false, false, null);
        // Unlike showConformDialog, this shows even an empty message, but only while the activity
        // is not finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private void dismissCheckDialog() {
        // Used by both the timer finish and the status reply, so it checks isShowing to stay
        // harmless when the dialog is already closed.
        if (checkDialog != null && checkDialog.isShowing() && activity != null && !activity.isFinishing()) {
            checkDialog.dismiss();
        }
    }
}
