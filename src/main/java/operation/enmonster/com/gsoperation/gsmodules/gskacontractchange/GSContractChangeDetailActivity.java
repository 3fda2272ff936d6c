/*
 * Shows one contract change order in detail and offers the actions the server allows on it.
 * onCreate reads either an entry bean or a change-order id from the intent, initView binds the
 * views, adapters and click handlers, and requestData posts the change-order id. A successful
 * reply replaces reportBean, and setViewValue fills each section, builds the bottom buttons from
 * the server's button map and marks the fields named in updateKeys as modified. Buttons lead
 * through a confirmation or comment dialog to requestButton, requestCheckRecall or
 * requestDelContract. A confirmed success finishes the page with result code 3002 or 3006, and
 * pull-to-refresh or the inherited update flag in onResume reload the data.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonEditDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.MyTextView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsAddKaContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsBankDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.PicViewerActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.FullyGridLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter.GsBankListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter.GsBdShopAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter.GsKaHistoryAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter.GsPhotodapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter.GsShopLLicenceAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSKaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSDetailContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;

/*KA合同-详情页面-修改后*/
public class GSContractChangeDetailActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Extra key for the id given to the String launcher; onCreate reads it as modifyContractId,
     * but only when no entry bean was passed.
     */
    public static final String INTENT_PARAMS_REPORTID = "reportiddetailid";
    /**
     * Extra key for the serialized GSKaContractBean; when it is present, onCreate takes both the
     * contract id and the change-order id from it and does not read the string extra.
     */
    public static final String INTENT_PARAMS_REPORTBEAN = "reportBean";
    public static final String INTENT_PARAMS_REPORTTASKID = "reportiddetailtaskid";
    public static final String INTENT_PARAMS_REPORTINSTANCECODE = "reportiddetailinstanceCodeid";
    /**
     * Section titles that setModifyItem retitles and recolors when the server lists the matching
     * field as changed; tv_kareportmsg and tv_kareportwaittime instead carry approval text and are
     * hidden when the reply has no approval info.
     */
    private TextView tv_reportTitle, tv_customTitle, tv_reportStatusTitle, tv_bdNameTitle,
            tv_contractNoTitle, tv_contractStatusTitle, tv_companyNameTitle, tv_kacontracttermTitle,
            tv_kaContractTitle, tv_phoneTitle, tv_customPhotoTitle, tv_contractPhotoTitle, tv_agreement_title,
            tv_licenseTitle, tv_bank, tv_kareportmsg, tv_kareportwaittime, tv_contractDetail;
    /**
     * Pull-to-refresh host; onRefresh reloads, and finishHeaderRefresh turns its spinner off a
     * second after each load ends.
     */
    private CustomSwipeToRefresh swipe_container;
    /**
     * Detail returned by the server. onCreate starts it as an empty KaContractBean, and each
     * successful requestData replaces the whole object. Every click handler reads this field at
     * the moment of the click, so it acts on the latest loaded data.
     */
    private KaContractBean reportBean = null;
    /**
     * lanuchAddActivity overwrites some of its fields and hands it to the change screen.
     */
    private GSKaContractBean contractBean = null; // 入口列表的bean （后面新增使用）
    /**
     * Change-order id, fixed after onCreate; requestData and requestDelContract always send it,
     * and requestCheckRecall sends it only when it is not empty.
     */
    private String modifyContractId = "";
    /**
     * Contract id; empty when the page is opened by id alone, then reset from every loaded
     * reportBean in setViewValue. requestCheckRecall sends it only when it is not empty.
     */
    private String contractId = "";
    private ActionBar action_bar = null;

    private TextView tv_ka_contractno = null, tv_kaconstrstatus = null,
            tv_kacustomname = null, tv_kareportstatus = null, tv_kareportno = null;
    private MyTextView tv_kareportComment;

    private LinearLayout ly_report_bd = null;
    private RecyclerView bdshop_recyclerview = null;
    private GsBdShopAdapter shopAdapter = null; // 客户现在和签约bd
    private TextView tv_customs_shop_bd = null;
    private boolean bShopShowAll = false; // 客户信息右上角 更多 显示收起
    // 合同信息
    private TextView tv_kacontractbdname = null, tv_kacontractno = null, tv_kacontractstatus = null, tv_kacomparyname = null,
            tv_kacontractterm = null, tv_kacontract = null, tv_kacontractphone = null;
    private GsPhotodapter customphotodapter = null;
    private RecyclerView recyclerview_customphoto = null;
    // 合同照片
    private GsPhotodapter contractphotodapter = null;
    private RecyclerView recyclerview_contractphoto = null;
    // 协议照片
    private GsPhotodapter agreementphotoadapter;
    private RecyclerView recycler_agreementPhoto;
    // 营业执照
    private boolean bLicenseShowAll = false; //执照右上角 更多 显示收起
    private TextView tv_license_title = null;
    private GsShopLLicenceAdapter licensephotodapter = null;
    private RecyclerView recyclerview_licensephoto = null;
    // 打款账户
    private boolean bBankShowAll = false; //更多 显示收起
    private TextView tv_bank_title = null;
    private GsBankListAdapter bankadapter = null;
    private RecyclerView recyclerview_bank = null;
    // 审批历史
    private GsKaHistoryAdapter historyAdapter = null;
    private RecyclerView recyclerview_approva = null;

    /**
     * Index of the next free bottom-button slot while showButton runs; it is reset to 0 at the
     * start so that each reload refills from the first slot.
     */
    private int showSize = 0;
    /**
     * The five bottom button slots in on-screen order, filled once in initView.
     */
    private ArrayList<TextView> listbuttons = new ArrayList<>();
    /**
     * Separators between buttons: entry i sits before button slot i+1, so showButton reveals entry
     * showSize-1 whenever a button lands in any slot after the first.
     */
    private ArrayList<View> listLineButtons = new ArrayList<>();
    /**
     * Default text colors of the first button, captured before any color change, so that
     * showButton can undo the red color the delete button receives.
     */
    private ColorStateList buttonTextColors = null;
    /**
     * Height of the button scroll view as declared in its layout params; showButton sets it to 0
     * when no buttons are shown and writes this value back when some are.
     */
    private int scrollViewHeight = 0;


    /**
     * Opens the page for a change-order id. An empty id or the string "0" opens nothing and shows
     * a toast instead; otherwise the id goes under INTENT_PARAMS_REPORTID and the page starts for
     * result with request code 2000.
     */
    public static void lanuchAct(Activity fromAct, String contractId) {
        Intent intent = new Intent(fromAct, GSContractChangeDetailActivity.class);
        if (!CheckUtil.isEmpty(contractId) && !contractId.equals("0")) {
            intent.putExtra(INTENT_PARAMS_REPORTID, contractId);
            fromAct.startActivityForResult(intent, 2000);
        } else {
            ToastUtils.showMsg("合同id为空");
        }
    }


    /**
     * Opens the page for an entry bean, which supplies both ids. A bean that fails the CheckUtil
     * test starts nothing and shows no message. The page is started for result with request code
     * 2000 before the caller is finished.
     */
    public static void lanuchAct(Activity fromAct, GSKaContractBean bean) {
        Intent intent = new Intent(fromAct, GSContractChangeDetailActivity.class);
        if (!CheckUtil.isEmpty(bean)) {
            intent.putExtra(INTENT_PARAMS_REPORTBEAN, bean);
            // 从修改合同界面修改合同保存后再进来的要关闭上一个页面
            fromAct.startActivityForResult(intent, 2000);
            if (fromAct instanceof GsAddKaContractChangeActivity) {
                fromAct.finish();
            }
        }
    }

    /**
     * The ids must be read before initView and requestData run, because requestData posts
     * modifyContractId and the handlers wired in initView read these fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kacontract_change_detail);
        // Both ids come from this bean. Without it, the id passed to the other launcher is the
        // change order to load.
        contractBean = (GSKaContractBean) getIntent().getSerializableExtra(INTENT_PARAMS_REPORTBEAN);
        if (!CheckUtil.isEmpty(contractBean)) {
            this.contractId = contractBean.getContractId();
            this.modifyContractId = contractBean.getModifyContractId();
        } else {
            this.modifyContractId = getIntent().getStringExtra(INTENT_PARAMS_REPORTID);
        }
        Log.i("fxg", "contractChange contractId:" + contractId);
        Log.i("fxg", "contractChange modifyContractId:" + modifyContractId);
        if (CheckUtil.isEmpty(contractId) && !CheckUtil.isEmpty(reportBean)) {
            contractId = reportBean.getReportId() + "";
        }
        // Gives the handlers bound in initView a non-null bean to read before the first reply
        // arrives; until requestData replaces it, they act on this blank object.
        if (CheckUtil.isEmpty(reportBean)) {
            reportBean = new KaContractBean();
        }
        // initView runs first because the reply to requestData calls setViewValue, which writes
        // into the views and adapters that initView binds.
        initView();
        requestData();
    }

    /**
     * Binds views and adapters once and wires the click handlers; it fills in no data. Each list
     * gets setHasMoreDataAndFooter(false, false) before any data arrives.
     */
    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        action_bar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home returns result code 2000 to the caller before closing.
                setResult(2000);
                finish();
            }
        });
        // setViewValue shows this action only when isHasModifyContract is true. It opens the
        // change-order list for this contract, seeded with the contract id, number and status
        // description from the loaded detail.
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSKaContractBean beanss = new GSKaContractBean();
                if (!CheckUtil.isEmpty(reportBean)) {
                    beanss.setContractId(reportBean.getContractId() + "");
                    beanss.setContractNo(reportBean.getContractNo());
                    beanss.setStatusDesc(reportBean.getStatusDesc());
                }
                GSContractChangeListActivity.lanuchAct(GSContractChangeDetailActivity.this, beanss);
            }
        });
        tv_ka_contractno = (TextView) findViewById(R.id.tv_ka_contractno);
        tv_kaconstrstatus = (TextView) findViewById(R.id.tv_kaconstrstatus);
        //关键字
        tv_reportTitle = (TextView) findViewById(R.id.tv_reportTitle);
        tv_customTitle = (TextView) findViewById(R.id.tv_customTitle);
        tv_reportStatusTitle = (TextView) findViewById(R.id.tv_reportStatusTitle);
        tv_kareportno = (TextView) findViewById(R.id.tv_kareportno);
        tv_kareportComment = (MyTextView) findViewById(R.id.tv_kareportComment);
        tv_kacustomname = (TextView) findViewById(R.id.tv_kacustomname);
        tv_kareportstatus = (TextView) findViewById(R.id.tv_kareportstatus);
        tv_bdNameTitle = (TextView) findViewById(R.id.tv_bdNameTitle);
        tv_contractNoTitle = (TextView) findViewById(R.id.tv_contractNoTitle);
        tv_contractStatusTitle = (TextView) findViewById(R.id.tv_contractStatusTitle);
        tv_companyNameTitle = (TextView) findViewById(R.id.tv_companyNameTitle);
        tv_kacontracttermTitle = (TextView) findViewById(R.id.tv_kacontracttermTitle);
        tv_kaContractTitle = (TextView) findViewById(R.id.tv_kaContractTitle);
        tv_phoneTitle = (TextView) findViewById(R.id.tv_phoneTitle);
        tv_customPhotoTitle = (TextView) findViewById(R.id.tv_customPhotoTitle);
        tv_contractPhotoTitle = (TextView) findViewById(R.id.tv_contractPhotoTitle);
        tv_licenseTitle = (TextView) findViewById(R.id.tv_licenseTitle);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_kareportmsg = (TextView) findViewById(R.id.tv_kareportmsg);
        tv_kareportwaittime = (TextView) findViewById(R.id.tv_kareportwaittime);
        //监听
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        tv_contractDetail = (TextView) findViewById(R.id.tv_contractDetail);
        swipe_container.setOnRefreshListener(this);
        // Tapping the change-order number copies it to the clipboard and confirms with a toast;
        // when no number has loaded yet, a toast says the data is still loading.
        findViewById(R.id.tv_ka_contractno).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(reportBean) && !CheckUtil.isEmpty(reportBean.getModifyContractNo())) {
                    CommonUtil.copyText(reportBean.getModifyContractNo() + "");
                    ToastUtils.showMsg(reportBean.getModifyContractNo() + "\n修改单编号复制成功！");
                } else {
                    ToastUtils.showMsg("数据加载中！");
                }
            }
        });
        // 跳转
        tv_contractDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full contract page, taking the id from the loaded detail. The
                // contractId fallback is used only when reportBean fails the CheckUtil test, and
                // it is skipped when that id is empty or "0".
                if (!CheckUtil.isEmpty(reportBean)) {
                    GSDetailContractActivity.lanuchAct(GSContractChangeDetailActivity.this, reportBean.getContractId() + "");
                } else if (!TextUtils.isEmpty(contractId) && !contractId.equals("0")) {
                    GSDetailContractActivity.lanuchAct(GSContractChangeDetailActivity.this, contractId);
                }
            }
        });
        // Opens the report detail page with the loaded detail's report id; nothing happens when
        // reportBean fails the CheckUtil test.
        findViewById(R.id.tv_report_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(reportBean)) {
                    GSDetailKaReportActivity.lanuchAct(GSContractChangeDetailActivity.this, reportBean.getReportId() + "");
                }
            }
        });
        //客户和BD信息
        findViewById(R.id.ll_customshoptitlemore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the show-all flag and passes it to the adapter. It then swaps the
                // label between the collapse and more texts and turns the arrow 180 degrees while
                // expanded. setViewValue shows this toggle only when there are more than five
                // shops.
                bShopShowAll = !bShopShowAll;
                shopAdapter.setShowAll(bShopShowAll);
                ((TextView) findViewById(R.id.tv_customshoptitlemore)).setText(getResources().getString(bShopShowAll ?
                        R.string.txt_up_all : R.string.txt_customshoplist_more));
                findViewById(R.id.img_customshoptitlemore).setRotation(bShopShowAll ? 180 : 0);
            }
        });
        tv_customs_shop_bd = (TextView) findViewById(R.id.tv_customs_shop_bd);
        ly_report_bd = (LinearLayout) findViewById(R.id.ly_report_bd);
        bdshop_recyclerview = (RecyclerView) findViewById(R.id.bdshop_recyclerview);
        //门店+BD信息
        shopAdapter = new GsBdShopAdapter(this);
        // Nested scrolling is turned off so that the shop-and-BD list scrolls with the page
        // instead of on its own.
        bdshop_recyclerview.setHasFixedSize(true);
        bdshop_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false));
        bdshop_recyclerview.setNestedScrollingEnabled(false);
        shopAdapter.setHasMoreDataAndFooter(false, false);
        bdshop_recyclerview.setAdapter(shopAdapter);
        // 合同信息
        tv_kacontractbdname = (TextView) findViewById(R.id.tv_kacontractbdname);
        tv_kacontractno = (TextView) findViewById(R.id.tv_kacontractno);
        tv_kacontractstatus = (TextView) findViewById(R.id.tv_kacontractstatus);
        tv_kacomparyname = (TextView) findViewById(R.id.tv_kacomparyname);
        tv_kacontractterm = (TextView) findViewById(R.id.tv_kacontractterm);
        tv_kacontract = (TextView) findViewById(R.id.tv_kacontract);
        tv_kacontractphone = (TextView) findViewById(R.id.tv_kacontractphone);
        // 客户照片
        recyclerview_customphoto = (RecyclerView) findViewById(R.id.recyclerview_customphoto);
        // The second constructor argument differs for each photo list (2 here, 1 for contract
        // photos, 3 for agreement photos), and each instance receives its click listener through a
        // different setter.
        customphotodapter = new GsPhotodapter(this, 2);
        customphotodapter.setOnCustomerItemClickLister(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                // pos indexes the same merchant photo list that setViewValue appends to this
                // adapter, so the viewer opens at the tapped photo.
                PicViewerActivity.launchActivity(GSContractChangeDetailActivity.this, reportBean.getMerchantPhotoList(), pos);
            }
        });
        customphotodapter.setHasMoreDataAndFooter(false, false);
        // Four-column grid for thumbnails; the contract photo and agreement photo lists use the
        // same layout.
        recyclerview_customphoto.setLayoutManager(new FullyGridLayoutManager(this, 4, 1, false));
        recyclerview_customphoto.setHasFixedSize(true);
        recyclerview_customphoto.setAdapter(customphotodapter);
        // 合同照片
        recyclerview_contractphoto = (RecyclerView) findViewById(R.id.recyclerview_contractphoto);
        contractphotodapter = new GsPhotodapter(this, 1);
        contractphotodapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                // Same pairing as the merchant photos: pos indexes the contract photo list that
                // setViewValue appended to this adapter.
                PicViewerActivity.launchActivity(GSContractChangeDetailActivity.this, reportBean.getContractPhotoList(), pos);
            }
        });
        contractphotodapter.setHasMoreDataAndFooter(false, false);
        recyclerview_contractphoto.setLayoutManager(new FullyGridLayoutManager(this, 4, 1, false));
        recyclerview_contractphoto.setHasFixedSize(true);
        recyclerview_contractphoto.setAdapter(contractphotodapter);
        //协议照片
        tv_agreement_title = (TextView) findViewById(R.id.tv_agreement_title);
        recycler_agreementPhoto = (RecyclerView) findViewById(R.id.recycler_agreementPhoto);
        agreementphotoadapter = new GsPhotodapter(this, 3);
        agreementphotoadapter.setHasMoreDataAndFooter(false, false);
        recycler_agreementPhoto.setLayoutManager(new FullyGridLayoutManager(this, 4, 1, false));
        recycler_agreementPhoto.setHasFixedSize(true);
        recycler_agreementPhoto.setAdapter(agreementphotoadapter);
        agreementphotoadapter.setOnXieYiItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                PicViewerActivity.launchActivity(GSContractChangeDetailActivity.this, reportBean.getAgreementPhotoList(),
                        pos);
            }
        });
        //营业执照
        findViewById(R.id.ll_license_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // License toggle, following the same pattern as the shop toggle with its own
                // labels. setViewValue makes it visible only in per-shop mode with more than five
                // shops.
                bLicenseShowAll = !bLicenseShowAll;
                licensephotodapter.setShowAll(bLicenseShowAll);
                ((TextView) findViewById(R.id.tv_license_emore)).setText(getResources().getString(bLicenseShowAll ?
                        R.string.txt_customshoplist_more_c : R.string.txt_customshoplist_more));
                findViewById(R.id.img_license_emore).setRotation(bLicenseShowAll ? 180 : 0);
            }
        });
        tv_license_title = (TextView) findViewById(R.id.tv_license_title);
        recyclerview_licensephoto = (RecyclerView) findViewById(R.id.recyclerview_licensephoto);
        licensephotodapter = new GsShopLLicenceAdapter(this, new GsShopLLicenceAdapter.OnLicenceListener() {
            @Override
            public void onClickOpenImg(int pos) {
                // pos indexes reportBean's shop list, which is the list setViewValue appends to
                // this adapter. The shop's id, turned into a string, is the key into licenseMap,
                // so a shop with id 42 is looked up under "42". The viewer opens only when that
                // entry passes the CheckUtil test.
                if (!CheckUtil.isEmpty(reportBean.getLicenseMap().get(reportBean.getShopInfos().get(pos).getShopId() + ""))) {
                    PicViewerActivity.launchActivity(GSContractChangeDetailActivity.this,
                            reportBean.getLicenseMap().get(reportBean.getShopInfos().get(pos).getShopId() + ""));
                }
            }

            @Override
            public void onClickChooseImg(final int pos, int state) {
            }

        });
        licensephotodapter.setHasMoreDataAndFooter(false, false);
        recyclerview_licensephoto.setLayoutManager(new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false));
        recyclerview_licensephoto.setHasFixedSize(true);
        recyclerview_licensephoto.setAdapter(licensephotodapter);
        // 打款账户
        findViewById(R.id.ll_bank_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bank toggle, following the same pattern as the shop toggle; it is visible only
                // when there are more than five accounts.
                bBankShowAll = !bBankShowAll;
                bankadapter.setShowAll(bBankShowAll);
                ((TextView) findViewById(R.id.tv_bank_emore)).setText(getResources().getString(bBankShowAll ?
                        R.string.txt_bank_more_c : R.string.txt_bank_more_o));
                findViewById(R.id.img_bank_emore).setRotation(bBankShowAll ? 180 : 0);
            }
        });
        tv_bank_title = (TextView) findViewById(R.id.tv_bank_title);
        recyclerview_bank = (RecyclerView) findViewById(R.id.recyclerview_bank);
        bankadapter = new GsBankListAdapter(this, new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                // Opens the detail of the tapped account. pos indexes getBankAccountList, the same
                // list appended to this adapter, and the contract id, the account id and the fixed
                // "2" are all passed as strings.
                GsBankDetailActivity.lanuchAct(GSContractChangeDetailActivity.this,
                        ""+reportBean.getContractId(),
                        ""+reportBean.getBankAccountList().get(pos).getBankAccountId(),"2");

            }
        });
        bankadapter.setHasMoreDataAndFooter(false, false);
        recyclerview_bank.setLayoutManager(new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false));
        recyclerview_bank.setHasFixedSize(true);
        recyclerview_bank.setAdapter(bankadapter);
        //历史
        historyAdapter = new GsKaHistoryAdapter(this);
        // Approval history list; setViewValue sets it visible and refills it only when the loaded
        // approval list is not empty.
        recyclerview_approva = (RecyclerView) findViewById(R.id.recyclerview_approva);
        recyclerview_approva.setHasFixedSize(true);
        recyclerview_approva.setLayoutManager(new WrapContentLinearLayoutManager(this,
                WrapContentLinearLayoutManager.VERTICAL, false));
        historyAdapter.setHasMoreDataAndFooter(false, false);
        recyclerview_approva.setAdapter(historyAdapter);
        recyclerview_approva.setNestedScrollingEnabled(false);
        //底部按钮
        findViewById(R.id.cardView_bt_layout).setVisibility(View.GONE);
        // The bottom card above starts hidden until showButton reads the server's button map.
        // Slots are added in layout order, so slot 0 is the left-most button and the four
        // separators belong before slots 1 to 4.
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button1));
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button2));
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button3));
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button4));
        listbuttons.add((TextView) findViewById(R.id.tv_ka_button5));
        listLineButtons.add(findViewById(R.id.tv_ka_button2_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button3_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button4_line));
        listLineButtons.add(findViewById(R.id.tv_ka_button5_line));
        // Read here, before any button's color is changed, so it holds the layout's default
        // colors.
        buttonTextColors = listbuttons.get(0).getTextColors();
        // Taken from the layout params, so it is the declared height rather than a measured one;
        // showButton writes it back after collapsing the view.
        scrollViewHeight = findViewById(R.id.horizontalScrollView).getLayoutParams().height;
    }

    /**
     * Renders reportBean into the page after each successful load. Sections are shown or hidden
     * for each reply, and each adapter it fills is cleared before the new list is appended, so a
     * reload replaces rows instead of adding to them.
     */
    public void setViewValue() {
        if (!CheckUtil.isEmpty(reportBean)) {
            // Resets contractId from the loaded detail. Later recall checks and the
            // contract-detail fallback then use the server's contract id, including when the page
            // was opened by id alone.
            this.contractId = reportBean.getContractId() + "";
            // 基本信息
            if (reportBean.isHasModifyContract()) {
                action_bar.setShowAction(true);
                action_bar.setActionTitle("查看修改单");
            } else {
                action_bar.setShowAction(false);
            }

            tv_kaconstrstatus.setText(reportBean.getStatusDesc());
            // With approval info, the header shows the change-order number after its label,
            // together with the waiting description, waiting time and comment. Without it, the two
            // waiting lines are hidden and the number label keeps whatever text it already had.
            if (!CheckUtil.isEmpty(reportBean.getApprovalInfo()) ) {
                tv_ka_contractno.setText(getResources().getString(R.string.txt_changee_kacontract_no) + reportBean.getModifyContractNo());
                setTextViewString(tv_kareportmsg, reportBean.getApprovalInfo().getWaitApprovalDesc());
                setTextViewString(tv_kareportwaittime, reportBean.getApprovalInfo().getWaitTime());
                setTextViewString(tv_kareportComment, reportBean.getApprovalInfo().getComment());
            } else {
                tv_kareportmsg.setVisibility(View.GONE);
                tv_kareportwaittime.setVisibility(View.GONE);
            }
            // 报备信息
            if (!CheckUtil.isEmpty(reportBean.getReportInfo())) {
                // The report block is written only when report info is present; otherwise its
                // views keep their previous text.
                tv_kareportno.setText(reportBean.getReportInfo().getReportNo());
                tv_kacustomname.setText(reportBean.getReportInfo().getMerchantName());
                tv_kareportstatus.setText(reportBean.getReportInfo().getMerchantStatusDesc());
                setTextViewColor(tv_kareportstatus, reportBean.getReportInfo().getMerchantStatusColor());
            }
            // The header shows the label followed by the shop count, so three shops give "…
            // (3个)". setModifyItem rewrites this text when shopInfos is among the changed keys.
            tv_customs_shop_bd.setText(getResources().getString(R.string.txt_customshoplist) + "  (" +
                    reportBean.getShopInfos().size() + "个)");
            ly_report_bd.setVisibility(View.VISIBLE);

            // The show-more toggle appears only above five shops: six shops show it, five hide it.
            findViewById(R.id.ll_customshoptitlemore).setVisibility(reportBean.getShopInfos().size() > 5 ? View.VISIBLE : View.GONE);
            shopAdapter.clear();
            shopAdapter.appendToList(reportBean.getShopInfos());
            shopAdapter.notifyDataSetChanged();
            // 合同信息
            tv_kacontractbdname.setText(reportBean.getBdName());
            tv_kacontractno.setText(reportBean.getContractNo());
            tv_kacontractstatus.setText(reportBean.getContractTypeDesc());
            // After the company name, the signer row's label is chosen by merchant type. Type 1
            // gives the licence-name label, and any other type or missing report info gives the
            // signer-name label. setModifyItem runs later and overwrites this label when
            // contactName changed.
            tv_kacomparyname.setText(reportBean.getCompanyName());
            // 商户类型是1显示乙方签约执照名称，否则显示签约人姓名
            if (!CheckUtil.isEmpty(reportBean.getReportInfo())
                    && !CheckUtil.isEmpty(reportBean.getReportInfo().getMerchantType()) && reportBean.getReportInfo().getMerchantType() == 1) {
                ((TextView) findViewById(R.id.tv_kaContractTitle)).setText("乙方签约执照名称");
            } else {
                ((TextView) findViewById(R.id.tv_kaContractTitle)).setText("签约人姓名");
            }
            // 合作期限
            if (!CheckUtil.isEmpty(reportBean.getReportInfo())) {
                // Contract term is written only when report info is present.
                tv_kacontractterm.setText(reportBean.getReportInfo().getContractTermDesc());
            }
            //合作截止日期
            if (!CheckUtil.isEmpty(reportBean.getExpiryDate())) {
                // The end-date row is visible only when the expiry date passes the CheckUtil test;
                // otherwise it is hidden.
                findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_kacontracttermEndTime)).setText(reportBean.getExpiryDate());
            } else {
                findViewById(R.id.ll_contractEndDate).setVisibility(View.GONE);
            }
            //计费方式-周期时间-有值显示
            if (!CheckUtil.isEmpty(reportBean.getIsDivide()) && reportBean.getIsDivide().equals("1")) {
                // The cycle-time row appears only when isDivide equals the string "1"; any other
                // value, such as "0", hides it.
                findViewById(R.id.ll_contractCycleTime).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_contractCycleTime)).setText(reportBean.getCycleTimeDesc());
            } else {
                findViewById(R.id.ll_contractCycleTime).setVisibility(View.GONE);
            }
            tv_kacontract.setText(reportBean.getContactName());
            tv_kacontractphone.setText(reportBean.getContactPhone());

            // Merchant photos are shown only when report info is present and the merchant type is
            // 0; any other type hides the block.
            if (!CheckUtil.isEmpty(reportBean.getReportInfo()) && reportBean.getReportInfo().getMerchantType() == 0) {
                findViewById(R.id.ll__customphoto).setVisibility(View.VISIBLE);
                customphotodapter.clear();
                customphotodapter.appendToList(reportBean.getMerchantPhotoList());
                customphotodapter.notifyDataSetChanged();
            } else {
                findViewById(R.id.ll__customphoto).setVisibility(View.GONE);
            }
            // 合同照片
            if (CheckUtil.isEmpty(reportBean.getContractPhotoList())) {
                // An empty contract photo list hides the whole contract photo block instead of
                // leaving an empty grid.
                findViewById(R.id.ll_contractphoto).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_contractphoto).setVisibility(View.VISIBLE);
                contractphotodapter.clear();
                contractphotodapter.appendToList(reportBean.getContractPhotoList());
                contractphotodapter.notifyDataSetChanged();
            }
            //营业执照，门店执照
            if (reportBean.getLicensePhotoType() == 2) {
                // For licence type 2 the per-shop list is hidden and one link opens the licenseMap
                // entry keyed by the merchant id. Any other type lists licences shop by shop, with
                // the same more-than-five toggle rule as the shop list.
                findViewById(R.id.ll_license_more_shop).setVisibility(View.GONE);
                findViewById(R.id.tv_license_all_showimg).setVisibility(View.VISIBLE);
                // This listener is set again on every load and reads reportBean when tapped, so it
                // uses the merchant id of the latest detail.
                findViewById(R.id.tv_license_all_showimg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CheckUtil.isEmpty(reportBean.getLicenseMap().get(reportBean.getReportInfo().getMerchantId() + ""))) {
                            PicViewerActivity.launchActivity(GSContractChangeDetailActivity.this,
                                    reportBean.getLicenseMap().get(reportBean.getReportInfo().getMerchantId() + ""));
                        }
                    }
                });
                tv_license_title.setText(R.string.txt_license_all_tip);
            } else {
                findViewById(R.id.ll_license_more_shop).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_license_all_showimg).setVisibility(View.GONE);
                findViewById(R.id.ll_license_more).setVisibility(reportBean.getShopInfos().size() > 5 ? View.VISIBLE : View.GONE);
                tv_license_title.setText(R.string.txt_license_single_tip);
                licensephotodapter.clear();
                // Called before the shops are appended, so the adapter receives the list after
                // addLicenseMaptoShopList has run on it.
                reportBean.addLicenseMaptoShopList();
                licensephotodapter.appendToList(reportBean.getShopInfos());
                licensephotodapter.notifyDataSetChanged();
            }
            // 打款账号
            findViewById(R.id.ll_bank_more).setVisibility(reportBean.getBankAccountList().size() > 5 ? View.VISIBLE : View.GONE);
            // Account type 1 takes the single-account title and any other type takes the all-shops
            // title. For those other types the first account, when the list is not empty, is given
            // the whole shop list before the adapter is filled. The bank toggle above follows the
            // more-than-five rule.
            tv_bank_title.setText(reportBean.getBankAccountType() == 1 ? R.string.txt_bank_single : R.string.txt_bank_all_tip);
            if (reportBean.getBankAccountType() != 1) {
                if (!CheckUtil.isEmpty(reportBean.getBankAccountList())) {
                    reportBean.getBankAccountList().get(0).setShopInfos(reportBean.getShopInfos());
                }
            }

            // The adapter is cleared and refilled on every load, even when the account list is
            // empty.
            bankadapter.clear();
            bankadapter.appendToList(reportBean.getBankAccountList());
            bankadapter.notifyDataSetChanged();
            //协议照片
            if (CheckUtil.isEmpty(reportBean.getAgreementPhotoList())) {
                // An empty agreement photo list hides the agreement block.
                findViewById(R.id.ll_agreement_title).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_agreement_title).setVisibility(View.VISIBLE);
                agreementphotoadapter.clear();
                agreementphotoadapter.appendToList(reportBean.getAgreementPhotoList());
                agreementphotoadapter.notifyDataSetChanged();
            }
            // 审批历史
            if (!CheckUtil.isEmpty(reportBean.getApprovalList())) {
                // History is set visible and refilled only when its list is not empty; an empty
                // list leaves the view as it was.
                recyclerview_approva.setVisibility(View.VISIBLE);
                historyAdapter.clear();
                historyAdapter.appendToList(reportBean.getApprovalList());
                historyAdapter.notifyDataSetChanged();
            }
            // 底部按钮
            showButton(reportBean.getButtons());
            // Buttons and the modified markings come last. setModifyItem must follow the label
            // code above because it overwrites some of those titles and the shop header.
            setModifyItem(reportBean.getUpdateKeys());
        }
    }

    /**
     * Rebuilds the bottom bar. Every slot is first hidden and given its default color back. Each
     * key whose value is 1 then takes the next free slot in the fixed order checked below, not the
     * map's order. Example: {edit:1, retract:1, delete:1, agree:0} puts edit in slot 0, retract in
     * slot 1 with separator 0 shown and delete in slot 2, colored red, with separator 1 shown;
     * agree is skipped and showSize ends at 3.
     */
    private void showButton(Map<String, Integer> mapButton) {
        showSize = 0;
        for (TextView button : listbuttons) {
            button.setVisibility(View.GONE);
            button.setTextColor(buttonTextColors);
        }
        for (View line : listLineButtons) {
            line.setVisibility(View.GONE);
        }
        // A non-empty map shows the card and restores the scroll view's declared height. An empty
        // or missing map hides the card and collapses the height to 0 so that it takes no space.
        if (!CheckUtil.isEmpty(mapButton) && mapButton.entrySet().size() > 0) {
            findViewById(R.id.cardView_bt_layout).setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams shownParams = findViewById(R.id.horizontalScrollView).getLayoutParams();
            shownParams.height = scrollViewHeight;
            findViewById(R.id.horizontalScrollView).setLayoutParams(shownParams);
        } else {
            findViewById(R.id.cardView_bt_layout).setVisibility(View.GONE);
            ViewGroup.LayoutParams params = findViewById(R.id.horizontalScrollView).getLayoutParams();
            params.height = 0;
            findViewById(R.id.horizontalScrollView).setLayoutParams(params);
        }
        // A null map stops here, once the bar has been hidden.
        if (mapButton == null) {
            return;
        }

        // Edit opens the change screen through lanuchAddActivity with save type "1".
        if (mapButton.containsKey("edit") && mapButton.get("edit") == 1) {  // 修改合同按钮
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("edit");
            listbuttons.get(showSize).setText("修改");
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lanuchAddActivity("1");
                }
            });
            // A button in any slot after the first also reveals the separator in front of it.
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }
        // Invalid first asks for confirmation, then sends operate type 2 through requestButton.
        if (mapButton.containsKey("invalid") && mapButton.get("invalid") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("invalid");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_invalid));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseStatusDialog(2, "");
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }

        // Add-contract opens the new-contract screen with no data from this page.
        if (mapButton.containsKey("addContract") && mapButton.get("addContract") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("addContract");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_add_contract));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GsAddKaContractActivity.launchActivity(GSContractChangeDetailActivity.this);
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }

        // Retract does not send operate type 1 directly; it first asks the server through
        // requestCheckRecall whether a recall is allowed.
        if (mapButton.containsKey("retract") && mapButton.get("retract") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("retract");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_retract));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCheckRecall();
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }

        if (mapButton.containsKey("saveDraft") && mapButton.get("saveDraft") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("saveDraft");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_saveCaogao));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }

        // Submit first asks for confirmation, then sends operate type 5.
        if (mapButton.containsKey("submitApproval") && mapButton.get("submitApproval") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("submitApproval");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_submitApproval));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseStatusDialog(5, "");
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }
        // Agree opens the comment dialog with code 3, which accepts a blank comment; reject uses
        // code 4, which refuses one.
        if (mapButton.containsKey("agree") && mapButton.get("agree") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("agree");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_agree));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommonEditDialog(3, getResources().getString(R.string.txt_reject_agree), getResources().getString(R.string.txt_conform));
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }
        if (mapButton.containsKey("reject") && mapButton.get("reject") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("reject");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_reject));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommonEditDialog(4, getResources().getString(R.string.txt_reject_hint), getResources().getString(R.string.txt_conform));
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }
        // Reapply goes to the same change screen with the same save type "1" as edit.
        if (mapButton.containsKey("applyEdit") && mapButton.get("applyEdit") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("applyEdit");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_re_change));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lanuchAddActivity("1");
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }
        // Delete is painted red, and showButton resets the color on the next rebuild. The yes/no
        // dialog calls requestDelContract only on confirm.
        if (mapButton.containsKey("delete") && mapButton.get("delete") == 1) {
            listbuttons.get(showSize).setVisibility(View.VISIBLE);
            listbuttons.get(showSize).setTag("delete");
            listbuttons.get(showSize).setText(getResources().getString(R.string.txt_deletecontract));
            listbuttons.get(showSize).setTextColor(getResources().getColor(R.color.color_ff491c));
            listbuttons.get(showSize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommonDialog("确定要删除该草稿吗？", "是", "否", new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                requestDelContract();
                            }
                        }
                    });
                }
            });
            if (showSize >= 1) {
                listLineButtons.get(showSize - 1).setVisibility(View.VISIBLE);
            }
            showSize++;
        }
    }

    /**
     * Sends the entry bean to the change screen. When both beans pass the CheckUtil test, the bean
     * first takes the merchant id from report info (if present), the loaded contract id and the
     * save type; otherwise it is passed on unchanged. Edit and reapply pass "1", and a confirmed
     * recall check passes "2".
     */
    private void lanuchAddActivity(String operatorType) {
        // 把当前数据带到修改页面
        if (!CheckUtil.isEmpty(contractBean) && !CheckUtil.isEmpty(reportBean)) {
            if (!CheckUtil.isEmpty(reportBean.getReportInfo())) {
                contractBean.setMerchantId("" + reportBean.getReportInfo().getMerchantId());
            }
            contractBean.setContractId(reportBean.getContractId() + "");
            contractBean.setSaveType(operatorType);
        }
        GsAddKaContractChangeActivity.launchActivity(GSContractChangeDetailActivity.this, contractBean);
    }


    // 同意和打回
    private void openCommonEditDialog(final int requestCode, String title, String bt) {
        // requestCode passes through the dialog and comes back in the listener, so a single
        // listener can tell agree (3) from reject (4).
        CommonEditDialog mCommonDialog = new CommonEditDialog(GSContractChangeDetailActivity.this, requestCode,
                title, bt, new CommonEditDialog.OnCloseListener() {
            @Override
            public boolean onClick(Dialog dialog, boolean confirm, int requestCode, String edStr) {
                if (confirm) {
                    // Only the space character is stripped before the emptiness test, so "   "
                    // counts as blank while a tab still counts as text. Only reject stops on a
                    // blank comment, with a toast and a false return; agree goes on, and
                    // requestButton then leaves the comment out.
                    if (CheckUtil.isEmpty(edStr) || CheckUtil.isEmpty(edStr.replaceAll(" ", ""))) {
                        if (requestCode == 4) { // 是打回的输入提示，否则直接提交
                            ToastUtils.showMsg("打回原因不能为空，请输入打回原因!");
                            return false;
                        }
                    }
                    // The typed text is sent exactly as entered, spaces included; the stripping
                    // above is used only for the test.
                    requestButton(requestCode, edStr);
                }
                return true;
            }
        });
        // The dialog's window attributes are set before show(): gravity is applied and alpha is
        // forced to fully opaque.
        Window dialogWindow = mCommonDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(17);
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        mCommonDialog.show();
    }

    private void setTaskNoData() {
    }

    /**
     * Only modifyContractId is posted, and it comes from the entry bean or the launcher's id. Both
     * outcomes close the loading dialog and end the refresh spinner. A reply that is not successful
     * shows the server message and keeps the previous reportBean on screen.
     */
    private void requestData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("modifyContractId", modifyContractId);
        OkHttpUtils.requestPostJsonWithLoginCode(GSContractChangeDetailActivity.this, maps, "/mnt/contract/modify/get",
                new GenericsCallback<KaContractBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        // The loading dialog appears before the request goes out; both callbacks
                        // below close it.
                        super.onBefore(request, id);
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is closed, the exception is logged, the
                        // spinner is stopped and the exception text is shown; reportBean and the
                        // screen stay as they were.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        operation.enmonster.com.gsoperation.gscommon.utils.Log.d(e.toString());
                        finishHeaderRefresh();
                        ToastUtils.showMsg(e.toString());
                    }

                    @Override
                    public void onResponse(KaContractBean response, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finishHeaderRefresh();
                        if (response != null) {
                            if (getResultSuccess()) {
                                // The whole bean is replaced before setViewValue runs, so from
                                // then on the handlers bound in initView see the new data.
                                reportBean = response;
                                setViewValue();
                            } else {
                                ToastUtils.showMsg(getResponseMsg());
                            }
                        } else {
                            ToastUtils.showMsg(getResponseMsg());
                            setTaskNoData();
                        }
                    }
                });
    }

    /**
     * 请求操作按钮 1：撤回；2：失效 3：同意 4：打回 5：提交
     */
    private void requestButton(final int operateType, String comment) {
        // Takes its ids from reportBean, the loaded detail, rather than from the entry bean, so
        // the values sent are those of the last successful load.
        Map<String, Object> maps = new HashMap<>();
        maps.put("operateType", operateType);
        maps.put("contractId", reportBean.getContractId());
        maps.put("contractBdCode", reportBean.getBdCode());
        // The comment key is left out entirely when it is empty, as with an agree sent without
        // text.
        if (!CheckUtil.isEmpty(comment)) {
            maps.put("comment", comment);
        }
        // Unlike requestData, this request shows no loading dialog.
        OkHttpUtils.requestPostJsonWithLoginCode(GSContractChangeDetailActivity.this, maps, "/mnt/approcal/contract/update/status", new GenericsCallback<String>(new JsonGenericsSerializator()) {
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
                if (response != null) {
                    // Success goes to showContentMsg, whose dialog ends the page; a failure shows
                    // the server message and the page stays open.
                    if (getResultSuccess()) {
                        showContentMsg(operateType, true);
                    } else {
                        ToastUtils.showMsg(getResponseMsg());
                        setTaskNoData();
                    }
                } else {
                    setTaskNoData();
                }
            }
        });
    }

    /**
     * Success notice for an action type; a type outside 1 to 5 returns without showing anything.
     * Both buttons end the page: confirming returns 3006 for types 1 and 5 and 3002 for the
     * others, while cancelling always returns 3002. Example: after a successful submit (5),
     * confirm gives 3006 and cancel gives 3002.
     */
    private void showContentMsg(final int type, final boolean isfresh) {
        String str = "";
        switch (type) {
            case 1:
                str = "撤回成功，是否进入合同列表";
                break;
            case 2:
                str = "失效成功";
                break;
            case 3:
                str = "同意成功";
                break;
            case 4:
                str = "打回成功";
                break;
            case 5:
                str = "提交审核成功,是否进入报备列表";
                break;
            default:
                return;
        }

        CommonDialog mCommonDialog = new CommonDialog(context, R.style.dialog, str,
                "取消", "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (type == 1 || type == 5) { // 跳转合同列表
                        setResult(3006, null);
                    } else {
                        setResult(3002, null);
                    }
                    finish();
                } else {
                    setResult(3002, null);
                    finish();
                    dialog.dismiss();
                }
            }
        });
        // The dialog is shown only while the activity is not finishing, because a reply can arrive
        // after the page has started closing.
        if (!isFinishing()) {
            mCommonDialog.show();
        }
    }

    /**
     * Confirmation before a status action. Confirm passes the same type and comment on to
     * requestButton, and cancel only dismisses. The buttons here call it with 2 and 5, and a type
     * outside 1 to 5 returns without a dialog.
     */
    private void chooseStatusDialog(final int type, final String commont) {
        String str = "";
        switch (type) {
            case 1:
                str = "是否确认撤回该合同？\n请注意：报备撤回后，相对应的合同都将同时失效！！";
                break;
            case 2:
                str = "是否确认失效该报备";
                break;
            case 3:
                str = "同意成功";
                break;
            case 4:
                str = "打回成功";
                break;
            case 5:
                str = "是否确认提交";
                break;
            default:
                return;
        }
        CommonDialog mCommonDialog = new CommonDialog(context, R.style.dialog, str,
                "取消", "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    requestButton(type, commont);
                } else {
                    dialog.dismiss();
                }
            }
        });
        if (!isFinishing()) {
            mCommonDialog.show();
        }
    }

    /**
     * Reloads once when the inherited bUpdatePage flag is set, clearing the flag first so that the
     * next resume does not reload again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bUpdatePage) {
            bUpdatePage = false;
            requestData();
        }
    }

    /**
     * The swipe gesture reloads the same change order; requestData stops the spinner on either
     * outcome.
     */
    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * The spinner is turned off 1000 ms after this call rather than at once; both outcomes of
     * requestData call it.
     */
    public void finishHeaderRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);

    }

    /**
     * Marks changed fields using the server's updateKeys. Only the keys are read and their values
     * are ignored; each known key rewrites its section title with a modified suffix in the
     * highlight color, and unknown keys do nothing. Example: a map holding only bankAccountList
     * recolors just the bank title.
     */
    private void setModifyItem(Map<String, Object> map) {
        if (!CheckUtil.isEmpty(map) && map.entrySet().size() > 0) {
            if (map.containsKey("reportNo")) {
                tv_reportTitle.setText("报备编号（已修改）");
                tv_reportTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("merchantName")) {
                tv_customTitle.setText("客户名称（已修改）");
                tv_customTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("merchantStatusDesc")) {
                tv_reportStatusTitle.setText("客户状态（已修改）");
                tv_reportStatusTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            // The shopInfos key rewrites the whole shop header, so the count is rebuilt here; two
            // shops give "…  (2个)".
            if (map.containsKey("shopInfos")) {
                tv_customs_shop_bd.setText("包含门店（已修改）" + "  (" +
                        reportBean.getShopInfos().size() + "个)");
                tv_customs_shop_bd.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            //bdName
            if (map.containsKey("bdName")) {
                tv_bdNameTitle.setText("签约BD（已修改）");
                tv_bdNameTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("contractNo")) {
                tv_contractNoTitle.setText("合同编号（已修改）");
                tv_contractNoTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("contractTypeDesc")) {
                tv_contractStatusTitle.setText("合同类型（已修改）");
                tv_contractStatusTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("companyName")) {
                tv_companyNameTitle.setText("乙方公司名称（已修改）");
                tv_companyNameTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            // The expiryDate key marks the contract term title, not the end-date row.
            if (map.containsKey("expiryDate")) {
                tv_kacontracttermTitle.setText("合同合作期限（已修改）");
                tv_kacontracttermTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            // contactName marks tv_kaContractTitle, which replaces the signer label that
            // setViewValue chose by merchant type.
            if (map.containsKey("contactName")) {
                tv_kaContractTitle.setText("联系人姓名（已修改）");
                tv_kaContractTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("contactPhone")) {
                tv_phoneTitle.setText("联系电话（已修改）");
                tv_phoneTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("merchantPhotoList")) {
                tv_customPhotoTitle.setText("客户信息（已修改）");
                tv_customPhotoTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("contractPhotoList")) {
                tv_contractPhotoTitle.setText("合同照片（已修改）");
                tv_contractPhotoTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("licenseMap")) {
                tv_licenseTitle.setText("营业执照（已修改）");
                tv_licenseTitle.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
            if (map.containsKey("bankAccountList")) {
                tv_bank.setText("打款账号（已修改）");
                tv_bank.setTextColor(getResources().getColor(R.color.color_FF5A3B));
            }
        }

    }

    /**
     * Creates the shared progress dialog on first use and reuses it afterwards. show is called
     * only when the dialog is not already showing, so overlapping requests do not stack dialogs.
     */
    private void showLoadingDialog() {
        if (dialog == null) {
            dialog = CommonFunction.ShowProgressDialog(this);
            dialog.show();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //************************检查是否能撤回************************************
    private void requestCheckRecall() {
        // Asks the server whether this change order may be recalled, sending each id only when it
        // is not empty. On success a confirmation opens, and confirming moves on to the change
        // screen with save type "2" instead of sending a status update here. A null reply shows a
        // toast saying the data is empty.
        Map<String, Object> maps = new HashMap<>();
        if (!TextUtils.isEmpty(contractId)) {
            maps.put("contractId", contractId);
        }
        if (!TextUtils.isEmpty(modifyContractId)) {
            maps.put("modifyContractId", modifyContractId);
        }
        // operateType goes as the string "1" here, while requestButton sends its type as an int.
        maps.put("operateType", "1");
        OkHttpUtils.requestPostJsonWithLoginCode(GSContractChangeDetailActivity.this, maps, "/mnt/contract/modify/checkRecall", new
                GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.showMsg(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (response != null) {
                            if (getResultSuccess()) {
                                showCommonDialog(
                                        getResources().getString(R.string.txt_contract_change_retract),
                                        new CommonDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, boolean confirm) {
                                                if (confirm) {
                                                    lanuchAddActivity("2");
                                                }
                                            }
                                        });
                            } else {
                                ToastUtils.showMsg(getResponseMsg());
                            }
                        } else {
                            ToastUtils.showMsg("获取数据为空！");
                        }
                    }
                });
    }

    //****************************删除草稿表单***************************************************
    private void requestDelContract() {
        // Sends the change order's id from the entry bean. On success the notice must be
        // confirmed, and confirming finishes with result 3006.
        Map<String, Object> maps = new HashMap<>();
        maps.put("modifyContractId", modifyContractId);
        OkHttpUtils.requestPostJsonWithLoginCode(GSContractChangeDetailActivity.this, maps, "/mnt/modifyContract/delModifyContract", new
                GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows the exception text; the page stays open.
                        ToastUtils.showMsg(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null reply does nothing. An unsuccessful reply shows the server
                        // message and leaves the page open.
                        if (response != null) {
                            if (getResultSuccess()) {
                                showCommonDialog("草稿已删除",
                                        new CommonDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, boolean confirm) {
                                                if (confirm) {
                                                    setResult(3006, null);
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
}
