/*
 * Shows one KA report and lets the user act on it from a row of bottom buttons. The report is
 * either passed whole in the intent or fetched by id from "/mnt/report/approval/get". In both
 * cases setViewValue fills the status header, customer, device, divide, contract and approval
 * sections from reportBean. showButton then turns the server's button flags into up to five bottom
 * buttons. Each button opens a confirmation or comment dialog that leads to requestButton or
 * requestDelReport, then to a result code and finish(). initView must run before setViewValue,
 * because setViewValue writes into the views, adapters and button lists that initView sets up.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonEditDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity.GsAddKaActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsAddReportParser;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.GSDetailCustomActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsAddKaContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSDetailContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.GsReportShopIncomeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter.GsBdShopAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter.GsBdmIncomeAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter.GsKaContractAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter.GsKaDeviceAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter.GsKaHistoryAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.adapter.GsKaRulesAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;

/**
 * KA报备详情界面
 */
public class GSDetailKaReportActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pull-to-refresh container: a pull calls onRefresh, which refetches the report, and
     * finishHeaderRefresh stops its spinner after both a successful and a failed fetch.
     */
    private CustomSwipeToRefresh swipe_container;
    /**
     * The report being shown. It is null until it arrives in the intent or from the server, and
     * each successful fetch replaces it. Every click handler and setViewValue read it, and most of
     * them check it for emptiness first.
     */
    private CSKaReportEntity reportBean = null;
    /**
     * Report id sent in all three requests. It comes from the intent, or it is rebuilt from the
     * passed bean's getReportId when no id extra was given.
     */
    private String reportid = "";
    /**
     * Action bar whose action relaunches the edit screen; initView hides that action right after
     * wiring it.
     */
    private ActionBar action_bar = null;
    private TextView tv_kareportwhos = null;
    private TextView tv_kareportid = null;
    private TextView tv_kareportstatus = null;
    private TextView tv_kareportmsg = null;
    private TextView tv_kareportwaittime = null;
    private TextView tv_kareportComment = null;
    private TextView tv_enterFeeReason = null;
    private TextView tv_jiezhi = null;
    private TextView tv_contractQixian = null;
    private TextView tv_biliReason = null;
    private TextView tv_qixianReason = null;
    private TextView tv_dutyReason = null;

    //BD客户信息 BDM客户信息
    private TextView tv_kareport_customname = null;
    private TextView tv_kareport_customtype = null;
    /**
     * Shown for BD reports with the shop list; ly_report_bdm below is shown otherwise, so exactly
     * one of the two is visible after setViewValue.
     */
    private LinearLayout ly_report_bd = null;
    private RecyclerView bdshop_recyclerview = null;
    private GsBdShopAdapter bdAdapter = null;
    private TextView tv_customs_shop_bd = null;
    private LinearLayout ly_report_bdm = null;
    private TextView tv_customs_detail = null;
    private RecyclerView bdm_recyclerview = null;
    private GsBdmIncomeAdapter incomeAdapter = null;
    private TextView tv_customs_shop_bdm = null;
    //Slot信息
    private RecyclerView recyclerview_devices = null;
    private GsKaDeviceAdapter deviceAdapter = null;
    private TextView tv_kareport_exceptnum = null;
    private TextView tv_kareport_slot = null;
    private TextView tv_kareport_slotmuch = null;
    // 分成信息
    private TextView tv_kareport_divide = null;
    private GsKaRulesAdapter rulesAdapter = null;
    private LinearLayout ll_recyclerview_percent = null;
    private RecyclerView recyclerview_percent = null;
    private TextView tv_kareport_cycletime = null;
    private TextView tv_kareport_duty = null;

    private TextView tv_kareport_remark = null;

    private GsKaContractAdapter contractAdapter = null;
    private RecyclerView recyclerview_contract = null;
    private TextView tv_report_contract = null;
    private GsKaHistoryAdapter historyAdapter = null;
    private RecyclerView recyclerview_approva = null;

    /**
     * Extra keys; the first two select how onCreate gets the report, by id or as a serialized
     * bean.
     */
    public static final String INTENT_PARAMS_REPORTID = "reportiddetailid";
    public static final String INTENT_PARAMS_REPORTBEAN = "reportcustomiddetailbean";
    public static final String INTENT_PARAMS_REPORTTASKID = "reportiddetailtaskid";
    public static final String INTENT_PARAMS_REPORTINSTANCECODE = "reportiddetailinstanceCodeid";

    /**
     * Launch by id only; the activity then loads the report itself. Request code 2000 comes back
     * with result 3002 or 3003 set in showContentMsg or requestDelReport.
     */
    public static void lanuchAct(Activity fromAct, String reportid) {
        Intent intent = new Intent(fromAct, GSDetailKaReportActivity.class);
        intent.putExtra(INTENT_PARAMS_REPORTID, reportid);
        fromAct.startActivityForResult(intent, 2000);
    }

    /**
     * Launch with a ready bean; onCreate shows it at once and skips the first fetch.
     */
    public static void lanuchAct(Activity fromAct, CSKaReportEntity bean) {
        Intent intent = new Intent(fromAct, GSDetailKaReportActivity.class);
        intent.putExtra(INTENT_PARAMS_REPORTBEAN, bean);
        fromAct.startActivityForResult(intent, 2000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kareport_detail);
        // The id extra wins; only when it is empty is the bean extra read. Callers must supply one
        // of the two, since the fallback calls getReportId on the bean it reads.
        reportid = getIntent().getStringExtra(INTENT_PARAMS_REPORTID);
        if (CheckUtil.isEmpty(reportid)) {
            reportBean = (CSKaReportEntity) getIntent().getSerializableExtra(INTENT_PARAMS_REPORTBEAN);
            reportid = "" + reportBean.getReportId();
        }
        // Views and adapters must exist before setViewValue writes into them.
        initView();
        // Fetch only when no bean came with the intent. For an id-only launch, setViewValue below
        // returns at once, and the fetch callback fills the page later.
        if (CheckUtil.isEmpty(reportBean)) {
            requestData();
        }
        setViewValue();
    }


    /**
     * Binds every view, gives each list its adapter and layout manager, wires the click handlers
     * that read reportBean, and caches the bottom button slots, their colours and the scroll bar
     * height for showButton.
     */
    private void initView() {
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新提交
                GsAddKaActivity.launchActivity(GSDetailKaReportActivity.this, reportBean);
            }
        });
        // The action stays hidden; editing is offered through the "edit" bottom button instead.
        action_bar.setShowAction(false);
        tv_kareportid = (TextView) findViewById(R.id.tv_kareportid);
        tv_kareportstatus = (TextView) findViewById(R.id.tv_kareportstatus);
        tv_kareportmsg = (TextView) findViewById(R.id.tv_kareportmsg);
        tv_kareportwaittime = (TextView) findViewById(R.id.tv_kareportwaittime);
        tv_kareportwhos = (TextView) findViewById(R.id.tv_kareportwhos);
        tv_kareportComment = (TextView) findViewById(R.id.tv_kareportComment);

        tv_enterFeeReason = (TextView) findViewById(R.id.tv_enterFeeReason);
        tv_jiezhi = (TextView) findViewById(R.id.tv_jiezhi);
        tv_contractQixian = (TextView) findViewById(R.id.tv_contractQixian);
        tv_biliReason = (TextView) findViewById(R.id.tv_biliReason);
        tv_dutyReason = (TextView) findViewById(R.id.tv_dutyReason);
        tv_qixianReason = (TextView) findViewById(R.id.tv_qixianReason);

        findViewById(R.id.img_kareportcopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying waits for the data: with no bean or no report number yet, a loading
                // message is shown instead.
                if (CheckUtil.isEmpty(reportBean) || CheckUtil.isEmpty(reportBean.getReportNo())) {
                    ToastUtils.showMsg("报备数据加载中！");
                } else {
                    CommonUtil.copyText(reportBean.getReportNo());//ka业务编号
                    ToastUtils.showMsg(reportBean.getReportNo() + "\n审批编号复制成功！");
                }
            }
        });

        tv_kareport_customname = (TextView) findViewById(R.id.tv_kareport_customname);
        tv_kareport_customtype = (TextView) findViewById(R.id.tv_kareport_customtype);
        tv_kareport_exceptnum = (TextView) findViewById(R.id.tv_kareport_exceptnum);
        tv_kareport_slot = (TextView) findViewById(R.id.tv_kareport_slot);
        tv_kareport_slotmuch = (TextView) findViewById(R.id.tv_kareport_slotmuch);
        tv_kareport_divide = (TextView) findViewById(R.id.tv_kareport_divide);
        tv_kareport_cycletime = (TextView) findViewById(R.id.tv_kareport_cycletime);
        tv_kareport_duty = (TextView) findViewById(R.id.tv_kareport_duty);
        tv_kareport_remark = (TextView) findViewById(R.id.tv_kareport_remark);

        findViewById(R.id.tv_customshoptitlemore).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the customer detail by merchant id and number, and does nothing until the
                // report has loaded.
                if (!CheckUtil.isEmpty(reportBean))
                    GSDetailCustomActivity.lanuchAct(GSDetailKaReportActivity.this, reportBean.getMerchantId() + "", reportBean.getMerchantNo());
            }
        });

        tv_customs_shop_bd = (TextView) findViewById(R.id.tv_customs_shop_bd);
        ly_report_bd = (LinearLayout) findViewById(R.id.ly_report_bd);
        bdshop_recyclerview = (RecyclerView) findViewById(R.id.bdshop_recyclerview);
        bdAdapter = new GsBdShopAdapter(this);
        bdshop_recyclerview.setHasFixedSize(true);
        // Every list here is a complete, non-paged list inside the outer scroll view. Nested
        // scrolling is off so the page scrolls as one, and the wrap-content manager lets each list
        // size to its rows.
        bdshop_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(GSDetailKaReportActivity.this, LinearLayoutManager.VERTICAL, false));
        bdshop_recyclerview.setNestedScrollingEnabled(false);
        // No "more data" state and no footer, because the server sends each list in full.
        bdAdapter.setHasMoreDataAndFooter(false, false);
        bdshop_recyclerview.setAdapter(bdAdapter);

        ly_report_bdm = (LinearLayout) findViewById(R.id.ly_report_bdm);
        tv_customs_detail = (TextView) findViewById(R.id.tv_customs_detail);
        tv_customs_shop_bdm = (TextView) findViewById(R.id.tv_customs_shop_bdm);
        bdm_recyclerview = (RecyclerView) findViewById(R.id.bdm_recyclerview);
        incomeAdapter = new GsBdmIncomeAdapter(this);
        bdm_recyclerview.setHasFixedSize(true);
        // Group incomes are laid out three per row.
        bdm_recyclerview.setLayoutManager(new GridLayoutManager(GSDetailKaReportActivity.this, 3));
        incomeAdapter.setHasMoreDataAndFooter(false, false);
        bdm_recyclerview.setNestedScrollingEnabled(false);
        bdm_recyclerview.setAdapter(incomeAdapter);
        tv_customs_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty branch ignores taps before loading. A report counts as having a
                // customer if the merchant id is positive or the name is non-empty: id 0 with name
                // "" gives the toast, while id 0 with a non-empty name still opens the income
                // page.
                if (CheckUtil.isEmpty(reportBean)) {

                } else if (reportBean.getMerchantId() <= 0 && CheckUtil.isEmpty(reportBean.getMerchantName())) {
                    ToastUtils.showMsg("请确认当前报备是否有客户信息！");
                } else {
                    //跳转到客户收益详情
                    GsReportShopIncomeActivity.lanuchActivity(GSDetailKaReportActivity.this,
                            reportBean.getMerchantName(),//name
                            reportBean.getShopCount() + "",
                            reportBean.getMerchantId() + "",
                            reportBean.getReportId() + "",//reportId
                            reportBean.getReportBdCode()// bdCode
                    );
                }
            }
        });

        recyclerview_devices = (RecyclerView) findViewById(R.id.recyclerview_devices);
        deviceAdapter = new GsKaDeviceAdapter(this);
        recyclerview_devices.setHasFixedSize(true);
        // Devices are laid out two per row.
        recyclerview_devices.setLayoutManager(new GridLayoutManager(GSDetailKaReportActivity.this, 2));
        recyclerview_devices.setNestedScrollingEnabled(false);
        deviceAdapter.setHasMoreDataAndFooter(false, false);
        recyclerview_devices.setAdapter(deviceAdapter);

        ll_recyclerview_percent = (LinearLayout) findViewById(R.id.ll_recyclerview_percent);
        recyclerview_percent = (RecyclerView) findViewById(R.id.recyclerview_percent);
        rulesAdapter = new GsKaRulesAdapter(this);
        recyclerview_percent.setHasFixedSize(true);
        recyclerview_percent.setLayoutManager(new WrapContentLinearLayoutManager(GSDetailKaReportActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerview_percent.setNestedScrollingEnabled(false);
        rulesAdapter.setHasMoreDataAndFooter(false, false);
        recyclerview_percent.setAdapter(rulesAdapter);

        tv_report_contract = (TextView) findViewById(R.id.tv_report_contract);
        recyclerview_contract = (RecyclerView) findViewById(R.id.recyclerview_contract);
        contractAdapter = new GsKaContractAdapter(this);
        recyclerview_contract.setHasFixedSize(true);
        recyclerview_contract.setLayoutManager(new WrapContentLinearLayoutManager(GSDetailKaReportActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerview_contract.setNestedScrollingEnabled(false);
        contractAdapter.setHasMoreDataAndFooter(false, false);
        recyclerview_contract.setAdapter(contractAdapter);
        // Each contract row hands its KaContractBean back as the object, and its contract id opens
        // the contract detail.
        contractAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                GSDetailContractActivity.lanuchAct(GSDetailKaReportActivity.this, ((KaContractBean) object).getContractId() + "");
            }
        });

        historyAdapter = new GsKaHistoryAdapter(this);
        recyclerview_approva = (RecyclerView) findViewById(R.id.recyclerview_approva);
        recyclerview_approva.setHasFixedSize(true);
        recyclerview_approva.setLayoutManager(new WrapContentLinearLayoutManager(GSDetailKaReportActivity.this, LinearLayoutManager.VERTICAL, false));
        historyAdapter.setHasMoreDataAndFooter(false, false);
        recyclerview_approva.setAdapter(historyAdapter);
        recyclerview_approva.setNestedScrollingEnabled(false);
        //ka按钮
        findViewById(R.id.cardView_bt_layout).setVisibility(View.GONE);

        // Five bottom button slots, filled left to right by showButton. Their order in this list
        // is the on-screen order that showSize indexes.
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button1));
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button2));
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button3));
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button4));
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button5));

        // Four separators. Entry i sits between slot i and slot i+1, so showButton reveals entry
        // showSize-1 when it fills any slot after the first.
        listLineButtons.add(findViewById(R.id.tv_ka_button2_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button3_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button4_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button5_line));
        // Keep each button's original text colours, so showButton can restore them after the
        // delete button has been turned red.
        for (TextView button : listbuttons) {
            listButtonColors.add(button.getTextColors());
        }
        // Remember the scroll bar's layout height before showButton may collapse it to 0, so it
        // can be put back when buttons appear again.
        scrollViewHeight = findViewById(R.id.horizontalScrollView).getLayoutParams().height;
    }

    /**
     * Redraws the whole page from reportBean and does nothing when there is none. Each list
     * adapter is cleared before it is filled again, except the approval list when the report has
     * no approvals. So calling this again after every fetch does not duplicate rows.
     */
    public void setViewValue() {
        if (CheckUtil.isEmpty(reportBean)) {
            return;
        }

        tv_kareportid.setText(getResources().getString(R.string.txt_kareport_id) + reportBean.getReportNo());//ka业务编号
        //状态
        tv_kareportstatus.setText(reportBean.getStatusDesc());
        // The status text and the waiting-approval message share the server-given status colour.
        setTextViewColor(tv_kareportstatus, reportBean.getStatusColor());
        setTextViewColor(tv_kareportmsg, reportBean.getStatusColor());
        BaseActivity.setTextViewString(tv_kareportmsg, reportBean.getWaitApprovalDesc());
        // The wait time row disappears when the server sends no wait time.
        if (TextUtils.isEmpty(reportBean.getWaitTime())) {
            tv_kareportwaittime.setVisibility(View.GONE);
        } else {
            tv_kareportwaittime.setVisibility(View.VISIBLE);
            tv_kareportwaittime.setText(reportBean.getWaitTime());
        }
        //备注
        if (!TextUtils.isEmpty(reportBean.getComment())) {
            tv_kareportComment.setVisibility(View.VISIBLE);
            tv_kareportComment.setText(reportBean.getComment());
        } else {
            tv_kareportComment.setVisibility(View.GONE);
        }

        //客户名称
        tv_kareport_customname.setText(reportBean.getMerchantName());
        //客户类型
        tv_kareport_customtype.setText(reportBean.getMerchantStatusDesc());
        setTextViewColor(tv_kareport_customtype, reportBean.getMerchantStatusColor());

        // Both the BD and BDM headers show the same shop count; for example, a count of 3 appends
        // "  (3个)" to the title.
        tv_customs_shop_bd.setText(getResources().getString(R.string.txt_kacustomshop) + "  (" + reportBean.getShopCount() + "个)");
        tv_customs_shop_bdm.setText(getResources().getString(R.string.txt_kacustomshop) + "  (" + reportBean.getShopCount() + "个)");

        //预计业绩
        tv_kareport_exceptnum.setText((reportBean.getPredictIncome()) + "元/月");
        //进场费
        tv_kareport_slot.setText(reportBean.getEnterFeeTypeDesc());
        // The amount and its unit are joined with no space; for example, 500 and "元" become
        // "500元".
        tv_kareport_slotmuch.setText(reportBean.getEnterMoney() + reportBean.getEnterMoneyUnit());

        //是否分成
        tv_kareport_divide.setText(reportBean.getIsDivideDesc());
        tv_kareport_cycletime.setText(reportBean.getCycleTimeDesc());
        tv_kareport_duty.setText(reportBean.getIsNoDutyDesc());

        tv_kareport_remark.setText(reportBean.getRemark());

        if (CheckUtil.isEmpty(reportBean.getEnterFeeRemark())) {
            findViewById(R.id.ll_enterFeeReason).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_enterFeeReason).setVisibility(View.VISIBLE);
            tv_enterFeeReason.setText(reportBean.getEnterFeeRemark());
        }
        // The contract-term row is first set from the description. The getContractTerm block below
        // runs afterwards and decides the row's final visibility and text.
        if (CheckUtil.isEmpty(reportBean.getContractTermDesc())) {
            findViewById(R.id.ll_contractQixian).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_contractQixian).setVisibility(View.VISIBLE);
            tv_contractQixian.setText(reportBean.getContractTermDesc());
        }

        if (CheckUtil.isEmpty(reportBean.getContractTerm())) {
            findViewById(R.id.ll_contractQixian).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_contractQixian).setVisibility(View.VISIBLE);
            // A term of "0" displays as "其他"; any other value gets "月" appended, so "12" shows
            // "12月".
            if (reportBean.getContractTerm().equals("0")) {
                tv_contractQixian.setText(("其他"));
            } else {
                tv_contractQixian.setText(reportBean.getContractTerm() + "月");
            }
        }

        // A dash stands in when there is no expiry date.
        if (CheckUtil.isEmpty(reportBean.getContractExpiryDate())) {
            tv_jiezhi.setText(("-"));
        } else {
            tv_jiezhi.setText(reportBean.getContractExpiryDate());
        }
        if (CheckUtil.isEmpty(reportBean.getDivideRemark())) {
            // Each reason row (divide, no-duty, term) is visible only when its remark is
            // non-empty.
            findViewById(R.id.ll_DivideReason).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_DivideReason).setVisibility(View.VISIBLE);
            tv_biliReason.setText(reportBean.getDivideRemark());
        }
        if (CheckUtil.isEmpty(reportBean.getNoDutyRemark())) {
            findViewById(R.id.ll_dutyReason).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_dutyReason).setVisibility(View.VISIBLE);
            tv_dutyReason.setText(reportBean.getNoDutyRemark());
        }
        if (CheckUtil.isEmpty(reportBean.getContractTermRemark())) {
            findViewById(R.id.ll_qixianReason).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_qixianReason).setVisibility(View.VISIBLE);
            tv_qixianReason.setText(reportBean.getContractTermRemark());
        }

        // The reporter line is set for every report, but below it stays visible only for non-BD
        // reports.
        tv_kareportwhos.setText(reportBean.getReportBdName() + getResources().getString(R.string.txt_kareport_whois));
        //是否BD 报备
        if (reportBean.isBd()) {
            // BD reports list their shops. Other reports hide the reporter line's counterpart
            // layout and show the group income grid instead.
            tv_kareportwhos.setVisibility(View.GONE);
            ly_report_bd.setVisibility(View.VISIBLE);
            ly_report_bdm.setVisibility(View.GONE);
            bdAdapter.clear();
            bdAdapter.appendToList(reportBean.getShopInfos());
            bdAdapter.notifyDataSetChanged();
        } else {
            tv_kareportwhos.setVisibility(View.VISIBLE);
            incomeAdapter.clear();
            ly_report_bd.setVisibility(View.GONE);
            ly_report_bdm.setVisibility(View.VISIBLE);
            incomeAdapter.appendToList(reportBean.getGroupIncomes());
            incomeAdapter.notifyDataSetChanged();
        }
        //机型台数
        deviceAdapter.clear();
        // The device list is cleared even when the new report has no devices, so devices from an
        // earlier load do not linger.
        if (!CheckUtil.isEmpty(reportBean.getDevices())) {
            deviceAdapter.appendToList(reportBean.getDevices());
        }
        deviceAdapter.notifyDataSetChanged();
        //分成比例
        if (reportBean.isDivide()) {
            // Divide rules appear only when the report is marked as divided; otherwise their whole
            // block is hidden.
            ll_recyclerview_percent.setVisibility(View.VISIBLE);
            rulesAdapter.clear();
            rulesAdapter.appendToList(reportBean.getRuleList());
            rulesAdapter.notifyDataSetChanged();
        } else {
            ll_recyclerview_percent.setVisibility(View.GONE);
        }
        //报备合同信息
        if (CheckUtil.isEmpty(reportBean.getContracts())) {
            // With no contracts, both the divider line and the contract block are hidden.
            // Otherwise the header shows the count, e.g. two contracts give "(2)" after the title.
            findViewById(R.id.ll_report_line).setVisibility(View.GONE);
            findViewById(R.id.ll_report_contract).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_report_line).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_report_contract).setVisibility(View.VISIBLE);
            contractAdapter.clear();
            contractAdapter.appendToList(reportBean.getContracts());
            contractAdapter.notifyDataSetChanged();
            tv_report_contract.setText(getResources().getString(R.string.txt_kareport_contracts) + "(" + reportBean.getContracts().size() + ")");
        }

        //审批流程
        if (!CheckUtil.isEmpty(reportBean.getApprovalList())) {
            // The approval history is touched only when the server sends entries, so an empty list
            // leaves the previous rows and visibility as they were.
            recyclerview_approva.setVisibility(View.VISIBLE);
            historyAdapter.clear();
            historyAdapter.appendToList(reportBean.getApprovalList());
            historyAdapter.notifyDataSetChanged();
        }


        // Buttons go last, because showButton resets every slot and relies on the lists cached by
        // initView.
        showButton(reportBean.getButtons());
    }

    /**
     * Slot views, separators and saved colours share indexes with the on-screen order.
     * scrollViewHeight holds the bar height captured in initView.
     */
    private ArrayList<TextView> listbuttons = new ArrayList<TextView>();
    private ArrayList<View> listLineButtons = new ArrayList<>();
    private ArrayList<ColorStateList> listButtonColors = new ArrayList<>();
    private int scrollViewHeight = 0;

    /**
     * Counts the slots already filled during one showButton call; it also serves as the index of
     * the next free slot.
     */
    private int showSize = 0;//底部按钮展示的数量

    /**
     * First resets every slot and separator. Then it either hides the bar and collapses its height
     * to 0, or restores the saved height. Keys are checked in a fixed order: edit, invalid,
     * addContract, retract, saveDraft, submitApproval, agree, reject, delete. Each key whose value
     * is 1 takes the next slot. For example, {agree:1, reject:1} puts agree in slot 0 and reject
     * in slot 1 and reveals separator 0. With five slots, at most five flags can be 1 at once.
     */
    private void showButton(Map<String, Integer> buttons) {
        //ka按钮
        showSize = 0;
        // Hide every slot, drop its old listener and restore its saved colour, so nothing from a
        // previous report's buttons survives a refresh.
        for (int i = 0; i < listbuttons.size(); i++) {
            listbuttons.get(i).setVisibility(View.GONE);
            listbuttons.get(i).setOnClickListener(null);
            listbuttons.get(i).setTextColor(listButtonColors.get(i));
        }
        for (View line : listLineButtons) {
            line.setVisibility(View.GONE);
        }
        // A null or empty flag map means no actions. The card is hidden and the method returns
        // before any slot is filled.
        if (!CheckUtil.isEmpty(buttons) && buttons.entrySet().size() > 0) {
            findViewById(R.id.cardView_bt_layout).setVisibility(View.VISIBLE);
            // Put back the height captured in initView in case an earlier call collapsed it to 0.
            ViewGroup.LayoutParams scrollParams = findViewById(R.id.horizontalScrollView).getLayoutParams();
            scrollParams.height = scrollViewHeight;
            findViewById(R.id.horizontalScrollView).setLayoutParams(scrollParams);
        } else {
            findViewById(R.id.cardView_bt_layout).setVisibility(View.GONE);
            //底部按钮不展示   弹性控件高度  最小为0
            ViewGroup.LayoutParams layoutParams = findViewById(R.id.horizontalScrollView).getLayoutParams();
            // Collapse the bar so it takes no space while no buttons are shown.
            layoutParams.height = 0;
            findViewById(R.id.horizontalScrollView).setLayoutParams(layoutParams);
            return;
        }

        // Edit relaunches the add screen with the current bean so it can be changed and
        // resubmitted.
        if (buttons.containsKey("edit")) {
            if (buttons.get("edit") == 1) {
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("edit");
                listbuttons.get(showSize).setText(getResources().getString(R.string.txt_edit_change));
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //修改、重新提交
                        GsAddKaActivity.launchActivity(GSDetailKaReportActivity.this, reportBean);
                    }
                });

                // Separator i precedes slot i+1, so the one before the slot being filled is
                // showSize-1; the first slot gets none.
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }

        // Invalidate sends operation 2 after a yes/no confirmation.
        if (buttons.containsKey("invalid")) {
            if (buttons.get("invalid") == 1) {//失效
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("invalid");
                listbuttons.get(showSize).setText(getResources().getString(R.string.txt_invalid));
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseStatusDialog(2, "");
                    }
                });
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }

        // Opens the contract-add screen for this report id; the result comes back through that
        // activity, not through requestButton.
        if (buttons.containsKey("addContract")) {
            if (buttons.get("addContract") == 1) {//新增合同
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("addContract");
                listbuttons.get(showSize).setText("+新增KA合同");
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //新增合同
                        GsAddKaContractActivity.launchActivity(GSDetailKaReportActivity.this, true, reportBean.getReportId() + "");
                    }
                });
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }

        // Retract sends operation 1 after a confirmation that warns the report can only be
        // resubmitted afterwards.
        if (buttons.containsKey("retract")) {
            if (buttons.get("retract") == 1) {//撤回
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("retract");
                listbuttons.get(showSize).setText(getResources().getString(R.string.txt_retract));
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseStatusDialog(1, "");
                    }
                });
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }

        if (buttons.containsKey("saveDraft")) {
            if (buttons.get("saveDraft") == 1) {//保存草稿
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("saveDraft");
                listbuttons.get(showSize).setText(getResources().getString(R.string.txt_saveCaogao));
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }

        // Submit for approval sends operation 5; showContentMsg treats this code differently when
        // it sets the result.
        if (buttons.containsKey("submitApproval")) {
            if (buttons.get("submitApproval") == 1) {//提交审批
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("submitApproval");
                listbuttons.get(showSize).setText(getResources().getString(R.string.txt_submitApproval));
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//提交审批
                        chooseStatusDialog(5, "");
                    }
                });
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }

        // Agree opens the comment dialog with tag 3; the comment may be left empty.
        if (buttons.containsKey("agree")) {
            if (buttons.get("agree") == 1) {//同意
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("agree");
                listbuttons.get(showSize).setText(getResources().getString(R.string.txt_agree));
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//同意
                        openCommonEditDialog(3, getResources().getString(R.string.txt_reject_agree), getResources().getString(R.string.txt_conform));
                    }
                });
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }

        // Reject opens the comment dialog with tag 4, which refuses a blank reason.
        if (buttons.containsKey("reject")) {
            if (buttons.get("reject") == 1) {//打回
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("reject");
                listbuttons.get(showSize).setText(getResources().getString(R.string.txt_reject));
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//打回
                        openCommonEditDialog(4, getResources().getString(R.string.txt_reject_hint), getResources().getString(R.string.txt_conform));
                    }
                });
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }
        // Delete asks for confirmation and then calls requestDelReport.
        if (buttons.containsKey("delete")) {
            if (buttons.get("delete") == 1) {//删除
                listbuttons.get(showSize).setVisibility(View.VISIBLE);
                listbuttons.get(showSize).setTag("delete");
                listbuttons.get(showSize).setText(getResources().getString(R.string.txt_deleteReport));
                // Delete is the only slot whose text colour changes; the reset at the top of
                // showButton restores it on the next call.
                listbuttons.get(showSize).setTextColor(getResources().getColor(R.color.color_ff491c));
                listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//删除
                        showCommonDialog("确定要删除该草稿吗？", "是", "否", new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    requestDelReport();
                                }
                            }
                        });
                    }
                });
                if (showSize >= 1)
                    listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
                showSize++;
            }
        }

    }

    /**
     * 打开备注内容的编辑弹窗
     */
    private void openCommonEditDialog(final int tag, String title, String bttitle) {
        // The tag given here comes back in the callback and becomes requestButton's operateType,
        // so 3 means agree and 4 means reject.
        CommonEditDialog editDialog = new CommonEditDialog(this, tag, title, bttitle, new CommonEditDialog.OnCloseListener() {
            @Override
            public boolean onClick(Dialog dialog, boolean confirm, int tag, String edStr) {
                // A reason is blank if it is empty or made only of spaces; "   " becomes "" after
                // replaceAll. Blank reasons are refused for reject (tag 4) by returning false and
                // sending nothing. Every other confirmed input is sent, and the callback returns
                // true.
                if (confirm) {
                    //打回时必须填写原因
                    if ((CheckUtil.isEmpty(edStr) || CheckUtil.isEmpty(edStr.replaceAll(" ", ""))) && tag == 4) {
                        ToastUtils.showMsg("打回原因不能为空，请输入打回原因!");
                        return false;
                    } else
                        requestButton(tag, edStr);
                }
                return true;
            }
        });
        // Centre the dialog and keep it fully opaque before showing it.
        Window dialogWindow = editDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        editDialog.show();
    }

    /**
     * 获取 报备数据
     */
    private void requestData() {
        // Posts the reportId and shows the loading dialog in onBefore. On success it replaces
        // reportBean and redraws the page. On both paths it dismisses the inherited dialog and
        // stops the refresh spinner.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("reportId", reportid);
        OkHttpUtils.requestPostJsonWithLoginCode(this, map, "/mnt/report/approval/get", new GenericsCallback<CSKaReportEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                finishHeaderRefresh();
                Log.d(e.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showMsg(e.toString());
            }

            @Override
            public void onResponse(CSKaReportEntity response, int id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (null != response) {
                    // A non-null body can still carry a server-side failure, so the inherited
                    // result flag is checked before the data is used.
                    if (getResultSuccess()) {
                        reportBean = null;
                        reportBean = (CSKaReportEntity) response;
                        setViewValue();
                    } else {
                        ToastUtils.showMsg(getResponseMsg());
                    }
                } else {
                    ToastUtils.showMsg(getResponseMsg());
                }
                finishHeaderRefresh();
            }
        });
    }

    /**
     * 请求服务器接口完成打回 同意 失效 撤回
     */
    private void requestButton(final int operateType, String comment) {
        // Sends an operation code with the report id and reporter code. The codes are 1 retract, 2
        // invalidate, 3 agree, 4 reject and 5 submit. reportBean must already be loaded, which
        // holds because buttons appear only after setViewValue.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("operateType", operateType);
        map.put("reportId", reportid);
        map.put("reportBdCode", reportBean.getReportBdCode());
        // The comment key is omitted entirely when there is no text.
        if (!CheckUtil.isEmpty(comment)) {
            map.put("comment", comment);
        }
        OkHttpUtils.requestPostJsonWithLoginCode(this, map, "/mnt/report/approval/update/status", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showMsg(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (null != response) {
                    if (getResultSuccess()) {
                        // Status stays "-1" if the response has no model; that value is still
                        // passed on.
                        String status = "-1";
                        Gson gson = new Gson();
                        GsAddReportParser model = gson.fromJson(response, GsAddReportParser.class);
                        GsAddReportParser.GsAddReportModel modelStatusInfo = model.getModel();
                        if (!CheckUtil.isEmpty(modelStatusInfo)) {
                            status = modelStatusInfo.getStatus();
                            try {
                                // The returned status, e.g. "2", becomes 2 in the search screen's
                                // shared currentStatus. A non-numeric status leaves that field
                                // unchanged because the parse error is caught.
                                GSSearchReportActivity.currentStatus = Integer.parseInt(status);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The completion dialog appears only after a successful response.
                        showContentMsg(operateType, true, status);
                    } else {
                        ToastUtils.showMsg(getResponseMsg());
                    }
                } else {
                    ToastUtils.showMsg(getResponseMsg());
                }
            }
        });
    }

    /**
     * 操作完成后的提示：打回 同意 失效 撤回 提交审批
     */
    private void showContentMsg(int operateType, boolean showMsg, final String status) {
        // Codes outside 1 to 5 return without a dialog. Every listed code shows a one-button
        // message whose close sets a result and finishes the activity.
        String msg = "";
        switch (operateType) {
            case 1:
                msg = "撤回成功";
                break;
            case 5:
                msg = "报备已提交审批";
                break;
            case 2:
                msg = "失效成功";
                break;
            case 4:
                msg = "打回成功";
                break;
            case 3:
                msg = "同意成功";
                break;
            default:
                return;
        }
        CommonDialog dialog;
        // Submit (5) returns 3003 when confirmed and 3002 otherwise, with no data. The other
        // operations always return 3003 with the new status in a "status" extra.
        if (operateType == 5) {
            dialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        setResult(3003, null);
                    } else {
                        setResult(3002, null);
                    }
                    finish();
                }
            });
        } else {
            dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    Intent idata = new Intent();
                    idata.putExtra("status", status);
                    setResult(3003, idata);
                    finish();
                }
            });
        }
        // Showing a dialog on an activity that is already finishing is skipped.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Asks yes/no before a status change and then calls requestButton with the same code and
     * comment. In this file its callers use codes 1, 2 and 5 with an empty comment; cancel only
     * dismisses.
     */
    private void chooseStatusDialog(final int operateType, final String commont) {

        String msg = "";
        switch (operateType) {
            case 1:
                msg = "确认撤回该报备吗？报备撤回后，将只能重新发起审批进行流转。";
                break;
            case 5:
                msg = "是否确认提交";
                break;
            case 2:
                msg = "是否确认失效该报备";
                break;
            case 4:
                msg = "打回成功";
                break;
            case 3:
                msg = "同意成功";
                break;
            case 6:
                msg = "确定要删除该草稿吗？";
                break;
            default:
                return;
        }

        // The two button texts are given in "取消", "确定" order, and a true confirm value triggers
        // the request.
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "取消", "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    requestButton(operateType, commont);
                } else {
                    dialog.dismiss();
                }
            }
        });

        if (!isFinishing())
            dialog.show();
    }

    /**
     * When the inherited bUpdatePage flag is set on return to this screen, the report is fetched
     * once. The flag is cleared first, so later resumes do not refetch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新数据
        if (bUpdatePage) {
            bUpdatePage = false;
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the report, and requestData's callbacks then stop the spinner.
        requestData();
    }

    /**
     * 安全交互，当停止刷新时，加上延时，防止转圈框的卡顿
     */
    public void finishHeaderRefresh() {
        // The spinner is stopped 1000 ms later rather than at once.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * 删除报备接口
     */
    private void requestDelReport() {
        // Posts the reportId to the delete endpoint. On success the "草稿已删除" dialog's confirm
        // returns 3003 and finishes. A server failure shows its message, and a null body shows
        // nothing.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("reportId", reportid);
        OkHttpUtils.requestPostJsonWithLoginCode(this, map, "/mnt/report/approval/delReport", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showMsg(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (null != response) {
                    if (getResultSuccess()) {
                        showCommonDialog("草稿已删除", new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    setResult(3003, null);
                                    finish();
                                }
                            }
                        });
                    } else {
                        ToastUtils.showMsg(getResponseMsg());
                    }
                }
            }
        });
    }

    /**
     * The progress dialog is created once and then reused; it is shown again only if it is not
     * already showing.
     */
    private void showLoadingDialog() {
        if (dialog == null) {
            dialog = CommonFunction.ShowProgressDialog(this);
            dialog.show();
        } else {
            if (!dialog.isShowing())
                dialog.show();
        }
    }
}
