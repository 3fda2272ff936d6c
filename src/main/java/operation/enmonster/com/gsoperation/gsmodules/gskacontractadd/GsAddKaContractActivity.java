/*
 * Drives a form for creating or editing a contract tied to a report: the user picks a report and
 * its shops, fills in contract fields, term, contact, photos, business licenses and bank accounts,
 * and the form posts everything as one JSON request. All form state lives in one shared
 * contractBean, which initView wires to the widgets, initData re-renders from scratch, and the
 * network callbacks (edit load, report load, init dictionaries) refill before calling initData
 * again. Dictionary data for the term and settlement-cycle pickers arrives asynchronously in
 * initDataParser, so term indexes and labels stay empty until that request returns. Submission
 * runs checkData, then getData (validation, stopping at the first failure), then a confirm dialog,
 * then requestUpData, then a result dialog.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd;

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
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsAddReportParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsBmsDictVO;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSSearchChangeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsBDChooseAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.bean.GSBDBean;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;

/**
 * The launch helper used decides the mode: no extras gives an empty new contract, a contract id
 * loads an existing contract for editing, and a report id pre-fills a new contract from that
 * report.
 */
public class GsAddKaContractActivity extends AppBaseActivity {
    public static final String INTENT_CODE_EDIT_CONTRACTID = "INTENT_CODE_EDIT_CONTRACTID";
    public static final String INTENT_CODE_EDIT_REPORTID = "INTENT_CODE_EDIT_REPORTID";
    public static final String INTENT_CODE_EDIT_STATUS = "INTENT_CODE_EDIT_STATUS";

    public static final String INTENT_CODE_EDIT_CONTRACTBEAN = "INTENT_CODE_EDIT_CONTRACTBEAN";
    private static final String DEFAULT_HEAD_CONTRACTNO = "2018000";

    /**
     * Starts a blank new contract; every launch helper uses request code 2000, so callers tell
     * results apart only by result code (3001 on the back confirmation).
     */
    public static void launchActivity(Activity context) {
        Intent intent = new Intent(context, GsAddKaContractActivity.class);
        context.startActivityForResult(intent, 2000);
    }

    /**
     * Edit mode; onCreate sees the non-empty contract id, switches isAdd to false and loads the
     * contract, while status "3" hides the save-draft button in initView.
     */
    public static void launchActivity(Activity context, String cid, String status) {
        Intent intent = new Intent(context, GsAddKaContractActivity.class);
        intent.putExtra(GsAddKaContractActivity.INTENT_CODE_EDIT_CONTRACTID, cid);
        intent.putExtra(GsAddKaContractActivity.INTENT_CODE_EDIT_STATUS, status);
        context.startActivityForResult(intent, 2000);
    }

    /**
     * Only the report id goes into the intent, so onCreate keeps isAdd true and pre-fills the form
     * from that report.
     */
    public static void launchActivity(Activity context, boolean bedit, String reportid) {
        Intent intent = new Intent(context, GsAddKaContractActivity.class);
        intent.putExtra(GsAddKaContractActivity.INTENT_CODE_EDIT_REPORTID, reportid);
        context.startActivityForResult(intent, 2000);
    }

    /**
     * Report row: tv_pchoosereport shows the chosen merchant and status, tv_choosereport opens the
     * report chooser.
     */
    private TextView tv_pchoosereport = null;
    private TextView tv_choosereport = null;
    private TextView tv_input_bdname = null;
    private LastInputEditText edit_input_contractno = null;
    private LastInputEditText edit_input_contractcompary = null;
    /**
     * BD picker overlay: a search box whose text drives requestDataChooseBd, a result list, and
     * the bean of the BD the user picked, which getData uses as a fallback for the BD code.
     */
    private LinearLayout ll_input_bdname = null;
    private LastInputEditText edit_input_searchname = null;
    private RecyclerView recycler_choose_bd = null;
    private GsBDChooseAdapter bdChooseAdapter = null;
    private GSBDBean gsbdBean = null;

    private OptionsPickerView fenchengZhouqiPicker;
    private ImageView img_chooseshop_radio = null;
    /**
     * Inverted flag: true means the next tap on the select-all radio will select every shop, so
     * switchShopAll shows the unselected icon while it is true; switchShopData sets it false once
     * every selectable shop is chosen.
     */
    private boolean bChooseShopAll = false;
    private TextView tv_chooseshop_radio = null;
    private TextView tv_chooseshop_msg = null;
    private LinearLayout ly_chooseshop = null;
    private RecyclerView recycler_chooseshop = null;
    private GSSelectShopAdapter shopAdapter = null;

    private TextView tv_input_ctime = null;
    private TextView tv_input_endtime = null;
    private OptionsPickerView opvEndTimeicker = null;
    /**
     * Initial date for the expiry date picker, defaulting to today in initView; mmouth is
     * zero-based as in Calendar.MONTH, so January is 0.
     */
    private int myear = 0;
    private int mmouth = 0;
    private int mday = 0;
    /**
     * Labels for the contract-term picker, rebuilt in initAddData as dict value plus dict extend
     * for each term entry.
     */
    private ArrayList<String> strEndTimePicker = new ArrayList<>();
    /**
     * Labels for the settlement-cycle picker; while it is empty, tapping the cycle field retries
     * initAddData instead of showing the picker.
     */
    private ArrayList<String> cycleTimeValueList = new ArrayList<>();
    /**
     * Selected contract term; sent as contractTerm on submit, and any value of -1 or lower fails
     * validation in getData.
     */
    private int iChooseTimeItem = 0;

    private TextView tt_input_cname;
    private LastInputEditText edit_input_cname = null;
    private LastInputEditText edit_input_cphone = null;
    private TextView tv_input_ctype = null;
    private TextView txt_customphoto_title = null;
    private RecyclerView recycler_custom_photo = null;
    private GridImageAdapter customImgAdapter = null;
    private TextView txt_kacongractphoto_title = null;
    private RecyclerView recycler_photo = null;
    private GridImageAdapter imageAdapter = null;
    private TextView tt_lincense_title = null;
    private LinearLayout ll_lincense_choose = null;
    private RecyclerView recycler_licenseshop = null;
    private GsShopLicenceAdapter shopLicenceAdapter = null;

    private ImageView img_shoptitlemore = null;
    private boolean bShopShowAll = false;
    /**
     * Row that asked for a license image; selectImagePicker turns it from a license-list position
     * into an index into contractBean.getShopInfos() before the 2004 result uses it.
     */
    private int iShopImgItem = 0;

    private LinearLayout ll_bank_choose = null;
    private RecyclerView recycler_bank = null;
    private GsBankAdapter bankAdapter = null;
    /**
     * Next bind index handed to a new per-shop bank account; after an edit load it becomes the
     * account count plus one, so with 3 accounts the next new one gets 4.
     */
    private int iBindBankItem = 0;
    /**
     * Position of the account being edited, or -1 when the next 2002 result should be appended as
     * a new account; reset to -1 after each 2002 result.
     */
    private int iEditBankItem = -1;
    private boolean bBankShowAll = false;

    /**
     * Shared model behind every widget; null only until initData first runs, after which each
     * handler reads and writes it.
     */
    private KaContractBean contractBean = null;
    private String contractid = "";
    private String reportid = "";
    private String status = "";
    /**
     * Selects the save endpoint in requestUpData; onCreate sets it false when a contract id is
     * present, even if a report id was also given.
     */
    private boolean isAdd = true;
    private ArrayList<KaContractBean.Account> singleAccoutnList = new ArrayList<>();
    private ArrayList<GsBmsDictVO> contractTermList = new ArrayList<>();
    private ActionBar action_bar = null;

    private ArrayList<AddInitDataParser.BmsDictVO> cycleTimeList = new ArrayList<>();

    /**
     * Settlement-cycle dict key sent as cycleTime, starting at key "1", which initAddData also
     * uses to pick the default label.
     */
    private String cycleTime = "1";

