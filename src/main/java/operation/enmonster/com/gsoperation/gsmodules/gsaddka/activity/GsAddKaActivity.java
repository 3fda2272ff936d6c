/*
 * Runs a form screen where a customer, its stores, planned devices, entry fee, revenue-share
 * tiers, settlement cycle, exemptions and contract term are filled in and sent to the server as a
 * report, either a new one or an edit of an existing one. jumpNewOrEdit picks the mode from the
 * launch extras: a customer bean starts a report for that customer, a report entity is loaded
 * through the edit endpoint and refreshUIData, and with neither the form starts blank. The add
 * endpoint supplies the picker option lists and the proportion-template endpoint supplies tier
 * templates. Both fill shared list and key fields that the picker callbacks later index into.
 * Submitting runs checkFillText, rebuilds the shop, device and rule payload lists from the
 * adapters and views, and posts through requestAddKaReport or requestUpdateApproval; the result
 * dialog then sets result 3003 or 3002 and finishes.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.WheelOption.GsOptionsPickerView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity.GsAddClientActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.adapter.GSSelectStoreListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.adapter.GSShebeiListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsAddKaReadyDataParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsAddReportParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsBmsDictVO;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsCommitReportParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsCommitShopBean;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsDeviceItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsProportionsTencilParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsRuleItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsShebeiItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsStandardDivideBean;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsStoreInfoBean;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.SearchClientInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.SearchClientShopItem;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;

/**
 * The tier editor has two sets of rows. paramsMap reads rows one to three while ll_defaultTemplate
 * is visible and rows four to six otherwise. Every other piece of tier logic reads only rows four
 * to six, and the visibility of those rows stands for the tier count: row six alone is one tier,
 * rows four and six are two tiers, and all three rows are three tiers.
 */
public class GsAddKaActivity extends AppBaseActivity {
    private LinearLayout ll_selectShop, ll_fenchengTemplate, ll_allSelect;
    private ScrollView scrollView;
    private TextView tv_select_client, tv_selectExistClient, tv_editor_detail_font_count,
            tv_selectStoreNum, tv_select_clientType, tv_select_fencheng, tv_select_fenchengzhouqi,
            tv_select_deskMianze, tv_select_txt_boxMianze, tv_fenchengTemplate;
    private TextView tv_three, tv_five, et_six, tv_four, et_seven, et_five, tv_six;
    private TextView tv_jinchangfeiUnit;
    private TextView tv_fenChengReasonBitian;
    private EditText edit_money, edit_input_jine, et_two, et_eight, et_nine, et_fc_two, et_four;
    private EditText et_fc_one, et_fc_four, et_fc_five, et_fc_six, et_fc_three;
    private EditText et_fenChengReason, et_mianZeReason, et_contractPeriodReason;
    private EditText et_jinChangFeiApplyReason;
    private TextView tv_JCF_applyReason_count, tv_fenCheng_count, tv_mianZeReason_count;
    private LinearLayout ll_ContractPeriodReason, ll_defaultTemplate;
    private LinearLayout ll_jinchangfeiQuduan, ll_fenchengBlock, ll_fenchengzhouqi, ll_jinchangfeiApplyReason, ll_fenChengReason, ll_mianzeReason;
    private GSShebeiListAdapter gsShebeiListAdapter;
    private ImageView iv_add, iv_minus, iv_gray_right, iv_allSelect;
    private RelativeLayout rl_oneLineQuduan, rl_twoLineQuduan, rl_threeLineQuduan, rl_fourLineQuduan,
            rl_add, rl_minus,
            rl_fiveLineQuduan, rl_sixLineQuduan, rl_addClient;
    private LinearLayout rl_jinchangfei;
    private LinearLayout ll_contractCloseDate;

    /**
     * Set by isShowFenchentMustTip: true when the visible tiers match no standard template from
     * standardDivideList. checkFillText then demands a divide reason whenever isOrNotDivede is
     * "1".
     */
    private boolean isFenchengMust;
    private TextView submit, saveDraft;
    private TextView et_one;
    private RecyclerView shebei_recyclerview;
    /**
     * Each picker gets its labels through setPicker once a dictionary arrives. Its callback
     * receives only an index, which the code uses for both the label list and the matching
     * GsBmsDictVO list.
     */
    private OptionsPickerView jinchangfeiTypePicker, isFenchengPicker, fenchengZhouqiPicker, deskMianzePicker, boxMianzePicker, contractPeriodPicker;//进场费类型,//是否分成,//分成周期,//桌面机是否免责
    private GsOptionsPickerView fenchengTemplatePicker;
    /**
     * Label lists built from the dictionary lists in the same order. Index i here must describe
     * the same entry as index i in enterFeeTypeList, isOrNotDivideList and the others, or a picker
     * would show one label and store another key.
     */
    private List<String> jinchangfeiTypeList = new ArrayList<>();
    private List<String> isFenchengList = new ArrayList<>();
    private List<String> fenchengZhouqiList = new ArrayList<>();
    private List<String> deskmianzeList = new ArrayList<>();
    /**
     * Labels of the usual divide templates. The template row opens its picker only when this list
     * is non-empty, and otherwise refetches the dictionaries.
     */
    private List<String> TemplateList = new ArrayList<>();
    private List<String> divieLadderList = new ArrayList<>();
    /**
     * Template entries that are index-aligned with TemplateList. The template picker reads
     * getDictKey from here and passes it to requestProportionstencil.
     */
    private List<GsBmsDictVO> divideLadder = new ArrayList<>();
    private List<String> deviceList;
    private ActionBar actionBar;
    private List<GsShebeiItem> shebeiBeanList;
    private RecyclerView select_store_recyclerView;
    private GSSelectStoreListAdapter gsSelectStoreListAdapter;
    private List<GsStoreInfoBean> gsStoreInfoBeanList;
    /**
     * Merchant part of the add payload. merchantBeanTransMap fills it from the launch bean and
     * onActivityResult overwrites the id, the name and shopInfos after a customer search. Only
     * requestAddKaReport sends it.
     */
    private Map<String, Object> merChantInfo = new HashMap<>();
    /**
     * Payload lists that paramsShopList, paramsDeviceList and paramsMap rebuild right before each
     * save or update, so each request carries what the screen shows at that moment.
     */
    private List<Map<String, Object>> shopItemmap = new ArrayList<>();
    private List<Map<String, Object>> devicemmap = new ArrayList<>();
    private List<Map<String, Object>> ruleItemmap = new ArrayList<>();
    /**
     * Customer bean from the launch intent, or null. A non-null value makes both dialogs send
     * through requestAddKaReport, even when isEditReport is true.
     */
    private CSCustomBean bean = null;
    /**
     * Report entity from the launch intent. A non-null value selects edit mode and stops the
     * new-report defaults in requestReportReadyAdd from overwriting loaded values.
     */
    private CSKaReportEntity reportBean = null;


    /**
     * Proportions saved by the minus button when a tier is removed. The add button puts them back
     * into et_fc_six if the matching focus flag shows that the user edited that field.
     */
    private String lastFill_editFive, lastFill_editSix, lastFill_threeView;
    /**
     * Set when the user taps or focuses et_fc_five or et_fc_six in a given tier layout. Choosing a
     * template clears all three, so after a template loads the add button computes proportions
     * again instead of restoring old ones.
     */
    private boolean editFiveFocus, editSixFocus, threeViewShowSixFocus;


    /**
     * Dictionary lists from the add endpoint, or from the report entity in refreshUIData.
     * contractTermList is passed to its picker directly instead of as labels.
     */
    List<GsBmsDictVO> enterFeeTypeList = new ArrayList<>();
    List<GsBmsDictVO> isOrNotDivideList = new ArrayList<>();
    List<GsBmsDictVO> cycleTimeList = new ArrayList<>();
    List<GsBmsDictVO> deskNoDutyList = new ArrayList<>();
    List<GsBmsDictVO> divideLadderList = new ArrayList<>();
    List<GsBmsDictVO> contractTermList = new ArrayList<>();
    /**
     * Standard tier templates used by checkStandardDivide to decide whether a divide reason is
     * required.
     */
    List<GsStandardDivideBean> standardDivideList = new ArrayList<>();
    private String feeType;//进场费类型id
    private String isOrNotDivede;//是否分成,1分成 0不分成
    private String cycleTime;//分层分成周期
    private String deskNoDuty;// 是否免责 0，1
    private String boxNoDuty;// 是否免责
    /**
     * Meaning of the all-select switch: true applies selection to every selectable store in
     * updateSelectStoreListStatus, false clears every row.
     */
    private boolean isAllSelect;//所有门店是否全选中 true
    /**
     * false when no store of the current customer is selectable. The all-select row then refuses
     * to turn on and shows a toast.
     */
    private boolean isAllSelectStoreBtnClick = true;//所有门店是否可全选中
    /**
     * Results of the individual checks in checkFillText. The final conjunction there reads them,
     * and they are logged for debugging.
     */
    private boolean isSelectShop, isSelectDevice,
            isFillPredict, isFillEnterFee, isFillnterFee, isEnterFeeReason, isFillDivide, isFenCeng, isFillCycleTime, isFillDuty;


    /**
     * Label of the chosen fee type. Only the fee type picker sets it, and it decides whether
     * requestAddKaReport sends "0" or the typed amount. While it is null, requestAddKaReport
     * leaves enterMoney out entirely.
     */
    private String feeTypeStr;

    /**
     * Launch extra; the value "newClient" marks a customer that was just created, which hides the
     * reselect and draft controls.
     */
    private String isNewClient;
    /**
     * Chosen in jumpNewOrEdit. The dialogs use it together with bean to pick between the add and
     * update requests.
     */
    private boolean isEditReport;
    /**
     * Identifiers of the report being edited, taken from the launch entity. requestUpdateApproval
     * sends them; merchantId is also replaced after a customer search.
     */
    private String reportId;
    private String reportBdCode;
    private String merchantId;
    private EditText et_editor_detail;

    private TextView tv_contractCloseDate;
    private String contractKey;
    //选择的到期日期
    private int myear = 0, mmouth = 0, mday = 0;

    private TextView tv_contractPeriod;
    /**
     * Upper bound for the open-ended top tier. On screen it appears as "以上", and paramsMap,
     * Checkfencheng and checkStandardItem turn that text back into MaxValueStr.
     */
    private static final int MaxValue = 9999999;
    private static final String MaxValueStr = "9999999";

    /**
     * Started for result with request code 2000. The result dialog answers with 3003, optionally
     * carrying a "status" extra, or with 3002.
     */
    public static void launchActivity(Activity context) {
        Intent intent = new Intent(context, GsAddKaActivity.class);
        context.startActivityForResult(intent, 2000);
    }

    /**
     * Starts the form for a known customer. isNewClient equal to "newClient" selects the freshly
     * created customer layout, and any other non-empty value selects the reselectable layout.
     */
    public static void launchActivity(Activity context, CSCustomBean bean, String isNewClient) {
        Intent intent = new Intent(context, GsAddKaActivity.class);
        intent.putExtra("customiddetailbean", bean);
        intent.putExtra("newClient", isNewClient);
        context.startActivityForResult(intent, 2000);
    }

    /**
     * Starts the form in edit mode for an existing report. The full report is fetched again by id
     * in requestApproval_edit.
     */
    public static void launchActivity(Activity context, CSKaReportEntity bean) {
        Intent intent = new Intent(context, GsAddKaActivity.class);
        intent.putExtra("reportcustomiddetailbean", bean);
        context.startActivityForResult(intent, 2000);
    }


    // 输入框不能输入emoji表情
    InputFilter inputFilter = new InputFilter() {
        // The first two alternatives are surrogate pairs for U+1F000 to U+1F3FF and U+1F400 to
        // U+1F7FF, and the third is the U+2600 to U+27FF symbol block. The case flags have no
        // effect on these ranges.
        Pattern pattern = Pattern.compile("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
            // Returning null accepts the inserted text unchanged, and returning "" rejects the
            // whole inserted chunk. A paste of plain letters followed by one emoji is therefore
            // dropped entirely, not just its emoji.
            Matcher matcher = pattern.matcher(charSequence);
            if (!matcher.find())
                return null;
            else
                return "";
        }
    };


