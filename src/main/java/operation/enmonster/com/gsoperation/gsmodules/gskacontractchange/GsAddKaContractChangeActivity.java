/*
 * Screen for creating or editing a change order on a key-account contract. It loads either an
 * existing change order (when a modify id is known) or the base contract. It then lets the user
 * pick a report and its shops, attach customer, contract, agreement and licence photos, and assign
 * bank accounts to shops, before saving a draft or submitting. Every section reads and writes one
 * shared KaContractBean, and initData repaints the whole form from it after each load. Child
 * screens report back through onActivityResult by request code. Saving runs checkData, then the
 * getData validation cascade, then a confirm dialog, then requestUpData.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.LastInputEditText;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.AddBankActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.CommonExampleDialog;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsChooseReportActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.PicViewerActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.FullyGridLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.GSSelectShopAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.GridImageAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.GsBankAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.GsShopLicenceAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.AddInitDataParser;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ContractItemBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSKaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSSaveBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsBDChooseAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.bean.GSBDBean;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;

/**
 * 大客户合同变更新增
 */
public class GsAddKaContractChangeActivity extends AppBaseActivity {

     //customHeader
    private TextView tv_pchoosereport=null;
    /**
     * Button that opens the report picker; switchShopData changes its label depending on whether
     * the bean already holds report info.
     */
    private TextView tv_choosereport=null;
    /**
     * Shows the responsible person's name; for users who are not BD it holds the group id instead
     * and its row is hidden.
     */
    private TextView tv_input_bdname=null;

    //input edit
    private LastInputEditText edit_input_contractno=null;
    /**
     * Company name field; getData strips spaces from it before storing it on the bean.
     */
    private LastInputEditText edit_input_contractcompary=null;
    //end

    //custom Adapter
    private LinearLayout ll_input_bdname=null;
    /**
     * Search box of the BD picker panel; every text change triggers a new search request in
     * initChooseBd.
     */
    private LastInputEditText edit_input_searchname=null;
    private RecyclerView recycler_choose_bd=null;
    private GsBDChooseAdapter bdChooseAdapter=null;
    /**
     * Entry last picked in the BD list; getData copies its name and code onto the bean only when
     * the bean has no BD code yet.
     */
    private GSBDBean gsbdBean=null;
    //end
    //ChooseCom
    private ImageView img_chooseshop_radio=null;
    /**
     * True while not every selectable shop is chosen, so the radio shows unselected and a tap
     * selects all; false once all are chosen, so a tap deselects all. switchShopData() recomputes
     * it by comparing the chosen and selectable counts.
     */
    private boolean bChooseShopAll=false;
    private TextView tv_chooseshop_radio=null;
    private TextView tv_chooseshop_msg=null;
    private LinearLayout ly_chooseshop=null;
    private RecyclerView recycler_chooseshop=null;
    private GSSelectShopAdapter shopAdapter=null;
    /**
     * Shop tapped last in the shop list; showBankList passes it to bankAccountLisHasSelectShopItem
     * to decide the add-account button.
     */
    private ShopBean currentShopBean = new ShopBean();
    private int currentSelectShopId;
    // end
    //合同期限
    private TextView tv_input_ctime=null;
    private TextView tv_effect_date=null;
    private TextView tv_endDate=null;
    /**
     * Picker for the contract term; its option index is checked by checkEndTimeIsOther to decide
     * whether a free date must be chosen.
     */
    private OptionsPickerView opvEndTimeicker=null;
    /**
     * Date the end-date dialog opens on: seeded with today in initView and replaced by the last
     * accepted date. The month is zero-based, as Calendar.MONTH and DatePicker use.
     */
    private int myear=0;
    private int mmouth=0;
    private int mday=0;
    /**合作期限选项*/
    private ArrayList<String> strEndTimePicker= new ArrayList<>();
    /**
     * Value sent as contractTerm in requestUpData. It is set to the picker index when the user
     * picks a term, or to the term parsed as an integer when a contract loads.
     */
    private int iChooseTimeItem=0;

    //客户信息
    private LastInputEditText edit_input_cname=null;
    private LastInputEditText edit_input_cphone=null;
    private TextView tv_input_ctype=null;
    private TextView txt_customphoto_title=null;
    private RecyclerView recycler_custom_photo=null;
    private GridImageAdapter customImgAdapter=null;
    //end

    //合同资料照片
    private TextView txt_kacongractphoto_title=null;
    private RecyclerView recycler_photo=null;
    private GridImageAdapter imageAdapter=null;
    //end

    //合同协议照片
    private TextView tv_agreement_title=null;
    private RecyclerView recycler_agreementPhoto=null;
    private GridImageAdapter agreementPhotoAdapter=null;
    //end

    //营业执照
    private TextView tt_lincense_title=null;
    private LinearLayout ll_lincense_choose=null;
    private RecyclerView recycler_licenseshop=null;
    private GsShopLicenceAdapter shopLicenceAdapter=null;
    private ImageView img_shoptitlemore=null;
    private boolean bShopShowAll=false;
    /**
     * Licence row being edited. It starts as an adapter position and is remapped in
     * selectImagePicker to an index into getShopInfos, which is how onActivityResult reads it for
     * request 2004.
     */
    private int iShopImgItem=0;
    //end

    //公司给打款信息
    private LinearLayout ll_bank_choose=null;
    private RecyclerView recycler_bank=null;
    private GsBankAdapter bankAdapter=null;
    /**
     * Next binding number handed to a new per-shop bank account. After a load it is the account
     * count plus one, and the add button increments it each time in per-shop mode.
     */
    private int iBindBankItem=0;
    /**
     * Index of the bank account being edited, or -1 for adding. onActivityResult uses it under
     * request 2002 to replace or append, then resets it to -1.
     */
    private int iEditBankItem=-1;
    /**
     * Expanded state of the bank list; toggled by the "more" row and pushed to
     * bankAdapter.setShowAll.
     */
    private boolean bBankShowAll =false;
    //end

    private KaContractBean contractBean =null;

    /**
     * Base contract id; taken from the intent or the passed GSKaContractBean, used in loads, the
     * report picker and the detail screen after saving.
     */
    private String contractid="";
    private String merchantId=""; //商户ID
    private  String modifyContractId="";

    private String reportid="";
    /**
     * Only changes the wording of the success message in showContentMsg type 2; it is set to false
     * once an existing change order is being edited.
     */
    private boolean isAdd=true;


    /**
     * Bean passed by the third launchActivity overload; when present, onCreate takes the contract,
     * merchant and modify ids and the save type from it.
     */
    private GSKaContractBean kaContractBean =null;

    private ActionBar action_bar=null;