    /**
     * After a license image upload succeeds, redraws the license list so the row shows the
     * uploaded state; failures are ignored.
     */
    private PhotoInfo.FileInterface licfileInterface = new PhotoInfo.FileInterface() {
        @Override
        public void onSuccess(PhotoInfo model) {
            shopLicenceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFaile(String errormsg) {

        }
    };

    /**
     * Appends each uploaded customer photo only while the list holds fewer than 10, so with 9
     * photos one more is added and any later ones are dropped, then redraws grid and title.
     */
    private PhotoInfo.FileInterface cusfileInterface = new PhotoInfo.FileInterface() {
        @Override
        public void onSuccess(PhotoInfo model) {
            if (!CheckUtil.isEmpty(model)) {
                if (contractBean.getMerchantPhotoList().size() < 10) {
                    contractBean.getMerchantPhotoList().add(model);
                    setCustomPhoto();
                }
            }
        }

        @Override
        public void onFaile(String errormsg) {

        }
    };

    /**
     * Same cap of 10 as customer photos, applied to the contract photo list.
     */
    private PhotoInfo.FileInterface confileInterface = new PhotoInfo.FileInterface() {
        @Override
        public void onSuccess(PhotoInfo model) {
            if (!CheckUtil.isEmpty(model)) {
                if (contractBean.getContractPhotoList().size() < 10) {
                    contractBean.getContractPhotoList().add(model);
                    setContraPhoto();
                }
            }
        }

        @Override
        public void onFaile(String errormsg) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kareport_contract_add);

        // Extras may be absent, so each field can be null; the checks below use CheckUtil.isEmpty
        // rather than equals.
        contractid = getIntent().getStringExtra(INTENT_CODE_EDIT_CONTRACTID);
        reportid = getIntent().getStringExtra(INTENT_CODE_EDIT_REPORTID);
        status = getIntent().getStringExtra(INTENT_CODE_EDIT_STATUS);
        // initView must run before initData, since initData and the loaders below write into
        // widgets it looks up; with no bean yet, initData only creates an empty one.
        initView();
        initData();
        if (!CheckUtil.isEmpty(reportid)) {
            isAdd = true;
            // Report path: fetches the report and refills the bean, then re-renders through
            // initData.
            requestGetReportData(reportid, "", "");
        }
        if (!CheckUtil.isEmpty(contractid)) {
            isAdd = false;
            action_bar.setTitle(R.string.txt_editkacontract);
            showLoadingDialog();
            // Edit path: the server model replaces the empty bean, is normalized into the shape
            // the form widgets expect, and initData then redraws the whole screen from it.
            KaContractBean.requestDataEdit(this, contractid, true, new KaContractBean.IOInterface() {
                @Override
                public void onSuccess(KaContractBean model) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    contractBean = model;
                    if (!CheckUtil.isEmpty(model)) {
                        // Starts as true so that the later switchShopData recomputes it from the
                        // actual selection count.
                        bChooseShopAll = true;

                        contractBean.setShopIsSelect();
                        contractTermList = contractBean.getContractTermList();
                        // Type 2 in licensePhotoType and bankAccountType means unified upload (one
                        // license or one account for all shops), so both flags become true only
                        // for 2.
                        contractBean.setbLincenseChooseAll(contractBean.getLicensePhotoType() == 2);
                        contractBean.setbBankChooseAll(contractBean.getBankAccountType() == 2 ? true : false);
                        if (contractBean.isbBankChooseAll()) {
                            // In unified bank mode the loaded accounts are moved into the
                            // single-account list, whose first account gets the whole shop list;
                            // the per-shop list is then emptied so only one list holds accounts.
                            contractBean.getBankSingleList().addAll(contractBean.getBankAccountList());
                            if (!CheckUtil.isEmpty(contractBean.getBankSingleList().get(0))) {
                                contractBean.getBankSingleList().get(0).setShopInfos(contractBean.getShopInfos());
                            }
                        } else {
                            contractBean.getBankAccountList();
                        }
                        if (contractBean.getBankAccountType() == 2) {
                            contractBean.getBankAccountList().clear();
                        }
                        // Copies report fields into the bean and takes the shop list from the
                        // report, so shop selection and licenses refer to the report's shops.
                        contractBean.getReportBeanEdit(model.getReportInfo());
                        contractBean.setShopInfos(model.getReportInfo().getShopInfos());

                        contractBean.addLicenseMaptoShopList();
                        contractBean.setMerchantType(contractBean.getContractType());
                        contractBean.setMerchantStatusDesc(contractBean.getContractTypeDesc());

                        contractBean.resetBankChoose();
                        // Counts whichever list the current bank mode shows; the +1 keeps new
                        // per-shop accounts from reusing a bind index already held by a loaded
                        // account.
                        iBindBankItem = (contractBean.isbBankChooseAll() ? contractBean.getBankSingleList() : contractBean.getBankAccountList()).size() + 1;
                        if (!CheckUtil.isEmpty(contractBean.getContractTerm())) {
                            // The stored term is a dict key; getDictKeyItem turns it into a picker
                            // index, or -1 while init data has not arrived yet.
                            iChooseTimeItem = getDictKeyItem(Integer.valueOf(contractBean.getContractTerm()));
                        }
                        contractBean.setShopCount(contractBean.getShopCCount());
                        initData();
                    }
                }

                @Override
                public void onFaile(String errormsg) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.showMsg(errormsg);
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing; type 5 ignores the status argument.
        showContentMsg(5,"-1");
    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        action_bar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home arrow uses the same leave confirmation as the back key.
                showContentMsg(5,"-1");
            }
        });
        ll_input_bdname = (LinearLayout) findViewById(R.id.ll_input_bdname);
        edit_input_searchname = (LastInputEditText) findViewById(R.id.edit_input_searchname);
        recycler_choose_bd = (RecyclerView) findViewById(R.id.recycler_choose_bd);
        ly_chooseshop = (LinearLayout) findViewById(R.id.ly_chooseshop);

