/*
 * Shows the detail screen for one KA contract. The contract ID from the launching Intent is posted
 * to the contract-get endpoint, and the returned KaContractBean is kept in reportBean.
 * setViewValue then fills every section from that bean: approval header, report info, shop list,
 * terms, photos, licences, bank accounts and approval history. showButton rebuilds a row of up to
 * five action buttons from the bean's button map; each button opens another screen, opens a dialog
 * that posts an operation code to the status-update endpoint, or deletes a draft. Pull-to-refresh,
 * and onResume when bUpdatePage is set, repeat the same request, and completed operations finish
 * the screen with a result code.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch;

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
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsAddReportParser;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsAddKaContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsBankDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.PicViewerActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.FullyGridLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSContractChangeListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GsAddKaContractChangeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSKaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsBankListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsBdShopAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsKaHistoryAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsPhotodapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsShopLLicenceAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;

/**
 * Implements OnRefreshListener because initView registers this activity with the swipe container,
 * whose pull gesture then calls onRefresh and reloads the contract. The screen is started for
 * result, so the codes 3006 and 3002 set before finish() reach the caller.
 */
public class GSDetailContractActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Extra key for the contract ID: lanuchAct writes it and onCreate reads it back into
     * contractId.
     */
    public static final String INTENT_PARAMS_REPORTID = "reportiddetailid";
    public static final String INTENT_PARAMS_REPORTTASKID = "reportiddetailtaskid";
    public static final String INTENT_PARAMS_REPORTBEAN = "reportcustomiddetailbean";
    public static final String INTENT_PARAMS_REPORTINSTANCECODE = "reportiddetailinstanceCodeid";
    /**
     * Last contract loaded from the server. Each successful load replaces it whole, and every
     * click handler reads it, so handlers always act on the latest data. onCreate seeds it with an
     * empty KaContractBean so that handlers calling its getters directly have an object before the
     * first response arrives.
     */
    private KaContractBean reportBean = null;
    /**
     * Contract ID taken from the Intent in onCreate. It is sent by the get and delete requests and
     * passed as-is to the reapply screen, while requestButton uses the ID carried by reportBean
     * instead.
     */
    private String contractId="";
    private ActionBar action_bar = null;
    private TextView tv_ka_contractno = null,tv_kaconstrstatus=null,tv_kareportmsg=null,tv_kareportwaittime=null;
    private TextView tv_kacustomname = null,tv_kareportstatus=null;
    private LinearLayout ly_report_bd = null;
    private RecyclerView bdshop_recyclerview = null;
    private GsBdShopAdapter shopAdapter = null;
    private TextView tv_customs_shop_bd = null,tv_kareportComment=null;
    private boolean bShopShowAll = false;
    private TextView tv_kacontractbdname = null,tv_kacontractno=null,tv_kacontractstatus=null,tv_kareportno=null;
    private TextView tv_kacomparyname=null,tv_kacontractterm=null;
    private TextView tv_kacontract = null,tv_kacontractphone=null,tv_kacontracttermEndTime;

    private GsPhotodapter customphotodapter = null;
    private RecyclerView recyclerview_customphoto = null;

    private GsPhotodapter contractphotodapter = null;
    private RecyclerView recyclerview_contractphoto = null;

    /**
     * Toggled by the licence "more" row and passed to the licence adapter's setShowAll; when true
     * the row's label swaps text and its arrow icon turns 180 degrees.
     */
    private boolean bLicenseShowAll = false;
    private TextView tv_license_title = null;
    private GsShopLLicenceAdapter licensephotodapter = null;
    private RecyclerView recyclerview_licensephoto = null;

    /**
     * Same toggle pattern as bLicenseShowAll, applied to the bank account list, its label text and
     * its arrow rotation.
     */
    private boolean bBankShowAll = false;
    private TextView tv_bank_title = null;
    private GsBankListAdapter bankadapter = null;
    private RecyclerView recyclerview_bank = null;

    private GsKaHistoryAdapter historyAdapter = null;
    private RecyclerView recyclerview_approva = null;

    private GsPhotodapter agreementphotodapter = null;
    private RecyclerView recycler_agreementPhoto = null;

    /**
     * Pull-to-refresh container; onRefresh reloads data and finishHeaderRefresh stops its spinner
     * after every response or error.
     */
    private CustomSwipeToRefresh swipe_container =null;


    /**
     * Starts the detail screen with request code 2000, but only when the ID is non-empty and not
     * "0"; for "" or "0" nothing is launched and the caller gets no feedback.
     */
    public static void lanuchAct(Activity fromAct, String mcontractId){
        Intent intent = new Intent(fromAct,GSDetailContractActivity.class);
        if(!CheckUtil.isEmpty(mcontractId)&&!mcontractId.equals("0")) {
            intent.putExtra(INTENT_PARAMS_REPORTID, mcontractId);
            fromAct.startActivityForResult(intent, 2000);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before initView, because every findViewById there looks up views
        // from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kacontract_detail);
        this.contractId = getIntent().getStringExtra(INTENT_PARAMS_REPORTID);
        // Without an ID only a toast is shown; initView is skipped, so every view field stays null
        // and no request is sent.
        if(CheckUtil.isEmpty(contractId)){
            ToastUtils.showMsg("请确认合同ID！");
        }else {
            // The request goes out before initView. setViewValue writes into the views and
            // adapters that initView creates, so the response callback has to arrive after
            // initView has finished.
            requestData();
            // Seeds an empty bean only when none exists yet, so tap handlers that read reportBean
            // have an object to call.
            if(CheckUtil.isEmpty(this.reportBean))
                this.reportBean = new KaContractBean();
            initView();
            if(CheckUtil.isEmpty(this.reportBean)){
                requestData();
            }
        }
    }

    private void initView() {
        // Wires up the action on the bar but hides it; setViewValue shows it, titled for viewing
        // the modification order, only when the loaded contract reports a modification.
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The change-list screen receives the contract ID, number and status description
                // from reportBean. If no bean is present it receives an empty GSKaContractBean.
                GSKaContractBean kaContractBean = new GSKaContractBean();
                if(!CheckUtil.isEmpty(reportBean)){
                    kaContractBean.setContractId(reportBean.getContractId()+"");
                    kaContractBean.setContractNo(reportBean.getContractNo());
                    kaContractBean.setStatusDesc(reportBean.getStatusDesc());
                }
                GSContractChangeListActivity.lanuchAct(GSDetailContractActivity.this, kaContractBean);
            }
        });
        action_bar.setShowAction(false);
        // Header views for the approval block and the report summary; setViewValue fills them when
        // approval info or report info is present.
        tv_kareportno = (TextView)findViewById(R.id.tv_kareportno);
        tv_ka_contractno = (TextView) findViewById(R.id.tv_ka_contractno);
        tv_kaconstrstatus = (TextView) findViewById(R.id.tv_kaconstrstatus);
        tv_kareportComment = (TextView) findViewById(R.id.tv_kareportComment);
        tv_kacustomname = (TextView)findViewById(R.id.tv_kacustomname);
        tv_kareportstatus = (TextView)findViewById(R.id.tv_kareportstatus);
        tv_kareportmsg = (TextView)findViewById(R.id.tv_kareportmsg) ;
        tv_kareportwaittime = (TextView)findViewById(R.id.tv_kareportwaittime);

        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        // Registers this activity as the refresh listener, so a pull gesture calls onRefresh,
        // which calls requestData.
        swipe_container.setOnRefreshListener(this);//设置刷新
        findViewById(R.id.img_kareportcopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the approval number only when the bean, its contract number and its
                // approval info are all present. Otherwise the toast says the data is still
                // loading, which covers the seeded empty bean before the first response.
                if(!CheckUtil.isEmpty(reportBean)&&!CheckUtil.isEmpty(reportBean.getContractNo())
                        &&!CheckUtil.isEmpty(reportBean.getApprovalInfo())) {
                    CommonUtil.copyText(reportBean.getApprovalInfo().getApprovalNo()+"");
                    ToastUtils.showMsg(reportBean.getApprovalInfo().getApprovalNo()+"\n审批编号复制成功！");
                }else{
                    ToastUtils.showMsg("报备数据加载中！");
                }
            }
        });
        findViewById(R.id.tv_report_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report detail for the loaded report ID, turned into a string with +"".
                if(!CheckUtil.isEmpty(reportBean))
                    GSDetailKaReportActivity.lanuchAct(GSDetailContractActivity.this,reportBean.getReportId()+"");
            }
        });
        tv_customs_shop_bd = (TextView) findViewById(R.id.tv_customs_shop_bd);
        ly_report_bd = (LinearLayout) findViewById(R.id.ly_report_bd);
        bdshop_recyclerview = (RecyclerView) findViewById(R.id.bdshop_recyclerview);
        // Shop list for the report. Fixed size and disabled nested scrolling let the list lay
        // itself out fully inside the page's outer scroll instead of scrolling on its own.
        shopAdapter = new GsBdShopAdapter(this);
        bdshop_recyclerview.setHasFixedSize(true);
        bdshop_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bdshop_recyclerview.setNestedScrollingEnabled(false);
        // Every adapter here is built with setHasMoreDataAndFooter(false, false), since each list
        // is filled in one go from the bean and never paged.
        shopAdapter.setHasMoreDataAndFooter(false, false);
        bdshop_recyclerview.setAdapter(shopAdapter);

        tv_kacontractbdname = (TextView) findViewById(R.id.tv_kacontractbdname);
        tv_kacontractno = (TextView)findViewById(R.id.tv_kacontractno);
        tv_kacontractstatus = (TextView) findViewById(R.id.tv_kacontractstatus);
        tv_kacomparyname = (TextView) findViewById(R.id.tv_kacomparyname);
        tv_kacontractterm = (TextView) findViewById(R.id.tv_kacontractterm);
        tv_kacontract = (TextView) findViewById(R.id.tv_kacontract);
        tv_kacontractphone = (TextView) findViewById(R.id.tv_kacontractphone);
        tv_kacontracttermEndTime = (TextView) findViewById(R.id.tv_kacontracttermEndTime);

        recyclerview_customphoto =(RecyclerView)findViewById(R.id.recyclerview_customphoto);
        // Merchant photo grid, four columns wide. A tap opens the picture viewer on
        // reportBean.getMerchantPhotoList() at the tapped position, so the adapter must hold that
        // same list in the same order; setViewValue fills it from exactly that list.
        customphotodapter = new GsPhotodapter(this,2);
        customphotodapter.setOnCustomerItemClickLister(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                PicViewerActivity.launchActivity(GSDetailContractActivity.this,reportBean.getMerchantPhotoList(),position);
            }
        });
        customphotodapter.setHasMoreDataAndFooter(false, false);
        recyclerview_customphoto.setLayoutManager(new FullyGridLayoutManager(this,4, GridLayoutManager.VERTICAL,false));
        recyclerview_customphoto.setHasFixedSize(true);
        recyclerview_customphoto.setAdapter(customphotodapter);

        recyclerview_contractphoto =(RecyclerView)findViewById(R.id.recyclerview_contractphoto);
        // Contract photo grid. Its tap handler is registered through setOnTaskItemClickListener
        // rather than the setter used by the merchant grid, and it opens the viewer on
        // getContractPhotoList() at the tapped index.
        contractphotodapter = new GsPhotodapter(this,1);
        contractphotodapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                PicViewerActivity.launchActivity(GSDetailContractActivity.this,reportBean.getContractPhotoList(),position);
            }
        });
        contractphotodapter.setHasMoreDataAndFooter(false, false);
        recyclerview_contractphoto.setLayoutManager(new FullyGridLayoutManager(this,4, GridLayoutManager.VERTICAL,false));
        recyclerview_contractphoto.setHasFixedSize(true);
        recyclerview_contractphoto.setAdapter(contractphotodapter);

        // Shows or collapses the full licence list. The label text and arrow rotation follow
        // bLicenseShowAll, so the row always reflects the current state after each tap.
        findViewById(R.id.ll_license_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bLicenseShowAll = !bLicenseShowAll;
                licensephotodapter.setShowAll(bLicenseShowAll);
                ((TextView)findViewById(R.id.tv_license_emore)).
                        setText(getResources().getString(bLicenseShowAll?R.string.txt_customshoplist_more_c:R.string.txt_customshoplist_more));
                findViewById(R.id.img_license_emore).
                        setRotation(bLicenseShowAll?180:0);
            }
        });
        tv_license_title = (TextView) findViewById(R.id.tv_license_title);
        recyclerview_licensephoto =(RecyclerView)findViewById(R.id.recyclerview_licensephoto) ;
        // Licence list with one row per shop. onClickChooseImg is left empty because this screen
        // only views images.
        licensephotodapter = new GsShopLLicenceAdapter(this,new GsShopLLicenceAdapter.OnLicenceListener() {
            @Override
            public void onClickChooseImg(int pos, int type) {
            }

            @Override
            public void onClickOpenImg(int pos) {
                // Looks up the licence images under the tapped shop's ID, keyed as a string, for
                // example shop 57 uses key "57". The viewer opens only when that entry is
                // non-empty. pos must index reportBean.getShopInfos(), which is the list
                // setViewValue appends to this adapter.
                if(!CheckUtil.isEmpty(reportBean.getLicenseMap().get(""+reportBean.getShopInfos().get(pos).getShopId()))){
                    PicViewerActivity.launchActivity(GSDetailContractActivity.this,reportBean.getLicenseMap().get(""+reportBean.getShopInfos().get(pos).getShopId()));
                }
            }
        });
        licensephotodapter.setHasMoreDataAndFooter(false, false);
        recyclerview_licensephoto.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_licensephoto.setHasFixedSize(true);
        recyclerview_licensephoto.setAdapter(licensephotodapter);

        // Same show-all toggle as the licence row, applied to the bank list, with its own pair of
        // label strings.
        findViewById(R.id.ll_bank_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bBankShowAll = !bBankShowAll;
                bankadapter.setShowAll(bBankShowAll);
                ((TextView)findViewById(R.id.tv_bank_emore)).
                        setText(getResources().getString(bBankShowAll?R.string.txt_bank_morea:R.string.txt_bank_more_o));
                findViewById(R.id.img_bank_emore).
                        setRotation(bBankShowAll?180:0);
            }
        });
        tv_bank_title = (TextView) findViewById(R.id.tv_bank_title);
        recyclerview_bank =(RecyclerView)findViewById(R.id.recyclerview_bank) ;
        bankadapter = new GsBankListAdapter(this,new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Opens the bank detail screen with the contract ID, the tapped account's ID and
                // the string "1". position indexes reportBean.getBankAccountList(), the list this
                // adapter is filled from in setViewValue.
                GsBankDetailActivity.lanuchAct(GSDetailContractActivity.this,reportBean.getContractId()+"",
                        reportBean.getBankAccountList().get(position).getBankAccountId()+"",1+"");
            }
        });
        bankadapter.setHasMoreDataAndFooter(false, false);
        recyclerview_bank.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_bank.setHasFixedSize(true);
        recyclerview_bank.setAdapter(bankadapter);

        recycler_agreementPhoto =(RecyclerView)findViewById(R.id.recycler_agreementPhoto);
        // Agreement photo grid, registered through yet another listener setter; a tap opens the
        // viewer on getAgreementPhotoList() at the tapped index.
        agreementphotodapter = new GsPhotodapter(this,3);
        agreementphotodapter.setOnXieYiItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                PicViewerActivity.launchActivity(GSDetailContractActivity.this,reportBean.getAgreementPhotoList(),position);
            }
        });
        agreementphotodapter.setHasMoreDataAndFooter(false, false);
        recycler_agreementPhoto.setLayoutManager(new FullyGridLayoutManager(this,4, GridLayoutManager.VERTICAL,false));
        recycler_agreementPhoto.setHasFixedSize(true);
        recycler_agreementPhoto.setAdapter(agreementphotodapter);

        // Approval history list. Like the shop list, it has nested scrolling disabled so it
        // expands inside the page scroll.
        historyAdapter = new GsKaHistoryAdapter(this);
        recyclerview_approva =(RecyclerView)findViewById(R.id.recyclerview_approva);
        recyclerview_approva.setHasFixedSize(true);
        recyclerview_approva.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyAdapter.setHasMoreDataAndFooter(false, false);
        recyclerview_approva.setAdapter(historyAdapter);
        recyclerview_approva.setNestedScrollingEnabled(false);

        // The button card starts hidden; showButton reveals it only when the server sends a
        // non-empty button map.
        findViewById(R.id.cardView_bt_layout).setVisibility(View.GONE);
        // The five button slots are kept in screen order, and showButton fills them left to right,
        // so slot n holds the n-th enabled action.
        listbuttons.add((TextView)findViewById(R.id.tv_ka_button1));
        listbuttons.add((TextView)findViewById(R.id.tv_ka_button2));
        listbuttons.add((TextView)findViewById(R.id.tv_ka_button3));
        listbuttons.add((TextView)findViewById(R.id.tv_ka_button4));
        listbuttons.add((TextView)findViewById(R.id.tv_ka_button5));

        // Divider i sits before button i+1. This is why showButton shows divider showSize-1
        // whenever it places a button in any slot after the first.
        listLineButtons.add(findViewById(R.id.tv_ka_button2_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button3_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button4_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button5_line));
        // Saves each button's original color list by slot index. showButton restores these colors
        // before reuse, which undoes the red color the delete button sets.
        for(TextView button : listbuttons)
            listButtonColors.add(button.getTextColors());
        // Records the button bar's layout height before showButton can set it to 0, so the height
        // can be put back when buttons appear again.
        scrollViewHeight = findViewById(R.id.horizontalScrollView).getLayoutParams().height;

    }

    /**
     * 设置界面数据
     */
    public void setViewValue(final KaContractBean bean){
        // Returns early on an empty bean and leaves the previous content on screen. Otherwise each
        // section is rewritten from bean, and lists are cleared before they are refilled, so a
        // reload never duplicates rows. bean is final because the all-store licence click below
        // captures it.
        if(CheckUtil.isEmpty(bean))
            return;
        // The bar's action, which leads to the change list, appears only for contracts that have a
        // modification order.
        if(bean.isHasModifyContract()){
            action_bar.setShowAction(true);
            action_bar.setActionTitle("查看修改单");
        }else{
            action_bar.setShowAction(false);
        }
        // The approval block is shown only with approval info. The status text and the waiting
        // message are both colored with the contract's status color.
        if(!CheckUtil.isEmpty(bean.getApprovalInfo())){
            findViewById(R.id.ll_ka_contract).setVisibility(View.VISIBLE);
            tv_kaconstrstatus.setText(bean.getStatusDesc());
            setTextViewColor(tv_kaconstrstatus,bean.getStatusColor());
            setTextViewColor(tv_kareportmsg,bean.getStatusColor());
            // Prefixes the approval number with the contract-number label from resources.
            tv_ka_contractno.setText(getResources().getString(R.string.txt_kacontract_no)+""
                    +bean.getApprovalInfo().getApprovalNo());
            BaseActivity.setTextViewString(tv_kareportmsg,bean.getApprovalInfo().getWaitApprovalDesc());
            BaseActivity.setTextViewString(tv_kareportwaittime, bean.getApprovalInfo().getWaitTime());
            BaseActivity.setTextViewString(tv_kareportComment,bean.getApprovalInfo().getComment());
        }else{
            findViewById(R.id.ll_ka_contract).setVisibility(View.GONE);
        }
        // Report number, merchant name and merchant status are written only when report info
        // exists; without it these views keep whatever text they had before.
        if(!CheckUtil.isEmpty(bean.getReportInfo())) {
            tv_kareportno.setText(bean.getReportInfo().getReportNo());
            tv_kacustomname.setText(bean.getReportInfo().getMerchantName());
            tv_kareportstatus.setText(bean.getReportInfo().getMerchantStatusDesc());
            setTextViewColor(tv_kareportstatus, bean.getReportInfo().getMerchantStatusColor());
        }
        // The cycle-time row appears only when the report's isDivide flag equals 1; any other
        // value, or missing report info, hides it.
        if(!CheckUtil.isEmpty(bean.getReportInfo())&&bean.getReportInfo().getIsDivide()==1){
            findViewById(R.id.ll_contractCycleTime).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_contractCycleTime)).setText(bean.getCycleTimeDesc());
        }else{
            findViewById(R.id.ll_contractCycleTime).setVisibility(View.GONE);
        }
        // Section title plus the shop count, for example 3 shops gives the title followed by "
        // (3个)". getShopInfos() must be non-null here, because size() is called on it directly.
        tv_customs_shop_bd.setText(getResources().getString(R.string.txt_customshoplist)+"  ("
                +bean.getShopInfos().size()+"个)");
        ly_report_bd.setVisibility(View.VISIBLE);
        // Clear, append, then notify replaces the shop rows with the new load instead of adding to
        // the old ones.
        shopAdapter.clear();
        shopAdapter.appendToList(bean.getShopInfos());
        shopAdapter.notifyDataSetChanged();

        tv_kacontractbdname.setText(bean.getBdName());
        tv_kacontractno.setText(bean.getContractNo());
        tv_kacontractstatus.setText(bean.getContractTypeDesc());
        tv_kacomparyname.setText(bean.getCompanyName());
        // The term text uses the report's term description first. If that is missing it falls back
        // to the raw term in months: "12" is shown as "12月" and "0" as the fixed "other" text.
        // With neither present the view keeps its previous text.
        if(!CheckUtil.isEmpty(bean.getReportInfo())&&!CheckUtil.isEmpty(bean.getReportInfo().getContractTermDesc())){
            tv_kacontractterm.setText(bean.getReportInfo().getContractTermDesc());
        }else if(!CheckUtil.isEmpty(bean.getReportInfo())&&!CheckUtil.isEmpty(bean.getReportInfo().getContractTerm())) {
            if (bean.getReportInfo().getContractTerm().equals("0")) {
                tv_kacontractterm.setText("其他");
            }else{
                tv_kacontractterm.setText(bean.getReportInfo().getContractTerm() + "月");
            }
        }
        // The end-date row prefers the contract's own expiry date, then the report's contract
        // expiry date, and is hidden when both are empty.
        if(!CheckUtil.isEmpty(bean.getExpiryDate())){
            findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
            tv_kacontracttermEndTime.setText(bean.getExpiryDate());
        }else if(!CheckUtil.isEmpty(bean.getReportInfo())&&!CheckUtil.isEmpty(bean.getReportInfo().getContractExpiryDate())){
            findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
            tv_kacontracttermEndTime.setText(bean.getReportInfo().getContractExpiryDate());
        }else{
            findViewById(R.id.ll_contractEndDate).setVisibility(View.GONE);
        }
        // A merchant type of 1 relabels the signer field with the licence-name label; every other
        // type, or missing report info, uses the signer-name label.
        if(!CheckUtil.isEmpty(bean.getReportInfo()) &&
                !CheckUtil.isEmpty(bean.getReportInfo().getMerchantType()) &&
                bean.getReportInfo().getMerchantType()==1) {
            ((TextView) findViewById(R.id.tv_contractName)).setText("乙方签约执照名称");
        }else{
            ((TextView) findViewById(R.id.tv_contractName)).setText("签约人姓名");
        }
        tv_kacontract.setText(bean.getContactName());
        tv_kacontractphone.setText(bean.getContactPhone());
        // Merchant photos are shown only for merchant type 0 with report info present; for any
        // other type the section is hidden and its adapter is not refilled.
        if(!CheckUtil.isEmpty(bean.getReportInfo())&&bean.getReportInfo().getMerchantType()==0) {
            findViewById(R.id.ll__customphoto).setVisibility(View.VISIBLE);
            customphotodapter.clear();
            customphotodapter.appendToList(bean.getMerchantPhotoList());
            customphotodapter.notifyDataSetChanged();
        }else{
            findViewById(R.id.ll__customphoto).setVisibility(View.GONE);
        }
        // The contract and agreement photo sections are hidden when their lists are empty and
        // refilled only when they have entries.
        if(CheckUtil.isEmpty(bean.getContractPhotoList())){
            findViewById(R.id.ll_contractphoto).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ll_contractphoto).setVisibility(View.VISIBLE);
            contractphotodapter.clear();
            contractphotodapter.appendToList(bean.getContractPhotoList());
            contractphotodapter.notifyDataSetChanged();
        }
        if(CheckUtil.isEmpty(bean.getAgreementPhotoList())){
            findViewById(R.id.ll_agreement_title).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ll_agreement_title).setVisibility(View.VISIBLE);
            agreementphotodapter.clear();
            agreementphotodapter.appendToList(bean.getAgreementPhotoList());
            agreementphotodapter.notifyDataSetChanged();
        }

        //执照
        if(bean.getLicensePhotoType() ==2){//总执照
            findViewById(R.id.ll_license_more_shop).setVisibility(View.GONE);
            findViewById(R.id.tv_license_all_showimg).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_license_all_showimg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!CheckUtil.isEmpty(bean.getLicenseMap().get(""+bean.getReportInfo().getMerchantId()))){
                        PicViewerActivity.launchActivity(GSDetailContractActivity.this,bean.getLicenseMap().get(""+bean.getReportInfo().getMerchantId()));
                    }
                }
            });
            tv_license_title.setText(R.string.txt_license_all_tip);
        }else{//单店执照
            findViewById(R.id.ll_license_more_shop).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_license_all_showimg).setVisibility(View.GONE);
            // The "more" row appears only with more than five shops, so 6 shops show it and 5 hide
            // it.
            findViewById(R.id.ll_license_more).setVisibility(bean.getShopInfos().size() > 5 ? View.VISIBLE:View.GONE);
            tv_license_title.setText(R.string.txt_license_single_tip);
            licensephotodapter.clear();
            // addLicenseMaptoShopList runs on the bean before its shop list is handed to the
            // adapter, so the licence rows see the bean's state after that call.
            bean.addLicenseMaptoShopList();
            licensephotodapter.appendToList(bean.getShopInfos());
            licensephotodapter.notifyDataSetChanged();
        }

        //bankinfo
        findViewById(R.id.ll_bank_more).setVisibility(bean.getBankAccountList().size() > 5 ? View.VISIBLE:View.GONE);
        // An account type of 1 uses the per-store title; every other value uses the whole-account
        // title.
        tv_bank_title.setText(bean.getBankAccountType()==1?R.string.txt_bank_single:R.string.txt_bank_all_tip);
        // For any account type other than 1, the first bank account receives the full shop list,
        // so the bank adapter can show every shop under that single account.
        if(bean.getBankAccountType()!=1&&!CheckUtil.isEmpty(bean.getBankAccountList())){//总账户
            bean.getBankAccountList().get(0).setShopInfos(bean.getShopInfos());
        }
        bankadapter.clear();
        bankadapter.appendToList(bean.getBankAccountList());
        bankadapter.notifyDataSetChanged();

        // The history list is made visible and refilled only when the approval list is non-empty.
        if(!CheckUtil.isEmpty(bean.getApprovalList())){
            recyclerview_approva.setVisibility(View.VISIBLE);
            historyAdapter.clear();
            historyAdapter.appendToList(bean.getApprovalList());
            historyAdapter.notifyDataSetChanged();
        }

        // The button row is rebuilt last, from the map in the freshly loaded bean.
        showButton(bean.getButtons());
    }
    /**
     * Index of the next free button slot while showButton runs; when it finishes, this is the
     * number of buttons shown.
     */
    private int showSize = 0;
    private ArrayList<TextView> listbuttons = new ArrayList<>();
    private ArrayList<View> listLineButtons = new ArrayList<>();
    private ArrayList<ColorStateList> listButtonColors = new ArrayList<>();
    private int scrollViewHeight = 0;
    /**
     * Rebuilds the bar from a key-to-flag map. Every slot is first reset (hidden, no listener,
     * original color) and every divider hidden. Then each key with value 1 takes the next slot, in
     * this fixed order: edit, invalid, addContract, retract, saveDraft, submitApproval, agree,
     * reject, applyEdit, delete. For example {agree:1, retract:1, edit:0} puts retract in slot 0
     * and agree in slot 1 and shows divider 0. There are five slots, so the map may enable at most
     * five keys.
     */
    private void showButton(Map<String, Integer> btns){
        showSize = 0;
        for(int i = 0; i < listbuttons.size(); i++) {
            listbuttons.get(i).setVisibility(View.GONE);
            listbuttons.get(i).setOnClickListener(null);
            listbuttons.get(i).setTextColor(listButtonColors.get(i));
        }
        for(View line : listLineButtons)
            line.setVisibility(View.GONE);
        //按get(key)获得的value判断是否显示该按钮
        if(CheckUtil.isEmpty(btns)||btns.entrySet().size() <= 0) {
            // With no buttons the card is hidden and the scroll view's height is set to 0, so it
            // takes no space. With buttons, the else branch restores the height saved in initView.
            findViewById(R.id.cardView_bt_layout).setVisibility(View.GONE);
            ViewGroup.LayoutParams p =findViewById(R.id.horizontalScrollView).getLayoutParams();
            p.height = 0;
            findViewById(R.id.horizontalScrollView).setLayoutParams(p);
            return;
        }else{
            findViewById(R.id.cardView_bt_layout).setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams p =findViewById(R.id.horizontalScrollView).getLayoutParams();
            p.height = scrollViewHeight;
            findViewById(R.id.horizontalScrollView).setLayoutParams(p);
        }
        // Edit reopens the add-contract screen with the loaded contract's ID and status, both
        // passed as strings.
        if(btns.containsKey("edit")&& btns.get("edit")==1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("edit");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_edit));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GsAddKaContractActivity.launchActivity(GSDetailContractActivity.this,reportBean.getContractId()+"",reportBean.getStatus()+"");
                }
            });
            // A divider is shown only before a button that does not land in the first slot.
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }
        // Invalidate asks for confirmation, then sends operation code 2 with no comment.
        if(btns.containsKey("invalid") && btns.get("invalid")==1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("invalid");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_invalid));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseStatusDialog(2,"");
                }
            });
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }

        // Add-contract opens an empty new-contract form, without passing any data from this
        // contract.
        if(btns.containsKey("addContract") && btns.get("addContract")==1) {//+KA合同
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("addContract");
            listbuttons.get(showSize).setText("+新增KA合同");
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GsAddKaContractActivity.launchActivity(GSDetailContractActivity.this);
                }
            });
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }

        // Retract asks for confirmation, then sends operation code 1. On success, showContentMsg
        // finishes with result 3006 and the returned status.
        if(btns.containsKey("retract") && btns.get("retract")==1) {//撤回
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("retract");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_retract));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseStatusDialog(1,"");
                }
            });
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }

        if(btns.containsKey("saveDraft") && btns.get("saveDraft")==1) {//保存草稿，未做
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("saveDraft");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_saveCaogao));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }

        // Submit asks for confirmation, then sends operation code 5, which showContentMsg also
        // treats as a 3006 result.
        if(btns.containsKey("submitApproval") && btns.get("submitApproval")==1) {//确认提交
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("submitApproval");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_commit_report));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseStatusDialog(5,"");
                }
            });
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }
        // Agree opens a text dialog under tag 3, which becomes the operation code. The comment may
        // be left blank here, unlike reject.
        if(btns.containsKey("agree") && btns.get("agree")==1) {//同意
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("agree");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_agree));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommonEditDialog(3,
                            getResources().getString(R.string.txt_reject_agree),
                            getResources().getString(R.string.txt_conform));
                }
            });
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }
        // Reject opens a text dialog under tag 4; openCommonEditDialog refuses to close it until a
        // non-blank reason is entered.
        if (btns.containsKey("reject") && btns.get("reject") == 1) {//打回
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("reject");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_reject));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommonEditDialog(4,
                            getResources().getString(R.string.txt_reject_hint),
                            getResources().getString(R.string.txt_conform));
                }
            });
            if (showSize >= 1)
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            showSize++;
        }
        // Reapply opens the change-request screen with the contract ID from the Intent, and with
        // the merchant ID only when report info has been loaded.
        if(btns.containsKey("applyEdit") && btns.get("applyEdit")==1) {//重新修改
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("applyEdit");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_re_change));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GSKaContractBean gsKaContractBean = new GSKaContractBean();
                    gsKaContractBean.setContractId(contractId);
                    if(!CheckUtil.isEmpty(reportBean)&&
                            !CheckUtil.isEmpty(reportBean.getReportInfo()))
                        gsKaContractBean.setMerchantId(reportBean.getReportInfo().getMerchantId()+"");
                    GsAddKaContractChangeActivity.launchActivity(GSDetailContractActivity.this,gsKaContractBean);
                }
            });
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }

        // Delete asks for a yes/no confirmation, and only "yes" sends the delete request.
        if(btns.containsKey("delete") && btns.get("delete")==1) {//删除草稿
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("delete");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_deletecontract));
            // Only the delete button turns red; the next showButton call restores the saved color
            // before the slot is reused.
            listbuttons.get(showSize).setTextColor(getResources().getColor(R.color.color_ff491c));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommonDialog("确定要删除该草稿吗？", "是", "否", new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if(confirm){
                                requestDelContract();
                            }
                        }
                    });
                }
            });
            if(showSize >= 1)
                listLineButtons.get(showSize-1).setVisibility(View.VISIBLE);
            showSize ++;
        }

    }

    /**
     * 打开输入框
     */
    private void openCommonEditDialog(final int tag,String title,String bttitle) {
        // The tag is the operation code given to requestButton. Returning false from the listener
        // keeps the dialog open: for tag 4, empty text or text made only of spaces, such as "   ",
        // shows a toast and the dialog stays. Other tags accept empty text, and requestButton then
        // leaves the comment key out.
        CommonEditDialog editDialog = new CommonEditDialog(this,tag,title, bttitle, new CommonEditDialog.OnCloseListener() {
            @Override
            public boolean onClick(Dialog dialog, boolean confirm,int tag,String edStr) {
                if (confirm) {
                    if((CheckUtil.isEmpty(edStr)||CheckUtil.isEmpty(edStr.replaceAll(" ","")))
                            &&4==tag) {
                        ToastUtils.showMsg("打回原因不能为空，请输入打回原因!");
                        return false;
                    }
                    requestButton(tag,edStr);
                }
                return true;//是否消失对话框,false不消失对话框
            }
        });
        // Centers the dialog and sets its window to fully opaque before showing it.
        Window dialogWindow = editDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.alpha = 1.0f;  //透明度
        dialogWindow.setAttributes(lp);
        editDialog.show();
    }

    /**
     * Called when a load or operation does not succeed. It has no body, so the screen keeps its
     * current content.
     */
    private void setTaskNoData(){
    }

    /***
     * 请求数据
     */
    private void requestData() {
        // Posts the contract ID to the contract-get endpoint, and the callback parses the body as
        // a KaContractBean. onBefore shows the loading dialog; both onError and onResponse stop
        // the refresh spinner and dismiss that dialog, so neither outcome leaves it up.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("contractId", contractId);
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approcal/contract/get", new GenericsCallback<KaContractBean>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are logged and shown raw in a toast; reportBean and the screen are left
                // unchanged.
                Log.d(e.toString());
                finishHeaderRefresh();
                ToastUtils.showMsg(e.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(KaContractBean response, int id) {
                finishHeaderRefresh();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Only a non-null response for which getResultSuccess() is true replaces
                // reportBean and redraws the screen; any other response goes to setTaskNoData.
                if(response != null && getResultSuccess()) {
                    reportBean = null;
                    reportBean = response;
                    setViewValue(reportBean);
                }else{
                    setTaskNoData();
                }
            }
        });
    }

    /**
     * 请求KA合同操作
     */
    private void requestButton(final int operateType,String comment){
        // Sends operateType together with the loaded contract's ID and creator BD code. The
        // comment is added only when non-empty, so an agree with blank text posts no comment key.
        // reportBean is read directly, so it must already be set.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("operateType", operateType);
        paramsMap.put("contractId", reportBean.getContractId());
        paramsMap.put("createBdCode", reportBean.getCreateBdCode());
        if(!CheckUtil.isEmpty(comment)){
            paramsMap.put("comment", comment);
        }
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approcal/contract/update/status", new GenericsCallback<String>(new JsonGenericsSerializator()) {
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
                if(response != null) {
                    if (getResultSuccess()) {
                        // On success the raw response string is parsed again with Gson to read the
                        // model's status. The status defaults to "2" when the model is empty, and
                        // that value is handed on for the 3006 result.
                        Gson gson = new Gson();
                        GsAddReportParser parser = gson.fromJson(response, GsAddReportParser.class);
                        String status = "2";
                        GsAddReportParser.GsAddReportModel model = parser.getModel();
                        if(!CheckUtil.isEmpty(model)){
                            status = model.getStatus();
                        }
                        showContentMsg(operateType,true,status);
                    }else{
                        // A failed result shows the server's message; a null response is also
                        // passed to setTaskNoData.
                        ToastUtils.showMsg(getResponseMsg());
                        setTaskNoData();
                    }
                }else{
                    setTaskNoData();
                }
            }
        });
    }

    private void showContentMsg(int operateType,boolean isFinish,final String status){
        // Maps operation codes 1 to 5 to a success message and returns with no dialog for any
        // other code. isFinish is not read.
        String msg = "同意成功";
        switch (operateType){
            case 1:
                msg = "撤回成功，是否进入合同列表";
                break;
            case 2:
                msg = "失效成功";
                break;
            case 3:
                msg = "同意成功";
                break;
            case 4:
                msg = "打回成功";
                break;
            case 5:
                msg = "合同已提交审批";
                break;
            default:
                return;
        }
        // Copies operateType into a final local so the anonymous listener below can capture it.
        final int operateTag = operateType;
        CommonDialog dialog = new CommonDialog(context, R.style.dialog,
                msg ,
                false, "确定",false, new CommonDialog.OnCloseListener(){
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if(confirm){
                    // Confirming after a retract (1) or submit (5) finishes with result 3006 and
                    // the status string; any other code finishes with 3002. The non-confirm path
                    // also sets 3002 and finishes, so every dismissal of this dialog closes the
                    // screen.
                    if(operateTag == 1
                            ||operateTag == 5) {
                        Intent idata = new Intent();
                        idata.putExtra("status",status);
                        setResult(3006, idata);
                    }else{
                        setResult(3002, null);
                    }
                    finish();
                }else{
                    setResult(3002, null);
                    finish();
                    dialog.dismiss();
                }
            }
        });
        // The dialog is not shown if the activity is already finishing, which happens when the
        // response arrives after the user has left.
        if(!isFinishing())
            dialog.show();

    }


    /**
     * 选择提交客户提示框
     */
    private void chooseStatusDialog(final int operateType,final String commont) {
        // Asks for confirmation before an operation that carries no typed comment. showButton only
        // sends codes 1, 2 and 5 here. Confirm passes the same code and comment to requestButton;
        // cancel only dismisses. Any code outside 1 to 5 returns without a dialog.
        String msg = "是否确认失效该报备";
        switch (operateType){
            case 1:
                msg = "确认撤回该合同吗？合同撤回后，将只能重新发起审批进行流转。";
                break;
            case 2:
                msg = "是否确认失效该报备";
                break;
            case 3:
                msg = "同意成功";
                break;
            case 4:
                msg = "打回成功";
                break;
            case 5:
                msg = "是否确认提交";
                break;
            default:
                return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.dialog,
                msg , "取消", "确定", false, new CommonDialog.OnCloseListener(){
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if(confirm){
                    requestButton(operateType,commont);
                }else{
                    dialog.dismiss();
                }
            }
        });
        if(!isFinishing())
            dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once when bUpdatePage is set, and clears the flag first so later resumes do not
        // reload again.
        if(bUpdatePage){
            bUpdatePage = false;
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the full load, which ends with finishHeaderRefresh in both the
        // error and the response callbacks.
        requestData();
    }
    //停止刷新操作
    public void finishHeaderRefresh(){
        // Posts the stop to the container's message queue with a one-second delay, so the spinner
        // keeps turning for one second after each response before it is turned off.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }
    private void showLoadingDialog() {
        // Creates the progress dialog on first use and reuses it after that, showing it only when
        // it is not already visible, so repeated loads never stack dialogs.
        if(dialog == null){
            dialog = CommonFunction.ShowProgressDialog(this);
            dialog.show();
        }else if(!dialog.isShowing())
            dialog.show();
    }

    /**
     * 删除草稿
     */
    private void requestDelContract() {
        // Posts the Intent's contract ID to the delete endpoint. On success a dialog says the
        // draft is deleted, and confirming it finishes with result 3006 and status "2"; a failed
        // result toasts the server message, and a null response does nothing.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("contractId", contractId);
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approcal/contract/delContract", new GenericsCallback<String>(new JsonGenericsSerializator()) {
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
                if(response != null){
                    if(getResultSuccess()){
                        showCommonDialog("草稿已删除",new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if(confirm){
                                    Intent data = new Intent();
                                    data.putExtra("status","2");
                                    setResult(3006, data);
                                    finish();
                                }
                            }
                        });
                    }else{
                        ToastUtils.showMsg(getResponseMsg());
                    }
                }
            }
        });
    }
}