    /**
     * Intent extra keys; onCreate reads all four, and the launch helpers put the contract id,
     * report id or bean extras.
     */
    public static final String INTENT_CODE_EDIT_CONTRACTID="INTENT_CODE_EDIT_CONTRACTID";
    public static final String INTENT_CODE_EDIT_MERCHANTID="INTENT_CODE_EDIT_MERCHANTID"; // 商户id
    public static final String INTENT_CODE_EDIT_REPORTID="INTENT_CODE_EDIT_REPORTID";
    public static final String INTENT_CODE_EDIT_CONTRACTBEAN="INTENT_CODE_EDIT_CONTRACTBEAN";
    /**
     * Starts the screen with request code 2000 and no extras, so onCreate takes the base-contract
     * load path with a null contract id.
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, GsAddKaContractChangeActivity.class);
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * Starts the screen for a given contract id; with no modify id, onCreate loads the base
     * contract and shows the add title.
     */
    public static void launchActivity(Activity activity,String contractid) {
        Intent intent = new Intent(activity, GsAddKaContractChangeActivity.class);
        intent.putExtra(INTENT_CODE_EDIT_CONTRACTID,contractid);
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * Passes a serialised contract bean so onCreate can pick up a modify id and open the edit
     * path, then closes the calling activity right after starting this one.
     */
    public static void launchActivity(Activity activity, GSKaContractBean contractBean) {
        Intent intent = new Intent(activity, GsAddKaContractChangeActivity.class);
        intent.putExtra(INTENT_CODE_EDIT_CONTRACTBEAN,contractBean);
        activity.startActivityForResult(intent, 2000);
        activity.finish();
    }

    /**
     * Only the report id is put into the intent; the boolean argument is not read.
     */
    public static void launchActivity(Activity activity,boolean report, String reportid) {
        Intent intent = new Intent(activity, GsAddKaContractChangeActivity.class);
        intent.putExtra(INTENT_CODE_EDIT_REPORTID,reportid);
        activity.startActivityForResult(intent, 2000);
    }


    /**
     * Prefix placed in the empty contract number field on focus; setEditEndFocus uses the init
     * data's contract-number value instead once initAddData has loaded it.
     */
    private static final String DEFAULT_HEAD_CONTRACTNO="2018000";
    /**
     * Order matters: extras first, then initView creates the views and adapters, then initData
     * builds an empty bean so listeners have a non-null bean while requests run. Both the report
     * request and the contract request are asynchronous, and each success path ends in initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kareport_contract_change_add);
        contractid=this.getIntent().getStringExtra(INTENT_CODE_EDIT_CONTRACTID);
        reportid=this.getIntent().getStringExtra(INTENT_CODE_EDIT_REPORTID);
        merchantId = getIntent().getStringExtra(INTENT_CODE_EDIT_MERCHANTID);
        // A passed bean overrides the separate contract and merchant extras read just above.
        kaContractBean =(GSKaContractBean)this.getIntent().getSerializableExtra(INTENT_CODE_EDIT_CONTRACTBEAN);
        if (!CheckUtil.isEmpty(kaContractBean)){
            contractid =kaContractBean.getContractId();
            merchantId = kaContractBean.getMerchantId();
            modifyContractId =kaContractBean.getModifyContractId();
            // Assigns the field declared at the bottom of the class; a non-empty value stops
            // requestUpData from replacing modifyContractId with the id the server returns.
            saveType = kaContractBean.getSaveType();
        }
        initView();
        initData();
        // A report id from the intent fetches that report's data as well, on top of whichever
        // contract load runs below.
        if (!CheckUtil.isEmpty(reportid)) {
            isAdd=true;
            requestGetReportData(reportid, contractid, modifyContractId);
        }
        // A known modify id means an existing change order: the edit title is shown and the
        // change-order data is loaded instead of the base contract.
        if (!CheckUtil.isEmpty(modifyContractId)) {
            isAdd =false;
            action_bar.setTitle(R.string.txt_editkacontractchange);
            showLoadingDialog();
            KaContractBean.requestDataModifyEdit(GsAddKaContractChangeActivity.this, modifyContractId, new KaContractBean.IOInterface() {
                @Override
                public void onSuccess(KaContractBean model) {
                    if (GsAddKaContractChangeActivity.this.dialog != null) {
                        GsAddKaContractChangeActivity.this.dialog.dismiss();
                    }
                    contractBean =model;
                    if (!CheckUtil.isEmpty(contractBean)){
                        // Resets the select-all flag before the bean marks its shops, so
                        // switchShopData can recompute it from the loaded counts.
                        bChooseShopAll=true;
                        contractBean.setShopIsSelect();
                        // A type code of 2 selects the single shared entry mode and any other
                        // value selects per-shop mode; requestUpData maps the modes back to 2 and
                        // 1.
                        contractBean.setbLincenseChooseAll(contractBean.getLicensePhotoType() ==2);
                        contractBean.setbBankChooseAll(contractBean.getBankAccountType() ==2);
                        if (contractBean.isbBankChooseAll()){
                            // In shared bank mode the saved accounts are moved into the
                            // single-account list, and its first entry is given all contract
                            // shops.
                            contractBean.getBankSingleList().addAll(contractBean.getBankAccountList());
                            if (!CheckUtil.isEmpty(contractBean.getBankSingleList().get(0))){
                                contractBean.getBankSingleList().get(0).setShopInfos(contractBean.getShopInfos());
                            }
                        }else{
                            contractBean.getBankAccountList();
                        }
                        // Keeps a snapshot of the loaded accounts; showContractBankList restores
                        // the account list from it after a select-all toggle.
                        contractBean.setContractBankAccountList(contractBean.getBankAccountList());
                        if (!CheckUtil.isEmpty(model)) {
                            // Report data is merged into the bean and the report's shops replace
                            // the contract's shop list before licences are mapped onto those
                            // shops.
                            contractBean.getReportBeanEdit(model.getReportInfo());
                        }
                        if (!CheckUtil.isEmpty(model)&&!CheckUtil.isEmpty(model.getReportInfo())) {
                            contractBean.setShopInfos(model.getReportInfo().getShopInfos());
                        }
                        contractBean.addLicenseMaptoShopList();
                        contractBean.setMerchantType(contractBean.getContractType()); //商户类型
                        contractBean.setMerchantStatusDesc(contractBean.getContractTypeDesc());  //商户类型描述
                        //打款帐号
                        contractBean.resetBankChoose();
                        // Next binding number starts one past the number of existing accounts in
                        // the active mode; for example, three accounts make it 4.
                        iBindBankItem= (contractBean.isbBankChooseAll()?contractBean.getBankSingleList():contractBean.getBankAccountList()).size()+1;
                        // First converts the saved term to its position in the init-data term list
                        // with getDictKeyItem, returning -1 when the list is not loaded or has no
                        // matching key.
                        if (!CheckUtil.isEmpty(contractBean.getContractTerm())){
                            try {
                                iChooseTimeItem=getDictKeyItem(Integer.valueOf(contractBean.getContractTerm()));
                            }catch (Exception e){
                                iChooseTimeItem=0;
                            }
                        }
                        // Runs after the block above, so the value that remains is the term parsed
                        // as an integer; for example, term "12" leaves iChooseTimeItem at 12, and
                        // a non-numeric term leaves 0.
                        if (!CheckUtil.isEmpty(contractBean.getContractTerm())) {
                            try {
                                iChooseTimeItem = Integer.valueOf(contractBean.getContractTerm());
                            }catch (Exception e){
                                iChooseTimeItem=0;
                            }
                        }
                        tv_effect_date.setText(contractBean.getEffectDate());
                        if (!CheckUtil.isEmpty(contractBean.getReportInfo())) {
                            tv_input_ctime.setText(contractBean.getReportInfo().getContractTermDesc());
                        }
                        // The end-date row takes the contract's own expiry date first, falls back
                        // to the report's expiry date, and is hidden when neither is set.
                        if (CheckUtil.isEmpty(contractBean.getExpiryDate())) {
                            if (CheckUtil.isEmpty(contractBean.getReportInfo()) || CheckUtil.isEmpty(contractBean.getReportInfo().getContractExpiryDate())) {
                                findViewById(R.id.ll_contractEndDate).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
                                tv_endDate.setText(contractBean.getReportInfo().getContractExpiryDate());
                            }
                        }else {
                            findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
                            tv_endDate.setText(contractBean.getExpiryDate());
                        }

                        // The cycle list is replaced only when one was already loaded; otherwise
                        // initData sets up the cycle labels and picker from the bean.
                        cycleTime = contractBean.getCycleTime();
                        if (!CheckUtil.isEmpty(cycleTimeList)) {
                            cycleTimeList.clear();
                            cycleTimeList = contractBean.getCycleTimeList();
                            for (AddInitDataParser.BmsDictVO bmsDictVO : cycleTimeList) {
                                if (cycleTime.equals(bmsDictVO.getDictKey())) {
                                    tv_select_fenchengzhouqi.setText(bmsDictVO.getDictValue());
                                }
                            }
                        }
                        contractBean.setShopCount(contractBean.getShopCCount());
                        // Second initData call: the bean is now loaded, so it repaints every
                        // section instead of creating an empty bean.
                        initData();
                    }
                }

                @Override
                public void onFaile(String errormsg) {
                    if (GsAddKaContractChangeActivity.this.dialog != null) {
                        GsAddKaContractChangeActivity.this.dialog.dismiss();
                    }
                    ToastUtils.showMsg(errormsg);
                    // On a load failure the message is shown and the screen closes itself after
                    // 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GsAddKaContractChangeActivity.this.finish();
                        }
                    }, 2000);
                }
            });
        }else {
            //初始化添加界面
            action_bar.setTitle(R.string.txt_addkacontractchange);
            showLoadingDialog();
            // Base-contract path, used when there is no modify id; the success handler mirrors the
            // edit path but reads the term and dates from the report info.
            KaContractBean.requestDataEdit(GsAddKaContractChangeActivity.this, contractid, true, new KaContractBean.IOInterface() {
                @Override
                public void onSuccess(KaContractBean model) {
                    if (GsAddKaContractChangeActivity.this.dialog != null) {
                        GsAddKaContractChangeActivity.this.dialog.dismiss();
                    }
                    contractBean =model;
                    if (!CheckUtil.isEmpty(contractBean)){
                        bChooseShopAll=true;
                        contractBean.setShopIsSelect();
                        contractBean.setbLincenseChooseAll(contractBean.getLicensePhotoType() ==2);
                        contractBean.setbBankChooseAll(contractBean.getBankAccountType() ==2);
                        if (contractBean.isbBankChooseAll()){
                            contractBean.getBankSingleList().addAll(contractBean.getBankAccountList());
                            if (!CheckUtil.isEmpty(contractBean.getBankSingleList().get(0))){
                                contractBean.getBankSingleList().get(0).setShopInfos(contractBean.getShopInfos());
                            }
                            contractBean.getBankAccountList();
                        }else{
                            contractBean.getBankAccountList();
                        }
                        contractBean.setContractBankAccountList(contractBean.getBankAccountList());

                        // The report info of the loaded contract is merged into the bean, and its
                        // shops become the contract's shop list.
                        contractBean.getReportBeanEdit(model.getReportInfo());
                        contractBean.setShopInfos(model.getReportInfo().getShopInfos());

                        contractBean.addLicenseMaptoShopList();
                        contractBean.setMerchantType(contractBean.getContractType()); //商户类型
                        contractBean.setMerchantStatusDesc(contractBean.getContractTypeDesc());  //商户类型描述
                        //打款帐号
                        contractBean.resetBankChoose();
                        iBindBankItem= (contractBean.isbBankChooseAll()?contractBean.getBankSingleList():contractBean.getBankAccountList()).size()+1;
                        if (!CheckUtil.isEmpty(contractBean.getContractTerm())){
                            try {
                                iChooseTimeItem=getDictKeyItem(Integer.valueOf(contractBean.getContractTerm()));
                            }catch (Exception e){
                                iChooseTimeItem=0;
                            }
                        }
                        // As in the edit path, this later assignment leaves the report's term,
                        // parsed as an integer, in iChooseTimeItem.
                        if (!CheckUtil.isEmpty(contractBean.getReportInfo().getContractTerm())) {
                            try {
                                iChooseTimeItem = Integer.valueOf(contractBean.getReportInfo().getContractTerm());
                            }catch (Exception e){
                                iChooseTimeItem=0;
                            }
                        }
                        tv_input_ctime.setText(contractBean.getReportInfo().getContractTermDesc());
                        tv_effect_date.setText(contractBean.getEffectDate());
                        // Here the contract's expiry date again wins over the report's expiry
                        // date, and the row is hidden when neither exists.
                        if (CheckUtil.isEmpty(contractBean.getExpiryDate())) {
                            if (CheckUtil.isEmpty(contractBean.getReportInfo().getContractExpiryDate())) {
                                findViewById(R.id.ll_contractEndDate).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
                                tv_endDate.setText(contractBean.getReportInfo().getContractExpiryDate());
                            }
                        }else{
                            findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
                            tv_endDate.setText(contractBean.getExpiryDate());
                        }
                        contractBean.setShopCount(contractBean.getShopCCount());
                        initData();
                    }
                }

                @Override
                public void onFaile(String errormsg) {
                    if (GsAddKaContractChangeActivity.this.dialog != null) {
                        GsAddKaContractChangeActivity.this.dialog.dismiss();
                    }
                    ToastUtils.showMsg(errormsg);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GsAddKaContractChangeActivity.this.finish();
                        }
                    }, 2000);
                }
            });
        }
     }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Back does not close directly; it opens the type 5 confirm dialog, whose confirm sets
        // result 3001 and finishes.
        showContentMsg(5);
    }
    /**
     * 初始化界面控件
     */
    private void initView(){
        // The home button goes through the same discard confirmation as the back key.
        action_bar=(ActionBar)findViewById(R.id.action_bar);
        action_bar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentMsg(5);
            }
        });
        ll_input_bdname=(LinearLayout)findViewById(R.id.ll_input_bdname);
        edit_input_searchname=(LastInputEditText)findViewById(R.id.edit_input_searchname);
        recycler_choose_bd=(RecyclerView)findViewById(R.id.recycler_choose_bd);

        //控制门店的显示隐藏
        ly_chooseshop=(LinearLayout)findViewById(R.id.ly_chooseshop) ;
        tv_pchoosereport=(TextView)findViewById(R.id.tv_pchoosereport) ;
        tv_choosereport=(TextView)findViewById(R.id.tv_choosereport) ;
        tv_chooseshop_msg=(TextView)findViewById(R.id.tv_chooseshop_msg) ;
        img_chooseshop_radio=(ImageView)findViewById(R.id.img_chooseshop_radio) ;
        tv_chooseshop_radio=(TextView)findViewById(R.id.tv_chooseshop_radio) ;
        tv_select_fenchengzhouqi=(TextView)findViewById(R.id.tv_select_fenchengzhouqi);
        tv_choosereport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report picker in "change_contract" mode with the merchant, contract
                // and modify ids; onActivityResult reads a chosen report under request code 3005.
                GsChooseReportActivity.lauchActivity(GsAddKaContractChangeActivity.this,"change_contract",merchantId,contractid, modifyContractId);
            }
        });

        findViewById(R.id.ll_chooseshop_radio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchChooseAll();
            }
        });

        recycler_chooseshop=(RecyclerView)findViewById(R.id.recycler_chooseshop) ;
        shopAdapter=new GSSelectShopAdapter(GsAddKaContractChangeActivity.this);
        // The adapter is filled from getShopInfos in switchShopData(), so the position indexes the
        // bean's shop list directly.
        shopAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                currentShopBean = (ShopBean) object;
                currentSelectShopId = currentShopBean.getShopId();
                GsAddKaContractChangeActivity.this.switchShopData(position);
            }

        });
        // Sets the radio icon from bChooseShopAll before any data arrives.
        switchShopAll();
        recycler_chooseshop.setHasFixedSize(true);
        recycler_chooseshop.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shopAdapter.setHasMoreDataAndFooter(false,false);    //设置底一些个标志位
        recycler_chooseshop.setAdapter(shopAdapter);

        tv_input_bdname=(TextView)findViewById(R.id.tv_input_bdname) ;
        // Users who are not BD do not choose a responsible person: the group id is shown and the
        // row hidden, and getData validates the group id instead.
        if (!GSTokenEntity.getInstance().checkIsBd()){
            tv_input_bdname.setText(GSSelectGroupEntity.getInstance().getGroupId());
            findViewById(R.id.llt_input_bdname).setVisibility(View.GONE);
        }

        edit_input_contractno=(LastInputEditText)findViewById(R.id.edit_input_contractno) ;
        edit_input_contractcompary=(LastInputEditText)findViewById(R.id.edit_input_contractcompary);

        tv_input_ctime=(TextView)findViewById(R.id.tv_input_ctime);
        tv_effect_date=(TextView)findViewById(R.id.tv_effect_date);
        tv_endDate=(TextView)findViewById(R.id.tv_endDate);
        edit_input_cname=(LastInputEditText)findViewById(R.id.edit_input_cname);
        edit_input_cphone=(LastInputEditText)findViewById(R.id.edit_input_cphone);
        tv_input_ctype=(TextView)findViewById(R.id.tv_input_ctype);
        findViewById(R.id.txt_customphoto_example).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               new CommonExampleDialog(GsAddKaContractChangeActivity.this,false, null).show();
            }
        });

        // Seeds the end-date dialog with today's date.
        myear= CommonUtil.getCalendar().get(Calendar.YEAR);
        mmouth=CommonUtil.getCalendar().get(Calendar.MONTH);
        mday=CommonUtil.getCalendar().get(Calendar.DAY_OF_MONTH);
        opvEndTimeicker= new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,View v) {
                //year-mmoth-day
                 if (checkEndTimeIsOther(options1)){
                     // The term option whose dict key is "0" asks for a free end date in a date
                     // dialog; any other option keeps the bean's current expiry date.
                     new DatePickerDialog(GsAddKaContractChangeActivity.this,android.app.DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                         @Override
                         public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                             // Accepts the date only if it is today or later: a later year passes,
                             // the same year needs the same or a later month, and the same year
                             // and month need the same or a later day. For example, the current
                             // month with an earlier day fails the third clause and shows the
                             // toast.
                             if (year>=CommonUtil.getCalendar().get(Calendar.YEAR)&&(year!=CommonUtil.getCalendar().get(Calendar.YEAR)||month>= CommonUtil.getCalendar().get(Calendar.MONTH))&&(year!=CommonUtil.getCalendar().get(Calendar.YEAR)||month!=CommonUtil.getCalendar().get(Calendar.MONTH)||dayOfMonth>=CommonUtil.getCalendar().get(Calendar.DAY_OF_MONTH))) {
                                 iChooseTimeItem= options1;
                                 myear= year;mmouth=month;mday=dayOfMonth;
                                 // Stores the date as year-month-day, adding 1 to the zero-based
                                 // month.
                                 contractBean.setExpiryDate(year + "-" + CommonUtil.get2Num(month + 1) + "-" + CommonUtil.get2Num(dayOfMonth));
                                 // The term field shows the chosen date; getData rejects an empty
                                 // term field or the text "其它".
                                 tv_input_ctime.setText(contractBean.getExpiryDate());
                             }else{
                                 ToastUtils.showMsg("合同截止日期不能早于今天");
                             }
                         }
                     }, myear,mmouth,mday).show();
                 }else{
                     // Non-date options only record the index and echo the existing expiry date
                     // into the term field.
                     iChooseTimeItem= options1;
                     contractBean.setExpiryDate(contractBean.getExpiryDate());
                     tv_input_ctime.setText(contractBean.getExpiryDate());
                 }
            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(14)
                .setContentTextSize(16)
                .setSubCalSize(14)
                .setTitleText("请选择合作期限")
                .build();

        opvEndTimeicker.setPicker(strEndTimePicker);

        // Settlement-cycle picker: the chosen index reads cycleTimeList, so that list must stay in
        // the same order as cycleTimeValueList, which supplies the labels.
        fenchengZhouqiPicker=new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,View v) {
               if (!CheckUtil.isEmpty(cycleTimeList)){
                   AddInitDataParser.BmsDictVO bmsDictVO = cycleTimeList.get(options1);
                   cycleTime = bmsDictVO.getDictKey();
                   tv_select_fenchengzhouqi.setText(bmsDictVO.getDictValue());
               }
            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择结算周期")
                .build();
        // Needs the edit fields and BD views created above, because it attaches filters and
        // listeners to them.
        initEditText();

        // 客户照片
        txt_customphoto_title=(TextView)findViewById(R.id.txt_customphoto_title);
        recycler_custom_photo=(RecyclerView)findViewById(R.id.recycler_custom_photo);
        // The title shows a count out of 10, matching the photo cap enforced in selectImagePicker
        // and the upload callbacks.
        txt_customphoto_title.setText(getResources().getString(R.string.txt_custom_msg)+"  ("+0+"/10)");
        FullyGridLayoutManager cmanager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler_custom_photo.setLayoutManager(cmanager);
        // Customer photos are picked under request code 2005.
        customImgAdapter= new GridImageAdapter(GsAddKaContractChangeActivity.this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectImagePicker(false,2005);
            }
        });
        recycler_custom_photo.setAdapter(customImgAdapter);

        // A delete removes the photo from the bean list and updates the count; a plain tap opens
        // the viewer at that position when photos exist.
        customImgAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isdel, int position, View v) {
                if (isdel){
                    if (!CheckUtil.isEmpty(contractBean.getMerchantPhotoList())) {
                        contractBean.getMerchantPhotoList().remove(position);
                    }
                    setCustomPhotoTitle();
                }else if (contractBean.getMerchantPhotoList().size()>0) {
                    showPickerImg(0, position);
                }
            }
        });

     // Shows the cycle picker once the labels are loaded; otherwise it only starts initAddData,
     // and the user must tap again after the data arrives.
     findViewById(R.id.tv_select_fenchengzhouqi).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             CommonUtil.hideKeyBoard(v);
             if(!CheckUtil.isEmpty(cycleTimeValueList)){
                 fenchengZhouqiPicker.show();
             } else {
                 initAddData();
             }
         }
     });


         /**合同资料照片*/
        txt_kacongractphoto_title=(TextView)findViewById(R.id.txt_kacongractphoto_title);
        txt_kacongractphoto_title.setText(getResources().getString(R.string.txt_kacongractphoto)+"  ("+0+"/10)");
        recycler_photo=(RecyclerView)findViewById(R.id.recycler_photo);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler_photo.setLayoutManager(manager);
        // Contract photos are picked under request code 2003.
        imageAdapter= new GridImageAdapter(GsAddKaContractChangeActivity.this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
          selectImagePicker(false,2003);
            }
        });

        recycler_photo.setAdapter(imageAdapter);
        // Same delete-or-view handling as the customer photos, on the contract photo list, with
        // viewer type 1.
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isdel, int position, View v) {
                if (isdel){
                    if (!CheckUtil.isEmpty(contractBean.getContractPhotoList())) {
                        contractBean.getContractPhotoList().remove(position);
                    }
                    setContraPhotoTitle();
                }else if (contractBean.getContractPhotoList().size()>0) {
                    showPickerImg(1, position);
                }
            }
        });

        /**营业执照*/
        img_shoptitlemore=(ImageView) findViewById(R.id.img_shoptitlemore) ;
        recycler_licenseshop=(RecyclerView)findViewById(R.id.recycler_licenseshop) ;
        tt_lincense_title=(TextView)findViewById(R.id.tt_lincense_title);
        ll_lincense_choose=(LinearLayout)findViewById(R.id.ll_lincense_choose);
        // Switches licences to the single shared entry; it acts only when the mode actually
        // changes, then rebuilds the list, the "more" row and the radio icons.
        ll_lincense_choose.findViewById(R.id.ll_choose_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!contractBean.isbLincenseChooseAll()) {
                    contractBean.setbLincenseChooseAll(true);
                    setLicenseList(true);
                    showLiceneList(true);
                    switchLicenseBt();
                }
            }
        });
        // Switches licences back to per-shop entries, acting only when the shared mode is on.
        ll_lincense_choose.findViewById(R.id.ll_choose_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contractBean.isbLincenseChooseAll()) {
                    contractBean.setbLincenseChooseAll(false);
                    setLicenseList(true);
                    showLiceneList(true);
                    switchLicenseBt();
                }
            }
        });

        // Tapping a row image opens the viewer; choosing an image records the row and opens a
        // single-image picker under request code 2004.
        shopLicenceAdapter=new GsShopLicenceAdapter(this, new GsShopLicenceAdapter.OnLicenceListener() {
            @Override
            public void onClickOpenImg(int pos) {
                showPickerImg(2,pos);
            }

            @Override
            public void onClickChooseImg(int pos, int status) {
              iShopImgItem=pos;
              selectImagePicker(true,2004);
            }
        });
        recycler_licenseshop.setHasFixedSize(true);
        recycler_licenseshop.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shopLicenceAdapter.setHasMoreDataAndFooter(false,false);
        recycler_licenseshop.setAdapter(shopLicenceAdapter);

        // Toggles the expanded state of the licence list, swapping the label and rotating the
        // arrow 180 degrees.
        findViewById(R.id.ll_shoptitlemore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bShopShowAll =!bShopShowAll;
                ((TextView)v.findViewById(R.id.tv_customshoptitlemore)).setText(getResources().getString(bShopShowAll? R.string.txt_customshoplist_more_c: R.string.txt_customshoplist_more));
                shopLicenceAdapter.setShowAll(bShopShowAll);
                img_shoptitlemore.setRotation(bShopShowAll?180:0);
            }
        });
        showLiceneList(true);


        /**合同协议照片*/
        tv_agreement_title=(TextView)findViewById(R.id.tv_agreement_title);
        recycler_agreementPhoto=(RecyclerView)findViewById(R.id.recycler_agreementPhoto);
        FullyGridLayoutManager agreementmanager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler_agreementPhoto.setLayoutManager(agreementmanager);
        // Agreement photos are picked under request code 2006.
        agreementPhotoAdapter= new GridImageAdapter(GsAddKaContractChangeActivity.this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
            selectImagePicker(false,2006);
            }
        });

        recycler_agreementPhoto.setAdapter(agreementPhotoAdapter);
        agreementPhotoAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isdelete, int position, View v) {
                if (isdelete){
                    if (!CheckUtil.isEmpty(contractBean.getAgreementPhotoList())) {
                        contractBean.getAgreementPhotoList().remove(position);
                    }
                    setAgreementPhotoTitle();
                }else if (contractBean.getAgreementPhotoList().size()>0) {
                    showPickerImg(3, position);
                }
            }
        });





        ll_bank_choose=(LinearLayout)findViewById(R.id.ll_bank_choose);
        recycler_bank=(RecyclerView)findViewById(R.id.recycler_bank);
        // Edit requires at least one chosen shop. In per-shop mode the account's shop list is
        // refilled from the contract shops matching its binding number, then AddBankActivity opens
        // in edit mode with the position. The result comes back under request 2002, where
        // iEditBankItem decides the replacement.
        bankAdapter=new GsBankAdapter(this, new GsBankAdapter.OnLicenceListener() {
            @Override
            public void onClickEdit(int pos) {
                iEditBankItem=pos;
                if (contractBean.getChooseShopInfos() <=0) {
                    ToastUtils.showMsg("请选择报备门店！");
                }else {
                    if (!contractBean.isbBankChooseAll()) {
                        if (!CheckUtil.isEmpty(contractBean.getBankAccountList())) {
                            if (CheckUtil.isEmpty(contractBean.getBankAccountList().get(pos).getShopInfos())) {
                                contractBean.getBankAccountList().get(pos).setShopInfos(contractBean.getShopInfos());
                            }
                        }
                    }
                    if (!contractBean.isbBankChooseAll()) {
                        contractBean.getBankAccountList().get(pos).getShopInfos().clear();
                        contractBean.getBankAccountList().get(pos).getShopInfos().addAll(KaContractBean.getChooseBankInfos(contractBean.getBankAccountList().get(pos).getiBinkBankItem(),contractBean.getShopInfos()));
                    }
                    AddBankActivity.lauchActivity(GsAddKaContractChangeActivity.this,contractBean.isbBankChooseAll(), true, pos, (contractBean.isbBankChooseAll()?contractBean.getBankSingleList():contractBean.getBankAccountList()).get(pos));
                }
            }

            @Override
            public void onClickDelete(int pos) {
                // Before removing the account, getDelBankShopInfos is given its binding number and
                // the contract shops, then both bank views are rebuilt.
                KaContractBean.getDelBankShopInfos((contractBean.isbBankChooseAll()? contractBean.getBankSingleList():contractBean.getBankAccountList()).get(pos).getiBinkBankItem(),contractBean.getShopInfos());
                if (contractBean.isbBankChooseAll()) {
                    contractBean.getBankSingleList().remove(pos);
                }else{
                    contractBean.getBankAccountList().remove(pos);
                }
                setBankList(true);
                showBankList(true);
            }
        });
        findViewById(R.id.bt_bank_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding an account needs a shop list with at least one chosen shop. Position -1
                // marks an add, and onActivityResult appends it because iEditBankItem is -1
                // outside an edit.
                if (CheckUtil.isEmpty(contractBean.getShopInfos()) || contractBean.getChooseShopInfos() <= 0) {
                    ToastUtils.showMsg("请先选择报备和门店");
                } else {
                    KaContractBean.Account bankBean = new KaContractBean.Account();
                    // Per-shop accounts get the next binding number, which is then advanced; in
                    // shared mode the account gets the single-shop list instead.
                    if (!contractBean.isbBankChooseAll()) {
                        bankBean.setShopInfos(KaContractBean.getBankShopInfos(false, contractBean.getShopInfos()));
                        bankBean.setiBinkBankItem(iBindBankItem);
                        iBindBankItem++;
                    }else{
                        bankBean.setShopInfos(KaContractBean.getBankSingleShopInfos(contractBean.getShopInfos()));
                    }
                    AddBankActivity.lauchActivity(GsAddKaContractChangeActivity.this,contractBean.isbBankChooseAll(),false,-1,bankBean );
                }
            }
        });

        recycler_bank.setHasFixedSize(true);
        recycler_bank.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bankAdapter.setHasMoreDataAndFooter(false,false);
        // Marks the bank adapter as working on a contract change.
        bankAdapter.setChangeContract(true);
        recycler_bank.setAdapter(bankAdapter);
        ((TextView)ll_bank_choose.findViewById(R.id.txt_choose_1)).setText(getResources().getString(R.string.txt_bank_single));
        ((TextView)ll_bank_choose.findViewById(R.id.txt_choose_1_hint)).setText(getResources().getString(R.string.txt_bank_single_hint));
        ((TextView)ll_bank_choose.findViewById(R.id.txt_choose_2)).setText(getResources().getString(R.string.txt_bank_all));
        ((TextView)ll_bank_choose.findViewById(R.id.txt_choose_2_hint)).setText(getResources().getString(R.string.txt_bank_all_hint));
        // Switches to per-shop bank accounts only when the shared mode is on, resetting the bean's
        // bank status before redrawing the radios.
        ll_bank_choose.findViewById(R.id.ll_choose_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contractBean.isbBankChooseAll()) {
                    Log.i("fxg","ll_choose_1");
                    contractBean.setbBankChooseAll(false);
                    setBankList(true);
                    showBankList(true);
                    contractBean.resetBankStatus();
                    switchBankBt();
                }
            }
        });
        // Switches to the single shared bank account only when per-shop mode is on.
        ll_bank_choose.findViewById(R.id.ll_choose_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!contractBean.isbBankChooseAll()) {
                    Log.i("fxg","ll_choose_2");
                    contractBean.setbBankChooseAll(true);
                    setBankList(true);
                    showBankList(true);
                    switchBankBt();
                }
            }
        });
        // Toggles the expanded bank list, swapping the label and rotating the arrow.
        findViewById(R.id.ll_bank_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bBankShowAll =!bBankShowAll;
                ((TextView)v.findViewById(R.id.tv_bank_more)).setText(getResources().getString(bBankShowAll ? R.string.txt_bank_more_c: R.string.txt_bank_more_o));
                bankAdapter.setShowAll(bBankShowAll);
                ((ImageView) findViewById(R.id.img_bank_more)).setRotation(bBankShowAll ?180:0);
            }
        });
        showBankList(true);

        // Submit uses save type 2 and the save button below uses 1; checkData stores the type
        // before validating.
        findViewById(R.id.btn_commit_kareport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             checkData(2);
            }
        });

        findViewById(R.id.btn_save_kareport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              checkData(1);
            }
        });
    }

    /**
     * Radio icons follow the current bank mode, but only the option matching the saved bank
     * account type stays visible: type 2 shows the shared option and any other type shows the
     * per-shop option.
     */
    private void switchBankBt(){
        ((ImageView)ll_bank_choose.findViewById(R.id.img_choose_2)).setImageResource(contractBean.isbBankChooseAll()?R.mipmap.icon_radio_select:R.mipmap.icon_radio);
        ((ImageView)ll_bank_choose.findViewById(R.id.img_choose_1)).setImageResource(!contractBean.isbBankChooseAll()?R.mipmap.icon_radio_select:R.mipmap.icon_radio);
        if (contractBean.getBankAccountType()==2){
            ll_bank_choose.findViewById(R.id.ll_choose_2).setVisibility(View.VISIBLE);
            ll_bank_choose.findViewById(R.id.ll_choose_1).setVisibility(View.GONE);
        }else{
            ll_bank_choose.findViewById(R.id.ll_choose_2).setVisibility(View.GONE);
            ll_bank_choose.findViewById(R.id.ll_choose_1).setVisibility(View.VISIBLE);
        }

    }
    /**
     * Sets the two licence radio icons from the shared-licence flag.
     */
    private void switchLicenseBt(){
        ((ImageView)ll_lincense_choose.findViewById(R.id.img_choose_2)).setImageResource(contractBean.isbLincenseChooseAll()?R.mipmap.icon_radio:R.mipmap.icon_radio_select);
        ((ImageView)ll_lincense_choose.findViewById(R.id.img_choose_1)).setImageResource(!contractBean.isbLincenseChooseAll()?R.mipmap.icon_radio:R.mipmap.icon_radio_select);
    }
    /**
     * 设置银行列表
     */
    private void setBankList(boolean br){
        // In shared mode the single account's shops become the shops currently selected in the
        // shop adapter. In per-shop mode each account's shop copies take the select flag of the
        // adapter shop with the same id. The adapter then shows the list for the active mode.
        bankAdapter.clear();
        List<ShopBean> shopBeans =shopAdapter.getList();//所有门店
        if (contractBean.isbBankChooseAll()){
            ArrayList<ShopBean> accountShopBean=new ArrayList<>();
            if(!CheckUtil.isEmpty(shopBeans)&&shopBeans.size()>0){
                for (ShopBean shopBean :shopBeans) {
                    if (shopBean.isSelect()) {
                        accountShopBean.add(shopBean);
                    }
                }
            }
            // Only the first shared account is updated; an empty single list leaves nothing to
            // assign.
            if(!CheckUtil.isEmpty(contractBean.getBankSingleList())&&contractBean.getBankSingleList().size()>0){
                contractBean.getBankSingleList().get(0).setShopInfos(accountShopBean);
            }

        }else {
            if (!CheckUtil.isEmpty(contractBean.getBankAccountList())) {        //所有的银行卡信息
                for (KaContractBean.Account account : contractBean.getBankAccountList()) {
                    ArrayList<ShopBean> accountshopInfos = account.getShopInfos(); //银行里面的所有门店
                    for (ShopBean shopBean1 : accountshopInfos){         //银行里面的所有门店
                        for (ShopBean shopBean2  : shopBeans){             //所有门店
                            // Matches by shop id, so an account shop whose id is not in the
                            // adapter keeps its old select flag.
                            if (shopBean1.getShopId()== shopBean2.getShopId()){
                                shopBean1.setSelect(shopBean2.isSelect());
                            }
                        }
                    }
                    
                }
            }
        }
        bankAdapter.appendToList(contractBean.isbBankChooseAll()?contractBean.getBankSingleList():contractBean.getBankAccountList());
        bankAdapter.notifyDataSetChanged();
    }

    /**
     * 显示银行列表
     */
    private void showBankList(boolean isShow){
        // Shared mode hides the "more" row and shows either the add button (no account yet) or the
        // list. Per-shop mode shows "more" only above five accounts and hides the list when the
        // saved bank type is 2. The final line then sets the per-shop add button from
        // isShowAddAccountBtn, replacing the earlier choices for that button.
        if (!CheckUtil.isEmpty(contractBean)) {
            bankAdapter.setbChooseOne(contractBean.isbBankChooseAll());
            if (contractBean.isbBankChooseAll()){
                findViewById(R.id.ll_bank_more).setVisibility(View.GONE);
                if (CheckUtil.isEmpty(contractBean.getBankSingleList())){
                    findViewById(R.id.bt_bank_add).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_recycler_bank).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.ll_recycler_bank).setVisibility(View.VISIBLE);
                    findViewById(R.id.bt_bank_add).setVisibility(View.GONE);
                }
            }else {
                if (CheckUtil.isEmpty(bankAdapter .getList())) {
                    findViewById(R.id.bt_bank_add).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_bank_more).setVisibility(View.GONE);
                    findViewById(R.id.ll_recycler_bank).setVisibility(View.GONE);
                } else {
                    if (bankAdapter .getList().size() <= 5) {
                        if (contractBean.getBankAccountType()==2){
                            findViewById(R.id.ll_recycler_bank).setVisibility(View.GONE);
                            findViewById(R.id.bt_bank_add).setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.ll_recycler_bank).setVisibility(View.VISIBLE);
                            findViewById(R.id.bt_bank_add).setVisibility(contractBean.bankAccountLisHasSelectShopItem(currentShopBean)?View.GONE:View.VISIBLE);
                        }
                        findViewById(R.id.ll_bank_more).setVisibility(View.GONE);
                    } else {
                        if (contractBean.getBankAccountType()==2){
                            findViewById(R.id.ll_recycler_bank).setVisibility(View.GONE);
                            findViewById(R.id.bt_bank_add).setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.ll_recycler_bank).setVisibility(View.VISIBLE);
                            findViewById(R.id.bt_bank_add).setVisibility(contractBean.bankAccountLisHasSelectShopItem(currentShopBean)?View.GONE:View.VISIBLE);
                        }
                        findViewById(R.id.ll_bank_more).setVisibility(View.VISIBLE);
                    }
                }
                findViewById(R.id.bt_bank_add).setVisibility(isShowAddAccountBtn()?View.VISIBLE:View.GONE);
            }
        }
    }



    /**
     * 设置营业执照列表
     */
    private void setLicenseList(boolean br){
        // Shared mode shows the single placeholder shop and per-shop mode shows the licence shops.
        // The title counts the licence shops either way, using 0 when the list is empty.
        int chooselnum=0;
        shopLicenceAdapter.clear();
        shopLicenceAdapter.appendToList(contractBean.isbLincenseChooseAll()?contractBean.getSingleShop(): contractBean.getLicenseShopInfos());
        shopLicenceAdapter.setAllShopLicense(contractBean.isbLincenseChooseAll());
        chooselnum=contractBean.getLicenseShopInfos().size();
        if (CheckUtil.isEmpty(contractBean.getLicenseShopInfos())){
            chooselnum=0;
        }
        tt_lincense_title.setText(getResources().getString(R.string.txt_kacongractlicense)+" （共选择"+chooselnum+"个门店）");
        showLiceneList(true);
    }

    /**
     * 显示营业执照列表
     */
    private void showLiceneList(boolean isShow){
        // The "more" row appears only in per-shop mode with more than five licence rows; for
        // example, 6 rows show it and 5 hide it.
        if (!CheckUtil.isEmpty(contractBean)) {
            if (contractBean.isbLincenseChooseAll()){
                findViewById(R.id.ll_shoptitlemore).setVisibility(View.GONE);
            }else if (CheckUtil.isEmpty(shopLicenceAdapter.getList())) {
                findViewById(R.id.ll_shoptitlemore).setVisibility(View.GONE);

            } else if (shopLicenceAdapter.getList().size() <= 5) {
                findViewById(R.id.ll_shoptitlemore).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_shoptitlemore).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化选择事业部
     */
    private void initChooseBd(){
        // Each text change, with spaces removed, starts a new BD search. Picking an entry stores
        // it, shows its name and closes the panel, and tapping the space outside closes the panel
        // too.
        edit_input_searchname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text =GsAddKaContractChangeActivity.this.edit_input_searchname.getText().toString().replace(" ","");
                requestDataChooseBd(text);
            }
        });

        recycler_choose_bd.setHasFixedSize(true);
        bdChooseAdapter = new GsBDChooseAdapter(this);
        recycler_choose_bd.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bdChooseAdapter.setHasMoreDataAndFooter(false,false);    //设置底一些个标志位
        recycler_choose_bd.setAdapter(bdChooseAdapter);
        bdChooseAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                GsAddKaContractChangeActivity.this.gsbdBean = (GSBDBean)object;
                tv_input_bdname.setText(gsbdBean.getBdName());
                ll_input_bdname.setVisibility(View.GONE);
            }

        });
        findViewById(R.id.ll_input_bdname_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_input_bdname.setVisibility(View.GONE);
            }
        });

    }


    /**
     * 初始化edittext
     */
    private void initEditText(){
        // Length limits come from integer resources. The contract number uses the numeric pattern
        // and the phone field uses the phone filter, while company and contact name only get
        // limits.
        edit_input_contractno.setToastFilter(getResources().getInteger(R.integer.int_length_20),getResources().getString(R.string.txt_kacongractno),getResources().getString(R.string.txt_kacongractno_tip), CommonUtil.INPUT_NUMDIC_PATTERN);
        edit_input_contractcompary.setFilter(getResources().getInteger(R.integer.int_length_100),getResources().getString(R.string.txt_kacongractcompary),null);
        edit_input_cname.setFilter(getResources().getInteger(R.integer.int_length_20),getResources().getString(R.string.txt_kacongractname),null);
        edit_input_cphone.setFilter(getResources().getInteger(R.integer.int_length_11),getResources().getString(R.string.txt_kacongractphone), CommonUtil.INPUT_PHONE_FILTER);
        initChooseBd();

        // Focus on the contract number also triggers the init-data request, because the default
        // prefix comes from that data.
        edit_input_contractno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                GsAddKaContractChangeActivity.this.initAddData();
                setEditEndFocus(hasFocus);
            }
        });
    }

    /**
     * On focus, an empty field or one equal to the prefix gets the prefix with the cursor at its
     * end. On blur, a field still equal to the prefix is cleared; for example, typing nothing
     * leaves it empty again.
     */
    private void setEditEndFocus(boolean br){
       String text = edit_input_contractno.getText().toString();
       String tempp=DEFAULT_HEAD_CONTRACTNO;
       if (!CheckUtil.isEmpty(this.initDataParser)&&!CheckUtil.isEmpty(initDataParser.getContractNoInit())){
           tempp=this.initDataParser.getContractNoInit().getDictValue();
       }
       if (CheckUtil.isEmpty(text)||(text.equals(tempp))){
           edit_input_contractno.setText(br?tempp:"");
       }
        if (br){
            edit_input_contractno.setSetEndFocus(true);
            edit_input_contractno.setSelection(edit_input_contractno.getText().toString().length());
        }
    }



    /**
     * 切换门店状态
     */
    private void switchShopAll(){
        // Unselected icon while bChooseShopAll is true, selected icon otherwise.
        img_chooseshop_radio.setImageResource(bChooseShopAll?R.mipmap.icon_radio:R.mipmap.icon_radio_select);
    }


    //切换所有门店
    private void switchChooseAll(){
        // Selecting all passes -1, which applies directly. Deselecting all uses the bean's
        // setSelectAllFalseStatus result as the warning type, so 0, 1 or 2 ask first.
        switchShopDialog(bChooseShopAll ?-1:contractBean.setSelectAllFalseStatus(),-1);
        switchLicenseBt();
    }

    /**
     * Types 0, 1 and 2 show a warning before clearing bank and licence data, and any other type
     * applies the change at once. A position of 0 or more means one shop, and -1 means all shops.
     */
    private void switchShopDialog(final int msgtype, final int position){
        //0表示门店已经选择了具备营业执照 打款帐号，
        //1表示门店已选择营业执照；
        //2表示门店已选择打款账号
        int itype=msgtype==0&&contractBean.isbLincenseChooseAll()?2:msgtype;
        // When licences are in shared mode, type 0 is reduced to type 2, so only the bank account
        // warning is shown; for example, msgtype 0 with a shared licence gives the bank-only
        // message.
        String msg;
        switch (itype){
            case 0://
                 msg=position>=0?"该门店已填入打款账号和营业执照，若确定取消选择该门店，该门店的打款账号信息与营业执照信息将清空":"您本次操作存在已填写营业执照和打款信息的门店，若继续操作，门店的营业执照和打款信息将被清空";
                   break;
            case 1://营业执照
                msg=position>=0?"该门店已选择营业执照，若确定取消选择该门店，该门店的营业执照信息将清空":"您本次操作存在已填写营业执照的门店，若继续操作，门店的营业执照信息将清空";
                break;
            case 2://打款账号
                msg=position>=0?"该门店已填入打款账号，若确定取消选择该门店，该门店的打款账号信息将清空":"您本次操作存在已填写打款信息的门店，若继续操作，门店的打款信息将被清空";
                break;
            default:
                // Without a warning, a single shop is toggled through removeBankInShop. Select-all
                // applies the bean change, clears the bank links, flips the flag, repaints and
                // restores the snapshot accounts.
                if(position>=0){
                    removeBankInShop(position);
                    switchShopData();
                }else{
                    contractBean.setSelectAllShop(bChooseShopAll);
                    removeBankInShop(position);
                    bChooseShopAll=!bChooseShopAll?true:false;
                    switchShopData();
                    showContractBankList(true);
                }
                return;
            }
            // On confirm, a single shop is toggled and stripped as above. For all shops, every
            // account's shop list is emptied and each selectable shop loses its bank binding
            // before the flag flips and the view repaints.
            CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "取消", "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if(position>=0){
                        removeBankInShop(position);
                        switchShopData();
                    }else{
                        contractBean.setSelectAllShop(bChooseShopAll);
                        if(!CheckUtil.isEmpty(contractBean.getBankAccountList())){
                            for (KaContractBean.Account bankAccountBean : contractBean.getBankAccountList() ){
                                bankAccountBean.getShopInfos().clear();
                            }
                        }
                        if(!CheckUtil.isEmpty(contractBean.getShopInfos())){
                            for (int j = 0 ;j <contractBean.getShopInfos().size(); j++){
                                ShopBean shopBean= contractBean.getShopInfos().get(j);
                                if(shopBean.isIfSelect()){
                                    if(shopBean.isBindBank()){
                                        shopBean.setBindBank(false);
                                    }
                                }
                            }
                        }
                        bChooseShopAll=!bChooseShopAll?true:false;
                        switchShopData();
                    }
                }
                dialog.dismiss();
            }
        });

        // The dialog is not shown once the activity is finishing, because Android refuses to
        // attach a window to a finishing activity.
        if (!isFinishing()) {
            dialog.show();
        }
    }
    /**
     * 显示合同里面已经添加的银行卡
     */
    private void showContractBankList(boolean isSelectAllShop){
        // Shows or hides the add button from the argument, and, when a snapshot exists, replaces
        // the account list with it and reloads the bank adapter.
        if(isSelectAllShop){
            findViewById(R.id.bt_bank_add).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.bt_bank_add).setVisibility(View.GONE);
        }
        if(!CheckUtil.isEmpty(contractBean.getContractBankAccountList())){
            findViewById(R.id.ll_recycler_bank).setVisibility(View.VISIBLE);
            contractBean.setBankAccountList(contractBean.getContractBankAccountList());
            bankAdapter.clear();
            bankAdapter.appendToList(contractBean.getBankAccountList());
            bankAdapter.notifyDataSetChanged();
        }
    }

    private void removeBankInShop(int position){
        if (position>=0){
          // For one shop, this is where the selection actually flips; the shop also loses its bank
          // binding and licence image and is removed, by id, from every account's shop list.
          if(!CheckUtil.isEmpty(contractBean.getShopInfos())&& position <=contractBean.getShopInfos().size()-1){
              contractBean.getShopInfos().get(position).setSelect(!contractBean.getShopInfos().get(position).isSelect());
              contractBean.getShopInfos().get(position).setBindBank(false);
              contractBean.getShopInfos().get(position).setLocalMedia(null);
              if(!CheckUtil.isEmpty(contractBean.getBankAccountList())){
                  for (KaContractBean.Account bankAccountBean : contractBean.getBankAccountList()){
                      if(!CheckUtil.isEmpty(bankAccountBean)){
                          if(!CheckUtil.isEmpty(bankAccountBean.getShopInfos())&& bankAccountBean.getShopInfos().size()>0 ){
                              for(int p =0 ; p <bankAccountBean.getShopInfos().size(); p++){
                                  if( contractBean.getShopInfos().get(position).getShopId()==  bankAccountBean.getShopInfos().get(p).getShopId()){
                                      bankAccountBean.getShopInfos().remove(bankAccountBean.getShopInfos().get(p));
                                  }
                              }
                          }
                      }
                  }
              }
          }

        }else{
            // For all shops, shared mode rebuilds the single account's shops from the contract
            // shops, and per-shop mode asks the bean to drop shops from its accounts.
            if(contractBean.isbBankChooseAll()){
                if(!CheckUtil.isEmpty(contractBean.getBankSingleList())){
                    KaContractBean.Account account = contractBean.getBankSingleList().get(0);
                    account.setShopInfos(KaContractBean.getBankSingleShopInfos(contractBean.getShopInfos()));
                }
            }else{
                contractBean.removeShopsInBank();
            }
        }
    }

    /**
     * 单门店选择数据
     * @param position
     */
   private void switchShopData(final int position ){
        // A warning is considered only when a selectable shop that is currently selected is
        // tapped, meaning it is about to be deselected; selecting a shop keeps type -1 and applies
        // at once.
        int itype=-1;
        if(!CheckUtil.isEmpty(contractBean.getShopInfos().get(position))&&contractBean.getShopInfos().get(position).isIfSelect() &&contractBean.getShopInfos().get(position).isSelect()){
            itype= KaContractBean.getSelectItemHasOther(contractBean.getShopInfos().get(position));
            // Licence plus bank gives 0 and licence only gives 1. A bank binding, or shared bank
            // mode, gives 2.
            if (!CheckUtil.isEmpty(contractBean.getShopInfos().get(position).getLocalMedia())&&contractBean.getShopInfos().get(position).isBindBank()){
                itype=0;
            }else if (!CheckUtil.isEmpty(contractBean.getShopInfos().get(position).getLocalMedia())){
                itype=1;
            }else if (contractBean.isbBankChooseAll()||contractBean.getShopInfos().get(position).isBindBank()){
                //显示全部门店都是打款帐号，且已经绑定销售门店了
                if ((contractBean.isbBankChooseAll()&&contractBean.getChooseShopInfos()>=2)) {
                    // In shared bank mode with two or more chosen shops, no warning is shown;
                    // otherwise the bank warning type 2 is used.
                    itype=-1;
                }else {
                    itype = 2;
                }
            }
        }
        // The licence and bank lists are rebuilt right after the dialog opens, and again through
        // switchShopData() after a confirmed change.
        switchShopDialog(itype,position);
        setLicenseList(true);
        showBankList(true);
    }

    /**
     * 所有门店数据
     */
    private void switchShopData(){
        // Without report info the shop section is hidden and the button offers to choose a report.
        // Otherwise the header shows the merchant name and status, and the adapter and the total
        // and chosen counts are refreshed.
        if (CheckUtil.isEmpty(contractBean.getReportInfo())){
            ly_chooseshop.setVisibility(View.GONE);
            tv_choosereport.setText(getResources().getString(R.string.txt_choosekareport));
        }else{
            tv_choosereport.setText(getResources().getString(R.string.txt_re_choosekareportp));
            ly_chooseshop.setVisibility(View.VISIBLE);
            tv_pchoosereport.setText(getResources().getString(R.string.txt_custom_name)+contractBean.getMerchantName()+"("+contractBean.getMerchantStatusDesc()+")");
            shopAdapter.clear();
            shopAdapter.appendToList(contractBean.getShopInfos());
            shopAdapter.notifyDataSetChanged();
            tv_chooseshop_msg.setText("共"+contractBean.getShopInfos().size()+"家已经选择"+contractBean.getChooseShopInfos()+"家");
            // Example: 5 selectable and 5 chosen shops set the flag to false, showing the radio as
            // selected; 4 of 5 set it to true.
            if(contractBean.getChooseShopInfos()==contractBean.getCanChooseShopInfos()){
                bChooseShopAll=false;
            }else{
                bChooseShopAll=true;
            }
            switchShopAll();
            // Every shop change cascades into the licence list, the bank list and the bank section
            // visibility, so those sections always reflect the current selection.
            setLicenseList(true);
            setBankList(true);
            showBankList(true);
        }
   }

    /**
     * 设置合同照片数量
     */
    private void setContraPhotoTitle(){
        // Title shows the current count out of 10, for example "(3/10)".
        txt_kacongractphoto_title.setText(getResources().getString(R.string.txt_kacongractphoto)+"  ("+contractBean.getContractPhotoList().size()+"/10)");
    }
     /**
     * 设置合同照片
     */
    private void setContraPhoto(){
        // Rebinds the adapter to the bean's list and redraws the last item, so a newly added photo
        // appears.
        setContraPhotoTitle();
        imageAdapter.setList(contractBean.getContractPhotoList());
        imageAdapter.notifyItemChanged(contractBean.getContractPhotoList().size()-1);
    }

    /**
     * 设置客户照片数量
     */
    private void setCustomPhotoTitle(){
        txt_customphoto_title.setText(getResources().getString(R.string.txt_custom_msg)+"  ("+contractBean.getMerchantPhotoList().size()+"/10)");
    }

    /**
     * 设置客户照片
     */
    private void setCustomPhoto(){
        setCustomPhotoTitle();
        customImgAdapter.setList(contractBean.getMerchantPhotoList());
        customImgAdapter.notifyItemChanged(contractBean.getMerchantPhotoList().size()-1);
    }

    /**
     * 设置合同协议照片数量
     */
    private void setAgreementPhotoTitle(){
        tv_agreement_title.setText(getResources().getString(R.string.txt_agreement_msg)+"  ("+contractBean.getAgreementPhotoList().size()+"/10)");
    }
    /**
     * 设置合同协议照片
     */
    private void setAgreementPhoto(){
        setAgreementPhotoTitle();
        agreementPhotoAdapter.setList(contractBean.getAgreementPhotoList());
        agreementPhotoAdapter.notifyItemChanged(contractBean.getAgreementPhotoList().size()-1);

    }


    private void checkEditValue(){
        // Stores typed values on the bean before a report reload; initData refills these fields
        // from the bean and would otherwise overwrite the typed text.
        contractBean.setContractNo(edit_input_contractno.getText().toString());
        contractBean.setCompanyName(edit_input_contractcompary.getText().toString()) ;
    }

    /***
     * 初始化界面数据
     */
    private void initData() {
        // The bean starts empty before any load; the fields and lists are then repainted from it.
        if (CheckUtil.isEmpty(contractBean)) {
            contractBean =new KaContractBean();
            setLicenseList(true);
        }else{
            // Shop section first, since the licence and bank lists built below depend on the shop
            // selection.
            switchShopAll();
            switchShopData();
            if (!CheckUtil.isEmpty(contractBean.getBdName())) {
                tv_input_bdname.setText(contractBean.getBdName());
                tv_input_bdname.setClickable(false);
            }
            edit_input_contractno.setText(contractBean.getContractNo());

            edit_input_contractcompary.setText(contractBean.getCompanyName());
            // Merchant type 1 relabels the contact name row as the party B licence name.
            if (!CheckUtil.isEmpty(contractBean.getReportInfo())&&!CheckUtil.isEmpty(contractBean.getReportInfo().getMerchantType())&&contractBean.getReportInfo().getMerchantType()==1){
                 ((TextView) findViewById(R.id.tt_input_cname)).setText("乙方签约执照名称");
            }
            edit_input_cname.setText(contractBean.getContactName());
            edit_input_cphone.setText(contractBean.getContactPhone());
            if (!CheckUtil.isEmpty(contractBean.getReportInfo())) {
                tv_input_ctype.setText(contractBean.getReportInfo().getMerchantTypeDesc());
            }
            // 进行结算周期 初始化
            if (!CheckUtil.isEmpty(contractBean.getCycleTimeList()) && !CheckUtil.isEmpty(contractBean.getCycleTime())) {
                if (!CheckUtil.isEmpty(cycleTimeValueList)) {
                    cycleTimeValueList.clear();
                }
                // Cycle labels are rebuilt from the bean in list order, and the saved key picks
                // the label shown. Without a saved list or key, initAddData loads the defaults
                // instead.
                cycleTime = contractBean.getCycleTime();
                cycleTimeList = contractBean.getCycleTimeList();

                for (AddInitDataParser.BmsDictVO bmsDictVO : contractBean.getCycleTimeList()) {
                    if (bmsDictVO.getDictKey().equals(contractBean.getCycleTime())) {
                        tv_select_fenchengzhouqi.setText(bmsDictVO.getDictValue());
                    }
                    cycleTimeValueList.add(bmsDictVO.getDictValue());
                }
                fenchengZhouqiPicker.setPicker(cycleTimeValueList);
            } else {
                initAddData();
            }
            // Contract type 0 is the only case with the customer photo section; getData requires
            // those photos for it and requestUpData sends them only for it.
            if (contractBean.getContractType()==0){
                findViewById(R.id.ll_customphoto_title).setVisibility(View.VISIBLE);
                setCustomPhoto();
            }else{
                findViewById(R.id.ll_customphoto_title).setVisibility(View.GONE);
            }
            setContraPhoto();
            setAgreementPhoto();
            switchLicenseBt();
            // Each repaint resets the licence and bank modes from the saved type codes, so a mode
            // chosen with the radios is replaced by the saved one on the next initData.
            contractBean.setbLincenseChooseAll(contractBean.getLicensePhotoType() ==2);
            setLicenseList(true);
            showLiceneList(true);
            switchBankBt();
            contractBean.setbBankChooseAll(contractBean.getBankAccountType() ==2);
            setBankList(true);
            showBankList(true);
        }
    }


    private void setDefaultEdit(){
        // Clears the error highlight on each validated row before getData marks the first failure.
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_pchoosereport),(TextView) findViewById(R.id.tv_pchoosereport));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.llt_input_bdname),(TextView) findViewById(R.id.tt_input_bdname));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_input_contractno),(TextView) findViewById(R.id.tt_input_contractno));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_input_contractcompary),(TextView) findViewById(R.id.tt_input_contractcompary));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_input_ctime),(TextView) findViewById(R.id.tt_input_ctime));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_input_cname),(TextView) findViewById(R.id.tt_input_cname));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_input_cphone),(TextView) findViewById(R.id.tt_input_cphone));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_input_ctype),(TextView) findViewById(R.id.tt_input_ctype));

        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_customphoto_title),(TextView) findViewById(R.id.txt_customphoto_title));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_kacongractphoto_title),(TextView) findViewById(R.id.txt_kacongractphoto_title));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.ll_lincense_title),(TextView) findViewById(R.id.tt_lincense_title));
        setEditDefualtColor(true,(LinearLayout) findViewById(R.id.lal_recycler_bank),(TextView) findViewById(R.id.tt_recycler_bank));

    }
    private boolean moveToTop(){
        // Scrolls the main scroll view to the top after one second, giving the layout time to
        // settle first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.horizontalScrollView).scrollTo(0,0);
            }
        },1000);
        return true;
    }
    //获取添修改信息
    private boolean getData() {
        // Checks fields in a fixed order: report, chosen shops, responsible person, contract
        // number, company, term, contact name, phone, customer photos, contract photos, licences,
        // bank accounts, bank coverage of shops, then agreement photos. It stops at the first
        // failure, highlighting that row and showing a toast. Values that pass are written onto
        // the bean along the way.
        String strTemp;
        boolean isOk=false;
         // No report or no chosen shop both fail at the top, highlight the report row and scroll
         // up.
         if (CheckUtil.isEmpty(contractBean.getReportInfo())){
             isOk=false;
             setEditDefualtColor(false,(LinearLayout) findViewById(R.id.ll_pchoosereport),(TextView) findViewById(R.id.tv_pchoosereport));  //失败返回位置
             moveToTop();
             ToastUtils.showMsg(getResources().getString(R.string.txt_kareportmsg)+getResources().getString(R.string.txt_not_null));
         }else if(!CheckUtil.isEmpty(contractBean.getReportInfo())&&contractBean.getChooseShopInfos()<=0){
             isOk=false;
             ToastUtils.showMsg("合同中的门店总数不可以为0");
             moveToTop();
             setEditDefualtColor(false,(LinearLayout) findViewById(R.id.ll_pchoosereport),(TextView) findViewById(R.id.tv_pchoosereport));
         }else{
             isOk=true;
             // Users who are not BD validate the group id instead of the displayed name.
             strTemp=tv_input_bdname.getText().toString().replace(" ","");
             if (!GSTokenEntity.getInstance().checkIsBd()){
                strTemp=GSSelectGroupEntity.getInstance().getGroupId();
             }
        if (CheckUtil.isEmpty(strTemp)) {
            isOk=false;
            setEditDefualtColor(false,(LinearLayout) findViewById(R.id.llt_input_bdname),(TextView) findViewById(R.id.tt_input_bdname));
            ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractbd)+getResources().getString(R.string.txt_not_null));
        } else {
            // Without a BD code on the bean, the picked entry supplies name and code; otherwise
            // the group id becomes the code.
            if (CheckUtil.isEmpty(contractBean.getBdCode())) {
                // 自动选择合同所对应的负责人
                if (!CheckUtil.isEmpty(gsbdBean)){
                    contractBean.setBdName(gsbdBean.getBdName());
                    contractBean.setBdCode(gsbdBean.getBdCode());
                }else {

                    contractBean.setBdCode(GSSelectGroupEntity.getInstance().getGroupId());
                }
            }
            strTemp = edit_input_contractno.getText().toString().replace(" ", "");
            if (CheckUtil.isEmpty(strTemp)) {
                isOk = false;
                setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_contractno), (TextView) findViewById(R.id.tt_input_contractno));
                ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractno) + getResources().getString(R.string.txt_not_null));
            } else {
                contractBean.setContractNo(strTemp);
                strTemp = edit_input_contractcompary.getText().toString().replace(" ", "");
                if (CheckUtil.isEmpty(strTemp)) {
                    isOk = false;
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_contractcompary), (TextView) findViewById(R.id.tt_input_contractcompary));
                    ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractcompary) + getResources().getString(R.string.txt_not_null));
                } else {
                    contractBean.setCompanyName(strTemp);
                    strTemp = tv_input_ctime.getText().toString().replace(" ", "");
                    // "其它" is the label left in the field when the free-date option was not
                    // completed, so it counts as no term.
                    if (CheckUtil.isEmpty(strTemp) || strTemp.equals("其它")) {
                        isOk = false;
                        ToastUtils.showMsg(getResources().getString(R.string.txt_pleaseChoose) + getResources().getString(R.string.txt_kacongractterm));
                        setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_ctime), (TextView) findViewById(R.id.tt_input_ctime));
                    } else {
                        strTemp = edit_input_cname.getText().toString().replace(" ", "");
                        if (CheckUtil.isEmpty(strTemp)) {
                            isOk = false;
                            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_cname), (TextView) findViewById(R.id.tt_input_cname));
                            ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractname) + getResources().getString(R.string.txt_not_null));
                        } else {
                            contractBean.setContactName(strTemp);
                            strTemp = edit_input_cphone.getText().toString().replace(" ", "");
                            if (CheckUtil.isEmpty(strTemp)) {
                                isOk = false;
                                ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractphone) + getResources().getString(R.string.txt_not_null));
                                setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_cphone), (TextView) findViewById(R.id.tt_input_cphone));
                            } else if (!strTemp.startsWith("1")) {
                                // Phone must start with 1, pass isPhoneNumberValid and be exactly
                                // 11 characters long; for example, "12345" starts with 1 but fails
                                // on length and reaches the format message.
                                isOk = false;
                                ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractphone) + "必须以1开头");
                                setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_cphone), (TextView) findViewById(R.id.tt_input_cphone));
                            } else if (CommonUtil.isPhoneNumberValid(strTemp) && strTemp.length() == 11) {
                                contractBean.setContactPhone(strTemp);
                                if (contractBean.getContractType() == 0 && CheckUtil.isEmpty(contractBean.getMerchantPhotoList())) {
                                    isOk = false;
                                    ToastUtils.showMsg("个人客户，客户照片不能为空！");
                                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_customphoto_title), (TextView) findViewById(R.id.txt_customphoto_title));
                                } else if (CheckUtil.isEmpty(contractBean.getContractPhotoList())) {
                                    isOk = false;
                                    ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractphoto) + getResources().getString(R.string.txt_not_null));
                                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_kacongractphoto_title), (TextView) findViewById(R.id.txt_kacongractphoto_title));
                                } else if (!contractBean.getShopHasLicencePhoto()) {
                                    // Every shop must have a licence photo, through
                                    // getShopHasLicencePhoto, before the bank checks run.
                                    isOk = false;
                                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_lincense_title), (TextView) findViewById(R.id.tt_lincense_title));
                                    ToastUtils.showMsg(getResources().getString(R.string.txt_license_tiphint));
                                } else if (CheckUtil.isEmpty(contractBean.isbBankChooseAll() ? contractBean.getBankSingleList() : contractBean.getBankAccountList())) {
                                    isOk = false;
                                    ToastUtils.showMsg(getResources().getString(R.string.txt_bank) + getResources().getString(R.string.txt_not_null));
                                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.lal_recycler_bank), (TextView) findViewById(R.id.tt_recycler_bank));
                                } else if (!contractBean.checkAllShopHasBank()) {
                                    isOk = false;
                                    ToastUtils.showMsg(getResources().getString(R.string.txt_bank_tiphint));
                                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.lal_recycler_bank), (TextView) findViewById(R.id.tt_recycler_bank));
                                } else {
                                    // In per-shop mode an account without shops fails at once with
                                    // its own message and returns false.
                                    if (!contractBean.isbBankChooseAll()) {
                                        if (!CheckUtil.isEmpty(contractBean.getBankAccountList())) {
                                            if (contractBean.getBankAccountList().size() > 0) {
                                                for (KaContractBean.Account bankAccountBean : contractBean.getBankAccountList()) {
                                                    if (CheckUtil.isEmpty(bankAccountBean.getShopInfos()) || bankAccountBean.getShopInfos().size() == 0) {
                                                        ToastUtils.showMsg("仍有打款账号没有添加门店，提交失败");
                                                        setEditDefualtColor(false, (LinearLayout) findViewById(R.id.lal_recycler_bank), (TextView) findViewById(R.id.tt_recycler_bank));
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Agreement photos are the last requirement; only here does
                                    // isOk end as true.
                                    if (CheckUtil.isEmpty(contractBean.getAgreementPhotoList())) {
                                        isOk = false;
                                        ToastUtils.showMsg(getResources().getString(R.string.txt_kaagreementphoto) + getResources().getString(R.string.txt_not_null));
                                        setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_agreement_title), (TextView) findViewById(R.id.tv_agreement_title));
                                    } else {
                                        isOk = true;
                                    }
                                }
                            }else{
                                isOk = false;
                                ToastUtils.showMsg("您输入的手机号格式不正确");
                                setEditDefualtColor(false,(LinearLayout) findViewById(R.id.ll_input_cphone),(TextView) findViewById(R.id.tt_input_cphone));
                            }
                        }
                    }
                }
            }
        }
         }
        return isOk;
    }
    /**
     *
     * @param type  //选择哪个照片类型
     * @param  position 点击当前位置
     */
    private void showPickerImg(int type,int position){
        // Type 0 shows customer photos, 1 contract photos and 3 agreement photos at the tapped
        // position. Type 2 shows the single licence image of that row only when it exists.
        if (type== 0){
            PicViewerActivity.launchActivity(this,contractBean.getMerchantPhotoList(),position);
        }else if (type==1){
            PicViewerActivity.launchActivity(this,contractBean.getContractPhotoList(),position);
        }else if (type==2){
            if (!CheckUtil.isEmpty(shopLicenceAdapter.getList())&&!CheckUtil.isEmpty(shopLicenceAdapter.getList().get(position))&&!CheckUtil.isEmpty(shopLicenceAdapter.getList().get(position).getLocalMedia())){
                PicViewerActivity.launchActivity(this,shopLicenceAdapter.getList().get(position).getLocalMedia());
            }
        }else if (type==3){
            PicViewerActivity.launchActivity(this,contractBean.getAgreementPhotoList(),position);
        }
    }
    /**
     * 打开图片选择
     */
    private void selectImagePicker(final  boolean isSingle, final int requestCode){
        // Licence picking is single-choice under 2004. Before picking, the row's adapter position
        // is turned into an index into getShopInfos by shop id, because the result handler writes
        // to that list.
        if (isSingle){
            List<LocalMedia> localMedia = new ArrayList<>();
            if (contractBean.isbLincenseChooseAll()) {
                if(!CheckUtil.isEmpty(contractBean.getSingleShop().get(0).getLocalMedia())){
                    localMedia.add(contractBean.getSingleShop().get(0).getLocalMedia().getLocalMedia());
                }
            }else {
                iShopImgItem= contractBean.getLicenseChooseItem(shopLicenceAdapter.getList().get(iShopImgItem).getShopId());
                if(!CheckUtil.isEmpty(contractBean.getShopInfos().get(iShopImgItem).getLocalMedia())){
                    localMedia.add(contractBean.getShopInfos().get(iShopImgItem).getLocalMedia().getLocalMedia());
                }
            }
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(requestCode);
        }else {
            // Multi-choice limits the gallery to the free slots out of 10; for example, 7 contract
            // photos allow 3 more.
            int canSelectmaxNum=0;
            switch (requestCode){
                case  2003:
                    canSelectmaxNum= contractBean.getContractPhotoList().size();
                    break;
                case   2005:
                    canSelectmaxNum= contractBean.getMerchantPhotoList().size();
                    break;
                case  2006:
                    canSelectmaxNum= contractBean.getAgreementPhotoList().size();
                    break;
            }
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(10-canSelectmaxNum)
                    .forResult(requestCode);
        }
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * 获取选择照片信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: each case reads what the data intent holds and ignores
        // an empty selection.
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList;
        switch (requestCode){
           case 2003: //合同照片
                selectList = PictureSelector.obtainMultipleResult(data);
                if (!CheckUtil.isEmpty(selectList)){
               // Selected images are uploaded one by one; each callback appends its photo to the
               // bean list while the list is under 10, and this immediate refresh shows the list
               // as it stands.
               PhotoInfo.updateList(this, KaContractBean.getSelectPhotoList(selectList), confileInterface);
                setContraPhoto();
                }
                break;
           case 2005: //客户照片
                selectList = PictureSelector.obtainMultipleResult(data);
                if (!CheckUtil.isEmpty(selectList)){
                    PhotoInfo.updateList(this, KaContractBean.getSelectPhotoList(selectList), cusfileInterface);
                    setCustomPhoto();
                }
                break;
           case 2004: //营业执照
               selectList = PictureSelector.obtainMultipleResult(data);
               if (!CheckUtil.isEmpty(selectList)){
                   shopLicenceAdapter.clear();
                   // Shared licence mode writes the image to the single placeholder shop, while
                   // per-shop mode writes to the shop chosen in selectImagePicker. Either way the
                   // upload starts and licfileInterface redraws when it finishes.
                   if (contractBean.isbLincenseChooseAll()){
                       contractBean.getSingleShop().get(0).setLocalMedia(selectList.get(0));
                       shopLicenceAdapter.appendToList(contractBean.getSingleShop());
                       contractBean.getSingleShop().get(0).getLocalMedia().uploadFile(this, licfileInterface);
                   }else{
                       contractBean.getShopInfos().get(iShopImgItem).setLocalMedia(selectList.get(0));
                       shopLicenceAdapter.appendToList(contractBean.getLicenseShopInfos());
                       contractBean.getShopInfos().get(iShopImgItem).getLocalMedia().uploadFile(this, licfileInterface);
                   }
                   showLiceneList(true);
                   shopLicenceAdapter.notifyDataSetChanged();
               }
               break;
           case 2006: //合同协议照片
                selectList = PictureSelector.obtainMultipleResult(data);
                if (!CheckUtil.isEmpty(selectList)){
                    PhotoInfo.updateList(this, KaContractBean.getSelectPhotoList(selectList), agreefileInterface);
                    setAgreementPhoto();
                }
                break;
           case 2002: //打款账号
                // The returned account replaces the whole single list in shared mode. In per-shop
                // mode its shops are normalised, and it replaces the entry at iEditBankItem or is
                // appended when that index is -1.
                if(!CheckUtil.isEmpty(data)){
                    KaContractBean.Account model = (KaContractBean.Account) data.getSerializableExtra("INTENT_CODE_CHOOSE_BANKBEAN");
                    if(CheckUtil.isEmpty(model)){
                        break;
                    }
                    if(contractBean.isbBankChooseAll()){
                        contractBean.getBankSingleList().clear();
                        contractBean.getBankSingleList().add(model);
                    }else{
                        model.setShopInfos(KaContractBean.getCBankShopInfos(model.getShopInfos()));
                        if(CheckUtil.isEmpty(contractBean.getBankAccountList())){
                            contractBean.getBankAccountList().add(model);
                        }else{
                            if (iEditBankItem>=0){
                                contractBean.getBankAccountList().set(iEditBankItem,model);
                            }else{
                                contractBean.getBankAccountList().add(model);
                            }
                        }
                    }
                    // After a per-shop change, the contract's chosen shops take the binding flag
                    // and binding number of the matching shops in the returned account, matched by
                    // id.
                    if(!contractBean.isbBankChooseAll()&&!CheckUtil.isEmpty(contractBean.getBankAccountList())){
                        KaContractBean.getDelBankShopInfos(model.getiBinkBankItem(),contractBean.getShopInfos());
                        for(ShopBean shopsbean:contractBean.getShopInfos()){
                            for(ShopBean shopsbankbean:model.getShopInfos()){
                                if(shopsbean.isIfSelect()&&shopsbean.isSelect()){
                                    if(shopsbankbean.getShopId()==shopsbean.getShopId()){
                                        shopsbean.setBindBank(shopsbankbean.isBindBank());
                                        shopsbean.setiBinkBankItem(shopsbankbean.getiBinkBankItem());
                                    }
                                }

                            }
                        }
                    }
                    setBankList(true);
                    showBankList(true);
                }
                 // Reset for every 2002 result, even one without data, so the next add is not
                 // taken as an edit.
                 iEditBankItem=-1;
                break;
            case 3005: //选择报备
                if(!CheckUtil.isEmpty(data)){
                  ContractItemBean tempEn = (ContractItemBean)data.getSerializableExtra("INTENT_CODE_CHOOSE_REPORTBEAN");
                  // Only a report different from the current one is applied; typed fields are
                  // saved first, then the report's full data is fetched.
                  if(!CheckUtil.isEmpty(tempEn)&&!tempEn.getReportId().equals(contractBean.getReportId()+"")){
                      checkEditValue();
                      contractBean.getReportBean(tempEn);
                      ToastUtils.showMsg(getResources().getString(R.string.txt_choose_reportsuccess));
                      requestGetReportData(tempEn.getReportId()+"", contractid, modifyContractId);
                  }
                }
            break;
        }
    }

    /**
     * Labels shown by the cycle picker, kept in the same order as cycleTimeList.
     */
    private ArrayList<String> cycleTimeValueList = new ArrayList<>();
    /**
     * Cycle entries whose keys feed cycleTime when the user picks an index.
     */
    private ArrayList<AddInitDataParser.BmsDictVO> cycleTimeList = new ArrayList<>();
    /**
     * Cycle key sent as cycleTime in requestUpData; it starts as "1" until a saved or picked value
     * replaces it.
     */
    private String cycleTime = "1"; //默认结算周期
    private OptionsPickerView fenchengZhouqiPicker;
    private TextView tv_select_fenchengzhouqi;
    /**
     * 初始化数据
     */
    private void initAddData(){
        // Fetches once: it runs only while no init data or no term list is loaded. The cycle
        // labels are rebuilt with the entry keyed "1" shown as the default, and a failure is
        // silent.
        if (CheckUtil.isEmpty(this.initDataParser)||CheckUtil.isEmpty(initDataParser.getContractTermList())) {
            AddInitDataParser.requestData(GsAddKaContractChangeActivity.this, new AddInitDataParser.IOInterface() {
                @Override
                public void onSuccess(AddInitDataParser model) {
                    initDataParser = model;
                    if (!CheckUtil.isEmpty(initDataParser)) {
                        cycleTimeValueList.clear();
                        cycleTimeList = initDataParser.getCycleTimeList();
                        if (!CheckUtil.isEmpty(cycleTimeList)) {
                            for (AddInitDataParser.BmsDictVO bmsDictVO : initDataParser.getCycleTimeList()) {

                                if (bmsDictVO.getDictKey().equals("1")) {
                                    tv_select_fenchengzhouqi.setText(bmsDictVO.getDictValue());
                                }
                                cycleTimeValueList.add(bmsDictVO.getDictValue());
                            }
                        }
                        fenchengZhouqiPicker.setPicker(cycleTimeValueList);
                    }
                }
                @Override
                public void onFaile(String errormsg) {
                }
            });
        }
    }
    private AddInitDataParser.BmsDictVO getEndTime(int pos){
      // Returns an empty entry when init data or the term list is missing or the entry at pos is
      // empty.
      if (CheckUtil.isEmpty(initDataParser)||CheckUtil.isEmpty(initDataParser.getContractTermList())||CheckUtil.isEmpty(initDataParser.getContractTermList().get(pos))){
          return  new AddInitDataParser.BmsDictVO();
      }else{
          return initDataParser.getContractTermList().get(pos);
      }
    }



    private boolean checkEndTimeIsOther (int pos){
        if (CheckUtil.isEmpty(initDataParser)||CheckUtil.isEmpty(initDataParser.getContractTermList())){
            return false;
        }else{
            // Dict key "0" marks the term option that needs a free date; with no init data,
            // nothing is treated as that option.
            return initDataParser.getContractTermList().get(pos).getDictKey().equals("0");
        }
    }

    //获取在队列中的item位置
    private int getDictKeyItem(int dickey){
        // Returns the list position of the term whose key equals the number, or -1. For example,
        // keys "3", "6", "12" give 1 for 6 and -1 for 24; a negative input or missing data also
        // gives -1.
        int iItem;
        if (dickey<=-1){
            iItem=-1;
        }else{
            String strdickey=dickey+"";
            if (CheckUtil.isEmpty(initDataParser)||CheckUtil.isEmpty(initDataParser.getContractTermList())){
                iItem=-1;
            }else{
                iItem=0;
                for (AddInitDataParser.BmsDictVO dictVO:initDataParser.getContractTermList()){
                    if (!strdickey.equals(dictVO.getDictKey())){
                        iItem++;
                    }else{
                        return iItem;
                    }
                }
                iItem=-1;
            }
        }
        return iItem;
    }
    /**
     * @param reportID
     * 获取所选报备信息
     */
    private CSKaReportEntity reportEntity=null;
    private void requestGetReportData(String reportID,String contractId,String modifyContractId) {
        // Mode 2 fetches the report for this change order. On success the report replaces the shop
        // selection and every shop is selected; licence lists, account shop lists and the shared
        // placeholder are reset before the report's licence photos are mapped. The term and dates
        // are then refreshed.
        CSKaReportEntity.requestDataInfo(this, reportID,contractId,modifyContractId,2,new CSKaReportEntity.ReportInterface() {
            @Override
            public void onSuccess(CSKaReportEntity model) {
                reportEntity=model;
                if (!CheckUtil.isEmpty(reportEntity)) {
                    iEditBankItem=-1;
                    contractBean.getReportBean(model);
                    // After selecting all shops, the flag is flipped to false, which matches the
                    // all-chosen state in switchShopData().
                    bChooseShopAll=true;
                    contractBean.setSelectAllShop(bChooseShopAll);
                    bChooseShopAll=!bChooseShopAll;
                    contractBean.getLicenseShopInfos().clear();
                    List<KaContractBean.Account> accountList = contractBean.getBankAccountList();
                    if (!CheckUtil.isEmpty(accountList)) {
                        for (KaContractBean.Account account : accountList) {
                            account.getShopInfos().clear();
                        }
                    }
                    contractBean.getSingleShop().clear();
                    contractBean.getSingleShop().add(new ShopBean(true));
                    contractBean.mapLicToShopList(reportEntity.getLicensePhotosVo());

                    tv_input_ctime.setText(contractBean.getReportInfo().getContractTermDesc());
                    tv_effect_date.setText(contractBean.getEffectDate());
                    // Here the report's expiry date wins over the contract's, the reverse of the
                    // load callbacks, and the row is hidden when neither is set.
                    if (CheckUtil.isEmpty(contractBean.getReportInfo().getContractExpiryDate())) {
                        if (CheckUtil.isEmpty(contractBean.getExpiryDate())) {
                            findViewById(R.id.ll_contractEndDate).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
                            tv_endDate.setText(contractBean.getExpiryDate());
                        }
                    } else {
                        findViewById(R.id.ll_contractEndDate).setVisibility(View.VISIBLE);
                        tv_endDate.setText(contractBean.getReportInfo().getContractExpiryDate()); //用接口返回
                    }
                }
                // Repaints even when the response body was empty.
                initData();
            }

            @Override
            public void onFaile(String errormsg) {
                ToastUtils.showMsg(errormsg);
            }
        });
    }

    /**
     * @param bdc
     * 获取事业部信息
     */
    private void requestDataChooseBd(String bdc){
        GSBDBean.requestData(GsAddKaContractChangeActivity.this, bdc, new GSBDBean.IOInterface() {
            @Override
            public void onSuccess(GSBDBean model) {
                // An empty result only shows the no-data row and keeps the previous list entries.
                if (CheckUtil.isEmpty(model)||CheckUtil.isEmpty(model.getModel())){
                    findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
                }else{
                    bdChooseAdapter.clear();
                    bdChooseAdapter.appendToList(model.getModel());
                    bdChooseAdapter.notifyDataSetChanged();
                    findViewById(R.id.ll_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaile(String errormsg) {
            }
        });
    }

    /**
     * 校验信息--1表示保存，2表示提交审核
     */
    private void checkData(int type){
        // The save type is set before validation because askButtonType chooses its message from
        // it.
        contractBean.setSaveType(type);
        setDefaultEdit();
        if (getData()){
            askButtonType(false);
        }
    }

    /**
     * 上传数据
     */
    private void requestUpData(){
        // Builds the JSON body for the change-order save. Optional keys are contractId when set,
        // modifyContractId when not 0, expiryDate when set, and customer photos only for contract
        // type 0. On success it opens the detail screen with the contract and modify ids.
        Map<String, Object> paramsMap = new HashMap<>();
        if(!CheckUtil.isEmpty(contractBean.getContractId())) {
            paramsMap.put("contractId", contractBean.getContractId());
        }
        paramsMap.put("contractNo", contractBean.getContractNo() );
        if (contractBean.getModifyContractId()!=0) {
            paramsMap.put("modifyContractId", contractBean.getModifyContractId()); //编辑合同类型
        }
        paramsMap.put("merchantId", contractBean.getMerchantId());
        paramsMap.put("merchantType", contractBean.getMerchantType());
        paramsMap.put("reportId", contractBean.getReportId());
        paramsMap.put("shopInfos", KaContractBean.getShopMaps(contractBean.getShopInfos()));
        paramsMap.put("contractType", contractBean.getContractType());
        paramsMap.put("companyName", contractBean.getCompanyName());
        if(!CheckUtil.isEmpty(contractBean.getExpiryDate())) {
            paramsMap.put("expiryDate", contractBean.getExpiryDate());
        }
        paramsMap.put("contractTerm", iChooseTimeItem);
        paramsMap.put("contactName", contractBean.getContactName());
        paramsMap.put("contactPhone", contractBean.getContactPhone());
        if (contractBean.getContractType()==0) {
            paramsMap.put("merchantPhotoList", KaContractBean.getPhotoMaps(contractBean.getMerchantPhotoList()));
        }
        paramsMap.put("contractPhotoList", KaContractBean.getPhotoMaps(contractBean.getContractPhotoList()));
        /*营业执照*/
        Map<String,Object> licenseMap=new HashMap<>();
        // Shared licence mode keys the one licence by merchant id and stops without sending when
        // it has no image. Per-shop mode keys each chosen shop's licence by shop id, skipping
        // images without a file key.
        if (contractBean.isbLincenseChooseAll()) {
            if(CheckUtil.isEmpty(contractBean.getSingleShop().get(0))||CheckUtil.isEmpty(contractBean.getSingleShop().get(0).getLocalMedia())){
                ToastUtils.showMsg("请选择总店营业执照照片");
                return;
            }else {
                licenseMap.put(contractBean.getMerchantId() + "", contractBean.getSingleShop().get(0).getLocalMedia().getMap());
            }
        }else{
            for (ShopBean bean: contractBean.getShopInfos()){
                if(bean.isIfSelect()&&bean.isSelect()){
                    if (!CheckUtil.isEmpty(bean.getLocalMedia())&&!CheckUtil.isEmpty(bean.getLocalMedia().getFileKey())) {
                        licenseMap.put(bean.getShopId() + "", bean.getLocalMedia().getMap());
                    }
                }
            }
        }
        paramsMap.put("licenseMap",licenseMap);
        paramsMap.put("licensePhotoType",contractBean.isbLincenseChooseAll()?2:1);
        paramsMap.put("bankAccountType",contractBean.isbBankChooseAll()?2:1);
        // Bank accounts are taken from the adapter, so the body holds exactly the list shown for
        // the active mode.
        paramsMap.put("bankAccountList",getBankList());
        paramsMap.put("cycleTime", cycleTime);
        paramsMap.put("addPactPhotoList", KaContractBean.getPhotoMaps(contractBean.getAgreementPhotoList()));
        // 1 saves a draft and 2 submits, as chosen in checkData.
        paramsMap.put("saveType", contractBean.getSaveType());
        OkHttpUtils.requestPostJsonWithLoginCode(GsAddKaContractChangeActivity.this, paramsMap, "/mnt/contract/modify/save",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showMsg(GsAddKaContractChangeActivity.this, "网络异常，请稍后重试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (getResultSuccess()) {
                            // Only when no save type came with the passed bean does the id
                            // returned by the server become the modify id sent to the detail
                            // screen.
                            if (TextUtils.isEmpty(saveType)) {
                                GSSaveBean gsSaveBean = new Gson().fromJson(response, GSSaveBean.class);
                                if (!CheckUtil.isEmpty(gsSaveBean)) {
                                    modifyContractId = gsSaveBean.getModel();
                                }
                            }
                            GSKaContractBean kaContractBean = new GSKaContractBean();
                            kaContractBean.setContractId(contractid);
                            kaContractBean.setModifyContractId(modifyContractId);
                            GSContractChangeDetailActivity.lanuchAct(GsAddKaContractChangeActivity.this, kaContractBean);
                        } else {
                            ToastUtils.showMsg(GsAddKaContractChangeActivity.this, getResponseMsg());
                        }
                    }
                });
    }
    /**
     * @param type
     * 界面不同提示信息
     */
    private void showContentMsg(int type) {
        // Type 5 is the discard prompt, 2 the submitted prompt and 1 the draft prompt; any other
        // type shows nothing.
        String msg;
        switch (type){
            case 5: //返回
                msg = "确定要返回吗？返回后您本次修改填写的信息都将丢失";
                break;

            case 2:// 提交成功
                msg = (isAdd?"新增":"修改")+"合同成功，是否进入合同列表查看合同";
                break;

            case 1: //保存草稿成功
                msg = "保存草稿成功，是否进入合同列表查看合同";
                break;

            default:
                msg = null;
                break;
        }
        if (null == msg) {
            return;
        }

        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, type == 5 ? "取消" : "否",type == 5 ? "确定" : "是" , false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirm sets result 3001 for the discard prompt and 3006 after a save, then
                // finishes. Declining a save prompt sets 3002 and finishes, while declining the
                // discard prompt only closes the dialog.
                if (confirm) {
                    if (type == 5) {
                        GsAddKaContractChangeActivity.this.setResult(3001,null);
                    } else {//提交或保存成功
                        GsAddKaContractChangeActivity.this.setResult(3006,null);
                    }
                    GsAddKaContractChangeActivity.this.finish();
                } else {
                    //取消跳转到列表界面
                    if (type != 5){
                       GsAddKaContractChangeActivity.this.setResult(3002,null);
                       GsAddKaContractChangeActivity.this.finish();
                    }
                   dialog.dismiss();
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void askButtonType(final boolean isFinish){
        String msg;
        // Save type 1 asks to confirm a draft and 2 asks to confirm submission; any other type
        // returns without a dialog, so nothing is sent.
        switch (contractBean.getSaveType()){
            case 1:
                msg = "是否确认保存草稿合同？";
                break;
            case 2:
                msg = "确定要将该合同修改单提交审批吗？";
                break;
            default:
                msg=null;
                break;
        }
        if (CheckUtil.isEmpty(msg)) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "取消", "确认", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only confirm sends the data; cancel just closes the dialog.
                if (confirm) {
                       requestUpData();
                } else {
                    dialog.dismiss();
                }
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * One map per account shown in the adapter; shopInfos is added only when the account has
     * shops, encoded with that account's binding number.
     */
    private List<Map<String, Object>> getBankList(){
        List<Map<String, Object>> maps = new ArrayList<>();
        if(!CheckUtil.isEmpty(bankAdapter.getList())){
            for (KaContractBean.Account bean : bankAdapter.getList()){
                Map<String,Object> map = new HashMap<>();
                map.put("bankAccountId",bean.getBankAccountId());
                map.put("originalAccountId",bean.getOriginalAccountId());
                map.put("originalFlag",bean.isOriginalFlag());
                map.put("accountName", bean.getAccountName());
                map.put("openingBank", bean.getOpeningBank());
                map.put("openingBranchBank", bean.getOpeningBranchBank());
                map.put("bankAccount", bean.getBankAccount());
                map.put("financialContact",bean.getFinancialContact());
                map.put("financialPhone", bean.getFinancialPhone());
                if(!CheckUtil.isEmpty(bean.getShopInfos())){
                    map.put("shopInfos",KaContractBean.getBankShopMaps(bean.getiBinkBankItem(),bean.getShopInfos()));
                }
                maps.add(map);
            }
        }
        return maps;
    }

    //判断是否展示添加银行账号按钮,只要检测到有一个门店没有绑定银行账号就显示
    private boolean isShowAddAccountBtn(){
        // Counts bound shops across all shown accounts and selected selectable shops. The add
        // button stays visible while fewer are bound; for example, 3 selected and 2 bound gives
        // true.
        int bindShopCount = 0;
        int selectShopCount = 0;
        if(!CheckUtil.isEmpty(bankAdapter.getList())){
            List<KaContractBean.Account> list =bankAdapter.getList();
            for (KaContractBean.Account account:list) {
                if(!CheckUtil.isEmpty(account)){
                    for (int j=0;j<account.getShopInfos().size();j++){
                        if(account.getShopInfos().get(j).isBindBank()){//已绑定门店数量
                            bindShopCount=bindShopCount+1;
                        }
                    }
                }
            }
        }
        if(!CheckUtil.isEmpty(contractBean.getShopInfos())){
            for (ShopBean shopBean: contractBean.getShopInfos()) {
                if(shopBean.isIfSelect()){
                    if(shopBean.isSelect()){
                        selectShopCount=selectShopCount+1;
                    }
                }
            }
        }
        Log.i("fxg","bindShopCount:"+bindShopCount);
        Log.i("fxg","selectShopCount:"+selectShopCount);
        return  bindShopCount<selectShopCount?true:false;
    }


 /** 图片上传接口 start*/
    private PhotoInfo.FileInterface licfileInterface = new PhotoInfo.FileInterface() {
        @Override
        public void onSuccess(PhotoInfo model) {
            // Redraws the licence rows after an upload so the stored image shows.
            shopLicenceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFaile(String errormsg) {
        }
    };

    /**
     * Appends each uploaded customer photo while the list holds fewer than 10, then refreshes the
     * count and grid.
     */
    private PhotoInfo.FileInterface cusfileInterface = new PhotoInfo.FileInterface() {
        @Override
        public void onSuccess(PhotoInfo model) {
            if(!CheckUtil.isEmpty(model)&&contractBean.getMerchantPhotoList().size()<10){
                contractBean.getMerchantPhotoList().add(model);
                setCustomPhoto();
            }
        }

        @Override
        public void onFaile(String errormsg) {
        }
    };


    /**
     * Same cap of 10 and refresh for contract photos.
     */
    private PhotoInfo.FileInterface confileInterface = new PhotoInfo.FileInterface() {
        @Override
        public void onSuccess(PhotoInfo model) {
            if(!CheckUtil.isEmpty(model)&&contractBean.getContractPhotoList().size()<10){
                contractBean.getContractPhotoList().add(model);
                setContraPhoto();
            }
        }
        @Override
        public void onFaile(String errormsg) {
        }
    };

    /**
     * Same cap of 10 and refresh for agreement photos.
     */
    private PhotoInfo.FileInterface agreefileInterface = new PhotoInfo.FileInterface() {
        @Override
        public void onSuccess(PhotoInfo model) {
            if(!CheckUtil.isEmpty(model)&&contractBean.getAgreementPhotoList().size()<10){
                contractBean.getAgreementPhotoList().add(model);
                setAgreementPhoto();
            }
        }
        @Override
        public void onFaile(String errormsg) {
        }
    };

    /** 图片上传接口 end*/

    private void showLoadingDialog() {
        // Reuses the progress dialog inherited as the dialog field, creating it once and reshowing
        // it when hidden; the load callbacks dismiss it.
        if (dialog==null){
            dialog= CommonFunction.ShowProgressDialog(this);
            dialog.show();
        }else if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Init data: null until initAddData succeeds; it supplies the term list, the cycle list and
     * the default contract number prefix.
     */
    private AddInitDataParser  initDataParser=null;
    /**
     * Save type copied from the passed bean in onCreate; when empty, a successful save takes the
     * server's returned modify id.
     */
    private String saveType;

}