        tv_pchoosereport = (TextView) findViewById(R.id.tv_pchoosereport);
        tv_choosereport = (TextView) findViewById(R.id.tv_choosereport);
        tv_chooseshop_msg = (TextView) findViewById(R.id.tv_chooseshop_msg);
        img_chooseshop_radio = (ImageView) findViewById(R.id.img_chooseshop_radio);
        tv_chooseshop_radio = (TextView) findViewById(R.id.tv_chooseshop_radio);
        tv_select_fenchengzhouqi = (TextView) findViewById(R.id.tv_select_fenchengzhouqi);
        tv_choosereport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report chooser with the current contract id; a chosen report comes
                // back through onActivityResult case 3005.
                GsChooseReportActivity.lauchActivity(GsAddKaContractActivity.this, "contract", "", contractid, "");
            }
        });

        findViewById(R.id.ll_chooseshop_radio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggle; switchChooseAll may first warn that deselecting clears
                // licenses or bank data.
                switchChooseAll();
            }
        });

        recycler_chooseshop = (RecyclerView) findViewById(R.id.recycler_chooseshop);
        shopAdapter = new GSSelectShopAdapter(this);
        shopAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Tapping a shop row toggles that shop, possibly after a warning dialog.
                switchShopData(position);
            }
        });
        // Draws the select-all radio from the initial flag before any shop data exists.
        switchShopAll();
        recycler_chooseshop.setHasFixedSize(true);
        recycler_chooseshop.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shopAdapter.setHasMoreDataAndFooter(false, false);
        recycler_chooseshop.setAdapter(shopAdapter);

        tv_input_bdname = (TextView) findViewById(R.id.tv_input_bdname);
        // Users who are not BDs never choose a BD: the field holds the group id and its row is
        // hidden, and getData uses the group id for them too.
        if (!GSTokenEntity.getInstance().checkIsBd()) {
            tv_input_bdname.setText(GSSelectGroupEntity.getInstance().getGroupId());
            findViewById(R.id.llt_input_bdname).setVisibility(View.GONE);
        }
        edit_input_contractno = (LastInputEditText) findViewById(R.id.edit_input_contractno);
        edit_input_contractcompary = (LastInputEditText) findViewById(R.id.edit_input_contractcompary);
        tv_input_ctime = (TextView) findViewById(R.id.tv_input_ctime);
        tv_input_endtime = (TextView) findViewById(R.id.tv_input_endtime);
        tt_input_cname = (TextView) findViewById(R.id.tt_input_cname);
        edit_input_cname = (LastInputEditText) findViewById(R.id.edit_input_cname);
        edit_input_cphone = (LastInputEditText) findViewById(R.id.edit_input_cphone);
        tv_input_ctype = (TextView) findViewById(R.id.tv_input_ctype);

        myear = CommonUtil.getCalendar().get(Calendar.YEAR);
        mmouth = CommonUtil.getCalendar().get(Calendar.MONTH);
        mday = CommonUtil.getCalendar().get(Calendar.DAY_OF_MONTH);
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A term entry whose dict key is "0" opens a date picker for a custom expiry date;
                // any other entry stores its index and shows its label.
                if (checkEndTimeIsOther(options1)) {
                    chooseData(options1);
                } else {
                    iChooseTimeItem = options1;
                    tv_input_ctime.setText(getEndTime(options1).getDictValue());
                    // The expiry row is shown only for index 0 and hidden for every later index.
                    findViewById(R.id.ll_input_endtime).setVisibility(options1 >= 1 ? View.GONE : View.VISIBLE);
                    findViewById(R.id.ll_input_endtime_line).setVisibility(options1 < 1 ? View.VISIBLE : View.GONE);
                    // Shows whatever expiry date the bean already holds, which may be empty.
                    tv_input_endtime.setText(contractBean.getExpiryDate());
                }
            }
        });
        opvEndTimeicker = builder.setCancelColor(getResources().getColor(R.color.color_29c1c2)).setSubmitColor(getResources().getColor(R.color.color_29c1c2)).setTitleSize(14).setContentTextSize(16).setSubCalSize(14).setTitleText("请选择合作期限").build();
        opvEndTimeicker.setPicker(strEndTimePicker);


        // Settlement-cycle picker: keeps the chosen dict key for submission and shows its label;
        // it does nothing while cycleTimeList is empty.
        fenchengZhouqiPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (!CheckUtil.isEmpty(cycleTimeList)) {
                    AddInitDataParser.BmsDictVO bmsDictVO = cycleTimeList.get(options1);
                    cycleTime = bmsDictVO.getDictKey();
                    tv_select_fenchengzhouqi.setText(bmsDictVO.getDictValue());
                }
            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2)).setSubmitColor(getResources().getColor(R.color.color_29c1c2)).setTitleSize(13).setContentTextSize(16).setTitleText("请选择结算周期").build();
        tv_select_fenchengzhouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyBoard(v);
                // If the dictionaries have not loaded, the tap only retries loading, so the user
                // has to tap again once they arrive.
                if (CheckUtil.isEmpty(cycleTimeValueList)) {
                    initAddData();
                } else {
                    fenchengZhouqiPicker.show();
                }
            }
        });
        initEditText();

        txt_customphoto_title = (TextView) findViewById(R.id.txt_customphoto_title);
        recycler_custom_photo = (RecyclerView) findViewById(R.id.recycler_custom_photo);
        findViewById(R.id.txt_customphoto_example).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows an example dialog for customer photos.
                new CommonExampleDialog(GsAddKaContractActivity.this, false, null).show();
            }
        });
        // Customer photo title starts at 0 of a 10-photo cap; setCustomPhotoTitle later writes the
        // real count.
        txt_customphoto_title.setText(getResources().getString(R.string.txt_custom_msg) + "  (0/" + 10 + ")");
        // Four thumbnails per row.
        FullyGridLayoutManager cmanager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler_custom_photo.setLayoutManager(cmanager);
        customImgAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Multi-select with request code 2005, limited to the room left under the cap of
                // 10.
                selectImagePicker(false, 2005);
            }
        });
        recycler_custom_photo.setAdapter(customImgAdapter);
        customImgAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isdel, int position, View v) {
                // Delete removes the photo from the bean list and only refreshes the count in the
                // title.
                if (isdel) {
                    if (!CheckUtil.isEmpty(contractBean.getMerchantPhotoList())) {
                        contractBean.getMerchantPhotoList().remove(position);
                    }
                    setCustomPhotoTitle();
                } else {
                    if (contractBean.getMerchantPhotoList().size() > 0) {
                        // Type 0 in showPickerImg opens the customer photo list at the tapped
                        // position.
                        showPickerImg(0, position);
                    }
                }
            }
        });

        txt_kacongractphoto_title = (TextView) findViewById(R.id.txt_kacongractphoto_title);
        // Contract photos share the cap of 10 with its own counter in the title.
        txt_kacongractphoto_title.setText(getResources().getString(R.string.txt_kacongractphoto) + "  (0/" + 10 + ")");

        recycler_photo = (RecyclerView) findViewById(R.id.recycler_photo);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler_photo.setLayoutManager(manager);

        imageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Request code 2003 routes the picked images to the contract photo upload.
                selectImagePicker(false, 2003);
            }
        });
        recycler_photo.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isdel, int position, View v) {
                if (isdel) {
                    if (!CheckUtil.isEmpty(contractBean.getContractPhotoList())) {
                        contractBean.getContractPhotoList().remove(position);
                    }
                    setContraPhotoTitle();
                } else {
                    if (contractBean.getContractPhotoList().size() > 0) {
                        // Type 1 in showPickerImg opens the contract photo list.
                        showPickerImg(1, position);
                    }
                }


            }
        });

        img_shoptitlemore = (ImageView) findViewById(R.id.img_shoptitlemore);
        recycler_licenseshop = (RecyclerView) findViewById(R.id.recycler_licenseshop);
        tt_lincense_title = (TextView) findViewById(R.id.tt_lincense_title);
        ll_lincense_choose = (LinearLayout) findViewById(R.id.ll_lincense_choose);
        // In the license block ll_choose_1 means one license for all shops; the handler runs only
        // on a real change, rebuilding the list and the radio icons.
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
        // ll_choose_2 switches licenses back to one per shop.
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

        // License rows: open shows the shop's uploaded image, choose remembers the row and opens a
        // single-image picker under request code 2004.
        shopLicenceAdapter = new GsShopLicenceAdapter(this, new GsShopLicenceAdapter.OnLicenceListener() {
            @Override
            public void onClickOpenImg(int pos) {
                showPickerImg(2, pos);
            }

            @Override
            public void onClickChooseImg(int pos, int bl) {
                iShopImgItem = pos;
                selectImagePicker(true, 2004);
            }
        });
        recycler_licenseshop.setHasFixedSize(true);
        recycler_licenseshop.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shopLicenceAdapter.setHasMoreDataAndFooter(false, false);
        recycler_licenseshop.setAdapter(shopLicenceAdapter);

        findViewById(R.id.ll_shoptitlemore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands or collapses the license list and turns the arrow 180 degrees when
                // expanded.
                bShopShowAll = !bShopShowAll;
                ((TextView) v.findViewById(R.id.tv_customshoptitlemore)).setText(getResources().getString(bShopShowAll ? R.string.txt_customshoplist_more_c : R.string.txt_customshoplist_more));
                shopLicenceAdapter.setShowAll(bShopShowAll);
                img_shoptitlemore.setRotation(bShopShowAll ? 180 : 0);
            }
        });
        showLiceneList(true);


        ll_bank_choose = (LinearLayout) findViewById(R.id.ll_bank_choose);
        recycler_bank = (RecyclerView) findViewById(R.id.recycler_bank);
        // Editing an account needs at least one chosen shop; in per-shop mode the account is
        // opened with the shops that carry its bind index.
        bankAdapter = new GsBankAdapter(this, new GsBankAdapter.OnLicenceListener() {
            @Override
            public void onClickEdit(int pos) {
                iEditBankItem = pos;
                if (contractBean.getChooseShopInfos() <= 0) {
                    ToastUtils.showMsg("请选择报备门店！");
                } else {
                    // An account with no shop list of its own gets the full shop list before being
                    // filtered below.
                    if (!contractBean.isbBankChooseAll() && !CheckUtil.isEmpty(contractBean.getBankAccountList()) && CheckUtil.isEmpty(contractBean.getBankAccountList().get(pos).getShopInfos())) {
                        contractBean.getBankAccountList().get(pos).setShopInfos(contractBean.getShopInfos());
                    }
                    if (!contractBean.isbBankChooseAll()) {
                        // In per-shop mode the account keeps its own bind index, and its shop
                        // list is rebuilt from the shops marked with that index before the
                        // account is opened.
                        contractBean.getBankAccountList().get(pos).getShopInfos().clear();
                        contractBean.getBankAccountList().get(pos).getShopInfos().addAll(KaContractBean.getChooseBankInfos(contractBean.getBankAccountList().get(pos).getiBinkBankItem(), contractBean.getShopInfos()));
                    }
                    // In unified mode the account comes from the single-account list;
                    // AddBankActivity receives edit=true and the position, which was stored in
                    // iEditBankItem for the result.
                    AddBankActivity.lauchActivity(GsAddKaContractActivity.this, contractBean.isbBankChooseAll(), true, pos, contractBean.isbBankChooseAll() ? contractBean.getBankSingleList().get(pos) : contractBean.getBankAccountList().get(pos));
                }
            }

            @Override
            public void onClickDelete(int pos) {
                // Unbinds every shop holding the deleted account's bind index before the account
                // leaves the list, then redraws the bank block.
                KaContractBean.getDelBankShopInfos(contractBean.isbBankChooseAll() ? contractBean.getBankSingleList().get(pos).getiBinkBankItem() : contractBean.getBankAccountList().get(pos).getiBinkBankItem(), contractBean.getShopInfos());
                if (contractBean.isbBankChooseAll()) {
                    contractBean.getBankSingleList().remove(pos);
                } else {
                    contractBean.getBankAccountList().remove(pos);
                }
                setBankList(true);
                showBankList(true);
            }
        });

        findViewById(R.id.bt_bank_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new account needs a report with shops and at least one chosen shop.
                if (!CheckUtil.isEmpty(contractBean.getShopInfos()) && contractBean.getChooseShopInfos() > 0) {
                    KaContractBean.Account account = new KaContractBean.Account();
                    if (!contractBean.isbBankChooseAll()) {
                        // Per-shop mode: the draft account takes the shops from getBankShopInfos
                        // and the next bind index; the counter advances right away, so a cancelled
                        // add still uses up that index.
                        account.setShopInfos(KaContractBean.getBankShopInfos(false, contractBean.getShopInfos()));
                        account.setiBinkBankItem(iBindBankItem);
                        iBindBankItem++;
                    } else {
                        account.setShopInfos(KaContractBean.getBankSingleShopInfos(contractBean.getShopInfos()));
                    }
                    // Position -1 marks an add; the finished account returns through
                    // onActivityResult case 2002.
                    AddBankActivity.lauchActivity(GsAddKaContractActivity.this, contractBean.isbBankChooseAll(), false, -1, account);
                } else {
                    ToastUtils.showMsg("请先选择报备和门店");
                }
            }
        });

        recycler_bank.setHasFixedSize(true);
        recycler_bank.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bankAdapter.setHasMoreDataAndFooter(false, false);
        recycler_bank.setAdapter(bankAdapter);


        ((TextView) ll_bank_choose.findViewById(R.id.txt_choose_1)).setText(getResources().getString(R.string.txt_bank_single));
        ((TextView) ll_bank_choose.findViewById(R.id.txt_choose_1_hint)).setText(getResources().getString(R.string.txt_bank_single_hint));

        ((TextView) ll_bank_choose.findViewById(R.id.txt_choose_2)).setText(getResources().getString(R.string.txt_bank_all));
        ((TextView) ll_bank_choose.findViewById(R.id.txt_choose_2_hint)).setText(getResources().getString(R.string.txt_bank_all_hint));

        // In the bank block ll_choose_1 means one account per shop, the reverse of the license
        // block; when switching into it leaves no accounts listed, the bean's bank status is
        // reset.
        ll_bank_choose.findViewById(R.id.ll_choose_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contractBean.isbBankChooseAll()) {
                    contractBean.setbBankChooseAll(false);
                    setBankList(true);
                    showBankList(true);
                    if (!CheckUtil.isEmpty(bankAdapter)) {
                        List<KaContractBean.Account> accountList = bankAdapter.getList();
                        if (CheckUtil.isEmpty(accountList)) {
                            contractBean.resetBankStatus();
                        }
                    }
                    switchBankBt();

                }
            }
        });

        // Switches to one account shared by every shop, then redraws the list and radio icons.
        ll_bank_choose.findViewById(R.id.ll_choose_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!contractBean.isbBankChooseAll()) {
                    contractBean.setbBankChooseAll(true);
                    setBankList(true);
                    showBankList(true);
                    switchBankBt();
                }
            }
        });

        findViewById(R.id.ll_bank_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands or collapses the bank list and flips its arrow like the license list.
                bBankShowAll = !bBankShowAll;
                ((TextView) v.findViewById(R.id.tv_bank_more)).setText(getResources().getString(bBankShowAll ? R.string.txt_bank_more_c : R.string.txt_bank_more_o));
                bankAdapter.setShowAll(bBankShowAll);
                ((ImageView) findViewById(R.id.img_bank_more)).setRotation(bBankShowAll ? 180 : 0);
            }
        });
        showBankList(true);

        findViewById(R.id.btn_commit_kareport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save type 2 submits for approval; the save button below uses type 1, a draft.
                checkData(2);
            }
        });
        findViewById(R.id.btn_save_kareport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData(1);
            }
        });

        //获取初始化接口
        initAddData();

        // Status "3" hides the save-draft button, leaving only submit.
        if (!CheckUtil.isEmpty(status) && status.equals("3")){
            findViewById(R.id.btn_save_kareport).setVisibility(View.GONE);
        }else {
            findViewById(R.id.btn_save_kareport).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bank radios: choose_2 is selected in unified mode, choose_1 in per-shop mode.
     */
    private void switchBankBt() {
        ((ImageView) ll_bank_choose.findViewById(R.id.img_choose_2)).setImageResource(contractBean.isbBankChooseAll() ? R.mipmap.icon_radio_select : R.mipmap.icon_radio);
        ((ImageView) ll_bank_choose.findViewById(R.id.img_choose_1)).setImageResource(contractBean.isbBankChooseAll() ? R.mipmap.icon_radio : R.mipmap.icon_radio_select);
    }

    /**
     * License radios are the reverse: choose_1 is selected when one license covers all shops.
     */
    private void switchLicenseBt() {
        ((ImageView) ll_lincense_choose.findViewById(R.id.img_choose_2)).setImageResource(contractBean.isbLincenseChooseAll() ? R.mipmap.icon_radio : R.mipmap.icon_radio_select);
        ((ImageView) ll_lincense_choose.findViewById(R.id.img_choose_1)).setImageResource(contractBean.isbLincenseChooseAll() ? R.mipmap.icon_radio_select : R.mipmap.icon_radio);
    }

    /**
     * Refills the bank list from whichever list matches the current mode; getBankList later
     * serializes exactly these rows.
     */
    private void setBankList(boolean br) {
        bankAdapter.clear();
        bankAdapter.appendToList(contractBean.isbBankChooseAll() ? contractBean.getBankSingleList() : contractBean.getBankAccountList());
        bankAdapter.notifyDataSetChanged();
    }

    /**
     * Unified mode shows the add button only while no shared account exists; per-shop mode shows
     * the "more" link only above 5 accounts (6 accounts shows it) and the add button while chosen
     * shops remain unbound.
     */
    private void showBankList(boolean isShow) {
        if (!CheckUtil.isEmpty(contractBean)) {
            bankAdapter.setbChooseOne(contractBean.isbBankChooseAll());
            if (contractBean.isbBankChooseAll()) {
                findViewById(R.id.ll_bank_more).setVisibility(View.GONE);
                if (CheckUtil.isEmpty(contractBean.getBankSingleList())) {
                    findViewById(R.id.bt_bank_add).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_recycler_bank).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_recycler_bank).setVisibility(View.VISIBLE);
                    findViewById(R.id.bt_bank_add).setVisibility(View.GONE);
                }
            } else {
                if (CheckUtil.isEmpty(bankAdapter.getList())) {
                    findViewById(R.id.ll_bank_more).setVisibility(View.GONE);
                    findViewById(R.id.ll_recycler_bank).setVisibility(View.GONE);
                } else {
                    if (bankAdapter.getList().size() <= 5) {
                        findViewById(R.id.ll_bank_more).setVisibility(View.GONE);
                        findViewById(R.id.ll_recycler_bank).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.ll_bank_more).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_recycler_bank).setVisibility(View.VISIBLE);
                    }

                }
                findViewById(R.id.bt_bank_add).setVisibility(isShowAddAccountBtn() ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * Unified mode shows the one placeholder entry from getSingleShop, per-shop mode the chosen
     * shops; the title count always comes from the per-shop license list.
     */
    private void setLicenseList(boolean br) {
        shopLicenceAdapter.clear();
        shopLicenceAdapter.appendToList(contractBean.isbLincenseChooseAll() ? contractBean.getSingleShop() : contractBean.getLicenseShopInfos());
        shopLicenceAdapter.setAllShopLicense(contractBean.isbLincenseChooseAll());
        int chooselnum = contractBean.getLicenseShopInfos().size();
        if (CheckUtil.isEmpty(contractBean.getLicenseShopInfos()))
            chooselnum = 0;
        tt_lincense_title.setText(getResources().getString(R.string.txt_kacongractlicense) + " （共选择" + chooselnum + "个门店）");
        showLiceneList(true);
    }

    /**
     * The "more" link appears only in per-shop mode with more than 5 rows; nothing changes while
     * the bean is null.
     */
    private void showLiceneList(boolean isShow) {
        if (!CheckUtil.isEmpty(contractBean)) {
            if (contractBean.isbLincenseChooseAll()) {
                findViewById(R.id.ll_shoptitlemore).setVisibility(View.GONE);
            } else {
                if (CheckUtil.isEmpty(shopLicenceAdapter.getList())) {
                    findViewById(R.id.ll_shoptitlemore).setVisibility(View.GONE);
                } else {
                    if (shopLicenceAdapter.getList().size() <= 5) {
                        findViewById(R.id.ll_shoptitlemore).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_shoptitlemore).setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }


    /**
     * Wires the BD search overlay: tapping the BD field opens it, typing searches, picking a
     * result fills the field and stores gsbdBean, and tapping the empty area closes it.
     */
    private void initChooseBd() {
        tv_input_bdname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_input_bdname.setVisibility(View.VISIBLE);
                edit_input_searchname.setFocusable(true);
            }
        });
        edit_input_searchname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before searching, and a request is sent after every edit,
                // including an empty query.
                String text = edit_input_searchname.getText().toString().replace(" ", "");
                requestDataChooseBd(text);
            }
        });
        recycler_choose_bd.setHasFixedSize(true);
        bdChooseAdapter = new GsBDChooseAdapter(this);
        recycler_choose_bd.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bdChooseAdapter.setHasMoreDataAndFooter(false, false);
        recycler_choose_bd.setAdapter(bdChooseAdapter);
        bdChooseAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                gsbdBean = (GSBDBean) object;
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
     * Sets the term label first and then overwrites it with the expiry date, so after a custom
     * date the term field shows that date.
     */
    private void setConTime(int pos) {
        tv_input_ctime.setText(getEndTime(pos).getDictValue());
        findViewById(R.id.ll_input_endtime).setVisibility(pos >= 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_input_endtime_line).setVisibility(pos < 1 ? View.VISIBLE : View.GONE);
        tv_input_endtime.setText(contractBean.getExpiryDate());
        tv_input_ctime.setText(contractBean.getExpiryDate());
    }


    /**
     * options1 is the "other" term index; the date is accepted only if it is today or later, so if
     * today is the 10th, the 9th of the same month is rejected with a toast.
     */
    private void chooseData(final int options1) {
        new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (year < CommonUtil.getCalendar().get(Calendar.YEAR) || (year == CommonUtil.getCalendar().get(Calendar.YEAR) && month < CommonUtil.getCalendar().get(Calendar.MONTH)) || (year == CommonUtil.getCalendar().get(Calendar.YEAR) && month == CommonUtil.getCalendar().get(Calendar.MONTH) && dayOfMonth < CommonUtil.getCalendar().get(Calendar.DAY_OF_MONTH))) {
                    ToastUtils.showMsg("合同截止日期不能早于今天");
                } else {
                    iChooseTimeItem = options1;
                    myear = year;
                    mmouth = month;
                    mday = dayOfMonth;
                    // Stored as year-month-day with a one-based, two-digit month and day: month
                    // index 2 and day 5 give "-03-05"; the picker reopens on this date next time.
                    contractBean.setExpiryDate(year + "-" + CommonUtil.get2Num(month + 1) + "-" + CommonUtil.get2Num(dayOfMonth));
                    setConTime(iChooseTimeItem);

                }
            }
        }, myear, mmouth, mday).show();
    }

    private void initEditText() {

        // Lengths come from integer resources; the contract number also goes through a pattern
        // filter and the phone through a phone filter.
        edit_input_contractno.setToastFilter(getResources().getInteger(R.integer.int_length_20), getResources().getString(R.string.txt_kacongractno), getResources().getString(R.string.txt_kacongractno_tip), CommonUtil.INPUT_NUMDIC_PATTERN);
        edit_input_contractcompary.setFilter(getResources().getInteger(R.integer.int_length_100), getResources().getString(R.string.txt_kacongractcompary), null);
        edit_input_cname.setFilter(getResources().getInteger(R.integer.int_length_20), getResources().getString(R.string.txt_kacongractname), null);
        edit_input_cphone.setFilter(getResources().getInteger(R.integer.int_length_11), getResources().getString(R.string.txt_kacongractphone), CommonUtil.INPUT_PHONE_FILTER);
        initChooseBd();

        edit_input_contractno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Always called with false, so leaving or entering the field clears it if it still
                // holds only the dictionary's initial contract number.
                setEditEndFocus(false);
            }
        });
    }

    /**
     * br=false clears a field that is empty or equal to the init prefix; br=true fills in the
     * prefix and puts the cursor after it.
     */
    private void setEditEndFocus(boolean br) {
        String text = edit_input_contractno.getText().toString();
        String tempp = "";
        if (!CheckUtil.isEmpty(initDataParser) && !CheckUtil.isEmpty(initDataParser.getContractNoInit())) {
            tempp = initDataParser.getContractNoInit().getDictValue();
        }
        if (CheckUtil.isEmpty(text) || text.equals(tempp)) {
            edit_input_contractno.setText(br ? tempp : "");
        }
        if (br) {
            edit_input_contractno.setSetEndFocus(true);
            edit_input_contractno.setSelection(edit_input_contractno.getText().toString().length());
        }
    }

    private void switchShopAll() {
        // Selected icon when bChooseShopAll is false, meaning every selectable shop is already
        // chosen.
        img_chooseshop_radio.setImageResource(bChooseShopAll ? R.mipmap.icon_radio : R.mipmap.icon_radio_select);
    }

    private void switchChooseAll() {
        // Selecting all never warns (type -1); deselecting all uses the message type returned by
        // setSelectAllFalseStatus, which decides which warning switchShopDialog shows.
        switchShopDialog(bChooseShopAll ? -1 : contractBean.setSelectAllFalseStatus(), -1);
        switchLicenseBt();
    }

    /**
     * msgtype 0 means license and bank data, 1 license only, 2 bank only, any other value acts
     * without asking; position is a shop index, or -1 for the select-all toggle.
     */
    private void switchShopDialog(int msgtype, final int position) {
        String msg = "";
        // With one shared license no per-shop license is lost, so a combined warning drops to the
        // bank-only one.
        if (msgtype == 0 && contractBean.isbLincenseChooseAll())
            msgtype = 2;
        switch (msgtype) {
            case 0:
                if (position >= 0) {
                    msg = "该门店已填入打款账号和营业执照，若确定取消选择该门店，该门店的打款账号信息与营业执照信息将清空";
                } else
                    msg = "您本次操作存在已填写营业执照和打款信息的门店，若继续操作，门店的营业执照和打款信息将被清空";
                break;
            case 1:
                if (position >= 0) {
                    msg = "该门店已选择营业执照，若确定取消选择该门店，该门店的营业执照信息将清空";
                } else
                    msg = "您本次操作存在已填写营业执照的门店，若继续操作，门店的营业执照信息将清空";

                break;
            case 2:
                if (position >= 0) {
                    msg = "该门店已填入打款账号，若确定取消选择该门店，该门店的打款账号信息将清空";
                } else
                    msg = "您本次操作存在已填写打款信息的门店，若继续操作，门店的打款信息将被清空";
                break;
            default:
                // No-warning path: a single shop is toggled and the screen redrawn at once.
                if (position >= 0) {
                    removeBankInShop(position);
                    switchShopData();
                    return;
                }
                // Bulk path: setSelectAllShop gets the flag before it flips, so true selects every
                // shop and the flag then reads false.
                contractBean.setSelectAllShop(bChooseShopAll);
                removeBankInShop(position);
                bChooseShopAll = !bChooseShopAll ? true : false;
                switchShopData();
                return;
        }

        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "取消", "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (position >= 0) {
                        removeBankInShop(position);
                    } else {
                        // Confirmed bulk change also drops every account in both modes, unlike the
                        // no-warning bulk path.
                        contractBean.setSelectAllShop(bChooseShopAll);
                        contractBean.getBankAccountList().clear();
                        contractBean.getBankSingleList().clear();
                        bChooseShopAll = !bChooseShopAll ? true : false;
                    }
                    switchShopData();
                }
                // Cancel only closes the dialog, leaving the selection untouched.
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * position>=0 toggles that shop (ignoring out-of-range indexes), clears its license image and
     * removes it from its accounts; -1 rebuilds the shared account's shops in unified mode or
     * calls removeShopsInBank in per-shop mode.
     */
    private void removeBankInShop(int position) {
        if (position >= 0) {
            if (!CheckUtil.isEmpty(contractBean.getShopInfos()) && position <= contractBean.getShopInfos().size() - 1) {
                contractBean.getShopInfos().get(position).setSelect(!contractBean.getShopInfos().get(position).isSelect());
                contractBean.getShopInfos().get(position).setLocalMedia(null);
                contractBean.removeShopInBank(contractBean.getShopInfos().get(position).getShopId());
            }
        } else {
            if (contractBean.isbBankChooseAll()) {
                if (!CheckUtil.isEmpty(contractBean.getBankSingleList())) {
                    KaContractBean.Account account = contractBean.getBankSingleList().get(0);
                    account.setShopInfos(KaContractBean.getBankSingleShopInfos(contractBean.getShopInfos()));
                }
            } else {
                contractBean.removeShopsInBank();
            }
        }
    }

    /**
     * Picks a warning only when deselecting a chosen shop: license and bank gives 0, license only
     * 1, bank only 2; if none applies, the value from getSelectItemHasOther is kept.
     */
    private void switchShopData(int position) {
        int itype = -1;
        if (!CheckUtil.isEmpty(contractBean.getShopInfos().get(position)) && contractBean.getShopInfos().get(position).isIfSelect() && contractBean.getShopInfos().get(position).isSelect()) {
            itype = KaContractBean.getSelectItemHasOther(contractBean.getShopInfos().get(position));
            if (!CheckUtil.isEmpty(contractBean.getShopInfos().get(position).getLocalMedia()) && contractBean.getShopInfos().get(position).isBindBank()) {
                itype = 0;
            } else if (!CheckUtil.isEmpty(contractBean.getShopInfos().get(position).getLocalMedia())) {
                itype = 1;
            } else if (contractBean.isbBankChooseAll() || contractBean.getShopInfos().get(position).isBindBank()) {
                // In unified mode with two or more chosen shops the shared account keeps other
                // shops, so deselecting one needs no warning.
                if (contractBean.isbBankChooseAll()&&contractBean.getChooseShopInfos()>=2){
                    itype = -1;
                }else {
                    itype = 2;
                }

            }
        }
        switchShopDialog(itype, position);

        // Runs after the dialog is only shown, so these redraws show the pre-confirmation state;
        // the confirm path redraws again via switchShopData.
        setLicenseList(true);
        showBankList(true);
    }

    /**
     * Full redraw of the report, shop, license and bank blocks from the bean; with no report only
     * the prompt to choose one shows.
     */
    private void switchShopData() {
        if (CheckUtil.isEmpty(contractBean.getReportInfo())) {
            ly_chooseshop.setVisibility(View.GONE);
            tv_choosereport.setText(getResources().getString(R.string.txt_choosekareport));
        } else {
            tv_choosereport.setText(getResources().getString(R.string.txt_re_choosekareportp));
            ly_chooseshop.setVisibility(View.VISIBLE);
            tv_pchoosereport.setText(getResources().getString(R.string.txt_custom_name) + contractBean.getMerchantName() + "(" + contractBean.getMerchantStatusDesc() + ")");
            shopAdapter.clear();
            shopAdapter.appendToList(contractBean.getShopInfos());
            shopAdapter.notifyDataSetChanged();
            // Total uses the server shop count when positive, otherwise the list size; e.g. count
            // 0 with 4 shops and 2 chosen shows 4 total and 2 chosen.
            tv_chooseshop_msg.setText("共" + (contractBean.getShopCount() <= 0 ? contractBean.getShopInfos().size() : contractBean.getShopCount()) + "家已经选择" + contractBean.getChooseShopInfos() + "家");
            if (contractBean.getChooseShopInfos() == contractBean.getCanChooseShopInfos()) {
                bChooseShopAll = false;
            } else {
                bChooseShopAll = true;
            }
            switchShopAll();
            setLicenseList(true);
            setBankList(true);
            showBankList(true);
        }
    }


    /**
     * Title shows current count over the cap of 10.
     */
    private void setContraPhotoTitle() {
        txt_kacongractphoto_title.setText(getResources().getString(R.string.txt_kacongractphoto) + "  (" + contractBean.getContractPhotoList().size() + "/" + 10 + ")");
    }

    private void setContraPhoto() {
        setContraPhotoTitle();
        imageAdapter.setList(contractBean.getContractPhotoList());
        // Only the last cell is redrawn, which covers an append; deletions instead rely on the
        // adapter holding the same list.
        imageAdapter.notifyItemChanged(contractBean.getContractPhotoList().size() - 1);
    }

    private void setCustomPhotoTitle() {
        txt_customphoto_title.setText(getResources().getString(R.string.txt_custom_msg) + "  (" + contractBean.getMerchantPhotoList().size() + "/" + 10 + ")");
    }

    private void setCustomPhoto() {
        setCustomPhotoTitle();
        customImgAdapter.setList(contractBean.getMerchantPhotoList());
        customImgAdapter.notifyItemChanged(contractBean.getMerchantPhotoList().size() - 1);
    }

    private void checkEditValue() {
        // Saves typed contract number and company into the bean before a new report is merged, so
        // initData writes them back afterwards.
        contractBean.setContractNo(edit_input_contractno.getText().toString());
        contractBean.setCompanyName(edit_input_contractcompary.getText().toString());
    }

    private void initData() {
        // First call (from onCreate) only creates an empty bean; later calls rebuild every widget
        // from the bean.
        if (CheckUtil.isEmpty(contractBean)) {
            contractBean = new KaContractBean();
            setLicenseList(true);
        } else {
            switchShopAll();
            switchShopData();

            if (!CheckUtil.isEmpty(contractBean.getBdName()))
                tv_input_bdname.setText(contractBean.getBdName());
            edit_input_contractno.setText(contractBean.getContractNo());
            edit_input_contractcompary.setText(contractBean.getCompanyName());
            // Positive indexes redraw the term and expiry; index 0 is left to the report term
            // below.
            if (iChooseTimeItem > 0)
                setConTime(iChooseTimeItem);

            // A report term overrides the picker text: "0" shows the "other" label, any other key
            // shows the number with a month suffix, and the key is stored as iChooseTimeItem.
            if (!TextUtils.isEmpty(contractBean.getReportInfo().getContractTerm())) {
                iChooseTimeItem = Integer.valueOf(contractBean.getReportInfo().getContractTerm());
                if (contractBean.getReportInfo().getContractTerm().equals("0")) {
                    tv_input_ctime.setText("其他");
                } else {
                    tv_input_ctime.setText(contractBean.getReportInfo().getContractTerm() + "月");
                }
            }


            // Merchant type 0 labels the name field as the signer's personal name, other types as
            // the licensed name.
            if (contractBean.getMerchantType() == 0) {
                tt_input_cname.setText("签约人姓名");
            } else {
                tt_input_cname.setText("乙方签约执照名称");
            }
            edit_input_cname.setText(contractBean.getContactName());
            edit_input_cphone.setText(contractBean.getContactPhone());

            // Expiry row shows the bean's expiry date, else the contract's stored expiry date,
            // else stays hidden.
            if (!TextUtils.isEmpty(contractBean.getExpiryDate())) {
                ((LinearLayout) findViewById(R.id.ll_input_endtime)).setVisibility(View.VISIBLE);
                tv_input_endtime.setText(contractBean.getExpiryDate());
            } else {
                if (!TextUtils.isEmpty(contractBean.getContractExpiryDate())){
                    ((LinearLayout) findViewById(R.id.ll_input_endtime)).setVisibility(View.VISIBLE);
                    tv_input_endtime.setText(contractBean.getContractExpiryDate());
                }else {
                    ((LinearLayout) findViewById(R.id.ll_input_endtime)).setVisibility(View.GONE);
                }
            }


            // The settlement-cycle row appears only when the report is divided, matching the
            // cycleTime condition in requestUpData.
            if (contractBean.getReportInfo().getIsDivide()==0){
                ((LinearLayout) findViewById(R.id.ll_fenchengzhouqi)).setVisibility(View.GONE);
            }else {
                ((LinearLayout) findViewById(R.id.ll_fenchengzhouqi)).setVisibility(View.VISIBLE);
            }
            if (!CheckUtil.isEmpty(contractBean.getReportInfo())) {
                tv_input_ctype.setText(contractBean.getReportInfo().getMerchantTypeDesc());
            }

            // Customer photos apply only to contract type 0, which getData also requires to be
            // non-empty.
            if (contractBean.getContractType() == 0) {
                findViewById(R.id.ll_customphoto_title).setVisibility(View.VISIBLE);
                setCustomPhoto();
            } else {
                findViewById(R.id.ll_customphoto_title).setVisibility(View.GONE);
            }
            setContraPhoto();
            switchLicenseBt();
            // Both unified flags are re-derived from the stored types (2 = unified) before their
            // lists are rebuilt.
            contractBean.setbLincenseChooseAll(contractBean.getLicensePhotoType() == 2);
            setLicenseList(true);
            showLiceneList(true);
            switchBankBt();
            contractBean.setbBankChooseAll(contractBean.getBankAccountType() == 2 ? true : false);
            setBankList(true);
            showBankList(true);
        }
    }

    /**
     * Resets every row to its normal color so only the row failing this round of validation gets
     * highlighted.
     */
    private void setDefaultEdit() {
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_pchoosereport), (TextView) findViewById(R.id.tv_pchoosereport));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.llt_input_bdname), (TextView) findViewById(R.id.tt_input_bdname));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_input_contractno), (TextView) findViewById(R.id.tt_input_contractno));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_input_contractcompary), (TextView) findViewById(R.id.tt_input_contractcompary));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_input_ctime), (TextView) findViewById(R.id.tt_input_ctime));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_input_endtime), (TextView) findViewById(R.id.tt_input_endtime));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_input_cname), (TextView) findViewById(R.id.tt_input_cname));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_input_cphone), (TextView) findViewById(R.id.tt_input_cphone));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_input_ctype), (TextView) findViewById(R.id.tt_input_ctype));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_customphoto_title), (TextView) findViewById(R.id.txt_customphoto_title));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_kacongractphoto_title), (TextView) findViewById(R.id.txt_kacongractphoto_title));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_lincense_title), (TextView) findViewById(R.id.tt_lincense_title));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.lal_recycler_bank), (TextView) findViewById(R.id.tt_recycler_bank));
    }

    private boolean moveToTop() {
        // Scrolls to the top one second later so the highlighted report row is visible; the return
        // value is not read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.horizontalScrollView).scrollTo(0, 0);
            }
        }, 1000);
        return true;
    }

    /**
     * Checks fields top to bottom and stops at the first failure with a toast and a highlighted
     * row; passing fields are written back into the bean with spaces removed.
     */
    private boolean getData() {
        if (CheckUtil.isEmpty(contractBean.getReportInfo())) {
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_pchoosereport), (TextView) findViewById(R.id.tv_pchoosereport));
            moveToTop();
            ToastUtils.showMsg(getResources().getString(R.string.txt_kareportmsg) + getResources().getString(R.string.txt_not_null));
            return false;
        } else if (contractBean.getChooseShopInfos() <= 0) {
            ToastUtils.showMsg("合同中的门店总数不可以为0");
            moveToTop();
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_pchoosereport), (TextView) findViewById(R.id.tv_pchoosereport));
            return false;
        } else {
            String strTemp = tv_input_bdname.getText().toString().replace(" ", "");
            // Non-BD users are validated against the group id instead of the hidden field.
            if (!GSTokenEntity.getInstance().checkIsBd()) {
                strTemp = GSSelectGroupEntity.getInstance().getGroupId();
            }
            if (CheckUtil.isEmpty(strTemp)) {
                setEditDefualtColor(false, (LinearLayout) findViewById(R.id.llt_input_bdname), (TextView) findViewById(R.id.tt_input_bdname));
                ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractbd) + getResources().getString(R.string.txt_not_null));
                return false;
            } else {
                // An already set BD code is kept; otherwise it comes from the picked BD, or the
                // group id if none was picked.
                if (CheckUtil.isEmpty(contractBean.getBdCode())) {
                    if (CheckUtil.isEmpty(gsbdBean)) {
                        contractBean.setBdCode(GSSelectGroupEntity.getInstance().getGroupId());
                    } else {
                        contractBean.setBdName(gsbdBean.getBdName());
                        contractBean.setBdCode(gsbdBean.getBdCode());
                    }
                }
                strTemp = edit_input_contractno.getText().toString().replace(" ", "");
                if (CheckUtil.isEmpty(strTemp)) {
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_contractno), (TextView) findViewById(R.id.tt_input_contractno));
                    ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractno) + getResources().getString(R.string.txt_not_null));
                    return false;
                } else {
                    contractBean.setContractNo(strTemp);
                }

                // Spaces are removed here as well, so a company name typed with spaces is saved
                // without them.
                strTemp = edit_input_contractcompary.getText().toString().replace(" ", "");
                if (CheckUtil.isEmpty(strTemp)) {
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_contractcompary), (TextView) findViewById(R.id.tt_input_contractcompary));
                    ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractcompary) + getResources().getString(R.string.txt_not_null));
                    return false;
                } else {
                    contractBean.setCompanyName(strTemp);
                }
                strTemp = tv_input_ctime.getText().toString().replace(" ", "");
                // Fails for a negative term, an empty label, or the "other" label without an
                // expiry date.
                if (iChooseTimeItem <= -1 || CheckUtil.isEmpty(strTemp) || (strTemp.equals("其他") && CheckUtil.isEmpty(contractBean.getExpiryDate()))) {
                    ToastUtils.showMsg(getResources().getString(R.string.txt_pleaseChoose) + getResources().getString(R.string.txt_kacongractterm));
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_ctime), (TextView) findViewById(R.id.tt_input_ctime));
                    return false;
                }
                strTemp = edit_input_cname.getText().toString().replace(" ", "");
                if (CheckUtil.isEmpty(strTemp)) {
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_cname), (TextView) findViewById(R.id.tt_input_cname));
                    ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractname) + getResources().getString(R.string.txt_not_null));
                    return false;
                } else {
                    contractBean.setContactName(strTemp);
                }

                strTemp = edit_input_cphone.getText().toString().replace(" ", "");
                if (CheckUtil.isEmpty(strTemp)) {
                    ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractphone) + getResources().getString(R.string.txt_not_null));
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_cphone), (TextView) findViewById(R.id.tt_input_cphone));
                    return false;
                } else {
                    /* check phone num */
                    if (!strTemp.startsWith("1")) {
                        ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractphone) + "必须以1开头");
                        setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_cphone), (TextView) findViewById(R.id.tt_input_cphone));
                        return false;
                    } else if (!CommonUtil.isPhoneNumberValid(strTemp) || strTemp.length() != 11) {
                        ToastUtils.showMsg("您输入的手机号格式不正确");
                        setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_input_cphone), (TextView) findViewById(R.id.tt_input_cphone));
                        return false;
                    }
                    else {
                        contractBean.setContactPhone(strTemp);
                    }
                }

                if (contractBean.getContractType() == 0 && CheckUtil.isEmpty(contractBean.getMerchantPhotoList())) {
                    ToastUtils.showMsg("个人客户，客户照片不能为空！");
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_customphoto_title), (TextView) findViewById(R.id.txt_customphoto_title));
                    return false;
                }

                if (CheckUtil.isEmpty(contractBean.getContractPhotoList())) {
                    ToastUtils.showMsg(getResources().getString(R.string.txt_kacongractphoto) + getResources().getString(R.string.txt_not_null));
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_kacongractphoto_title), (TextView) findViewById(R.id.txt_kacongractphoto_title));
                    return false;
                }

                // Licenses must be complete per getShopHasLicencePhoto before bank checks run.
                if (!contractBean.getShopHasLicencePhoto()) {
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_lincense_title), (TextView) findViewById(R.id.tt_lincense_title));
                    ToastUtils.showMsg(getResources().getString(R.string.txt_license_tiphint));
                    return false;
                }


                // The active mode's account list must be non-empty and every chosen shop must have
                // an account.
                if (CheckUtil.isEmpty(contractBean.isbBankChooseAll() ? contractBean.getBankSingleList() : contractBean.getBankAccountList())) {
                    ToastUtils.showMsg(getResources().getString(R.string.txt_bank) + getResources().getString(R.string.txt_not_null));
                    setEditDefualtColor(false, (LinearLayout) findViewById(R.id.lal_recycler_bank), (TextView) findViewById(R.id.tt_recycler_bank));
                    return false;
                } else {
                    if (!contractBean.checkAllShopHasBank()) {
                        ToastUtils.showMsg(getResources().getString(R.string.txt_bank_tiphint));
                        setEditDefualtColor(false, (LinearLayout) findViewById(R.id.lal_recycler_bank), (TextView) findViewById(R.id.tt_recycler_bank));
                        return false;
                    }
                }

            }
        }
        return true;
    }

    /**
     * Type 0 shows customer photos, 1 contract photos, 2 the license image of that row, only when
     * the row has one.
     */
    private void showPickerImg(int type, int position) {
        if (type == 0) {
            PicViewerActivity.launchActivity(this, contractBean.getMerchantPhotoList(), position);
        } else if (type == 1) {
            PicViewerActivity.launchActivity(this, contractBean.getContractPhotoList(), position);
        } else if (type == 2) {
            if (!CheckUtil.isEmpty(shopLicenceAdapter.getList())
                    && !CheckUtil.isEmpty(shopLicenceAdapter.getList().get(position))
                    && !CheckUtil.isEmpty(shopLicenceAdapter.getList().get(position).getLocalMedia())) {
                PicViewerActivity.launchActivity(this, shopLicenceAdapter.getList().get(position).getLocalMedia());
            }
        }
    }

    private void selectImagePicker(boolean isSingle, int requestCode) {
        if (isSingle) {
            List<LocalMedia> localMedia = new ArrayList<>();
            if (contractBean.isbLincenseChooseAll()) {
                if (!CheckUtil.isEmpty(contractBean.getSingleShop().get(0).getLocalMedia()))
                    localMedia.add(contractBean.getSingleShop().get(0).getLocalMedia().getLocalMedia());
            } else {
                // Maps the adapter row to its shop index by shop id, since the license list holds
                // only chosen shops while case 2004 indexes the full shop list.
                iShopImgItem = contractBean.getLicenseChooseItem(shopLicenceAdapter.getList().get(iShopImgItem).getShopId());
                if (!CheckUtil.isEmpty(contractBean.getShopInfos().get(iShopImgItem).getLocalMedia()))
                    localMedia.add(contractBean.getShopInfos().get(iShopImgItem).getLocalMedia().getLocalMedia());
            }

            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE).forResult(requestCode);
        } else {
            // Multi-select limit is the room left under 10: with 7 contract photos, up to 3 more
            // can be picked.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.MULTIPLE).maxSelectNum(10 - ((requestCode == 2005) ? contractBean.getMerchantPhotoList().size() : contractBean.getContractPhotoList().size())).forResult(requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result lands here; codes 2003, 2004 and 2005 come from PictureSelector, 3005 from
        // a report choice and 2002 from a bank account form.
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList = null;
        switch (requestCode) {
            case 2003:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (!CheckUtil.isEmpty(selectList)) {
                    // Uploads each picked image; the callback appends it later, so setContraPhoto
                    // here redraws only the current list.
                    PhotoInfo.updateList(this, KaContractBean.getSelectPhotoList(selectList), confileInterface);
                    setContraPhoto();
                }
                break;
            case 2004:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (!CheckUtil.isEmpty(selectList)) {
                    shopLicenceAdapter.clear();
                    // Only the first picked image is used; unified mode stores it on the
                    // placeholder shop, per-shop mode on the shop chosen in selectImagePicker, and
                    // then it is uploaded.
                    if (contractBean.isbLincenseChooseAll()) {
                        contractBean.getSingleShop().get(0).setLocalMedia(selectList.get(0));
                        shopLicenceAdapter.appendToList(contractBean.getSingleShop());
                        contractBean.getSingleShop().get(0).getLocalMedia().uploadFile(this, licfileInterface);
                    } else {
                        contractBean.getShopInfos().get(iShopImgItem).setLocalMedia(selectList.get(0));
                        shopLicenceAdapter.appendToList(contractBean.getLicenseShopInfos());
                        contractBean.getShopInfos().get(iShopImgItem).getLocalMedia().uploadFile(this, licfileInterface);
                    }
                    showLiceneList(true);
                    shopLicenceAdapter.notifyDataSetChanged();
                }

                break;
            case 2005:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (!CheckUtil.isEmpty(selectList)) {
                    PhotoInfo.updateList(this, KaContractBean.getSelectPhotoList(selectList), cusfileInterface);
                    setCustomPhoto();
                }
                break;
            case 3005:
                if (!CheckUtil.isEmpty(data)) {
                    ContractItemBean tempEn = (ContractItemBean) data.getSerializableExtra("INTENT_CODE_CHOOSE_REPORTBEAN");
                    // Choosing the report already loaded does nothing; a different one keeps the
                    // typed fields, merges the basic report data and fetches the full report.
                    if (!CheckUtil.isEmpty(tempEn) && !tempEn.getReportId().equals("" + contractBean.getReportId())) {
                        checkEditValue();
                        contractBean.getReportBean(tempEn);
                        ToastUtils.showMsg(getResources().getString(R.string.txt_choose_reportsuccess));
                        requestGetReportData(tempEn.getReportId() + "", "", "");
                    }
                }
                break;
            case 2002:
                if (!CheckUtil.isEmpty(data)) {
                    KaContractBean.Account account = (KaContractBean.Account) data.getSerializableExtra("INTENT_CODE_CHOOSE_BANKBEAN");
                    if (!CheckUtil.isEmpty(account)) {
                        // Unified mode keeps exactly one account, replacing any earlier one.
                        if (contractBean.isbBankChooseAll()) {
                            contractBean.getBankSingleList().clear();
                            contractBean.getBankSingleList().add(account);
                        } else {
                            // Per-shop mode replaces the account at iEditBankItem when editing,
                            // otherwise appends it.
                            account.setShopInfos(KaContractBean.getCBankShopInfos(account.getShopInfos()));
                            if (CheckUtil.isEmpty(contractBean.getBankAccountList())) {
                                contractBean.getBankAccountList().add(account);
                            } else {
                                if (iEditBankItem >= 0) {
                                    contractBean.getBankAccountList().set(iEditBankItem, account);
                                } else {
                                    contractBean.getBankAccountList().add(account);
                                }
                            }
                        }
                        if (!contractBean.isbBankChooseAll()) {
                            if (!CheckUtil.isEmpty(contractBean.getBankAccountList())) {
                                // Clears shops that held this account's bind index, then copies
                                // bind state from the returned account to each chosen shop with
                                // the same id, so shops dropped in the form end up unbound.
                                KaContractBean.getDelBankShopInfos(account.getiBinkBankItem(), contractBean.getShopInfos());
                                for (ShopBean bean : contractBean.getShopInfos()) {
                                    for (ShopBean bankbean : account.getShopInfos()) {
                                        if (bean.isIfSelect() && bean.isSelect() && bankbean.getShopId() == bean.getShopId()) {
                                            bean.setBindBank(bankbean.isBindBank());
                                            bean.setiBinkBankItem(bankbean.getiBinkBankItem());
                                        }
                                    }
                                }
                            }
                        }
                        setBankList(true);
                        showBankList(true);
                    }
                }
                // Reset even when no account came back, so the next result counts as an add.
                iEditBankItem = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Term and cycle dictionaries plus the initial contract number; null until initAddData
     * succeeds, and every reader checks for that.
     */
    private AddInitDataParser initDataParser = null;

    private void initAddData() {
        // Requests the dictionaries only while none have loaded, so repeated taps do not refetch.
        if (CheckUtil.isEmpty(initDataParser) || CheckUtil.isEmpty(initDataParser.getContractTermList())) {
            AddInitDataParser.requestData(GsAddKaContractActivity.this, new AddInitDataParser.IOInterface() {
                @Override
                public void onSuccess(AddInitDataParser model) {
                    initDataParser = model;
                    if (!CheckUtil.isEmpty(initDataParser)) {
                        strEndTimePicker.clear();
                        for (AddInitDataParser.BmsDictVO bmsDictVO : initDataParser.getContractTermList()) {
                            strEndTimePicker.add(bmsDictVO.getDictValue() + bmsDictVO.getDictExtend());
                        }
                        opvEndTimeicker.setPicker(strEndTimePicker);
                        // Positive values are treated as a term key to label; otherwise an index
                        // is taken from the bean's stored term key.
                        if (iChooseTimeItem >= 1) {
                            tv_input_ctime.setText(getEndTime(getDictKeyItem(iChooseTimeItem)).getDictValue());
                        } else if (!CheckUtil.isEmpty(contractBean) && !CheckUtil.isEmpty(contractBean.getContractTerm()) && Integer.valueOf(contractBean.getContractTerm()) >= 0) {
                            iChooseTimeItem = getDictKeyItem(Integer.valueOf(contractBean.getContractTerm()));
                        }

                        cycleTimeValueList.clear();

                        cycleTimeList = initDataParser.getCycleTimeList();

                        if (!CheckUtil.isEmpty(cycleTimeList)) {
                            for (AddInitDataParser.BmsDictVO bmsDictVO : initDataParser.getCycleTimeList()) {
                                // The label for key "1" is shown at first, matching the default
                                // cycleTime.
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
                    ToastUtils.showMsg(errormsg);
                }
            });
        }
    }

    /**
     * Falls back to an empty entry while init data is missing or pos is outside the list, so
     * callers can read getDictValue without a null check.
     */
    private AddInitDataParser.BmsDictVO getEndTime(int pos) {
        if (!CheckUtil.isEmpty(initDataParser) && !CheckUtil.isEmpty(initDataParser.getContractTermList()) && pos >= 0 && pos < initDataParser.getContractTermList().size()) {
            return initDataParser.getContractTermList().get(pos);
        } else {
            return new AddInitDataParser.BmsDictVO();
        }
    }

    private TextView tv_select_fenchengzhouqi;

    /**
     * Dict key "0" marks the "other" term that needs a custom expiry date; without init data the
     * answer is false.
     */
    private boolean checkEndTimeIsOther(int pos) {
        if (!CheckUtil.isEmpty(initDataParser) && !CheckUtil.isEmpty(initDataParser.getContractTermList())) {
            if (initDataParser.getContractTermList().get(pos).getDictKey().equals("0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search for the position of a term key, e.g. keys "3", "6", "12" and key 6 give index
     * 1; negative keys, unknown keys or missing data give -1.
     */
    private int getDictKeyItem(int dickey) {
        if (dickey <= -1) {
            return -1;
        } else {
            String strdickey = dickey + "";
            if (!CheckUtil.isEmpty(initDataParser) && !CheckUtil.isEmpty(initDataParser.getContractTermList())) {
                int i = 0;
                for (AddInitDataParser.BmsDictVO dictVO : initDataParser.getContractTermList()) {
                    if (strdickey.equals(dictVO.getDictKey()))
                        return i;
                    i++;
                }
                return -1;
            } else {
                return -1;
            }
        }
    }

    private CSKaReportEntity reportEntity = null;

    private void requestGetReportData(String reportID, String contractId, String modifyContractId) {
        showLoadingDialog();
        CSKaReportEntity.requestDataInfo(this, reportID, contractId, modifyContractId, 1, new CSKaReportEntity.ReportInterface() {
            @Override
            public void onSuccess(CSKaReportEntity model) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                reportEntity = model;
                if (!CheckUtil.isEmpty(reportEntity)) {
                    // A new report resets per-report state: all shops are selected
                    // (setSelectAllShop(true), then the flag flips to false), licenses switch to
                    // unified with a fresh placeholder shop, both account lists are emptied, and
                    // license photos from the report are mapped onto the shops.
                    iEditBankItem = -1;
                    contractBean.getReportBean(model);
                    bChooseShopAll = true;
                    contractBean.setSelectAllShop(bChooseShopAll);
                    bChooseShopAll = !bChooseShopAll;
                    contractBean.setbLincenseChooseAll(true);
                    contractBean.getLicenseShopInfos().clear();
                    contractBean.getBankAccountList().clear();
                    contractBean.getBankSingleList().clear();
                    contractBean.getSingleShop().clear();
                    contractBean.getSingleShop().add(new ShopBean(true));
                    contractBean.mapLicToShopList(reportEntity.getLicensePhotosVo());
                }
                // Runs even when the model is empty, then re-renders from the bean.
                findViewById(R.id.ll_input_cname).setVisibility(View.VISIBLE);
                if (contractBean.getMerchantType() == 0) {
                    tt_input_cname.setText("签约人姓名");
                } else {
                    tt_input_cname.setText("乙方签约执照名称");
                }
                initData();
            }

            @Override
            public void onFaile(String errormsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showMsg(errormsg);
            }
        });
    }

    private void requestDataChooseBd(String bdc) {
        showLoadingDialog();
        GSBDBean.requestData(this, bdc, new GSBDBean.IOInterface() {
            @Override
            public void onSuccess(GSBDBean model) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty result shows the no-data view but keeps the previous list; failures
                // only close the loading dialog.
                if (CheckUtil.isEmpty(model) || CheckUtil.isEmpty(model.getModel())) {
                    findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
                } else {
                    bdChooseAdapter.clear();
                    bdChooseAdapter.appendToList(model.getModel());
                    bdChooseAdapter.notifyDataSetChanged();
                    findViewById(R.id.ll_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaile(String errormsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    private void checkData(int type) {
        // Save type must be set first, because askButtonType and the result dialog read it.
        contractBean.setSaveType(type);
        setDefaultEdit();
        if (getData()) {
            askButtonType(false);
        }
    }


    private void requestUpData() {
        Map<String, Object> paramsMap = new HashMap<>();
        // contractId is only sent for an existing contract, matching the update endpoint chosen by
        // isAdd.
        if (!CheckUtil.isEmpty(contractBean.getContractId())) {
            paramsMap.put("contractId", contractBean.getContractId());
        }
        paramsMap.put("reportId", contractBean.getReportId());//  报备id
        paramsMap.put("merchantId", contractBean.getMerchantId());
        paramsMap.put("bdCode", contractBean.getBdCode());//  bd工号
        paramsMap.put("contractNo", contractBean.getContractNo());//  	合同编号
        paramsMap.put("companyName", contractBean.getCompanyName());//签约公司

        paramsMap.put("contactName", contractBean.getContactName());// 签约人姓名
        paramsMap.put("contactPhone", contractBean.getContactPhone());//  签约人电话

        paramsMap.put("licensePhotoType", contractBean.isbLincenseChooseAll() ? 2 : 1);//类型选择	1：逐一上传 2：统一上传
        paramsMap.put("bankAccountType", contractBean.isbBankChooseAll() ? 2 : 1);//类型选择	1：逐一上传 2：统一上传
        // cycleTime is sent only when the report is divided (isDivide 1).
        if (!CheckUtil.isEmpty(contractBean.getReportInfo())&&!CheckUtil.isEmpty(contractBean.getReportInfo().getIsDivide())&&contractBean.getReportInfo().getIsDivide()==1){
            paramsMap.put("cycleTime",cycleTime);//周期id
        }
        paramsMap.put("saveType", contractBean.getSaveType()); // 保存类型	1：草稿仅保存 2：保存并提交

        paramsMap.put("contractTerm", iChooseTimeItem);//合作期限
        if (!CheckUtil.isEmpty(contractBean.getExpiryDate()))
            paramsMap.put("expiryDate", contractBean.getExpiryDate());//合同截止日期

        Log.i("fxg","contractTerm:"+iChooseTimeItem);
        Log.i("fxg","expiryDate:"+contractBean.getExpiryDate());

        Map<String, Object> licenseMap = new HashMap<>();
        // Unified mode needs the placeholder's license image, keyed by merchant id, or submission
        // stops with a toast; per-shop mode sends only chosen shops whose upload has a file key,
        // keyed by shop id.
        if (contractBean.isbLincenseChooseAll()) {
            if (CheckUtil.isEmpty(contractBean.getSingleShop().get(0)) || CheckUtil.isEmpty(contractBean.getSingleShop().get(0).getLocalMedia())) {
                ToastUtils.showMsg("请选择总店营业执照照片");
                return;
            } else {
                licenseMap.put(contractBean.getMerchantId() + "", contractBean.getSingleShop().get(0).getLocalMedia().getMap());
            }
        } else {
            for (ShopBean bean : contractBean.getShopInfos()) {
                if (bean.isIfSelect() && bean.isSelect() && !CheckUtil.isEmpty(bean.getLocalMedia()) && !CheckUtil.isEmpty(bean.getLocalMedia().getFileKey())) {
                    licenseMap.put(bean.getShopId() + "", bean.getLocalMedia().getMap());
                }
            }
        }
        paramsMap.put("licenseMap", licenseMap);//营业执照
        paramsMap.put("shopInfos", KaContractBean.getShopMaps(contractBean.getShopInfos()));//门店
        paramsMap.put("merchantType", contractBean.getContractType());//商家类型
        if (contractBean.getContractType() == 0) {
            paramsMap.put("merchantPhotoList", KaContractBean.getPhotoMaps(contractBean.getMerchantPhotoList()));//客户照片
        }
        paramsMap.put("contractPhotoList", KaContractBean.getPhotoMaps(contractBean.getContractPhotoList()));//合同照片
        // Accounts are read from the bank adapter, i.e. the list last shown for the current mode.
        paramsMap.put("bankAccountList", getBankList());//银行账号

        OkHttpUtils.requestPostJsonWithLoginCode(this,
                paramsMap,
                isAdd ? "/mnt/approcal/contract/save" : "/mnt/approcal/contract/update",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showMsg("网络异常，请稍后重试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success the returned status goes to the result dialog, which passes
                        // it to the next screen.
                        if (getResultSuccess()) {
                            GsAddReportParser parser = new Gson().fromJson(response, GsAddReportParser.class);
                            GsAddReportParser.GsAddReportModel model = parser.getModel();
                            String status = model.getStatus();

                            showContentMsg(contractBean.getSaveType(),status);
                        } else {
                            ToastUtils.showMsg(getResponseMsg());
                        }
                    }
                });
    }

    /**
     * Types 1 and 2 report the saved or submitted result, 5 asks before leaving, and any other
     * type shows nothing.
     */
    private void showContentMsg(int type, final String status) {
        String msg = "";
        switch (type) {
            case 1:
                msg = "合同已成功保存";
                break;
            case 2:
                msg = "合同已提交审批";
                break;
            case 5:
                msg = "返回后您本次填写的信息将会被清空，是否确认返回";
                break;
            default:
                return;
        }
        CommonDialog dialog;
        if (type == 5) {
            dialog = new CommonDialog(context, R.style.dialog, msg, false, "确定", false, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // Confirming the leave dialog returns result code 3001 to the caller and
                    // closes without saving.
                    if (confirm) {
                        setResult(3001, null);
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            dialog = new CommonDialog(context, R.style.dialog, msg, false, "确定", false, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // Whichever button is pressed, the result dialog opens the change search
                    // screen with the server status and closes this one.
                    Intent intent = new Intent(GsAddKaContractActivity.this, GSSearchChangeActivity.class);
                    intent.putExtra("status", status);
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                }
            });
        }
        if (!isFinishing()) {
            dialog.show();
        }
    }


    private void askButtonType(boolean isFinish) {
        String msg = "";
        // Only save types 1 and 2 ask for confirmation; confirming sends the request.
        switch (contractBean.getSaveType()) {
            case 1:
                msg = "是否确认保存草稿合同？";
                break;
            case 2:
                msg = "是否确认提交合同？";
                break;
            default:
                return;
        }

        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "取消", "确认", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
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
     * Serializes each listed account with its identity fields, bank details, financial contact
     * and, when present, shops filtered through the account's bind index.
     */
    private List<Map<String, Object>> getBankList() {
        List<Map<String, Object>> maps = new ArrayList<>();
        List<KaContractBean.Account> list = bankAdapter.getList();
        if (!CheckUtil.isEmpty(list)) {
            for (KaContractBean.Account account : list) {
                Map<String, Object> map = new HashMap<>();
                map.put("bankAccountId", account.getBankAccountId());
                map.put("originalAccountId", account.getOriginalAccountId());
                map.put("originalFlag", account.isOriginalFlag());

                map.put("accountName", account.getAccountName());
                map.put("openingBank", account.getOpeningBank());
                map.put("openingBranchBank", account.getOpeningBranchBank());
                map.put("bankAccount", account.getBankAccount());

                map.put("financialContact", account.getFinancialContact());
                map.put("financialPhone", account.getFinancialPhone());

                if (!CheckUtil.isEmpty(account.getShopInfos())) {
                    map.put("shopInfos", KaContractBean.getBankShopMaps(account.getiBinkBankItem(), account.getShopInfos()));
                }
                maps.add(map);
            }
        }
        return maps;
    }

    /**
     * Counts shops marked bound across all accounts against chosen shops; e.g. 4 chosen with 3
     * bound keeps the add button visible.
     */
    private boolean isShowAddAccountBtn() {
        List<KaContractBean.Account> list = bankAdapter.getList();
        int bindShopCount = 0;
        int selectShopCount = 0;
        if (!CheckUtil.isEmpty(list)) {
            for (KaContractBean.Account account : list) {
                if (!CheckUtil.isEmpty(account)) {
                    for (int i = 0; i < account.getShopInfos().size(); i++) {
                        if (account.getShopInfos().get(i).isBindBank()) {
                            bindShopCount++;
                        }
                    }
                }
            }
        }

        if (!CheckUtil.isEmpty(contractBean.getShopInfos())) {
            for (ShopBean shopBean : contractBean.getShopInfos()) {
                if (shopBean.isIfSelect() && shopBean.isSelect()) {
                    selectShopCount++;
                }
            }
        }

        Log.i("fxg", "bindShopCount:" + bindShopCount);
        Log.i("fxg", "selectShopCount:" + selectShopCount);


        return bindShopCount < selectShopCount;
    }

    /**
     * Reuses the one inherited progress dialog, creating it on first use and showing it only if
     * hidden; each callback dismisses it.
     */
    private void showLoadingDialog() {
        if (dialog == null) {
            dialog = CommonFunction.ShowProgressDialog(this);
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
