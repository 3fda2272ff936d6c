/*
 * Lets the user cancel an order, refund it or stop its timing, chosen by the reasonType in the
 * launch intent, after picking a reason and optionally typing text. onCreate reads the intent,
 * sets titles and posts to the order title endpoint. That response fills the reason list, notice
 * link, phone, shop and income views and sets isBD. Reason clicks and text edits keep dictValue,
 * dictExtend and the apply button in step. Pressing apply builds a GsCancleOrderModel and asks for
 * confirmation, then either hands the model to GSOrderOperationActivity when isBD is true or posts
 * it to the operating order endpoint.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.FollowTaskListLay;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsCancleOrderModel;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOperatingOrderModel;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOperatingOrderParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOperatingParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOpertingOrderDict;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsScheduleTypeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsfollowTypeEntity;

public class GSCancleOrderActivity extends BaseActivity {

    /**
     * Intent extra keys written by lanuchAct and read back in onCreate.
     */
    public static final String ReasonParams = "reasonType", OrderIdParams = "orderId", ShopIdParams = "shopId", IncomeParams = "income";

    /**
     * Values of reasonType. Each one selects the title, button text and dialog text in
     * setReasonTypeList and showCommitDialog, and is also sent as the operatingType request field.
     */
    public static final int CancelOrder = 0, Refund = 1, StopTime = 2;

    /**
     * Passed to requestOprateOrder: operateType posts the operation itself, and any other value
     * posts to the SMS send endpoint.
     */
    public static final int operateType = 2, smsSendType = 1;//操作类型type

    private ActionBar actionBar;

    private EditText et_tips;
    private TextView tv_xuzhiOne, tv_xuzhi, tv_xuzhiTwo, tv_applyinfo, tv_applybtn;
    private TextView tv_input_num, tv_userPhone, tv_store, tv_money, tv_guide;
    private LinearLayout ll_xuzhi, ll_guide;

    private LoadingView loadingview;
    private LinearLayout ll_content;
    private CustomSwipeToRefresh swipeToRefresh;

    /**
     * Set from the title response in fillView and copied into each model that fillBean builds.
     */
    private String superiorName;
    private String orderId;//订单Id
    private String shopId;//门店Id
    private int reasonType;//原因类型 （0、取消订单 1、退款 2、停止计时）
    private String income;
    private String reasonContent;

    /**
     * dictValue and dictExtend hold the selected reason's text and its guide text. noticeStr and
     * title come from the title response and are passed to the notice screen.
     */
    private String dictValue, dictExtend, noticeStr,
            title;

    /**
     * Rebuilt on each apply press by fillBean, then read by requestOprateOrder or handed to
     * GSOrderOperationActivity.
     */
    private GsCancleOrderModel cancleOrderModel;

    private GsOperatingOrderModel operatingOrderModel;

    /**
     * False until the title response arrives. When true it selects the "申请" button and dialog
     * wording, and the GSOrderOperationActivity path instead of posting directly.
     */
    private boolean isBD;

    private FollowTaskListLay reasonlay;
    /**
     * True while the "其他" reason is selected, which makes the typed reason required in checkBean.
     */
    private boolean isSelectOtherBtn;

    /**
     * Starts this screen. reasonType should be CancelOrder, Refund or StopTime; for any other
     * value setReasonTypeList sets no title or button text.
     */
    public static void lanuchAct(Activity from, String orderId, String shopId, String income, int reasonType) {
        Intent intent = new Intent(from, GSCancleOrderActivity.class);
        intent.putExtra(ReasonParams, reasonType);
        intent.putExtra(OrderIdParams, orderId);
        intent.putExtra(ShopIdParams, shopId);
        intent.putExtra(IncomeParams, income);
        from.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancleorder);

        initView();

        // A missing reasonType extra reads as -1, which matches no case in setReasonTypeList or
        // showCommitDialog.
        reasonType = getIntent().getIntExtra(ReasonParams, -1);
        orderId = getIntent().getStringExtra(OrderIdParams);
        shopId = getIntent().getStringExtra(ShopIdParams);
        income = getIntent().getStringExtra(IncomeParams);

        // isBD is still false here, so the button shows the direct wording until fillView sets
        // isBD and calls this again.
        setReasonTypeList(reasonType);

        setListener();


        // initView has already bound the views, which matters because the response callback writes
        // into them.
        requestOperatingOrderTitle(shopId, reasonType + "", orderId);
    }

    private void initView() {
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        loadingview = (LoadingView) findViewById(R.id.loadingview);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        reasonlay = (FollowTaskListLay) findViewById(R.id.reasonlay);
        et_tips = (EditText) findViewById(R.id.et_tips);
        ll_xuzhi = (LinearLayout) findViewById(R.id.ll_xuzhi);
        tv_xuzhiOne = (TextView) findViewById(R.id.tv_xuzhiOne);
        tv_xuzhi = (TextView) findViewById(R.id.tv_xuzhi);
        tv_xuzhiTwo = (TextView) findViewById(R.id.tv_xuzhiTwo);
        tv_applyinfo = (TextView) findViewById(R.id.tv_applyinfo);
        tv_applybtn = (TextView) findViewById(R.id.tv_applybtn);
        swipeToRefresh = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);

        tv_input_num = (TextView) findViewById(R.id.tv_input_num);
        tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        tv_guide = (TextView) findViewById(R.id.tv_guide);
    }

    private void setListener() {

        // Pull-to-refresh is turned off, so the screen loads only once, from onCreate.
        swipeToRefresh.setEnabled(false);

        reasonlay.setOnItemClickListener(new FollowTaskListLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(GsfollowTypeEntity item) {

                // Each reason click first resets the button to the enabled background; the "其他"
                // branch below may grey it out again.
                tv_applybtn.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
                reasonContent = "";

                // The clicked item's text and guide replace the values setReasonList took from the
                // first entry. The guide panel and the submitted dictValue therefore follow the
                // latest click.
                dictValue = item.getFollowTypeToStr();
                dictExtend = item.getNotice();

                showOperateGuideView();

                if (!TextUtils.isEmpty(dictValue) && dictValue.equals("其他")) {
                    isSelectOtherBtn = true;

                    et_tips.setHint("请填写原因(必填)");

                    // Selecting "其他" with an empty box disables the button at once; if text is
                    // already typed, the button stays enabled.
                    if (TextUtils.isEmpty(et_tips.getText().toString())) {
                        tv_applybtn.setClickable(false);
                        tv_applybtn.setBackgroundResource(R.drawable.bg_dddddd_radius_3);
                    } else {
                        tv_applybtn.setClickable(true);
                        tv_applybtn.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
                    }

                } else {
                    isSelectOtherBtn = false;

                    et_tips.setHint("请填写原因(选填)");

                    reasonContent = dictValue + ":";

                    tv_applybtn.setClickable(true);
                    tv_applybtn.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
                }
            }

            @Override
            public void onScheduleItemClickListener(GsScheduleTypeEntity item) {

            }
        });

        tv_applybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // fillBean must run first because checkBean reads the model it has just built.
                fillBean();

                // checkBean fails only for "其他" with an empty trimmed reason. In that case the
                // button is greyed and a toast says the field is required.
                if (checkBean()) {
                    showCommitDialog();
                } else {
                    updateApplyBtn();
                }

            }
        });

        ll_xuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSOperationNoticeActivity.lanuchAct(GSCancleOrderActivity.this, reasonType, noticeStr, title);
            }
        });

        // Input is capped at 20 characters by the length filter, in addition to CommonUtil's own
        // filter.
        et_tips.setFilters(new InputFilter[]{CommonUtil.INPUT_NAME_FILTER_BIAODIAN, new InputFilter.LengthFilter(20)});

        et_tips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the 20th character shows "20/20" and also the length toast,
                // because the check uses >= and the filter blocks a 21st character.
                int detailLength = s.length();

                tv_input_num.setText(detailLength + "/20");
                if (detailLength >= 20)
                    ToastUtils.showMsg("字数不能超过20个");

                // Spaces are stripped before the emptiness check, so a box holding only spaces
                // still disables the button while "其他" is selected.
                String inputStr = et_tips.getText().toString().replace(" ", "");

                if (TextUtils.isEmpty(inputStr) && inputStr.length() == 0 && "其他".equals(dictValue)) {
                    tv_applybtn.setClickable(false);
                    tv_applybtn.setBackgroundResource(R.drawable.bg_dddddd_radius_3);
                } else {
                    tv_applybtn.setClickable(true);
                    tv_applybtn.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
                }
            }
        });
    }

    private void fillBean() {
        // The trimmed text is used for both reasonContent and reason. If it is empty,
        // requestOprateOrder leaves the reason field out.
        String reasonInfo = et_tips.getText().toString().trim();

        // A new model is built on every press, so edits made after a cancelled dialog are picked
        // up.
        cancleOrderModel = new GsCancleOrderModel();

        cancleOrderModel.setReasonContent(reasonInfo);

        cancleOrderModel.setOrderId(orderId);
        cancleOrderModel.setShopId(shopId);
        cancleOrderModel.setOperatingType(reasonType + "");
        cancleOrderModel.setDictValue(dictValue);
        cancleOrderModel.setSuperiorName(superiorName);
        cancleOrderModel.setReason(reasonInfo);
        cancleOrderModel.setAmount(income);

    }

    /**
     * Returns false only when the trimmed reason is empty and "其他" is selected; every other reason
     * passes even with no text.
     */
    private boolean checkBean() {
        if (TextUtils.isEmpty(cancleOrderModel.getReasonContent()) && isSelectOtherBtn) {

            return false;
        } else {
            return true;
        }
    }

    private void fillView(GsOperatingOrderModel orderModel) {

        // A null model leaves every view as the layout set it and the reason list empty.
        if (orderModel != null) {
            String operatingDescripton = orderModel.getOpeartingDescriptionNotice();
            orderModel.getOpeartingShowNotice();

            GsOpertingOrderDict notice = orderModel.getNotice();

            superiorName = orderModel.getSuperiorName();
            title = orderModel.getTitle();
            // isBD must be set before setReasonTypeList below, because that method picks the
            // button wording from it.
            isBD = orderModel.isBd();
            List<GsOpertingOrderDict> diclist = orderModel.getDictList();


            String userPhone = orderModel.getUserPhone();
            String shopName = orderModel.getShopName();
            String operatingIncome = orderModel.getOperatingIncome();

            //原因列表数据
            setReasonTypeList(reasonType);
            // setReasonList also sets dictValue and dictExtend from the first dictionary entry, so
            // a default reason is selected without any click.
            List<GsfollowTypeEntity> OperatingOrderlist = setReasonList(diclist);

            // A title row reading title plus "理由" is inserted at index 0, ahead of the reason rows
            // built from diclist.
            GsfollowTypeEntity rufundTitle = new GsfollowTypeEntity();
            rufundTitle.setTitle(true);
            rufundTitle.setTitle(title + "理由");

            OperatingOrderlist.add(0, rufundTitle);

            reasonlay.setFollowTypeData(OperatingOrderlist);


            // Runs after setReasonList, so the guide panel shows the first entry's dictExtend, or
            // is hidden when that is empty.
            showOperateGuideView();

            //底部提示文案
            tv_applyinfo.setText(operatingDescripton);


            //顶端须知
            if (notice != null) {
                // If the response has no notice object, noticeStr keeps its earlier value, which
                // is null at first.
                noticeStr = notice.getDictValue();
            }

            tv_xuzhiOne.setText("请确保你清楚");
            tv_xuzhi.setText("《" + title + "须知》");
            tv_xuzhiTwo.setText("后再操作");

            // The phone and shop rows are hidden when their values are empty.
            tv_userPhone.setVisibility(TextUtils.isEmpty(userPhone) ? View.GONE : View.VISIBLE);
            tv_userPhone.setText(userPhone);

            tv_store.setVisibility(!TextUtils.isEmpty(shopName) ? View.VISIBLE : View.GONE);
            tv_store.setText(shopName);

            tv_money.setText(operatingIncome);
        }
    }

    /**
     * Shows the guide panel with dictExtend when it has text, and hides it otherwise. It runs
     * after the default pick and again after each reason click.
     */
    private void showOperateGuideView() {
        if (!TextUtils.isEmpty(dictExtend)) {
            ll_guide.setVisibility(View.VISIBLE);
            tv_guide.setText(dictExtend);
        } else {
            ll_guide.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dictionary entries into list items in order. The first item is marked selected and
     * its values become the current dictValue and dictExtend. A null or empty list returns an
     * empty list and leaves both fields unchanged.
     */
    private List<GsfollowTypeEntity> setReasonList(List<GsOpertingOrderDict> diclist) {
        List<GsfollowTypeEntity> refundList = new ArrayList<GsfollowTypeEntity>();

        if (diclist != null && diclist.size() > 0) {

            for (int i = 0; i < diclist.size(); i++) {

                GsOpertingOrderDict dict = diclist.get(i);
                GsfollowTypeEntity entity = new GsfollowTypeEntity();

                if (i == 0) {
                    entity.isSelect = true;
                    dictValue = dict.getDictValue();
                    dictExtend = dict.getDictExtend();
                }

                entity.setFollowTypeToStr(dict.getDictValue());
                entity.setNotice(dict.getDictExtend());

                refundList.add(entity);
            }

        }

        return refundList;

    }

    /**
     * Only greys the button; it stays clickable, so the next press runs fillBean and checkBean
     * again.
     */
    private void updateApplyBtn() {

        tv_applybtn.setBackgroundResource(R.drawable.bg_dddddd_radius_3);

        ToastUtils.showMsg("输入框为必填");
    }


    /**
     * The dialog text depends on reasonType and isBD, and a reasonType outside the three constants
     * leaves it empty. Only a confirm dismisses the dialog and goes on to operateType().
     */
    private void showCommitDialog() {
        String tips = "";

        switch (reasonType) {
            case CancelOrder:
                if (isBD) {
                    tips = "确认发起取消订单申请吗？";
                } else {
                    tips = "确认取消订单吗？";
                }

                break;

            case Refund:
                if (isBD) {
                    tips = "确认发起退款申请吗？";
                } else {
                    tips = "确认退款吗？";
                }
                break;

            case StopTime:
                if (isBD) {
                    tips = "确认发起停止计时申请吗？";
                } else {
                    tips = "确认停止计时吗？";
                }
                break;

        }

        showCommonDialog(tips,
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();

                            operateType();
                        }

                    }
                });
    }

    /**
     * Sets the action bar title and button text for the three operation types; any other value
     * changes nothing.
     */
    private void setReasonTypeList(int reasonType) {
        switch (reasonType) {
            case CancelOrder:
                actionBar.setTitle("取消订单");


                if (isBD) {
                    tv_applybtn.setText("发起取消订单申请");

                } else {
                    tv_applybtn.setText("确认取消订单");
                }

                break;

            case Refund:
                actionBar.setTitle("退款");

                if (isBD) {
                    tv_applybtn.setText("发起退款申请");
                } else {
                    tv_applybtn.setText("确认退款");
                }

                break;

            case StopTime:
                actionBar.setTitle("停止计时");

                if (isBD) {
                    tv_applybtn.setText("发起停止计时申请");

                } else {
                    tv_applybtn.setText("确认停止计时");
                }

                break;
        }

    }


    /**
     * Posts shopId, operatingType and orderId to the title endpoint. The loading view runs from
     * onBefore until a response or an error arrives.
     */
    private void requestOperatingOrderTitle(String shopId, String operatingType, final String orderId) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("shopId", shopId);
        paramsMap.put("operatingType", operatingType);
        paramsMap.put("orderId", orderId);

        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/v2/myshop/operating/order/title", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                loadingview.startLoading();
            }

            @Override
            public void onResponse(String response, int id) {

                loadingview.finished();

                // On a reported failure the content is hidden and the server message is shown, so
                // no reason can be picked.
                if (getResultSuccess()) {

                    ll_content.setVisibility(View.VISIBLE);
                    // The raw response string is parsed with Gson into GsOperatingOrderParser to
                    // reach the model.
                    GsOperatingOrderParser orderParser = new Gson().fromJson(response, GsOperatingOrderParser.class);

                    GsOperatingOrderModel orderModel = orderParser.getModel();

                    fillView(orderModel);
                } else {
                    ll_content.setVisibility(View.GONE);
                    ToastUtils.showMsg(getResponseMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport error the content is hidden and the exception text is shown.
                ll_content.setVisibility(View.GONE);
                loadingview.finished();

                ToastUtils.showMsg(e.toString());
            }
        });

    }

    /**
     * Single-button dialog; confirming it closes the dialog and finishes this screen.
     */
    private void showPostSuccessDialog(String tipStr) {
        showCommonDialog(tipStr,
                false, // 单按钮标识
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            GSCancleOrderActivity.this.finish();
                        }
                    }
                });
    }

    //确认操作
    private void requestOperatingOrder(Map<String, Object> paramsMap) {

        // Posts the built parameters to the operating order endpoint; this call shows no loading
        // view.
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/v2/myshop/operating/order", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onResponse(String response, int id) {

                if (getResultSuccess()) {

                    GsOperatingParser gsOperatingParser = new Gson().fromJson(response, GsOperatingParser.class);
                    GsOperatingParser.GsOperatingModel gsOperatingModel = gsOperatingParser.getModel();

                    // The success dialog appears only when the parsed model exists and reports
                    // success. Otherwise a reported success shows nothing.
                    if (gsOperatingModel != null && gsOperatingModel.isSuccess()) {
                        showPostSuccessDialog(gsOperatingModel.getMsg());
                    }
                } else {

                    ToastUtils.showMsg(getResponseMsg());
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {

                ToastUtils.showMsg(e.toString());
            }
        });
    }

    /**
     * Builds the request body from cancleOrderModel and does nothing if no model has been built
     * yet. reason and verificationCode are sent only when non-empty, while amount is always put,
     * even when null.
     */
    private void requestOprateOrder(int type) {
        if (cancleOrderModel != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("shopId", cancleOrderModel.getShopId());
            paramsMap.put("operatingType", cancleOrderModel.getOperatingType());
            paramsMap.put("orderId", cancleOrderModel.getOrderId());
            paramsMap.put("dictValue", cancleOrderModel.getDictValue());

            if (!TextUtils.isEmpty(cancleOrderModel.getReason())) {
                paramsMap.put("reason", cancleOrderModel.getReason());
            }

            if (!TextUtils.isEmpty(cancleOrderModel.getVerificationCode())) {
                paramsMap.put("verificationCode", cancleOrderModel.getVerificationCode());
            }


            paramsMap.put("amount", cancleOrderModel.getAmount());


            // Example: operateType() passes operateType (2), so the operation is posted;
            // smsSendType (1) would go to requestOrderSmsSend instead.
            if (type == operateType) {

                requestOperatingOrder(paramsMap);

            } else {

                requestOrderSmsSend(paramsMap);
            }

        }

    }

    /**
     * Runs after the dialog is confirmed. With isBD the model is passed on to
     * GSOrderOperationActivity; otherwise the operation is posted from here.
     */
    private void operateType() {
        if (isBD) {
            GSOrderOperationActivity.lanuchAct(this, cancleOrderModel);
        } else {
            requestOprateOrder(operateType);
        }
    }

    //验证码发送接口
    private void requestOrderSmsSend(Map<String, Object> paramsMap) {
        // Posts the same parameter map to the SMS send endpoint.
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/v2/myshop/operating/order/smsSend", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onResponse(String response, int id) {

                if (getResultSuccess()) {

                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a result with request code 1 and result code 1 comes back, its data is passed on to
        // this screen's caller with code 1, and this screen closes.
        if (requestCode == 1 && resultCode == 1) {

            setResult(1, data);

            GSCancleOrderActivity.this.finish();

        }


    }
}