    /**
     * initView does all setup, including the first network requests.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ka);
        initView();
    }

    /**
     * Back goes through the same confirmation as the action bar's home button, so the filled form
     * is not lost by accident.
     */
    @Override
    public void onBackPressed() {
        showHomeDialog();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // Order matters in this method: views are bound, then filters and pickers are created,
        // then the adapters are attached, and only then are the mode and its requests started. The
        // request callbacks call setPicker and touch the adapters, so those must already exist.
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_select_client = (TextView) findViewById(R.id.tv_select_client);
        tv_selectExistClient = (TextView) findViewById(R.id.tv_selectExistClient);
        ll_selectShop = (LinearLayout) findViewById(R.id.ll_selectShop);
        rl_addClient = (RelativeLayout) findViewById(R.id.rl_addClient);
        shebei_recyclerview = (RecyclerView) findViewById(R.id.shebei_recyclerview);
        et_editor_detail = (EditText) findViewById(R.id.et_editor_detail);
        tv_editor_detail_font_count = (TextView) findViewById(R.id.tv_editor_detail_font_count);
        select_store_recyclerView = (RecyclerView) findViewById(R.id.select_store_recyclerView);
        tv_selectStoreNum = (TextView) findViewById(R.id.tv_selectStoreNum);
        ll_allSelect = (LinearLayout) findViewById(R.id.ll_allSelect);
        iv_allSelect = (ImageView) findViewById(R.id.iv_allSelect);
        edit_money = (EditText) findViewById(R.id.edit_money);
        tv_select_clientType = (TextView) findViewById(R.id.tv_select_clientType);
        edit_input_jine = (EditText) findViewById(R.id.edit_input_jine);
        tv_select_fencheng = (TextView) findViewById(R.id.tv_select_fencheng);
        tv_select_fenchengzhouqi = (TextView) findViewById(R.id.tv_select_fenchengzhouqi);
        tv_select_deskMianze = (TextView) findViewById(R.id.tv_select_deskMianze);
        tv_select_txt_boxMianze = (TextView) findViewById(R.id.tv_select_txt_boxMianze);
        tv_fenChengReasonBitian = (TextView) findViewById(R.id.tv_fenChengReasonBitian);
        ll_fenchengTemplate = (LinearLayout) findViewById(R.id.ll_fenchengTemplate);
        tv_fenchengTemplate = (TextView) findViewById(R.id.tv_fenchengTemplate);
        rl_jinchangfei = (LinearLayout) findViewById(R.id.rl_jinchangfei);
        ll_fenchengBlock = (LinearLayout) findViewById(R.id.ll_fenchengBlock);
        ll_fenchengzhouqi = (LinearLayout) findViewById(R.id.ll_fenchengzhouqi);
        ll_jinchangfeiQuduan = (LinearLayout) findViewById(R.id.ll_jinchangfeiQuduan);
        ll_defaultTemplate = (LinearLayout) findViewById(R.id.ll_defaultTemplate);
        rl_oneLineQuduan = (RelativeLayout) findViewById(R.id.rl_oneLineQuduan);//来展示相应的分层规则1
        rl_twoLineQuduan = (RelativeLayout) findViewById(R.id.rl_twoLineQuduan);//来展示相应的分层规则2
        rl_threeLineQuduan = (RelativeLayout) findViewById(R.id.rl_threeLineQuduan);//来展示相应的分层规则3
        rl_fourLineQuduan = (RelativeLayout) findViewById(R.id.rl_fourLineQuduan);//来展示相应的分层规则4
        rl_fiveLineQuduan = (RelativeLayout) findViewById(R.id.rl_fiveLineQuduan);//来展示相应的分层规则5
        rl_sixLineQuduan = (RelativeLayout) findViewById(R.id.rl_sixLineQuduan);//来展示相应的分层规则6
        et_one = (TextView) findViewById(R.id.et_one);
        et_two = (EditText) findViewById(R.id.et_two);
        et_fc_one = (EditText) findViewById(R.id.et_fc_one);
        et_four = (EditText) findViewById(R.id.et_four);
        et_fc_two = (EditText) findViewById(R.id.et_fc_two);
        et_fc_three = (EditText) findViewById(R.id.et_fc_three);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_five = (TextView) findViewById(R.id.tv_five);
        et_six = (TextView) findViewById(R.id.et_six);
        et_five = (TextView) findViewById(R.id.et_five);
        et_fc_four = (EditText) findViewById(R.id.et_fc_four);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_minus = (ImageView) findViewById(R.id.iv_minus);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_minus = (RelativeLayout) findViewById(R.id.rl_minus);
        submit = (TextView) findViewById(R.id.tv_submit);//提交
        saveDraft = (TextView) findViewById(R.id.tv_saveDraft);//保存草稿//保存报备
        et_fc_five = (EditText) findViewById(R.id.et_fc_five);
        et_fc_six = (EditText) findViewById(R.id.et_fc_six);
        et_seven = (TextView) findViewById(R.id.et_seven);
        et_eight = (EditText) findViewById(R.id.et_eight);
        tv_four = (TextView) findViewById(R.id.tv_four);
        et_nine = (EditText) findViewById(R.id.et_nine);
        tv_six = (TextView) findViewById(R.id.tv_six);
        tv_jinchangfeiUnit = (TextView) findViewById(R.id.tv_jinchangfeiUnit);
        iv_gray_right = (ImageView) findViewById(R.id.iv_gray_right);
        et_jinChangFeiApplyReason = (EditText) findViewById(R.id.et_jinChangFeiApplyReason);
        et_fenChengReason = (EditText) findViewById(R.id.et_fenChengReason);
        et_mianZeReason = (EditText) findViewById(R.id.et_mianZeReason);

        tv_contractPeriod = (TextView) findViewById(R.id.tv_contractPeriod);//合同合作期限
        tv_contractCloseDate = (TextView) findViewById(R.id.tv_contractCloseDate);//合同截至期限
        ll_ContractPeriodReason = (LinearLayout) findViewById(R.id.ll_ContractPeriodReason);
        et_contractPeriodReason = (EditText) findViewById(R.id.et_contractPeriodReason);
        ll_contractCloseDate = (LinearLayout) findViewById(R.id.ll_contractCloseDate);

        // Each free-text field gets the emoji filter and a hard cap of 200 characters. The
        // watchers in setListener show the running count against that limit.
        et_editor_detail.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(200)});
        et_jinChangFeiApplyReason.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(200)});
        et_fenChengReason.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(200)});
        et_mianZeReason.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(200)});

        // Pickers are built before jumpNewOrEdit so the dictionary callbacks can hand them their
        // option lists.
        initPicker();
        // The inherited progress dialog that the save, update and edit callbacks show and dismiss.
        dialog = CommonFunction.ShowProgressDialog(this);
        // Device rows are laid out two per line.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        shebei_recyclerview.setLayoutManager(layoutManager);
        // The list sits inside a ScrollView, so nested scrolling is turned off and the outer view
        // does the scrolling.
        shebei_recyclerview.setNestedScrollingEnabled(false);//去除滑动柔顺的延时
        gsShebeiListAdapter = new GSShebeiListAdapter(this);
        shebei_recyclerview.setAdapter(gsShebeiListAdapter);
        gsShebeiListAdapter.setHasMoreDataAndFooter(false, false);


        select_store_recyclerView.setHasFixedSize(true);
        final WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
        select_store_recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        gsSelectStoreListAdapter = new GSSelectStoreListAdapter(this);
        select_store_recyclerView.setAdapter(gsSelectStoreListAdapter);
        gsSelectStoreListAdapter.setHasMoreDataAndFooter(false, false);

        // Only the overload that was used supplies its extra; the others come back null, which
        // jumpNewOrEdit uses to pick the mode.
        bean = (CSCustomBean) getIntent().getSerializableExtra("customiddetailbean");
        reportBean = (CSKaReportEntity) getIntent().getSerializableExtra("reportcustomiddetailbean");
        isNewClient = getIntent().getStringExtra("newClient");

        jumpNewOrEdit();

        // On the first run the store adapter is still empty, so this shows zero stores.
        // refreshData and refreshStoreListData then push whatever lists jumpNewOrEdit has set so
        // far.
        refreshSelectStoreTotalNum();
        refreshData();
        refreshStoreListData();
        // Listeners come last, so the text set during setup above does not pass through the
        // leading-zero watchers.
        setListener();


    }

    /**
     * Three cases: a customer bean (new or reselectable customer), a report entity (edit), or
     * neither (blank new report). The customer case fills the store list and the merchant map at
     * once. The edit case copies the dictionary keys from the entity before the edit response
     * arrives.
     */
    private void jumpNewOrEdit() {
        if (!CheckUtil.isEmpty(bean)) {
            String clientName = bean.getMerchantName();
            tv_select_client.setText("客户名称：" + clientName);
            // With a customer bean, isEditReport is true only for the reselectable layout. Even
            // then the dialogs still call requestAddKaReport, because bean is not null.
            if (!CheckUtil.isEmpty(isNewClient)) {
                if (isNewClient.equals("newClient")) {
                    isEditReport = false;
                    actionBar.setTitle("新建KA报备");
                    tv_selectExistClient.setVisibility(View.GONE);
                    saveDraft.setVisibility(View.GONE);
                    iv_gray_right.setVisibility(View.GONE);
                } else {
                    isEditReport = true;
                    actionBar.setTitle("新建KA报备");
                    tv_selectExistClient.setVisibility(View.VISIBLE);
                    saveDraft.setVisibility(View.VISIBLE);
                    tv_selectExistClient.setText("重新选择客户");
                    iv_gray_right.setVisibility(View.VISIBLE);

                }
            }

            tv_selectExistClient.setClickable(true);
            List<CSCustomBean.ShopBeans> shopList = bean.getShopInfos();
            List<GsStoreInfoBean> storeInfoList = new ArrayList<>();
            if (!CheckUtil.isEmpty(shopList)) {
                ll_selectShop.setVisibility(View.VISIBLE);
                rl_addClient.setVisibility(View.GONE);
                // Each shop becomes a store row. ifSelect is copied unchanged; "false" or "0"
                // marks a store that cannot be reported, and the selection code skips such rows.
                for (CSCustomBean.ShopBeans shopBean : shopList) {
                    GsStoreInfoBean gsStoreInfoBean = new GsStoreInfoBean();
                    String shopName = shopBean.getShopName();
                    String shopId = shopBean.getShopId() + "";
                    String poi = shopBean.getPoi();

                    String ifSelect = shopBean.getIfSelect();

                    gsStoreInfoBean.setStoreId(shopId);
                    gsStoreInfoBean.setStoreName(shopName);
                    gsStoreInfoBean.setPoi(poi);
                    gsStoreInfoBean.setIfSelect(ifSelect);

                    storeInfoList.add(gsStoreInfoBean);
                }
                // The adapter must hold the new rows before updateSelectStoreListStatus runs,
                // because that method reads the adapter's list, not this field.
                gsStoreInfoBeanList = storeInfoList;
                refreshStoreListData();
                updateAllSelectBtnStatus(storeInfoList);
                updateSelectStoreListStatus();

                // The merchant map is built from every shop of the customer, including
                // unselectable ones. The selected subset goes separately into shopInfos at send
                // time.
                merchantBeanTransMap(bean);

            } else {
                ll_selectShop.setVisibility(View.GONE);
                rl_addClient.setVisibility(View.GONE);
            }

            // Dictionaries load first; template "0" then fills the tier rows with the default
            // template.
            requestReportReadyAdd();
            requestProportionstencil("0");
        } else {
            actionBar.setTitle("新建KA报备");
            saveDraft.setVisibility(View.VISIBLE);
            tv_selectExistClient.setVisibility(View.VISIBLE);
            iv_gray_right.setVisibility(View.VISIBLE);
            //网络请求
            requestReportReadyAdd();
            // When a report is being edited, its tiers come from the edit response, so the default
            // template is not requested.
            if (CheckUtil.isEmpty(reportBean)) {
                requestProportionstencil("0");
            }

            refreshSelectStoreTotalNum();
            tv_select_client.setText("客户名称：");
            tv_selectExistClient.setText("选择已有客户");
            tv_selectExistClient.setClickable(false);
            ll_selectShop.setVisibility(View.GONE);
            rl_addClient.setVisibility(View.VISIBLE);

            if (!CheckUtil.isEmpty(reportBean)) {
                actionBar.setTitle("修改KA报备");
                // A report with status 3 cannot be saved as a draft again, so the draft button is
                // hidden.
                if (!CheckUtil.isEmpty(reportBean) && reportBean.getStatus() == 3) {
                    saveDraft.setVisibility(View.GONE);
                } else {
                    saveDraft.setVisibility(View.VISIBLE);
                }
                tv_selectExistClient.setVisibility(View.VISIBLE);
                rl_addClient.setVisibility(View.GONE);
                tv_selectExistClient.setText("重新选择客户");
                iv_gray_right.setVisibility(View.VISIBLE);
                isEditReport = true;
                // Appending "" turns the numeric fields into strings; for example, a fee type of 5
                // becomes "5". Later comparisons with dictionary keys rely on this.
                reportId = reportBean.getReportId() + "";
                feeType = reportBean.getEnteFeeType() + "";
                isOrNotDivede = reportBean.getIsDivide() + "";
                cycleTime = reportBean.getCycleTime() + "";
                deskNoDuty = reportBean.getIsNoDuty() + "";
                reportBdCode = reportBean.getReportBdCode();
                merchantId = reportBean.getMerchantId() + "";
                //编辑
                requestApproval_edit(reportId);
            } else {
                actionBar.setTitle("新建KA报备");
                saveDraft.setVisibility(View.VISIBLE);
                iv_gray_right.setVisibility(View.VISIBLE);
                tv_selectExistClient.setVisibility(View.VISIBLE);
                isEditReport = false;
                //添加
                requestReportReadyAdd();
                requestProportionstencil("0");

            }
        }
    }

    /**
     * Counts the rows whose ifSelect is "false" or "0". If every row is unselectable, the
     * all-select switch goes off and is locked; if at least one is selectable, the switch goes on.
     * Example: ifSelect values "1", "0" and "true" give 1 unselectable of 3, so the switch turns
     * on. An empty or null list leaves both flags untouched.
     */
    private void updateAllSelectBtnStatus(List<GsStoreInfoBean> list) {

        List<GsStoreInfoBean> noReportList = new ArrayList<>();
        if (!CheckUtil.isEmpty(list)) {
            int size = list.size();
            for (GsStoreInfoBean bean : list) {
                if (!CheckUtil.isEmpty(bean.getIfSelect())) {
                    if (bean.getIfSelect().equals("false") || bean.getIfSelect().equals("0")) {
                        // The placeholder bean only counts toward noReportList's size; its fields
                        // are never read.
                        GsStoreInfoBean storeInfoBean = new GsStoreInfoBean();
                        noReportList.add(storeInfoBean);
                    }

                }
            }

            int noReportSize = noReportList.size();
            if (size == noReportSize) {//全部都不可选了
                iv_allSelect.setBackgroundResource(R.mipmap.icon_store_unselect);
                isAllSelect = false;
                isAllSelectStoreBtnClick = false;
            } else if (size > noReportSize) {
                iv_allSelect.setBackgroundResource(R.mipmap.icon_store_select);
                isAllSelect = true;
                isAllSelectStoreBtnClick = true;
            }


        }

    }

    /**
     * Copies the customer fields into merChantInfo as strings, for use in the add request. A
     * merchant id of "0" is left out of the map, while every other field is always put in.
     */
    private void merchantBeanTransMap(CSCustomBean bean) {
        String merchantId = String.valueOf(bean.getMerchantId());
        String merchantName = bean.getMerchantName();
        String cityName = bean.getCityName();
        String provinceName = bean.getProvinceName();
        String provinceId = String.valueOf(bean.getProvinceId());
        String cityId = String.valueOf(bean.getCityId());
        String merchantType = String.valueOf(bean.getMerchantType());
        String regionType = String.valueOf(bean.getRegionType());
        String contactName = bean.getContactName();
        String contactPhone = bean.getContactPhone();

        List<CSCustomBean.ShopBeans> list = bean.getShopInfos();
        List<Map<String, Object>> shopIdMap = new ArrayList<>();
        if (!CheckUtil.isEmpty(list)) {
            for (CSCustomBean.ShopBeans shopBean : list) {
                String shopId = shopBean.getShopId() + "";
                String shopName = shopBean.getShopName();
                String poi = shopBean.getPoi();
                Map<String, Object> shopMap = new HashMap<>();
                shopMap.put("shopId", shopId);
                shopMap.put("shopName", shopName);
                shopMap.put("poi", poi);
                shopIdMap.add(shopMap);
            }
        }
        merChantInfo.put("shopInfos", shopIdMap);
        if (!CheckUtil.isEmpty(merchantId) && !merchantId.equals("0")) {
            merChantInfo.put("merchantId", merchantId);
        }
        merChantInfo.put("merchantName", merchantName);
        merChantInfo.put("cityName", cityName);
        merChantInfo.put("provinceName", provinceName);
        merChantInfo.put("provinceId", provinceId);
        merChantInfo.put("cityId", cityId);
        merChantInfo.put("merchantType", merchantType);
        merChantInfo.put("regionType", regionType);
        merChantInfo.put("contactName", contactName);
        merChantInfo.put("contactPhone", contactPhone);

    }

    /**
     * Rebuilds devicemmap from the adapter rows, one entry per device type with its count kept as
     * the typed string. Each send calls it so edits to the counts are included.
     */
    private void paramsDeviceList() {

        devicemmap.clear();
        List<GsShebeiItem> list = gsShebeiListAdapter.getList();
        if (!CheckUtil.isEmpty(list)) {
            for (GsShebeiItem item : list) {
                Map<String, Object> map = new HashMap<>();
                String deviceType = item.getDeviceType();
                String deviceNum = item.getShebeiNum();
                map.put("deviceType", deviceType);
                map.put("counts", deviceNum);
                devicemmap.add(map);
            }

        }

    }

    /**
     * Sums the device counts, silently skipping any that are not integers. Example: counts "2", ""
     * and "3" give 5. checkFillText requires this sum to be above 0.
     */
    private int getDeviceListNum() {
        int num = 0;
        List<GsShebeiItem> list = gsShebeiListAdapter.getList();
        if (!CheckUtil.isEmpty(list)) {
            for (GsShebeiItem item : list) {
                String numStr = item.getShebeiNum();
                try {
                    int itemNum = Integer.parseInt(numStr);
                    num += itemNum;
                } catch (Exception e) {

                }
            }

        }
        return num;
    }

    /**
     * Only rows that are ticked and not marked "false" or "0" go into the payload. A row with no
     * ifSelect counts as selectable.
     */
    private void paramsShopList() {
        shopItemmap.clear();
        List<GsStoreInfoBean> storeList = gsSelectStoreListAdapter.getList();
        List<GsStoreInfoBean> list = new ArrayList<>();
        for (GsStoreInfoBean bean : storeList) {
            if (!CheckUtil.isEmpty(bean.getIfSelect())) {
                if (bean.getIfSelect().equals("false") || bean.getIfSelect().equals("0")) {
                    continue;
                }
                if (bean.isSelect()) {
                    list.add(bean);
                }
            } else {
                if (bean.isSelect()) {
                    list.add(bean);
                }
            }

        }
        if (!CheckUtil.isEmpty(list)) {

            for (GsStoreInfoBean item : list) {
                Map<String, Object> map = new HashMap<>();
                String storeId = item.getStoreId();
                String storeName = item.getStoreName();
                String poi = item.getPoi();
                map.put("shopId", storeId);
                map.put("shopName", storeName);
                map.put("poi", poi);
                shopItemmap.add(map);
            }
        }

    }

    /**
     * Builds the tier rules from whichever rows are visible. A top tier shown as "以上" is sent as
     * MaxValueStr, and an empty end field on the top tier leaves endAmount out. A fresh list is
     * assigned, so a list already placed in an earlier request map keeps its contents.
     */
    private void paramsMap() {
        ruleItemmap = new ArrayList<>();
        ruleItemmap.clear();

        if (ll_defaultTemplate.getVisibility() == View.VISIBLE) {
            if (rl_oneLineQuduan.getVisibility() == View.VISIBLE) {
                Map<String, Object> one = new HashMap<>();
                String startAmount = et_one.getText().toString();
                String endAmount = et_two.getText().toString();
                String proportion = et_fc_one.getText().toString();
                one.put("startAmount", startAmount);
                one.put("endAmount", endAmount);
                one.put("proportion", proportion);
                ruleItemmap.add(one);
            }


            if (rl_twoLineQuduan.getVisibility() == View.VISIBLE) {
                Map<String, Object> two = new HashMap<>();
                String startAmount = tv_three.getText().toString();
                String endAmount = et_four.getText().toString();
                String proportion = et_fc_two.getText().toString();
                two.put("startAmount", startAmount);
                two.put("endAmount", endAmount);
                two.put("proportion", proportion);
                ruleItemmap.add(two);
            }


            if (rl_threeLineQuduan.getVisibility() == View.VISIBLE) {
                Map<String, Object> three = new HashMap<>();
                three.put("startAmount", tv_five.getText().toString());

                String value = et_six.getText().toString();
                if (!CheckUtil.isEmpty(value)) {
                    if (value.equals("以上")) {
                        three.put("endAmount", MaxValueStr);
                    } else {
                        three.put("endAmount", et_six.getText().toString());
                    }
                }

                three.put("proportion", et_fc_three.getText().toString());
                ruleItemmap.add(three);
            }

        } else {
            if (rl_fourLineQuduan.getVisibility() == View.VISIBLE) {
                Map<String, Object> one = new HashMap<>();
                one.put("startAmount", et_seven.getText().toString());
                one.put("endAmount", et_eight.getText().toString());
                one.put("proportion", et_fc_four.getText().toString());
                ruleItemmap.add(one);
            }


            if (rl_fiveLineQuduan.getVisibility() == View.VISIBLE) {
                Map<String, Object> two = new HashMap<>();
                two.put("startAmount", tv_four.getText().toString());
                two.put("endAmount", et_nine.getText().toString());
                two.put("proportion", et_fc_five.getText().toString());
                ruleItemmap.add(two);
            }


            if (rl_sixLineQuduan.getVisibility() == View.VISIBLE) {
                Map<String, Object> three = new HashMap<>();
                three.put("startAmount", et_five.getText().toString());
                String value = tv_six.getText().toString();
                if (!CheckUtil.isEmpty(value)) {
                    if (value.equals("以上")) {
                        three.put("endAmount", MaxValueStr);
                    } else {
                        three.put("endAmount", tv_six.getText().toString());
                    }

                }

                three.put("proportion", et_fc_six.getText().toString());
                ruleItemmap.add(three);
            }
        }

    }


    /**
     * Creates the six option pickers and the template picker. Every callback maps the chosen index
     * into a label list and its parallel dictionary list, so both lists must come from the same
     * source in the same order.
     */
    private void initPicker() {

        ///进场费类型
        jinchangfeiTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (!CheckUtil.isEmpty(jinchangfeiTypeList)) {
                    String option = jinchangfeiTypeList.get(options1);
                    tv_select_clientType.setText(option);
                    tv_select_clientType.setTextColor(getResources().getColor(R.color.color_333333));

                    // "无进场费" (no entry fee) hides the amount block and locks the divide choice to
                    // "有分成" through showHasNoFeeType. Any other type shows the amount and its
                    // reason, and resets the divide choice to "请选择", so the user has to pick it
                    // again.
                    if (option.equals("无进场费")) {
                        showHasNoFeeType();
                        hideEnterFeiApplyReason();
                    } else {
                        rl_jinchangfei.setVisibility(View.VISIBLE);
                        showEnterFeiApplyReason();
                        tv_select_fencheng.setEnabled(true);
                        tv_select_fencheng.setText("请选择");
                        tv_select_fencheng.setTextColor(getResources().getColor(R.color.color_999999));
                        // The amount is cleared and its unit label follows the chosen type.
                        refreshJinchangFeiUI(option, "");
                    }
                }

                // feeType holds the key that is sent and feeTypeStr holds the label used for the
                // no-fee rule at send time.
                if (!CheckUtil.isEmpty(enterFeeTypeList)) {
                    GsBmsDictVO gsBmsDictVO = enterFeeTypeList.get(options1);
                    feeType = gsBmsDictVO.getDictKey();
                    feeTypeStr= gsBmsDictVO.getDictValue();
                }
            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择进场费类型")
                .build();

        //是否分成
        isFenchengPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (!CheckUtil.isEmpty(isFenchengList)) {
                    String option = isFenchengList.get(options1);
                    tv_select_fencheng.setText(option);
                    tv_select_fencheng.setTextColor(getResources().getColor(R.color.color_333333));
                    // The tier block is shown or hidden only if an amount is already entered; see
                    // refreshFenchengQuduanUI.
                    refreshFenchengQuduanUI(option);
                }
                if (!CheckUtil.isEmpty(isOrNotDivideList)) {
                    GsBmsDictVO gsBmsDictVO = isOrNotDivideList.get(options1);
                    isOrNotDivede = gsBmsDictVO.getDictKey();
                    // Choosing "0" hides the required marker for the divide reason. Choosing any
                    // other key leaves the marker as it was until isShowFenchentMustTip runs
                    // again.
                    if (isOrNotDivede.equals("0")) {//0不分成，不显示必填项图标
                        tv_fenChengReasonBitian.setVisibility(View.GONE);
                    }
                }

            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(14)
                .setContentTextSize(16)
                .setTitleText("请选择是否分成")
                .build();
        //分层结算周期
        fenchengZhouqiPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (!CheckUtil.isEmpty(fenchengZhouqiList)) {
                    String option = fenchengZhouqiList.get(options1);
                    tv_select_fenchengzhouqi.setText(option);

                }
                if (!CheckUtil.isEmpty(cycleTimeList)) {
                    GsBmsDictVO gsBmsDictVO = cycleTimeList.get(options1);
                    // cycleTime is what gets sent; the text view only shows the label.
                    cycleTime = gsBmsDictVO.getDictKey();
                }

            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择分层结算周期")
                .build();
        //桌面机是否免责
        deskMianzePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (!CheckUtil.isEmpty(deskmianzeList)) {
                    String option = deskmianzeList.get(options1);
                    tv_select_deskMianze.setText(option);
                    tv_select_deskMianze.setTextColor(getResources().getColor(R.color.color_333333));

                }
                if (!CheckUtil.isEmpty(deskNoDutyList)) {
                    GsBmsDictVO gsBmsDictVO = deskNoDutyList.get(options1);
                    deskNoDuty = gsBmsDictVO.getDictKey();
                }
                // The reason row depends only on deskNoDuty, so this call after a box choice
                // re-applies the desk result without reading boxNoDuty.
                checkMianzeReasonIsShow();

            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择桌面机是否免责")
                .build();

        //柜机是否免责
        boxMianzePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The box picker reuses the desk label and dictionary lists, so both pickers offer
                // the same options.
                if (!CheckUtil.isEmpty(deskmianzeList)) {
                    String option = deskmianzeList.get(options1);
                    tv_select_txt_boxMianze.setText(option);
                    tv_select_txt_boxMianze.setTextColor(getResources().getColor(R.color.color_333333));

                }
                if (!CheckUtil.isEmpty(deskNoDutyList)) {
                    GsBmsDictVO gsBmsDictVO = deskNoDutyList.get(options1);
                    boxNoDuty = gsBmsDictVO.getDictKey();
                }
                checkMianzeReasonIsShow();

            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择柜机是否免责")
                .build();

        //合同合作期限
        contractPeriodPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Key "0" shows the closing-date row and opens the date picker seeded with today.
                // Key "24" hides the period reason row, and any other key shows it; checkFillText
                // requires that reason whenever the key is not "24".
                if (!CheckUtil.isEmpty(contractTermList) && contractTermList.size() > 0) {
                    GsBmsDictVO contractTerm = contractTermList.get(options1);
                    contractKey = contractTerm.getDictKey();
                    String contractTermValue = contractTerm.getDictValue();
                    tv_contractPeriod.setText(contractTermValue);

                    if (contractKey.equals("0")) {
                        ll_contractCloseDate.setVisibility(View.VISIBLE);
                        chooseData(true);
                    } else {
                        ll_contractCloseDate.setVisibility(View.GONE);
                    }

                    if (contractKey.equals("24")) {
                        ll_ContractPeriodReason.setVisibility(View.GONE);
                    } else {
                        ll_ContractPeriodReason.setVisibility(View.VISIBLE);
                    }


                }
            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择合同合作期限")
                .build();


        //有无分成模版
        fenchengTemplatePicker = new GsOptionsPickerView.Builder(this, new GsOptionsPickerView.OnOptionsSelectListener() {
            // Confirming a template loads its tiers and clears the three focus flags, so the add
            // button computes new proportions instead of restoring values from before the
            // template. Scrolling the wheel in onItemSelected also loads each template it passes
            // over, so the rows update while the user scrolls.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (!CheckUtil.isEmpty(divideLadder)) {
                    String dictKey = divideLadder.get(options1).getDictKey();
                    requestProportionstencil(dictKey);
                }
                editFiveFocus = false;
                editSixFocus = false;
                threeViewShowSixFocus = false;
            }
        }, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (!CheckUtil.isEmpty(divideLadder)) {
                    String dictKey = divideLadder.get(index).getDictKey();
                    requestProportionstencil(dictKey);
                }

            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(14)
                .setContentTextSize(16)
                .setTitleText("请选择比例").build();


    }

    //合同截止日期时间选择器
    /**
     * 日期选择器
     * isinitTime:是否初始化时间
     */
    private void chooseData(boolean isinitTime) {

        // With isinitTime the picker opens on today; otherwise it reopens on the last date
        // accepted in onDateSet. Calendar.MONTH and DatePicker both count months from 0, so the
        // stored values pass straight through.
        if (isinitTime) {
            myear = CommonUtil.getCalendar().get(Calendar.YEAR);
            mmouth = CommonUtil.getCalendar().get(Calendar.MONTH);
            mday = CommonUtil.getCalendar().get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dpd = new DatePickerDialog(GsAddKaActivity.this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int dayOfMonth) {
                // Rejects any date before today by comparing year, then month, then day against
                // the current calendar. Example: with today on day 10 of month 4, choosing day 9
                // of month 4 in the same year toasts and keeps the previous date; choosing day 10
                // is accepted.
                if ((year < CommonUtil.getCalendar().get(Calendar.YEAR))
                        || ((year == CommonUtil.getCalendar().get(Calendar.YEAR))
                        && (month < CommonUtil.getCalendar().get(Calendar.MONTH)))
                        || ((year == CommonUtil.getCalendar().get(Calendar.YEAR))
                        && (month == CommonUtil.getCalendar().get(Calendar.MONTH))
                        && (dayOfMonth < CommonUtil.getCalendar().get(Calendar.DAY_OF_MONTH)))) {
                    ToastUtils.showMsg("合同截止日期不能早于今天");
                } else {
                    myear = year;
                    mmouth = month;
                    mday = dayOfMonth;
                    // The displayed month is month + 1 because the picker counts from 0, so March
                    // arrives as 2.
                    tv_contractCloseDate.setText(year + "-" + CommonUtil.get2Num(month + 1) + "-" + CommonUtil.get2Num(dayOfMonth));

                }
            }
        }, myear, mmouth, mday);

        dpd.show();
    }


    //根据进场费类型刷新进场费金额和单位
    private void refreshJinchangFeiUI(String option, String enterFeeVaule) {
        // Fills the amount, empty when none is given, and derives the unit from the type label by
        // dropping "每". Example: "每月" gives "元/月"; a label without "每" is appended as is.
        edit_input_jine.setText(CheckUtil.isEmpty(enterFeeVaule) ? "" : enterFeeVaule);

        if (option.contains("每")) {
            String removeStr = "每";
            String replaceStr = option.replace(removeStr, "");
            tv_jinchangfeiUnit.setText("元/" + replaceStr);//替换复杂类型的字符串
        } else {
            tv_jinchangfeiUnit.setText("元/" + option);
        }
    }

    /**
     * 是分成，要显示分成阶梯；不分成，不显示分成阶梯
     */
    private void refreshFenchengQuduanUI(String option) {
        // The block follows the yes or no choice only when an amount is filled. Otherwise a toast
        // asks for the fee first, and the block is shown only if the type is "无进场费".
        // showHasNoFeeType writes "0" into the amount before calling this, so in that path the
        // filled branch runs.
        String jinchangfeiStr = edit_input_jine.getText().toString();
        String jinchangfeiTypeStr = tv_select_clientType.getText().toString();
        if (!CheckUtil.isEmpty(jinchangfeiStr)) {
            if (option.equals("否") || option.equals("无分成")) {
                ll_fenchengBlock.setVisibility(View.GONE);
            } else if (option.equals("是") || option.equals("有分成")) {
                ll_fenchengBlock.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showMsg("请先填写进场费");
            if (!CheckUtil.isEmpty(jinchangfeiTypeStr)) {
                if (jinchangfeiTypeStr.equals("无进场费")) {
                    ll_fenchengBlock.setVisibility(View.VISIBLE);//显示分层,
                } else {
                    ll_fenchengBlock.setVisibility(View.GONE);
                }

            }
        }

    }

    //去掉输入框开头的0
    private void setEditTextNoStartWithZero(final EditText editText) {

        // Removes one leading zero per change. The replace fires afterTextChanged again, so "007"
        // becomes "07" and then "7", and a lone "0" becomes empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editText.getText().toString();
                int len = text.length();
                //第一位为0，替换为空
                if (text.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        });
    }

    /**
     * Combines the leading-zero watcher with the rule that an empty field gets "0" when it loses
     * focus; the cursor is shown only while the field has focus.
     */
    private void setEditInputLimit(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editText.getText().toString();
                int len = text.length();
                //第一位为0，替换为空
                if (text.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        });


        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setCursorVisible(true);
                } else {
                    editText.setCursorVisible(false);
                    String text = editText.getText().toString();
                    if (CheckUtil.isEmpty(text)) {
                        editText.setText("0");
                    }
                }
            }
        });

    }

    /**
     * Drops a leading zero only when more characters follow, so a single "0" stays while "05"
     * becomes "5" and "00" becomes "0". On blur an empty field is refilled with "0". A view holds
     * only one focus listener, so the later setOnFocusChangeListener calls in setListener for
     * et_eight, et_nine, et_fc_five and et_fc_six replace this one and refill the field
     * themselves.
     */
    private void setEditTextStartWithNoZero(final EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editText.getText().toString();
                int len = text.length();
                //长度大于1并且第一位为0，替换为空
                if (len > 1 && text.startsWith("0")) {
                    s.replace(0, 1, "");

                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setCursorVisible(true);
                } else {
                    editText.setCursorVisible(false);
                    String text = editText.getText().toString();
                    if (CheckUtil.isEmpty(text)) {
                        editText.setText("0");
                    }
                }
            }
        });

    }


    private void setListener() {

        // The amount, tier end and proportion fields all get the leading-zero and empty-means-zero
        // rules.
        setEditTextStartWithNoZero(edit_money);

        setEditTextStartWithNoZero(edit_input_jine);
        setEditTextStartWithNoZero(et_two);
        setEditTextStartWithNoZero(et_fc_one);
        setEditTextStartWithNoZero(et_four);
        setEditTextStartWithNoZero(et_fc_two);
        setEditTextStartWithNoZero(et_fc_three);

        setEditTextStartWithNoZero(et_eight);
        setEditTextStartWithNoZero(et_nine);
        setEditTextStartWithNoZero(et_fc_four);
        setEditTextStartWithNoZero(et_fc_five);
        setEditTextStartWithNoZero(et_fc_six);

        actionBar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHomeDialog();
            }
        });
        // Picks an existing customer; the choice comes back through onActivityResult, which
        // handles request code 2001.
        tv_selectExistClient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GsAddKaSearchClientActivity.launchActivity(GsAddKaActivity.this);
            }
        });
        rl_addClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GsAddClientActivity.LaunchActivity(GsAddKaActivity.this);
            }
        });
        // With no terms loaded, a tap only refetches the dictionaries, and the user must tap again
        // once they arrive.
        tv_contractPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyBoard(v);
                if (!CheckUtil.isEmpty(contractTermList)) {
                    contractPeriodPicker.setPicker(contractTermList);
                    contractPeriodPicker.show();
                } else {
                    requestReportReadyAdd();
                }

            }
        });

        // Tapping the tier area or the reason re-checks the tiers against the standard templates,
        // so the required marker stays current.
        findViewById(R.id.ll_fenchengBlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowFenchentMustTip();
            }
        });
        findViewById(R.id.ll_fenChengReason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowFenchentMustTip();
            }
        });
        findViewById(R.id.et_fenChengReason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowFenchentMustTip();
            }
        });
        // Reopens on the date chosen last instead of today.
        findViewById(R.id.tv_contractCloseDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseData(false);
            }
        });

        // Focus is forced onto the field, and editFiveFocus is set only while three tiers are
        // shown. A later minus then add sequence restores lastFill_editFive into et_fc_six.
        et_fc_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_fc_five.requestFocus();
                et_fc_five.requestFocusFromTouch();
                et_fc_five.setFocusable(true);
                et_fc_five.findFocus();
                if (rl_fourLineQuduan.getVisibility() == View.VISIBLE &&
                        rl_fiveLineQuduan.getVisibility() == View.VISIBLE &&
                        rl_sixLineQuduan.getVisibility() == View.VISIBLE) {
                    editFiveFocus = true;
                }
            }
        });
        //失去焦点时为空则填0
        et_fc_five.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (rl_fourLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_fiveLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_sixLineQuduan.getVisibility() == View.VISIBLE) {
                        editFiveFocus = true;
                    }

                } else {
                    // On blur the tier check runs again and an empty proportion becomes "0",
                    // taking over the rule this field's earlier focus listener applied.
                    Log.i("fxg", "et_fc_five hasNotFocus");
                    isShowFenchentMustTip();
                    String fiveStr = et_fc_five.getText().toString();
                    if (CheckUtil.isEmpty(fiveStr)) {
                        et_fc_five.setText("0");
                    }

                }
            }
        });

        // editSixFocus covers the two-tier layout and threeViewShowSixFocus the three-tier layout.
        // Each tells the add button to restore the value saved when that tier was removed.
        et_fc_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_fc_six.requestFocus();
                et_fc_six.requestFocusFromTouch();
                et_fc_six.setFocusable(true);
                et_fc_six.findFocus();
                if (rl_fourLineQuduan.getVisibility() == View.VISIBLE &&
                        rl_fiveLineQuduan.getVisibility() == View.GONE &&
                        rl_sixLineQuduan.getVisibility() == View.VISIBLE) {
                    editSixFocus = true;
                }

                if (rl_fourLineQuduan.getVisibility() == View.VISIBLE &&
                        rl_fiveLineQuduan.getVisibility() == View.VISIBLE &&
                        rl_sixLineQuduan.getVisibility() == View.VISIBLE) {
                    threeViewShowSixFocus = true;
                }
            }
        });

        //失去焦点时为空则填0
        et_fc_six.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (rl_fourLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_fiveLineQuduan.getVisibility() == View.GONE &&
                            rl_sixLineQuduan.getVisibility() == View.VISIBLE) {
                        editSixFocus = true;
                        // In the two-tier layout, focusing six clears editFiveFocus, so the add
                        // button restores the six value instead of the five value.
                        editFiveFocus = false;
                    }
                    if (rl_fourLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_fiveLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_sixLineQuduan.getVisibility() == View.VISIBLE) {
                        threeViewShowSixFocus = true;
                    }
                } else {
                    isShowFenchentMustTip();
                    Log.i("fxg", "et_fc_six hasNotFocus");
                    String sixStr = et_fc_six.getText().toString();
                    if (CheckUtil.isEmpty(sixStr)) {
                        et_fc_six.setText("0");
                    }

                }
            }
        });
        // Leaving the first tier's proportion re-checks the tiers against the standard templates.
        et_fc_four.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.i("fxg", "et_fc_four hasNotFocus");
                    isShowFenchentMustTip();
                }
            }
        });
        //失去焦点时为空则填0，并同步下一阶梯的起始金额
        et_eight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.i("fxg", "et_eight no hasFocus");
                    String text = et_eight.getText().toString();
                    if (CheckUtil.isEmpty(text)) {
                        et_eight.setText("0");
                    }
                    // The next tier starts where this one ends: with the middle row hidden that is
                    // the top row's start et_five, otherwise the middle row's start tv_four.
                    // Example: two tiers and "20000" typed here set et_five to "20000". Parsing to
                    // int also drops leading zeros, and text that does not parse leaves the next
                    // start unchanged.
                    if (rl_fiveLineQuduan.getVisibility() == View.GONE) {

                        String inputStr = et_eight.getText().toString();
                        try {
                            int inputValue = Integer.parseInt(inputStr);
                            et_five.setText(inputValue + "");
                        } catch (Exception e) {

                        }

                    } else {
                        String inputStr = et_eight.getText().toString();
                        try {
                            int inputValue = Integer.parseInt(inputStr);
                            tv_four.setText(inputValue + "");
                        } catch (Exception e) {

                        }
                    }

                    isShowFenchentMustTip();
                }
            }
        });

        //失去焦点时为空则填0，并同步下一阶梯的起始金额
        et_nine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.i("fxg", "et_nine no hasFocus");
                    String text = et_nine.getText().toString();
                    if (CheckUtil.isEmpty(text)) {
                        et_nine.setText("0");
                    }

                    // The middle tier's end becomes the top tier's start. Example: "30000" here
                    // sets et_five to "30000".
                    String inputNineStr = et_nine.getText().toString();
                    try {
                        int inputNineValue = Integer.parseInt(inputNineStr);
                        et_five.setText(inputNineValue + "");
                    } catch (Exception e) {

                    }
                    isShowFenchentMustTip();
                }
            }
        });


        et_editor_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the running character count out of 200.
                int detailLength = editable.length();
                tv_editor_detail_font_count.setText(detailLength + "/200");
                if (detailLength > 200) {
                    ToastUtils.showMsg("字数不能超过200个");
                }
            }
        });

        et_jinChangFeiApplyReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int enterFeiLength = s.length();
                ((TextView) findViewById(R.id.tv_JCF_applyReason_count)).setText(enterFeiLength + "/200");
                if (enterFeiLength > 200) {
                    ToastUtils.showMsg("字数不能超过200个");
                }
            }
        });

        et_contractPeriodReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int contractPeroidLength = s.length();
                ((TextView) findViewById(R.id.tv_contractPeriodReason_count)).setText(contractPeroidLength + "/200");
                if (contractPeroidLength > 200) {
                    ToastUtils.showMsg("字数不能超过200个");
                }
            }
        });

        et_fenChengReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int fenchengLength = s.length();
                ((TextView) findViewById(R.id.tv_fenCheng_count)).setText(fenchengLength + "/200");
                if (fenchengLength > 200) {
                    ToastUtils.showMsg("字数不能超过200个");
                }
            }
        });
        et_mianZeReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int mianZeLength = s.length();
                ((TextView) findViewById(R.id.tv_mianZeReason_count)).setText(mianZeLength + "/200");
                if (mianZeLength > 200) {
                    ToastUtils.showMsg("字数不能超过200个");
                }
            }
        });


        // Turning all-select off is allowed at any time. Turning it on is refused when no store is
        // selectable. Either way updateSelectStoreListStatus then re-applies the ticks and the
        // count.
        ll_allSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllSelect) {
                    iv_allSelect.setBackgroundResource(R.mipmap.icon_store_unselect);
                    isAllSelect = false;
                } else {

                    if (!isAllSelectStoreBtnClick) {
                        ToastUtils.showMsg("该客户下门店均不可选");
                        return;
                    }
                    iv_allSelect.setBackgroundResource(R.mipmap.icon_store_select);
                    isAllSelect = true;

                }

                updateSelectStoreListStatus();

            }
        });
        //进场费类型选择器
        tv_select_clientType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden so the picker is not covered. With no options loaded, the
                // tap only refetches them.
                CommonUtil.hideKeyBoard(view);
                if (!CheckUtil.isEmpty(jinchangfeiTypeList)) {
                    jinchangfeiTypePicker.show();
                } else {
                    requestReportReadyAdd();
                }

            }
        });
        //是否分成
        tv_select_fencheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyBoard(view);
                if (!CheckUtil.isEmpty(isFenchengList)) {
                    isFenchengPicker.show();
                } else {
                    requestReportReadyAdd();
                }

            }
        });
        //分成结算周期
        tv_select_fenchengzhouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyBoard(view);
                if (!CheckUtil.isEmpty(fenchengZhouqiList)) {
                    // With exactly two cycles the wheel opens on the second one.
                    if (fenchengZhouqiList.size() == 2) {
                        fenchengZhouqiPicker.setSelectOptions(1);
                    }
                    fenchengZhouqiPicker.show();
                } else {
                    requestReportReadyAdd();
                }

            }
        });
        //桌面机是否免责
        tv_select_deskMianze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyBoard(view);
                // The desk and box taps also re-check the tiers, so leaving the tier fields by
                // tapping here updates the divide reason marker.
                isShowFenchentMustTip();
                if (!CheckUtil.isEmpty(deskmianzeList)) {
                    deskMianzePicker.show();
                } else {
                    requestReportReadyAdd();
                }

            }
        });

        //柜机是否免责
        tv_select_txt_boxMianze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyBoard(v);
                isShowFenchentMustTip();
                if (!CheckUtil.isEmpty(deskmianzeList)) {
                    boxMianzePicker.show();
                } else {
                    requestReportReadyAdd();
                }

            }
        });


        ll_fenchengTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyBoard(view);
                if (!CheckUtil.isEmpty(TemplateList)) {
                    fenchengTemplatePicker.show();
                } else {
                    requestReportReadyAdd();
                }
            }
        });

        // Adds one tier, up to three. From one tier to two, the new lower tier spans the old start
        // plus 15000 and the top tier moves up. Example: one tier starting at 0 with proportion 30
        // becomes 0 to 15000 at 30, then 15000 upward at 40. The top proportion is the old value
        // plus 10, capped at 99, unless a saved value is restored.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //最多3个点
                if (rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.GONE && rl_fourLineQuduan.getVisibility() == View.GONE) {
                    rl_fourLineQuduan.setVisibility(View.VISIBLE);
                    rl_minus.setVisibility(View.VISIBLE);
                    rl_add.setVisibility(View.VISIBLE);
                    String fiveStr = et_five.getText().toString();
                    int fiveValue;
                    try {

                        fiveValue = Integer.parseInt(fiveStr);
                        int eightValue = fiveValue + 15000;
                        et_seven.setText(fiveValue + "");
                        et_eight.setText(eightValue + "");
                    } catch (Exception e) {

                    }

                    // If the start did not parse, et_eight keeps its previous text and the top
                    // tier starts from that.
                    et_five.setText(et_eight.getText().toString());

                    String inputScale = et_fc_six.getText().toString();
                    if (!CheckUtil.isEmpty(inputScale)) {
                        try {
                            int scaleValue = Integer.parseInt(inputScale);
                            et_fc_four.setText(scaleValue + "");


                            // Each higher tier gets ten points more, capped at 99; for example 95
                            // becomes 99, not 105.
                            int fourScaleValue = scaleValue + 10;
                            if (fourScaleValue > 99) {
                                fourScaleValue = 99;
                            }

                            // editFiveFocus restores the value the middle tier had when it was
                            // removed, and editSixFocus restores the top value from before the
                            // one-tier step; otherwise the computed value is used.
                            if (editFiveFocus) {
                                et_fc_six.setText(lastFill_editFive);
                            } else {
                                et_fc_six.setText(fourScaleValue + "");
                                if (editSixFocus) {
                                    et_fc_six.setText(lastFill_editSix);
                                } else {
                                    et_fc_six.setText(fourScaleValue + "");
                                }
                            }
                            // The cursor is moved to the end of the new proportion text.
                            et_fc_six.setSelection(et_fc_six.getText().toString().length());
                        } catch (Exception e) {

                        }

                    }


                } else if (rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.GONE && rl_fourLineQuduan.getVisibility() == View.VISIBLE) {
                    // From two tiers to three, the middle tier starts at et_eight and ends 15000
                    // higher, clamped to 9999999. Example: et_eight 15000 gives 15000 to 30000,
                    // and the top tier starts at 30000. The old top proportion moves to the middle
                    // and the top gets it plus 10, so 40 becomes 40 and 50.
                    rl_fiveLineQuduan.setVisibility(View.VISIBLE);
                    rl_add.setVisibility(View.GONE);
                    rl_minus.setVisibility(View.VISIBLE);
                    String eightStr = et_eight.getText().toString();
                    int eightValue;
                    try {

                        eightValue = Integer.parseInt(eightStr);
                        int nineValue = eightValue + 15000;
                        if (nineValue > 9999999) {
                            nineValue = 9999999;
                        }
                        tv_four.setText(eightValue + "");
                        et_nine.setText(nineValue + "");
                    } catch (Exception ecp) {

                    }

                    et_five.setText(et_nine.getText().toString());
                    String sixScale = et_fc_six.getText().toString();
                    if (!CheckUtil.isEmpty(sixScale)) {
                        try {
                            int sixInt = Integer.parseInt(sixScale);
                            int fiveScaleValue = sixInt + 10;
                            if (fiveScaleValue > 99) {
                                fiveScaleValue = 99;
                            }
                            et_fc_five.setText(sixScale);

                            // If six was edited in the three-tier layout before a minus, that
                            // value comes back instead of the computed one.
                            if (threeViewShowSixFocus) {
                                et_fc_six.setText(lastFill_threeView);
                            } else {
                                et_fc_six.setText(fiveScaleValue + "");
                            }
                            et_fc_six.setSelection(et_fc_six.getText().toString().length());
                        } catch (Exception ee) {

                        }

                    }
                }
            }


        });


        // Removes one tier, down to one. From three tiers, the middle row is hidden, the top
        // proportion takes the middle one, and the top starts where the first tier ends. From two
        // tiers, the first row is hidden, the top proportion takes the first one, and the top
        // starts where the first tier started. The values replaced here are saved for the add
        // button.
        rl_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.VISIBLE && rl_fourLineQuduan.getVisibility() == View.VISIBLE) {
                    rl_fiveLineQuduan.setVisibility(View.GONE);
                    rl_add.setVisibility(View.VISIBLE);
                    rl_minus.setVisibility(View.VISIBLE);

                    // The top proportion is kept in lastFill_threeView and the middle proportion
                    // in lastFill_editFive before they are overwritten.
                    lastFill_threeView = et_fc_six.getText().toString();

                    String fiveStr = et_fc_five.getText().toString();
                    lastFill_editFive = fiveStr;
                    try {
                        et_fc_six.setText(fiveStr);
                        et_fc_six.setSelection(et_fc_six.getText().toString().length());//光标设置到末尾

                    } catch (Exception ecp) {

                    }

                    et_five.setText(et_eight.getText().toString());
                } else if (rl_sixLineQuduan.getVisibility() == View.VISIBLE &&
                        rl_fiveLineQuduan.getVisibility() == View.GONE &&
                        rl_fourLineQuduan.getVisibility() == View.VISIBLE) {

                    rl_fourLineQuduan.setVisibility(View.GONE);
                    rl_minus.setVisibility(View.GONE);
                    rl_add.setVisibility(View.VISIBLE);

                    // The top proportion is kept in lastFill_editSix before it takes the first
                    // tier's value.
                    lastFill_editSix = et_fc_six.getText().toString();
                    String fourStr = et_fc_four.getText().toString();
                    et_fc_six.setText(fourStr);
                    et_fc_six.setSelection(et_fc_six.getText().toString().length());//光标设置到末尾

                    et_five.setText(et_seven.getText().toString());
                }

            }
        });


        // Both buttons first ask for confirmation; the dialogs run the checks and the request.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCommitDialog();
            }
        });

        saveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveReportDialog();
            }
        });
    }

    /**
     * Compares only the proportions against fixed patterns: one tier at 30, two tiers at 30 and
     * 40, three tiers at 30, 40 and 50. The amounts are not looked at.
     */
    private boolean checkDefaultFenCheng() {

        if ((rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.GONE && rl_fourLineQuduan.getVisibility() == View.GONE)
                && et_fc_six.getText().toString().equals("30")) {

            return true;
        }
        if ((rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.GONE && rl_fourLineQuduan.getVisibility() == View.VISIBLE)
                && (et_fc_four.getText().toString().equals("30") && et_fc_six.getText().toString().equals("40"))) {

            return true;
        }
        if ((rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.VISIBLE && rl_fourLineQuduan.getVisibility() == View.VISIBLE)
                && (et_fc_four.getText().toString().equals("30") && et_fc_five.getText().toString().equals("40") && et_fc_six.getText().toString().equals("50"))) {

            return true;
        }
        return false;
    }

    /**
     * Walks the standard templates and returns the item check for the first one whose tier count
     * matches the visible rows; a template with an empty count is treated as one tier. Later
     * templates with the same count are not tried, and an empty list gives false.
     */
    private boolean checkStandardDivide() {
        if (!CheckUtil.isEmpty(standardDivideList) && !CheckUtil.isEmpty(standardDivideList) && standardDivideList.size() > 0) {
            for (int i = 0; i < standardDivideList.size(); i++) {
                GsStandardDivideBean bean = standardDivideList.get(i);
                String divideCount = bean.getDivideCount();

                List<GsRuleItem> items = bean.getStandardDivideLadderList();
                int count = TextUtils.isEmpty(divideCount) ? 1 : Integer.valueOf(divideCount);


                if ((rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.GONE && rl_fourLineQuduan.getVisibility() == View.GONE)
                         && count==1) {
                    return checkStandardItem(divideCount,items);
                }
                if ((rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.GONE && rl_fourLineQuduan.getVisibility() == View.VISIBLE)
                        && count==2) {
                    return checkStandardItem(divideCount,items);
                }
                if ((rl_sixLineQuduan.getVisibility() == View.VISIBLE && rl_fiveLineQuduan.getVisibility() == View.VISIBLE && rl_fourLineQuduan.getVisibility() == View.VISIBLE)
                        && count==3) {
                    return checkStandardItem(divideCount,items);
                }
            }
        }
        return false;
    }

    /**
     * Compares the visible tier texts string for string with the template's amounts and
     * proportions, after turning "以上" back into MaxValueStr. Example: a one-tier template with 0,
     * 9999999 and 30 matches rows showing "0", "以上" and "30". Any empty field, or a count that
     * does not fit the visible layout, gives false.
     */
    private boolean checkStandardItem(String count, List<GsRuleItem> list) {


        if (!CheckUtil.isEmpty(count) && !CheckUtil.isEmpty(list) && list.size() > 0) {
            int countNum = Integer.valueOf(count);

            String oneStartValue = et_seven.getText().toString();
            String oneEndValue = et_eight.getText().toString();
            String oneProValue = et_fc_four.getText().toString();

            String twoStartValue = tv_four.getText().toString();
            String twoEndValue = et_nine.getText().toString();
            String twoProValue = et_fc_five.getText().toString();

            String startValue = et_five.getText().toString();
            String endValue = tv_six.getText().toString();
            String biliValue = et_fc_six.getText().toString();

            if (!TextUtils.isEmpty(endValue) && endValue.equals("以上")) {
                endValue = MaxValueStr;
            }

            if (countNum == 1 &&
                    (rl_sixLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_fiveLineQuduan.getVisibility() == View.GONE &&
                            rl_fourLineQuduan.getVisibility() == View.GONE)) {

                GsRuleItem gsRuleItem = list.get(0);
                String startAmount = gsRuleItem.getStartAmount();
                String endAndAmount = gsRuleItem.getEndAmount();
                String proportion = gsRuleItem.getProportion();

                if (!TextUtils.isEmpty(startValue) && !TextUtils.isEmpty(endValue) && !TextUtils.isEmpty(biliValue)
                        && startValue.equals(startAmount) && endValue.equals(endAndAmount) && biliValue.equals(proportion)) {

                    return true;
                }

            }

            if (countNum == 2 &&
                    (rl_sixLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_fiveLineQuduan.getVisibility() == View.GONE &&
                            rl_fourLineQuduan.getVisibility() == View.VISIBLE)) {

                GsRuleItem one = list.get(0);
                GsRuleItem two = list.get(1);

                String oneStart = one.getStartAmount();
                String oneEnd = one.getEndAmount();
                String onePro = one.getProportion();

                String twoStart = two.getStartAmount();
                String twoEnd = two.getEndAmount();
                String twoPro = two.getProportion();

                if (!TextUtils.isEmpty(oneStartValue) && !TextUtils.isEmpty(oneEndValue) && !TextUtils.isEmpty(oneProValue) &&
                        !TextUtils.isEmpty(startValue) && !TextUtils.isEmpty(endValue) && !TextUtils.isEmpty(biliValue) &&
                        oneStartValue.equals(oneStart) && oneEndValue.equals(oneEnd) && oneProValue.equals(onePro) &&
                        startValue.equals(twoStart) && endValue.equals(twoEnd) && biliValue.equals(twoPro)
                        ) {

                    return true;
                }

            }

            if (countNum == 3 &&
                    (rl_sixLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_fiveLineQuduan.getVisibility() == View.VISIBLE &&
                            rl_fourLineQuduan.getVisibility() == View.VISIBLE)) {

                GsRuleItem one = list.get(0);
                GsRuleItem two = list.get(1);
                GsRuleItem thr = list.get(2);

                String oneStart = one.getStartAmount();
                String oneEnd = one.getEndAmount();
                String onePro = one.getProportion();

                String twoStart = two.getStartAmount();
                String twoEnd = two.getEndAmount();
                String twoPro = two.getProportion();

                String thrStart = thr.getStartAmount();
                String thrEnd = thr.getEndAmount();
                String thrPro = thr.getProportion();

                if (!TextUtils.isEmpty(oneStartValue) && !TextUtils.isEmpty(oneEndValue) && !TextUtils.isEmpty(oneProValue) &&
                        !TextUtils.isEmpty(twoStartValue) && !TextUtils.isEmpty(twoEndValue) && !TextUtils.isEmpty(twoProValue) &&
                        !TextUtils.isEmpty(startValue) && !TextUtils.isEmpty(endValue) && !TextUtils.isEmpty(biliValue) &&
                        oneStartValue.equals(oneStart) && oneEndValue.equals(oneEnd) && oneProValue.equals(onePro) &&
                        twoStartValue.equals(twoStart) && twoEndValue.equals(twoEnd) && twoProValue.equals(twoPro) &&
                        startValue.equals(thrStart) && endValue.equals(thrEnd) && biliValue.equals(thrPro)
                        ) {

                    return true;
                }

            }

        }


        return false;
    }

    /**
     * Tiers matching a standard template make the divide reason optional and hide its marker;
     * anything else shows the marker and makes the reason required in checkFillText.
     */
    private void isShowFenchentMustTip() {
        if (checkStandardDivide()) {
            tv_fenChengReasonBitian.setVisibility(View.GONE);
            isFenchengMust = false;
        } else {
            tv_fenChengReasonBitian.setVisibility(View.VISIBLE);
            isFenchengMust = true;
        }
    }


    /**
     * Re-applies the all-select state to every row: selectable rows follow isAllSelect, and rows
     * marked "false" or "0" are unticked. The same row objects are copied into a new list, so when
     * refreshStoreListData clears the adapter's list, the copy that it appends back is not emptied
     * with it.
     */
    private void updateSelectStoreListStatus() {

        List<GsStoreInfoBean> gsStoreInfoBeanList = new ArrayList<>();
        List<GsStoreInfoBean> gsStoreInfoBeans = gsSelectStoreListAdapter.getList();
        for (GsStoreInfoBean gsStoreInfoBean : gsStoreInfoBeans) {
            if (isAllSelect) {
                if (!CheckUtil.isEmpty(gsStoreInfoBean.getIfSelect())) {
                    if (gsStoreInfoBean.getIfSelect().equals("false") || gsStoreInfoBean.getIfSelect().equals("0")) {
                        gsStoreInfoBean.setSelect(false);
                    } else {
                        gsStoreInfoBean.setSelect(true);
                    }
                } else {
                    gsStoreInfoBean.setSelect(true);
                }

            } else {
                gsStoreInfoBean.setSelect(false);
            }
            gsStoreInfoBeanList.add(gsStoreInfoBean);
        }

        this.gsStoreInfoBeanList = gsStoreInfoBeanList;
        refreshStoreListData();

        refreshSelectStoreTotalNum();

    }

    private void refreshData() {

        // Replaces the device rows with shebeiBeanList and redraws the list.
        gsShebeiListAdapter.getList().clear();
        gsShebeiListAdapter.appendToList(shebeiBeanList);
        gsShebeiListAdapter.notifyDataSetChanged();
    }

    private void refreshStoreListData() {
        // Replaces the store rows with gsStoreInfoBeanList and redraws the list.
        gsSelectStoreListAdapter.getList().clear();
        gsSelectStoreListAdapter.appendToList(gsStoreInfoBeanList);
        gsSelectStoreListAdapter.notifyDataSetChanged();
    }

    /**
     * The total counts every row, while the selected count includes only ticked rows whose
     * ifSelect is "1" or "true". Example: three rows with ifSelect "1", "0" and "1", two of them
     * ticked among the "1" rows, show 3 stores with 2 selected.
     */
    public void refreshSelectStoreTotalNum() {
        List<GsStoreInfoBean> gsStoreInfoBeans = gsSelectStoreListAdapter.getList();
        int totalNum = gsStoreInfoBeans.size();
        int selectNum = 0;
        if (gsStoreInfoBeans != null && gsStoreInfoBeans.size() > 0) {
            for (GsStoreInfoBean gsStoreInfoBean : gsStoreInfoBeans) {
                if ("1".equals(gsStoreInfoBean.getIfSelect()) || "true".equals(gsStoreInfoBean.getIfSelect())) {
                    if (gsStoreInfoBean.isSelect()) {
                        selectNum++;
                    }
                }

            }
        }
        tv_selectStoreNum.setText("共有" + totalNum + "家门店已选择" + selectNum + "家");

    }

    /**
     * Switches all-select off without changing the rows; it is used after the server rejects some
     * stores.
     */
    public void refreshAllSelectBtnStatus() {
        iv_allSelect.setBackgroundResource(R.mipmap.icon_store_unselect);
        isAllSelect = false;
    }


    /**
     * 提交、保存报备
     *
     * @param saveType 保存状态 1草稿 2审批
     */
    private void requestAddKaReport(final String saveType) {

        // The three payload lists are rebuilt from the current screen before the request map is
        // assembled.
        paramsShopList();
        paramsMap();
        paramsDeviceList();

        Map<String, Object> paramsMap = new HashMap<>();
        String predictIncome = edit_money.getText().toString();
        String enterMoney = edit_input_jine.getText().toString();
        String remark = et_editor_detail.getText().toString();

        paramsMap.put("merchantInfo", merChantInfo);
        paramsMap.put("shopInfos", shopItemmap);
        paramsMap.put("devices", devicemmap);
        paramsMap.put("ruleList", ruleItemmap);
        paramsMap.put("predictIncome", predictIncome);
        // The no-fee label sends "0" whatever the amount field holds; any other label sends the
        // typed amount.
        if (!CheckUtil.isEmpty(feeTypeStr)) {
            if (feeTypeStr.equals("无进场费")) {
                paramsMap.put("enterMoney", "0");
            } else {
                paramsMap.put("enterMoney", enterMoney);
            }
        }

        paramsMap.put("enterFeeType", feeType);
        paramsMap.put("cycleTime", cycleTime);
        paramsMap.put("isNoDuty", deskNoDuty);
        paramsMap.put("isDivide", isOrNotDivede);
        if (!CheckUtil.isEmpty(remark)) {
            paramsMap.put("remark", remark);
        }
        paramsMap.put("saveType", saveType);

        // Reason texts go out only while their section is visible, so a reason typed before its
        // section was hidden is not sent.
        if (!TextUtils.isEmpty(et_jinChangFeiApplyReason.getText().toString()) &&
                findViewById(R.id.ll_jinchangfeiApplyReason).getVisibility() == View.VISIBLE) {
            paramsMap.put("enterFeeRemark", et_jinChangFeiApplyReason.getText().toString());
        }
        if (!TextUtils.isEmpty(et_fenChengReason.getText().toString()) &&
                findViewById(R.id.ll_fenChengReason).getVisibility() == View.VISIBLE) {
            paramsMap.put("divideRemark", et_fenChengReason.getText().toString());
        }
        if (!TextUtils.isEmpty(et_mianZeReason.getText().toString()) &&
                findViewById(R.id.ll_mianzeReason).getVisibility() == View.VISIBLE) {
            paramsMap.put("noDutyRemark", et_mianZeReason.getText().toString());
        }

        if (!TextUtils.isEmpty(contractKey)) {
            paramsMap.put("contractTerm", contractKey);
        }

        // The closing date is sent only for contract term key "0", the choice that opens the date
        // picker.
        if (!TextUtils.isEmpty(tv_contractCloseDate.getText().toString())
                && !CheckUtil.isEmpty(contractKey) && contractKey.equals("0")) {
            paramsMap.put("contractExpiryDate", tv_contractCloseDate.getText().toString());
        }
        if (!TextUtils.isEmpty(et_contractPeriodReason.getText().toString()) &&
                findViewById(R.id.ll_ContractPeriodReason).getVisibility() == View.VISIBLE) {
            paramsMap.put("contractTermRemark", et_contractPeriodReason.getText().toString());
        }

        // Posts the report; saveType "1" saves a draft and "2" submits it for approval.
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/report/approval/save",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        dialog.show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("URL_APPROVAL_SAVE", response);
                        dialog.dismiss();
                        if (getResultSuccess()) {

                            // The status from the response is passed to the result dialog, which
                            // returns it to the caller.
                            GsAddReportParser parser=new Gson().fromJson(response,GsAddReportParser.class);
                            GsAddReportParser.GsAddReportModel model=parser.getModel();
                            String status=model.getStatus();
                            showCommitShowReportListDialog(saveType,status);

                        } else {
                            ToastUtils.showMsg(getResponseMsg());
                            // On failure the body can list shop ids the server refused. The view
                            // scrolls to the top after a second and those stores are unticked so
                            // the user can see and fix the selection.
                            GsCommitReportParser parser = new Gson().fromJson(response, GsCommitReportParser.class);
                            if (!CheckUtil.isEmpty(parser)) {
                                GsCommitShopBean bean = parser.getModel();
                                if (!CheckUtil.isEmpty(bean)) {

                                    //滑动到顶部
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollTo(0, 0);
                                        }
                                    }, 1000);


                                    List<String> shopId = bean.getShopIds();
                                    if (!CheckUtil.isEmpty(shopId)) {
                                        upShopListStatus(shopId);
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtils.showMsg(e.toString());
                    }
                });
    }

    /**
     * Unticks each listed shop among the selectable rows by matching store id, then turns
     * all-select off and redraws. Rows marked "false" or "0" are skipped because they cannot be
     * ticked anyway.
     */
    private void upShopListStatus(List<String> shopId) {

        List<GsStoreInfoBean> storeList = gsSelectStoreListAdapter.getList();
        if (!CheckUtil.isEmpty(shopId)) {
            for (String id : shopId) {

                for (GsStoreInfoBean bean : storeList) {

                    if (!CheckUtil.isEmpty(bean.getIfSelect())) {
                        if (bean.getIfSelect().equals("false") || bean.getIfSelect().equals("0")) {
                            continue;
                        }
                        if (bean.getStoreId().equals(id)) {
                            bean.setSelect(false);
                        }

                    } else {

                        if (bean.getStoreId().equals(id)) {
                            bean.setSelect(false);
                        }
                    }

                }
            }
        }

        refreshAllSelectBtnStatus();
        gsSelectStoreListAdapter.notifyDataSetChanged();

    }

    /**
     * 请求备报备数据
     */
    private void requestReportReadyAdd() {
        // Sends an empty body; the answer holds every dictionary the form needs. For a new report
        // it also applies defaults: the last fee type, the first cycle, desk key "0" and term key
        // "24". A failure shows the server message and leaves the lists as they were, so the
        // picker taps retry the request.
        Map<String, Object> paramsMap = new HashMap<>();
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/report/approval/add",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("URL_APPROVAL_add", response);
                        if (getResultSuccess()) {
                            if (!CheckUtil.isEmpty(response) && !CheckUtil.isEmpty(getobj())) {
                                GsAddKaReadyDataParser gsAddKaReadyDataParser = new Gson().fromJson(getobj(), GsAddKaReadyDataParser.class);
                                if (!CheckUtil.isEmpty(gsAddKaReadyDataParser)) {

                                    enterFeeTypeList = gsAddKaReadyDataParser.getEnterFeeTypeList();
                                    isOrNotDivideList = gsAddKaReadyDataParser.getIsOrNotDivideList();
                                    List<GsBmsDictVO> usuallyUseDivideList = gsAddKaReadyDataParser.getUsuallyUseDivideTemplateList();
                                    cycleTimeList = gsAddKaReadyDataParser.getCycleTimeList();
                                    deskNoDutyList = gsAddKaReadyDataParser.getDeskNoDutyList();
                                    divideLadderList = gsAddKaReadyDataParser.getDivideLadderList();
                                    contractTermList= gsAddKaReadyDataParser.getContractTermList();

                                    standardDivideList=gsAddKaReadyDataParser.getStandardDivideList();
                                    List<GsDeviceItem> devices = gsAddKaReadyDataParser.getDevices();

                                    if (!CheckUtil.isEmpty(enterFeeTypeList)) {
                                        List<String> list = new ArrayList<>();
                                        for (GsBmsDictVO gsBmsDictVO : enterFeeTypeList) {
                                            String enterFeeType = gsBmsDictVO.getDictValue();
                                            list.add(enterFeeType);
                                        }

                                        if (CheckUtil.isEmpty(reportBean)) {
                                            // The last fee type becomes the default and
                                            // showHasNoFeeType runs, so a new form opens in the
                                            // no-fee layout with the divide choice locked.
                                            GsBmsDictVO lastFeeType = enterFeeTypeList.get(enterFeeTypeList.size() - 1);
                                            String typekey = lastFeeType.getDictKey();
                                            String typeValue = lastFeeType.getDictValue();
                                            tv_select_clientType.setText(typeValue);
                                            feeType = typekey;

                                            showHasNoFeeType();
                                            hideEnterFeiApplyReason();
                                        }
                                        jinchangfeiTypeList = list;
                                        // The picker labels are set only after the default is
                                        // chosen, so index i still refers to
                                        // enterFeeTypeList.get(i).
                                        jinchangfeiTypePicker.setPicker(jinchangfeiTypeList);
                                    }

                                    if (!CheckUtil.isEmpty(isOrNotDivideList)) {
                                        List<String> list = new ArrayList<>();
                                        for (GsBmsDictVO gsBmsDictVO : isOrNotDivideList) {
                                            String isOrNotDivide = gsBmsDictVO.getDictValue();
                                            list.add(isOrNotDivide);
                                        }
                                        isFenchengList = list;
                                        isFenchengPicker.setPicker(isFenchengList);
                                    }

                                    if (!CheckUtil.isEmpty(usuallyUseDivideList)) {
                                        List<String> list = new ArrayList<>();
                                        for (GsBmsDictVO gsBmsDictVO : usuallyUseDivideList) {
                                            String useDivide = gsBmsDictVO.getDictValue();
                                            list.add(useDivide);
                                        }
                                        TemplateList = list;
                                        // Template labels and entries are replaced together to
                                        // keep them index-aligned for the template picker.
                                        divideLadder = usuallyUseDivideList;
                                        fenchengTemplatePicker.setPicker(TemplateList);
                                    }

                                    if (!CheckUtil.isEmpty(cycleTimeList)) {
                                        List<String> list = new ArrayList<>();
                                        for (GsBmsDictVO gsBmsDictVO : cycleTimeList) {
                                            String cycle = gsBmsDictVO.getDictValue();
                                            list.add(cycle);
                                        }

                                        if (CheckUtil.isEmpty(reportBean)) {
                                            // The first cycle entry becomes the default for a new
                                            // report.
                                            GsBmsDictVO lastItem = cycleTimeList.get(0);
                                            String key = lastItem.getDictKey();
                                            String value = lastItem.getDictValue();
                                            tv_select_fenchengzhouqi.setText(value);
                                            cycleTime = key;
                                        }

                                        fenchengZhouqiList = list;
                                        fenchengZhouqiPicker.setPicker(fenchengZhouqiList);
                                    }

                                    if (!CheckUtil.isEmpty(deskNoDutyList)) {
                                        List<String> list = new ArrayList<>();
                                        for (GsBmsDictVO gsBmsDictVO : deskNoDutyList) {
                                            String deskNoDutyValue = gsBmsDictVO.getDictValue();
                                            String deskey = gsBmsDictVO.getDictKey();

                                            list.add(deskNoDutyValue);
                                            // For a new report the entry with key "0" is
                                            // preselected for desk exemption.
                                            if (deskey.equals("0") && CheckUtil.isEmpty(reportBean)) {

                                                tv_select_deskMianze.setText(deskNoDutyValue);
                                                tv_select_deskMianze.setTextColor(getResources().getColor(R.color.color_333333));
                                                deskNoDuty = deskey;

                                            }

                                        }
                                        deskmianzeList = list;
                                        deskMianzePicker.setPicker(deskmianzeList);

                                        // The box picker gets the same labels as the desk picker.
                                        boxMianzePicker.setPicker(deskmianzeList);
                                    }

                                    if (!CheckUtil.isEmpty(divideLadderList)) {
                                        List<String> list = new ArrayList<>();
                                        for (GsBmsDictVO gsBmsDictVO : divideLadderList) {
                                            // Stores the dictionary keys rather than the labels.
                                            String divideLadder = gsBmsDictVO.getDictKey();
                                            list.add(divideLadder);
                                        }
                                        divieLadderList = list;
                                    }

                                    // Device rows arrive with their counts. paramsDeviceList is
                                    // rerun so devicemmap matches the new list. An edit keeps the
                                    // rows its report answer has already filled.
                                    if (!CheckUtil.isEmpty(devices) && (!isEditReport || CheckUtil.isEmpty(shebeiBeanList))) {
                                        List<GsShebeiItem> list = new ArrayList<>();
                                        for (GsDeviceItem gsDeviceItem : devices) {
                                            GsShebeiItem gsShebeiItem = new GsShebeiItem();
                                            String deviceType = gsDeviceItem.getDeviceType();
                                            String deviceDesc = gsDeviceItem.getDeviceTypeDesc();
                                            String counts = gsDeviceItem.getCounts();
                                            gsShebeiItem.setShebeiName(deviceDesc);
                                            gsShebeiItem.setDeviceType(deviceType);
                                            gsShebeiItem.setShebeiNum(counts);
                                            list.add(gsShebeiItem);
                                        }

                                        shebeiBeanList = list;

                                        refreshData();
                                        paramsDeviceList();

                                    }

                                   if (!CheckUtil.isEmpty(contractTermList)){
                                       for (GsBmsDictVO bmsDictVO : contractTermList) {
                                           String dicKey=bmsDictVO.getDictKey();
                                           String dicValue=bmsDictVO.getDictValue();
                                           // For a new report key "24" is preselected as the contract term.
                                           if (dicKey.equals("24") && CheckUtil.isEmpty(reportBean)){
                                               contractKey=dicKey;
                                               tv_contractPeriod.setText(dicValue);
                                           }

                                       }
                                       // Terms go to the picker as dictionary objects; its
                                       // callback reads contractTermList directly.
                                       contractPeriodPicker.setPicker(contractTermList);
                                   }

                                    // The standard templates have just arrived, so the tier check
                                    // runs again to set the divide reason marker.
                                    isShowFenchentMustTip();

                                    // The exemption reason row is shown only when the desk key is
                                    // "1".
                                    if (!CheckUtil.isEmpty(deskNoDuty) && deskNoDuty.equals("1")) {
                                        findViewById(R.id.ll_mianzeReason).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.ll_mianzeReason).setVisibility(View.GONE);
                                    }

                                }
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
     * Loads one template's tiers, where "0" is the default requested at start. Only the first
     * entry of the answer is used: three rules fill all three rows and leave only minus active,
     * one rule fills the top row alone and leaves only add active, and a two-rule list leaves the
     * rows as they were.
     */
    private void requestProportionstencil(String dictKey) {

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("dictKey", dictKey);
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/report/approval/get/proportionstencil",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("proportionstencil", response);
                        if (getResultSuccess()) {
                            if (!CheckUtil.isEmpty(response) && !CheckUtil.isEmpty(getobj())) {
                                GsProportionsTencilParser parser = new Gson().fromJson(getobj(), GsProportionsTencilParser.class);
                                if (!CheckUtil.isEmpty(parser)) {
                                    List<GsBmsDictVO> list = parser.getModel();
                                    if (!CheckUtil.isEmpty(list) && list.size() > 0) {
                                        GsBmsDictVO gsBmsDictVO = list.get(0);
                                        if (gsBmsDictVO != null) {
                                            List<GsRuleItem> ruleItems = gsBmsDictVO.getProportionList();
                                            if (!CheckUtil.isEmpty(ruleItems) && ruleItems.size() > 0) {
                                                if (ruleItems.size() > 1) {
                                                    if (ruleItems.size() == 3) {
                                                        // Loading a template hides the default-template
                                                        // rows, so paramsMap reads rows four to six from
                                                        // then on.
                                                        ll_defaultTemplate.setVisibility(View.GONE);
                                                        rl_oneLineQuduan.setVisibility(View.GONE);
                                                        rl_twoLineQuduan.setVisibility(View.GONE);
                                                        rl_threeLineQuduan.setVisibility(View.GONE);

                                                        rl_fourLineQuduan.setVisibility(View.VISIBLE);
                                                        rl_fiveLineQuduan.setVisibility(View.VISIBLE);
                                                        rl_sixLineQuduan.setVisibility(View.VISIBLE);
                                                        rl_add.setVisibility(View.GONE);
                                                        rl_minus.setVisibility(View.VISIBLE);


                                                        GsRuleItem one = ruleItems.get(0);
                                                        GsRuleItem two = ruleItems.get(1);
                                                        GsRuleItem three = ruleItems.get(2);

                                                        if (!CheckUtil.isEmpty(one)) {
                                                            et_seven.setText(one.getStartAmount());
                                                            et_eight.setText(one.getEndAmount());
                                                            et_fc_four.setText(one.getProportion());
                                                        }
                                                        if (!CheckUtil.isEmpty(two)) {
                                                            tv_four.setText(two.getStartAmount());
                                                            et_nine.setText(two.getEndAmount());
                                                            et_fc_five.setText(two.getProportion());
                                                        }
                                                        if (!CheckUtil.isEmpty(three)) {
                                                            et_five.setText(three.getStartAmount());
                                                            if (!CheckUtil.isEmpty(three.getEndAmount())) {
                                                                // The top tier ending at MaxValueStr is shown as
                                                                // "以上" (and above) instead of the number.
                                                                if (three.getEndAmount().equals(MaxValueStr)) {
                                                                    tv_six.setText("以上");
                                                                } else {
                                                                    tv_six.setText(three.getEndAmount());
                                                                }

                                                            }

                                                            et_fc_six.setText(three.getProportion());
                                                        }

                                                    }

                                                } else {
                                                    GsRuleItem gsRuleItem = ruleItems.get(0);
                                                    String startAmount = gsRuleItem.getStartAmount();
                                                    String endAmount = gsRuleItem.getEndAmount();
                                                    String proportion = gsRuleItem.getProportion();

                                                    ll_defaultTemplate.setVisibility(View.GONE);
                                                    rl_fourLineQuduan.setVisibility(View.GONE);
                                                    rl_fiveLineQuduan.setVisibility(View.GONE);
                                                    rl_sixLineQuduan.setVisibility(View.VISIBLE);
                                                    rl_add.setVisibility(View.VISIBLE);
                                                    rl_minus.setVisibility(View.GONE);
                                                    et_five.setText(startAmount);
                                                    if (!CheckUtil.isEmpty(endAmount)) {
                                                        if (endAmount.equals(MaxValueStr)) {
                                                            tv_six.setText("以上");
                                                        } else {
                                                            tv_six.setText(endAmount);
                                                        }

                                                    }

                                                    et_fc_six.setText(proportion);
                                                    // The cursor is moved to the end of the filled
                                                    // proportion.
                                                    et_fc_six.setSelection(et_fc_six.getText().toString().length());//光标设置到末尾

                                                }
                                            }

                                        }

                                    }
                                }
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
     * 提交、保存报备
     *
     * @param saveType 保存状态 1草稿 2审批
     */
    private void requestUpdateApproval(String reportId, final String saveType) {

        // Differs from requestAddKaReport: it sends reportId and reportBdCode instead of
        // merchantInfo, always sends enterMoney, and sends the reasons whenever they have text,
        // even if their section is hidden.
        paramsShopList();
        paramsMap();
        paramsDeviceList();
        Map<String, Object> paramsMap = new HashMap<>();
        String predictIncome = edit_money.getText().toString();
        String enterMoney = edit_input_jine.getText().toString();
        String remark = et_editor_detail.getText().toString();
        paramsMap.put("reportId", reportId);
        paramsMap.put("predictIncome", predictIncome);

        if (!CheckUtil.isEmpty(feeTypeStr)) {
            if (feeTypeStr.equals("无进场费")) {
                paramsMap.put("enterMoney", "0");
            } else {
                paramsMap.put("enterMoney", enterMoney);
            }
        } else {
            paramsMap.put("enterMoney", enterMoney);
        }
        // A merchant id of "0" or an empty one is left out.
        if (!CheckUtil.isEmpty(merchantId) && !merchantId.equals("0")) {
            paramsMap.put("merchantId", merchantId);
        }
        paramsMap.put("reportBdCode", reportBdCode);
        paramsMap.put("enterFeeType", feeType);
        paramsMap.put("cycleTime", cycleTime);
        paramsMap.put("isNoDuty", deskNoDuty);
        paramsMap.put("isDivide", isOrNotDivede);
        if (!CheckUtil.isEmpty(remark)) {
            paramsMap.put("remark", remark);
        }

        paramsMap.put("shopInfos", shopItemmap);
        paramsMap.put("devices", devicemmap);
        paramsMap.put("ruleList", ruleItemmap);
        paramsMap.put("saveType", saveType);


        if (!TextUtils.isEmpty(et_jinChangFeiApplyReason.getText().toString())) {
            paramsMap.put("enterFeeRemark", et_jinChangFeiApplyReason.getText().toString());
        }
        if (!TextUtils.isEmpty(et_fenChengReason.getText().toString())) {
            paramsMap.put("divideRemark", et_fenChengReason.getText().toString());
        }
        if (!TextUtils.isEmpty(et_mianZeReason.getText().toString())) {
            paramsMap.put("noDutyRemark", et_mianZeReason.getText().toString());
        }
        if (!TextUtils.isEmpty(et_mianZeReason.getText().toString())) {
            paramsMap.put("noDutyRemark", et_mianZeReason.getText().toString());
        }

        // The term key is sent whenever a term label is shown, and the closing date whenever it
        // has text, without checking the key.
        if (!TextUtils.isEmpty(tv_contractPeriod.getText().toString())) {
            paramsMap.put("contractTerm", contractKey);
        }
        if (!TextUtils.isEmpty(tv_contractCloseDate.getText().toString())) {
            paramsMap.put("contractExpiryDate",tv_contractCloseDate.getText().toString());
        }
        if (!TextUtils.isEmpty(et_contractPeriodReason.getText().toString())) {
            paramsMap.put("contractTermRemark", et_contractPeriodReason.getText().toString());
        }


        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/report/approval/update",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        dialog.show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("UpdateApproval", response);
                        dialog.dismiss();
                        if (getResultSuccess()) {

                            // As in the add request, the status from the answer goes to the result
                            // dialog.
                            GsAddReportParser parser=new Gson().fromJson(response,GsAddReportParser.class);

                            GsAddReportParser.GsAddReportModel model=parser.getModel();
                            String status=model.getStatus();
                            showCommitShowReportListDialog(saveType,status);
                        } else {
                            ToastUtils.showMsg(responseMsg);
                            GsCommitReportParser parser = new Gson().fromJson(response, GsCommitReportParser.class);
                            if (!CheckUtil.isEmpty(parser)) {
                                GsCommitShopBean bean = parser.getModel();
                                if (!CheckUtil.isEmpty(bean)) {
                                    //滑动到顶部
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollTo(0, 0);
                                        }
                                    }, 1000);

                                    List<String> shopId = bean.getShopIds();
                                    if (!CheckUtil.isEmpty(shopId)) {
                                        upShopListStatus(shopId);
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtils.showMsg(e.toString());
                    }
                });
    }


    /**
     * 草稿箱进入编辑
     */
    private void requestApproval_edit(String reportId) {
        // Fetches the full report by id; on success refreshUIData fills the whole form from it.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("reportId", reportId);

        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/report/approval/edit",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Reuses or creates the progress dialog, so the callbacks below can
                        // dismiss it even if setup had not created one.
                        showLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("URL_APPROVAL_Edit", response);
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (getResultSuccess()) {
                            if (!CheckUtil.isEmpty(getobj())) {
                                CSKaReportEntity gskaReportEntity = new Gson().fromJson(getobj(), CSKaReportEntity.class);
                                if (!CheckUtil.isEmpty(gskaReportEntity)) {
                                    refreshUIData(gskaReportEntity);
                                }
                            }
                        } else {
                            ToastUtils.showMsg(getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.showMsg(e.toString());
                    }
                });
    }

    /**
     * Fills the form from a fetched report: keys first, then stores, devices, amounts, the
     * dictionaries with their chosen labels, the tiers, the contract term and the reasons. Each
     * dictionary's label list is rebuilt from the report's own list so picker indexes stay aligned
     * with it.
     */
    private void refreshUIData(CSKaReportEntity gskaReportEntity) {


        feeType = gskaReportEntity.getEnteFeeType() + "";
        isOrNotDivede = gskaReportEntity.getIsDivide() + "";//0,1
        cycleTime = gskaReportEntity.getCycleTime() + "";
        deskNoDuty = gskaReportEntity.getIsNoDuty() + "";
        // Key "0" means no revenue share, so the tier block is hidden.
        if (isOrNotDivede.equals("0")) {//0不分成
            ll_fenchengBlock.setVisibility(View.GONE);
        } else {
            ll_fenchengBlock.setVisibility(View.VISIBLE);
        }


        ArrayList<ShopBean> shopInfoItems = gskaReportEntity.getShopInfos();

        if (!CheckUtil.isEmpty(shopInfoItems)) {
            ll_selectShop.setVisibility(View.VISIBLE);
            rl_addClient.setVisibility(View.GONE);
            List<GsStoreInfoBean> storeInfoList = new ArrayList<>();
            for (ShopBean shopInfoItem : shopInfoItems) {
                Log.i("fxg","shopInfoItem shopId:"+shopInfoItem.getShopId());
                GsStoreInfoBean gsStoreInfoBean = new GsStoreInfoBean();
                gsStoreInfoBean.setStoreId(shopInfoItem.getShopId() + "");
                gsStoreInfoBean.setStoreName(shopInfoItem.getShopName());
                gsStoreInfoBean.setPoi(shopInfoItem.getPoi());
                gsStoreInfoBean.setIfSelect(shopInfoItem.getIfSelect());

                // A store is ticked if the launch entity lists the same shop id, so the stores of
                // the report appear selected and the customer's other stores do not.
                if (!CheckUtil.isEmpty(reportBean)
                        && !CheckUtil.isEmpty(reportBean.getShopInfos())
                        && reportBean.getShopInfos().size() > 0) {

                    for (ShopBean shopBean : reportBean.getShopInfos()) {
                        Log.i("fxg","shopBean id:"+shopBean.getShopId());
                        if (shopInfoItem.getShopId() == shopBean.getShopId()) {
                            shopInfoItem.setSelect(true);
                            break;
                        }
                    }
                }

                gsStoreInfoBean.setSelect(shopInfoItem.isSelect());
                storeInfoList.add(gsStoreInfoBean);
            }

            if (gsStoreInfoBeanList != null) {
                gsStoreInfoBeanList.clear();
            }
            gsStoreInfoBeanList = storeInfoList;
            refreshStoreListData();
            // The icon shows all-selected only when the report covers as many stores as the
            // customer has; isAllSelect itself is not changed here.
            if (!CheckUtil.isEmpty(shopInfoItems) && !CheckUtil.isEmpty(reportBean.getShopInfos()) && shopInfoItems.size() == reportBean.getShopInfos().size()) {
                iv_allSelect.setBackgroundResource(R.mipmap.icon_store_select);
            } else {
                iv_allSelect.setBackgroundResource(R.mipmap.icon_store_unselect);
            }

            // Unlike refreshSelectStoreTotalNum, this count includes only ifSelect "1", not
            // "true".
            int totalNum=0;
            for (GsStoreInfoBean storeInfoBean : gsStoreInfoBeanList) {
                if ("1".equals(storeInfoBean.getIfSelect())){
                    if (storeInfoBean.isSelect()){
                        totalNum++;
                    }
                }
            }
            tv_selectStoreNum.setText("共有" + gsStoreInfoBeanList.size() + "家门店已选择" + totalNum + "家");
        } else {
            ll_selectShop.setVisibility(View.GONE);
            rl_addClient.setVisibility(View.GONE);
        }
        tv_select_client.setText("客户名称：" + gskaReportEntity.getMerchantName());
        tv_selectExistClient.setText("重新选择客户");
        tv_selectExistClient.setClickable(true);
        // The device rows come from the report with their saved counts, and devicemmap is rebuilt
        // to match.
        ArrayList<CSKaReportEntity.DeviceBean> deviceBeans = gskaReportEntity.getDevices();
        if (!CheckUtil.isEmpty(deviceBeans)) {
            List<GsShebeiItem> list = new ArrayList<>();
            for (CSKaReportEntity.DeviceBean gsDeviceItem : deviceBeans) {
                GsShebeiItem gsShebeiItem = new GsShebeiItem();
                String deviceType = gsDeviceItem.getDeviceType() + "";
                String deviceDesc = gsDeviceItem.getDeviceTypeDesc();
                String deviceNum = gsDeviceItem.getCounts() + "";
                gsShebeiItem.setShebeiName(deviceDesc);
                gsShebeiItem.setDeviceType(deviceType);
                gsShebeiItem.setShebeiNum(deviceNum);
                list.add(gsShebeiItem);
            }

            if (!CheckUtil.isEmpty(shebeiBeanList)) {
                shebeiBeanList.clear();
            }
            shebeiBeanList = list;

            refreshData();

            paramsDeviceList();
        }


        edit_money.setText(gskaReportEntity.getPredictIncome() + "");
        String FeeType=String.valueOf(gskaReportEntity.getEnteFeeType());
        edit_input_jine.setText(gskaReportEntity.getEnterMoney() + "");

        et_editor_detail.setText(gskaReportEntity.getRemark() + "");
        //进场费类型

        String selectFeeType = gskaReportEntity.getEnteFeeType() + "";
        // Fee type key "5" together with divide key "1" hides the amount block and locks the
        // divide choice, as showHasNoFeeType does for new reports.
        if (selectFeeType.equals("5") && isOrNotDivede.equals("1")) {//无进场费，且分成
            rl_jinchangfei.setVisibility(View.GONE);
            tv_select_fencheng.setEnabled(false);
        } else {
            rl_jinchangfei.setVisibility(View.VISIBLE);
        }


        // For the report's fee type, refreshJinchangFeiUI restores the saved amount and the unit,
        // and the type label is shown.
        enterFeeTypeList = gskaReportEntity.getEnterFeeTypeList();
        if (!CheckUtil.isEmpty(enterFeeTypeList)) {
            List<String> list = new ArrayList<>();
            for (GsBmsDictVO gsBmsDictVO : enterFeeTypeList) {
                String enterFeeType = gsBmsDictVO.getDictValue();
                String enterFeeKey = gsBmsDictVO.getDictKey();
                if (FeeType.equals(enterFeeKey)){
                    refreshJinchangFeiUI(enterFeeType,(gskaReportEntity.getEnterMoney() + ""));
                }
                if (selectFeeType.equals(enterFeeKey)) {
                    tv_select_clientType.setText(enterFeeType);
                }
                list.add(enterFeeType);
            }

            if (!CheckUtil.isEmpty(jinchangfeiTypeList)) {
                jinchangfeiTypeList.clear();
            }
            jinchangfeiTypeList = list;
            jinchangfeiTypePicker.setPicker(jinchangfeiTypeList);
        }

        //分层结算周期cycleTime
        String cycleTime = gskaReportEntity.getCycleTime() + "";
        // The report's cycle key selects which label is shown.
        cycleTimeList = gskaReportEntity.getCycleTimeList();

        if (!CheckUtil.isEmpty(cycleTimeList)) {
            List<String> list = new ArrayList<>();
            for (GsBmsDictVO gsBmsDictVO : cycleTimeList) {
                String cycle = gsBmsDictVO.getDictValue();
                String key = gsBmsDictVO.getDictKey();
                if (cycleTime.equals(key)) {
                    tv_select_fenchengzhouqi.setText(cycle);
                }
                list.add(cycle);
            }

            if (!CheckUtil.isEmpty(fenchengZhouqiList)) {
                fenchengZhouqiList.clear();
            }
            fenchengZhouqiList = list;
            fenchengZhouqiPicker.setPicker(fenchengZhouqiList);
        }


        String isNoDuty = gskaReportEntity.getIsNoDuty() + "";//0,1
        // Desk and box both show the label of the report's single exemption key.
        deskNoDutyList = gskaReportEntity.getDeskNoDutyList();
        if (!CheckUtil.isEmpty(deskNoDutyList)) {
            List<String> list = new ArrayList<>();
            for (GsBmsDictVO gsBmsDictVO : deskNoDutyList) {
                String deskNoDuty = gsBmsDictVO.getDictValue();
                String key = gsBmsDictVO.getDictKey();

                if (isNoDuty.equals(key)) {
                    tv_select_deskMianze.setText(deskNoDuty);
                    tv_select_deskMianze.setTextColor(getResources().getColor(R.color.color_333333));

                    tv_select_txt_boxMianze.setText(deskNoDuty);

                }
                list.add(deskNoDuty);
            }

            if (!CheckUtil.isEmpty(deskmianzeList)) {
                deskmianzeList.clear();
            }
            deskmianzeList = list;
            deskMianzePicker.setPicker(deskmianzeList);

            boxMianzePicker.setPicker(deskmianzeList);
        }


        String isDivide = gskaReportEntity.getIsDivide() + "";//0,1
        // The report's divide key selects which label is shown.
        isOrNotDivideList = gskaReportEntity.getIsOrNotDivideList();
        if (!CheckUtil.isEmpty(isOrNotDivideList)) {
            List<String> list = new ArrayList<>();
            for (GsBmsDictVO gsBmsDictVO : isOrNotDivideList) {
                String isOrNotDivide = gsBmsDictVO.getDictValue();
                String key = gsBmsDictVO.getDictKey();

                if (isDivide.equals(key)) {
                    tv_select_fencheng.setText(isOrNotDivide);

                }
                list.add(isOrNotDivide);
            }

            if (!CheckUtil.isEmpty(isFenchengList)) {
                isFenchengList.clear();
            }
            isFenchengList = list;
            isFenchengPicker.setPicker(isFenchengList);
        }

        List<GsBmsDictVO> DivideTemplateList = gskaReportEntity.getUsuallyUseDivideTemplateList();
        if (!CheckUtil.isEmpty(DivideTemplateList)) {
            List<String> list = new ArrayList<>();
            for (GsBmsDictVO gsBmsDictVO : DivideTemplateList) {
                String useDivide = gsBmsDictVO.getDictValue();
                list.add(useDivide);
            }

            if (!CheckUtil.isEmpty(TemplateList)) {
                TemplateList.clear();
            }

            if (!CheckUtil.isEmpty(divideLadder)) {
                divideLadder.clear();
            }
            TemplateList = list;
            divideLadder = DivideTemplateList;
            fenchengTemplatePicker.setPicker(TemplateList);
        }

        List<CSKaReportEntity.RulesBean> rulelist = gskaReportEntity.getRuleList();
        if (!CheckUtil.isEmpty(rulelist)) {
            // The number of saved rules sets the layout. One rule uses the top row with only add
            // active, two use the first and top rows with both buttons, and three use all rows
            // with only minus active.
            if (rulelist.size() == 1) {
                CSKaReportEntity.RulesBean bean = rulelist.get(0);
                rl_fourLineQuduan.setVisibility(View.GONE);
                rl_fiveLineQuduan.setVisibility(View.GONE);
                rl_sixLineQuduan.setVisibility(View.VISIBLE);
                et_five.setText(String.valueOf(bean.getStartAmount()));
                if (String.valueOf(bean.getEndAmount()).equals(MaxValueStr)) {
                    tv_six.setText("以上");
                } else {
                    tv_six.setText(String.valueOf(bean.getEndAmount()));
                }
                et_fc_six.setText(String.valueOf(bean.getProportion()));

                rl_add.setVisibility(View.VISIBLE);
                rl_minus.setVisibility(View.GONE);

            } else if (rulelist.size() == 2) {
                CSKaReportEntity.RulesBean one = rulelist.get(0);
                CSKaReportEntity.RulesBean two = rulelist.get(1);

                rl_fourLineQuduan.setVisibility(View.VISIBLE);
                rl_fiveLineQuduan.setVisibility(View.GONE);
                rl_sixLineQuduan.setVisibility(View.VISIBLE);

                et_seven.setText(String.valueOf(one.getStartAmount()));
                et_eight.setText(String.valueOf(one.getEndAmount()));
                et_fc_four.setText(String.valueOf(one.getProportion()));

                et_five.setText(String.valueOf(two.getStartAmount()));
                if (String.valueOf(two.getEndAmount()).equals(MaxValueStr)) {
                    tv_six.setText("以上");
                } else {
                    tv_six.setText(String.valueOf(two.getEndAmount()));
                }
                et_fc_six.setText(String.valueOf(two.getProportion()));

                rl_add.setVisibility(View.VISIBLE);
                rl_minus.setVisibility(View.VISIBLE);

            } else if (rulelist.size() == 3) {
                CSKaReportEntity.RulesBean one = rulelist.get(0);
                CSKaReportEntity.RulesBean two = rulelist.get(1);
                CSKaReportEntity.RulesBean thr = rulelist.get(2);

                rl_fourLineQuduan.setVisibility(View.VISIBLE);
                rl_fiveLineQuduan.setVisibility(View.VISIBLE);
                rl_sixLineQuduan.setVisibility(View.VISIBLE);

                et_seven.setText(String.valueOf(one.getStartAmount()));
                et_eight.setText(String.valueOf(one.getEndAmount()));
                et_fc_four.setText(String.valueOf(one.getProportion()));

                tv_four.setText(String.valueOf(two.getStartAmount()));
                et_nine.setText(String.valueOf(two.getEndAmount()));
                et_fc_five.setText(String.valueOf(two.getProportion()));

                et_five.setText(String.valueOf(thr.getStartAmount()));
                if (String.valueOf(thr.getEndAmount()).equals(MaxValueStr)) {
                    tv_six.setText("以上");
                } else {
                    tv_six.setText(String.valueOf(thr.getEndAmount()));
                }
                et_fc_six.setText(String.valueOf(thr.getProportion()));


                rl_add.setVisibility(View.GONE);
                rl_minus.setVisibility(View.VISIBLE);
            }

        }


        // The term and standard template lists are replaced with the report's lists, and
        // contractKey is set from the report so the right label shows.
        if (!CheckUtil.isEmpty(contractTermList)){
            contractTermList.clear();
        }

        if (!CheckUtil.isEmpty(standardDivideList)){
            standardDivideList.clear();
        }
        contractTermList=gskaReportEntity.getContractTermList();

        standardDivideList=gskaReportEntity.getStandardDivideList();

        contractKey=gskaReportEntity.getContractTerm();

        if (!CheckUtil.isEmpty(contractTermList) && contractTermList.size() > 0) {
            for (int i = 0; i < contractTermList.size(); i++) {
                GsBmsDictVO gsBmsDictVO = contractTermList.get(i);
                String dictKey = gsBmsDictVO.getDictKey();
                String dictValue = gsBmsDictVO.getDictValue();
                if (dictKey.equals(contractKey)){
                    tv_contractPeriod.setText(dictValue);
                }
            }
        }



        String divideRemark = gskaReportEntity.getDivideRemark();
        String contractTermRemark = gskaReportEntity.getContractTermRemark();
        String enterFeiRemark = gskaReportEntity.getEnterFeeRemark();
        String noDutyRemark = gskaReportEntity.getNoDutyRemark();
        String expireDate = gskaReportEntity.getContractExpiryDate();

        // Each reason section is shown with its text only when the report has that remark;
        // otherwise it is hidden.
        if (TextUtils.isEmpty(enterFeiRemark)) {
            hideEnterFeiApplyReason();
        } else {
            showEnterFeiApplyReason();
            et_jinChangFeiApplyReason.setText(enterFeiRemark);
        }

        // The closing-date row appears only when the report has a date.
        if (TextUtils.isEmpty(expireDate)) {
            ((LinearLayout) findViewById(R.id.ll_contractCloseDate)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findViewById(R.id.ll_contractCloseDate)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_contractCloseDate)).setText(expireDate);
        }


        if (TextUtils.isEmpty(contractTermRemark)) {
            ((LinearLayout) findViewById(R.id.ll_ContractPeriodReason)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findViewById(R.id.ll_ContractPeriodReason)).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.et_contractPeriodReason)).setText(contractTermRemark);
        }


        ((EditText) findViewById(R.id.et_fenChengReason)).setText(divideRemark);

        if (TextUtils.isEmpty(noDutyRemark)) {
            ((LinearLayout) findViewById(R.id.ll_mianzeReason)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findViewById(R.id.ll_mianzeReason)).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.et_mianZeReason)).setText(noDutyRemark);

        }

    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: stores, devices,
     * expected income, fee type, fee amount, fee reason, contract reason, divide choice, tier
     * ranges, divide reason, cycle, desk exemption, exemption reason. Each stage also records its
     * result in a flag, and the flags are combined at the end.
     */
    private boolean checkFillText() {
        String predictIncome = edit_money.getText().toString();
        String enterFeeType = tv_select_clientType.getText().toString();
        String enterFee = edit_input_jine.getText().toString();
        //
        String isDivide = tv_select_fencheng.getText().toString();
        String cycleTime = tv_select_fenchengzhouqi.getText().toString();

        String isNoDuty = tv_select_deskMianze.getText().toString();
        String isNoDuty_box = tv_select_txt_boxMianze.getText().toString();
        //
        String jinchangFeiRemark = et_jinChangFeiApplyReason.getText().toString();
        String fenchengRemark = et_fenChengReason.getText().toString();
        String mianzeRemark = et_mianZeReason.getText().toString();

        String contractPeriod=tv_contractPeriod.getText().toString();
        String contractearlyTime= tv_contractCloseDate.getText().toString();
        String contractPeriodReason=et_contractPeriodReason.getText().toString();



        List<GsStoreInfoBean> list = gsSelectStoreListAdapter.getList();
        List<GsShebeiItem> deviceList = gsShebeiListAdapter.getList();
        //只取出选中的的item
        List<GsStoreInfoBean> selectList = new ArrayList<>();
        if (!CheckUtil.isEmpty(list)) {
            for (GsStoreInfoBean bean : list) {
                if (!CheckUtil.isEmpty(bean.getIfSelect())) {
                    if (bean.getIfSelect().equals("false") || bean.getIfSelect().equals("0")) {
                        continue;
                    }
                    if (bean.isSelect()) {
                        selectList.add(bean);
                    }
                } else {
                    if (bean.isSelect()) {
                        selectList.add(bean);
                    }
                }


            }
        }

        // At least one selectable store must be ticked.
        if (!CheckUtil.isEmpty(selectList)) {
            if (selectList.size() > 0) {
                isSelectShop = true;
            } else {
                isSelectShop = false;
                ToastUtils.showMsg("报备门店不能为空");
                return false;
            }
        } else {
            isSelectShop = false;
            ToastUtils.showMsg("报备门店不能为空");
            return false;
        }
        if (!CheckUtil.isEmpty(deviceList)) {
            if (deviceList.size() > 0) {
                // A device list is required, and its counts must add up to more than 0.
                if (getDeviceListNum() > 0) {
                    isSelectDevice = true;
                } else {
                    isSelectDevice = false;
                    ToastUtils.showMsg("请输入预计铺设备，总数不可以为0");
                    return false;
                }
            } else {
                isSelectDevice = false;
                ToastUtils.showMsg("设备类型不能为空");
                return false;
            }

        } else {
            isSelectDevice = false;
            ToastUtils.showMsg("设备类型不能为空");
            return false;
        }
        if (CheckUtil.isEmpty(predictIncome)) {
            isFillPredict = false;
            ToastUtils.showMsg("预期收益情况不能为空");
            return false;
        } else {
            // An empty income or exactly "0" is rejected.
            if (predictIncome.equals("0")) {
                isFillPredict = false;
                ToastUtils.showMsg("预期收益情况不能为0");
                return false;
            } else {
                isFillPredict = true;
            }
        }
        // The placeholder text means no fee type was chosen.
        if (enterFeeType.equals("请选择进场费类型")) {
            isFillEnterFee = false;
            ToastUtils.showMsg("进场费类型不能为空");
            return false;
        } else {
            isFillEnterFee = true;
        }
        if (CheckUtil.isEmpty(enterFee)) {
            // An empty amount passes only while the amount block is hidden.
            if (rl_jinchangfei.getVisibility() == View.GONE) {//无进场费
                return true;
            } else {
                isFillnterFee = false;
                ToastUtils.showMsg("进场费金额不能为空");
                return false;
            }

        } else {
            // "0" is accepted only with the no-fee type.
            if (enterFee.equals("0") && !enterFeeType.equals("无进场费")) {
                isFillnterFee = false;
                ToastUtils.showMsg("进场费金额不能为0");
                return false;
            } else {
                isFillnterFee = true;
            }
        }

        if (enterFeeType.equals("无进场费")) {
            isEnterFeeReason = true;
        } else {
            //进场费类型
            if (CheckUtil.isEmpty(jinchangFeiRemark)) {
                // Any fee type other than no-fee needs a reason.
                isEnterFeeReason = false;
                ToastUtils.showMsg("请正确填写进场费申请原因");
                return false;
            } else {
                isEnterFeeReason = true;
            }
        }

        //合同合作期限

        if (!contractKey.equals("24")){
            // Any contract term other than key "24" needs a reason.
            if (TextUtils.isEmpty(et_contractPeriodReason.getText().toString())){
                ToastUtils.showMsg("请正确填写合同期限原因");
                return false;
            }
        }

        if (isDivide.equals("请选择")) {
            isFillDivide = false;
            ToastUtils.showMsg("是否分成不能为空");
            return false;
        } else {
            isFillDivide = true;
        }

        // Tier ranges are checked only when the label is "有分成" (with revenue share).
        if (isDivide.equals("有分成")) {
            if (!Checkfencheng()) {
                isFenCeng = false;
                ToastUtils.showMsg("分层比例输入有误，结束金额不能小于开始金额");
                return false;
            } else {
                isFenCeng = true;
            }
        } else {
            isFenCeng = true;

        }

        // The divide reason is required only when the tiers match no standard template and the
        // divide key is "1".
        if (isFenchengMust && TextUtils.isEmpty(fenchengRemark) && isOrNotDivede.equals("1")) {
            ToastUtils.showMsg("请正确填写分成比例原因");
            return false;
        }

        if (cycleTime.equals("请选择")) {
            // An unchosen cycle passes only if the cycle row is hidden.
            if (ll_fenchengzhouqi.getVisibility() == View.GONE) {
                isFillCycleTime = true;
            } else {
                isFillCycleTime = false;
                ToastUtils.showMsg("分成结算周期不能为空");
                return false;
            }

        } else {
            isFillCycleTime = true;
        }
        Log.i("fxg", "isFillCycleTime");
        if (isNoDuty.equals("请选择")) {

            isFillDuty = false;
            ToastUtils.showMsg("桌面机是否免责不能为空");
            return false;
        } else {
            isFillDuty = true;
        }

        // A desk exemption key of "1" makes its reason required.
        if (deskNoDuty.equals("1") && CheckUtil.isEmpty(mianzeRemark)) {
            //桌面机免责为是时，免责原因为必填
            ToastUtils.showMsg("请正确填写免责原因");
            return false;
        }
        Log.i("fxg", "isFillDuty");
        Log.i("fxg", "-------------------");
        Log.i("fxg", "isSelectShop:" + isSelectShop);
        Log.i("fxg", "isSelectDevice:" + isSelectDevice);
        Log.i("fxg", "isFillPredict:" + isFillPredict);
        Log.i("fxg", "isFillEnterFee:" + isFillEnterFee);
        Log.i("fxg", "isFillnterFee:" + isFillnterFee);
        Log.i("fxg", "isEnterFeeReason:" + isEnterFeeReason);
        Log.i("fxg", "isFillDivide:" + isFillDivide);
        Log.i("fxg", "isFenCeng:" + isFenCeng);
        Log.i("fxg", "isFenchengMust:" + isFenchengMust);

        Log.i("fxg", "isFillCycleTime:" + isFillCycleTime);

        Log.i("fxg", "isFillDuty:" + isFillDuty);
        // All ten flags must be true; each failed stage has already returned false, so reaching
        // here with all flags set gives true.
        if (isSelectShop && isSelectDevice && isFillPredict && isFillEnterFee && isFillnterFee && isEnterFeeReason && isFillDivide && isFenCeng && isFillCycleTime && isFillDuty) {
            Log.i("fxg", "check all");
            return true;
        }
        return false;
    }

    /**
     * Each visible row must have a start strictly below its end, with "以上" read as MaxValueStr; a
     * hidden row passes, and an empty field fails its row. Example: 0 to 15000, 15000 to 30000 and
     * 30000 to "以上" pass, while 15000 to 15000 fails.
     */
    private boolean Checkfencheng() {
        boolean fourPass = false;
        boolean fivePass = false;
        boolean sixPass = false;
        if (rl_fourLineQuduan.getVisibility() == View.VISIBLE) {
            String before = et_seven.getText().toString();
            String last = et_eight.getText().toString();
            if (!CheckUtil.isEmpty(before) && !CheckUtil.isEmpty(last)) {
                int beforeValue = Integer.parseInt(before);
                int lastValue = Integer.parseInt(last);
                if (beforeValue < lastValue) {
                    fourPass = true;
                }
            }
        } else {
            fourPass = true;
        }

        if (rl_fiveLineQuduan.getVisibility() == View.VISIBLE) {
            String before = tv_four.getText().toString();
            String last = et_nine.getText().toString();
            if (!CheckUtil.isEmpty(before) && !CheckUtil.isEmpty(last)) {
                int beforeValue = Integer.parseInt(before);
                int lastValue = Integer.parseInt(last);
                if (beforeValue < lastValue) {
                    fivePass = true;
                }
            }
        } else {
            fivePass = true;
        }

        if (rl_sixLineQuduan.getVisibility() == View.VISIBLE) {
            String before = et_five.getText().toString();
            String last = tv_six.getText().toString();
            if (!CheckUtil.isEmpty(last) && last.equals("以上")){
                last=MaxValueStr;
            }
            if (!CheckUtil.isEmpty(before) && !CheckUtil.isEmpty(last)) {
                int beforeValue = Integer.parseInt(before);
                int lastValue = Integer.parseInt(last);
                if (beforeValue < lastValue) {
                    sixPass = true;
                }
            }
        } else {
            sixPass = true;
        }


        boolean isAllCheck = false;
        if (fourPass && fivePass && sixPass) {
            isAllCheck = true;
        } else {
            isAllCheck = false;
        }

        return isAllCheck;
    }


    private void showCommitDialog() {

        // On confirm the form is checked and then sent with saveType "2". A launch customer bean
        // sends a new report, otherwise edit mode updates reportId and new mode adds.
        CommonDialog dialog = new CommonDialog(context, R.style.dialog,
                "是否确认提交报备",
                "取消",
                "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (checkFillText()) {
                        if (isEditReport) {
                            if (!CheckUtil.isEmpty(bean)) {
                                requestAddKaReport("2");
                            } else {
                                requestUpdateApproval(reportId, "2");
                            }

                        } else {
                            requestAddKaReport("2");
                        }
                    }

                } else {
                    dialog.dismiss();
                }
            }
        });
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    private void showSaveReportDialog() {

        // The same routing as submit, with saveType "1" for a draft.
        CommonDialog dialog = new CommonDialog(context, R.style.dialog,
                "是否确认保存该审批",
                "取消",
                "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (checkFillText()) {

                        if (isEditReport) {

                            if (!CheckUtil.isEmpty(bean)) {
                                requestAddKaReport("1");
                            } else {
                                requestUpdateApproval(reportId, "1");
                            }

                        } else {
                            requestAddKaReport("1");
                        }

                    }

                } else {
                    dialog.dismiss();
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }

    }

    private void showCommitShowReportListDialog(String saveType,final String status) {
        // saveType "1" shows the saved message, and any other non-empty value shows the submitted
        // message.
        String content="";
        if (!CheckUtil.isEmpty(saveType)){
            if (saveType.equals("1")){
                content="报备已成功保存";
            }else {
                content="报备已提交审批";
            }
        }
        CommonDialog dialog = new CommonDialog(context, R.style.dialog,
                content,
                false,
                "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirm returns 3003 with the server status when there is one; dismiss returns
                // 3002. The screen closes either way.
                if (confirm) {

                    if (TextUtils.isEmpty(status)){
                        setResult(3003);
                    }else {
                        Intent intent=new Intent();
                        intent.putExtra("status",status);
                        setResult(3003,intent);
                    }

                } else {
                    dialog.dismiss();
                    setResult(3002);
                }

                finish();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }

    }


    private void showHomeDialog() {

        CommonDialog dialog = new CommonDialog(context, R.style.dialog,
                "返回后您本次填写的信息将会被清空，是否确认返回"
                , "取消",
                "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirming leaves without saving.
                if (confirm) {
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }

    }

    private void showHasNoFeeType() {
        // Puts the form in the no-fee layout: the amount is set to "0", the divide choice is fixed
        // to "有分成", and the tier block is refreshed. Because the amount is now "0",
        // refreshFenchengQuduanUI shows the block.
        rl_jinchangfei.setVisibility(View.GONE);
        edit_input_jine.setText("0");
        tv_select_fencheng.setText("有分成");
        tv_select_clientType.setTextColor(getResources().getColor(R.color.color_333333));
        tv_select_fencheng.setTextColor(getResources().getColor(R.color.color_333333));
        tv_select_fencheng.setEnabled(false);//不可以选
        refreshFenchengQuduanUI(tv_select_fencheng.getText().toString());

        // The divide key comes from the dictionary entry labelled "有分成"; if that list has not
        // arrived yet, isOrNotDivede keeps its old value.
        if (!CheckUtil.isEmpty(isOrNotDivideList)) {
            for (GsBmsDictVO gsBmsDictVO : isOrNotDivideList) {
                if (gsBmsDictVO.getDictValue().equals("有分成")) {
                    isOrNotDivede = gsBmsDictVO.getDictKey();
                }
            }
        }


    }

    private void hideEnterFeiApplyReason() {
        findViewById(R.id.ll_jinchangfeiApplyReason).setVisibility(View.GONE);
    }

    private void showEnterFeiApplyReason() {
        findViewById(R.id.ll_jinchangfeiApplyReason).setVisibility(View.VISIBLE);
    }

    /**
     * 桌面机免责选择为否时，不显示免责原因，否则显示免责原因
     */
    private void checkMianzeReasonIsShow() {

        // Only key "0" hides the reason, so with no desk choice yet the reason row is shown.
        if (!CheckUtil.isEmpty(deskNoDuty) && deskNoDuty.equals("0")) {
            ((LinearLayout) findViewById(R.id.ll_mianzeReason)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findViewById(R.id.ll_mianzeReason)).setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the customer search result (request code 2001). The store rows and the
        // all-select state are rebuilt, and merchantId, the name and the selectable shops in
        // merChantInfo are replaced. Other merchant fields from an earlier launch bean stay in the
        // map.
        if (requestCode == 2001 && data != null) {
            Bundle bundle = data.getExtras();
            if (!CheckUtil.isEmpty(bundle)) {
                SearchClientInfo searchClientInfo = (SearchClientInfo) bundle.getSerializable("SelectClientListParams");
                if (searchClientInfo != null) {
                    String merchantId = searchClientInfo.getMerchantId();
                    // Also replaces the field sent by requestUpdateApproval, so an edited report
                    // can move to another customer.
                    this.merchantId = merchantId;
                    String merchantName = searchClientInfo.getMerchantName();
                    List<SearchClientShopItem> list = searchClientInfo.getShopInfos();

                    List<GsStoreInfoBean> storeInfoList = new ArrayList<>();
                    if (!CheckUtil.isEmpty(list)) {
                        ll_selectShop.setVisibility(View.VISIBLE);
                        rl_addClient.setVisibility(View.GONE);
                        for (SearchClientShopItem item : list) {
                            GsStoreInfoBean gsStoreInfoBean = new GsStoreInfoBean();
                            String shopName = item.getShopName();
                            String shopId = item.getShopId();
                            String poi = item.getPoi();
                            String ifSelect = item.getIfSelect();
                            gsStoreInfoBean.setStoreName(shopName);
                            gsStoreInfoBean.setStoreId(shopId);
                            gsStoreInfoBean.setPoi(poi);
                            gsStoreInfoBean.setIfSelect(ifSelect);

                            storeInfoList.add(gsStoreInfoBean);
                        }
                    }

                    gsStoreInfoBeanList = storeInfoList;
                    refreshStoreListData();
                    updateAllSelectBtnStatus(storeInfoList);
                    updateSelectStoreListStatus();
                    tv_select_client.setText("客户名称：" + merchantName);
                    List<Map<String, Object>> shopIdMap = new ArrayList<>();
                    List<SearchClientShopItem> selectlist = new ArrayList<>();
                    // Only shops not marked "false" or "0" go into merChantInfo's shop list.
                    if (!CheckUtil.isEmpty(list)) {
                        for (SearchClientShopItem item : list) {
                            if (!CheckUtil.isEmpty(item.getIfSelect())) {
                                if (item.getIfSelect().equals("false") || item.getIfSelect().equals("0")) {
                                    continue;
                                }
                                selectlist.add(item);
                            } else {
                                selectlist.add(item);
                            }


                        }
                    }
                    if (!CheckUtil.isEmpty(selectlist)) {
                        for (SearchClientShopItem shopBean : selectlist) {
                            String shopId = shopBean.getShopId();
                            String shopName = shopBean.getShopName();
                            String poi = shopBean.getPoi();
                            Map<String, Object> shopMap = new HashMap<>();
                            shopMap.put("shopId", shopId);
                            shopMap.put("shopName", shopName);
                            shopMap.put("poi", poi);
                            shopIdMap.add(shopMap);
                        }
                    }


                    merChantInfo.put("merchantId", merchantId);
                    merChantInfo.put("merchantName", merchantName);
                    merChantInfo.put("shopInfos", shopIdMap);

                }
            }


        }
    }

    /**
     * Creates the progress dialog if none exists, and shows it only if it is not already showing.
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
