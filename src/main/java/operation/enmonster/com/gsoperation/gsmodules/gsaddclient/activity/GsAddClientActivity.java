/*
 * Collects a merchant's type, name, scale, province and city, contact and selected stores, checks
 * them, and then either sends a new merchant on to GsAddKaActivity after a server check, or posts
 * an update when the screen was opened with an existing CSCustomBean. In new-merchant mode it
 * fetches the type, scale and province dictionaries straight away, followed by the city list of
 * the first province. Each province scroll in the city picker fetches that province's cities again
 * and refills the picker. Store selection goes out to GsClientSearchStoreActivity and back:
 * adapter rows are copied into lastStoreList before launch and rebuilt from the returned list in
 * onActivityResult. In edit mode a flags request decides which fields stay editable, and onClick
 * checks those flags.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.WheelOption.GsOptionsPickerView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.adapter.GSSelectStoreListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsAreaItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsAreaParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsMerchanAddParser;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsMerchantShopSearchBean;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsReadyAreaItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsSelectList;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean.GsSelectStoreItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity.GsAddKaActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsBmsDictVO;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.GsCheckUpdateModel;

/**
 * The activity is itself the click listener for every tappable field, so all taps go through the
 * single switch in onClick. The fields below carry state that picker callbacks and network
 * callbacks change and that later requests read.
 */
public class GsAddClientActivity extends AppBaseActivity implements View.OnClickListener{
    private TextView tv_shopName, tv_select_clientType, tv_select_clientScale, tv_select_clientCity, tv_baobei;
    private TextView tv_clientTypeTitle, tv_clientNameTitle, tv_clientScaleTitle, tv_clientCityTitle, tv_contactsTitle, tv_contactPhoneTitle, tv_contactPhoneTipTitle, tv_selectShopTitle;
    private EditText edit_clientName, et_clientContact, et_ContactPhone;
    private LinearLayout ll_clientType, ll_clientName, ll_clientScale, ll_clientCity, ll_contacts, ll_contactsPhone, ll_selectShop;
    private ActionBar actionBar;
    private RecyclerView recyclerview;
    /**
     * The two stock pickers each show a single list taken from a dictionary; ClientCityPicker is
     * the two-level province/city wheel and also reports scroll changes.
     */
    private OptionsPickerView clientTypePicker, clientCityScalePicker;
    private GsOptionsPickerView ClientCityPicker;

    List<String> clientTypeList = new ArrayList<>();
    List<String> CityScaleList = new ArrayList<>();
    List<String> proviceList = new ArrayList<>();
    List<List<String>> cityList = new ArrayList<List<String>>();

    /**
     * Current selection values. Edit mode seeds them from the CSCustomBean, picker callbacks
     * overwrite them, and they are then copied into request maps and into the bean handed to the
     * next screen.
     */
    private String cityName, provinceName, merchantName;
    private String contactName, contactPhone, merchantId, matchantTypeDesc, regionTypeDesc, merchantStatus;
    private int cityId,  provinceId, regionType, merchantType;

    /**
     * Written only by checkWriteInfo. A single call updates only the flags up to and including the
     * first field that fails.
     */
    private boolean isClientTypeFill, isClientNameFill, isClientScaleFill ,isClientCityFill, isContactFill, isContactPhoneFill, isStoreFill;
    private GSSelectStoreListAdapter gsSelectStoreListAdapter;
    private List<GsSelectStoreItem> gsSelectStoreItemList;
    private GsAreaParser gsAreaParser;
    /**
     * onActivityResult checks that this key exists in the result bundle before it reads the list
     * stored under "lastStoreParams".
     */
    public static final String Params = "selectStoreParams";
    public static final String customerParams = "customerParams";
    public static final String lastSelectParams = "lastSelectListParams";
    /**
     * These edit permissions start as true, so every field can be changed in new-merchant mode.
     * Only requestCheckUpdateFlag changes them, and onClick reads them to refuse taps on locked
     * fields.
     */
    private boolean merchantTypeEdit = true;
    private boolean merchantNameEdit = true;
    private boolean regionTypeEdit = true;
    private boolean cityNameEdit = true;
    private boolean contractNameEdit = true;
    private boolean contractPhoneEdit = true;
    private boolean shopInfoEdit = true;
    /**
     * Stores known to the search screen, each with select flags. getLastShopList rebuilds it from
     * the adapter before launch, onActivityResult replaces it, and updateDeleteStore/updateList
     * adjust its flags.
     */
    private GsSelectList lastStoreList = new GsSelectList();
    /**
     * Index of the province the city wheel was last scrolled to. showareaList applies it again
     * after every repopulation, so the wheel stays on that province.
     */
    private int selectOpition;
    /**
     * The confirm handler compares the chosen province against this id, so it reads a city index
     * only when areaItemLists was loaded for that province.
     */
    private String lasthasCityProviceId; // 上一次选择区域下市的父ID （省份ID）
    private List<GsBmsDictVO> merchantTypeList = new ArrayList<>(); // 客户类型
    private List<GsBmsDictVO> regionTypeList = new ArrayList<>(); // 客户规模
    private String merchantTypeDesc, regonTypeDesc;
    /**
     * areaList holds the provinces from the merchant/add reply. areaItemLists holds the cities of
     * the province in lasthasCityProviceId and becomes empty when the area reply carries no data
     * object.
     */
    private List<GsReadyAreaItem> areaList = new ArrayList<>();
    private List<GsAreaItem> areaItemLists = new ArrayList<>();
    /**
     * convertShopList clears and refills this list each time saveClientDetail runs, and every bean
     * it builds is given this list.
     */
    private ArrayList<CSCustomBean.ShopBeans> shopBeans = new ArrayList<>();
    /**
     * Stays empty in new-merchant mode; edit mode fills it from the bean so the update request can
     * send it.
     */
    private String merchantNo = "";
    /**
     * Non-empty only when the intent carried a bean. toClientDetail and onActivityResult use it to
     * tell edit mode from new-merchant mode.
     */
    private CSCustomBean csCustomBean;

    private ArrayList<CSCustomBean.ShopBeans> shopsList;
    private TextView saveBaobei;
    private String currentBdCode;

    /**
     * Opens the screen in new-merchant mode with request code 2000. After a confirmed successful
     * update the caller receives result code 3008.
     */
    public static void LaunchActivity(Activity activity) {
        Intent launchIntent = new Intent(activity, GsAddClientActivity.class);
        activity.startActivityForResult(launchIntent,2000);
    }

    /**
     * The intent carries no extras, so the screen opens in new-merchant mode, the same as the
     * single-argument overload.
     */
    public static void LaunchActivity(Activity activity,String merchantId) {
        Intent launchIntent = new Intent(activity, GsAddClientActivity.class);
        activity.startActivityForResult(launchIntent,2000);
    }

    /**
     * Passes the bean as a Serializable extra under "customiddetailbean", the same key initView
     * reads to enter edit mode.
     */
    public static void LaunchActivity(Activity activity, CSCustomBean csCustomBean) {
        Intent launchIntent = new Intent(activity, GsAddClientActivity.class);
        launchIntent.putExtra("customiddetailbean", csCustomBean);
        activity.startActivityForResult(launchIntent,2000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);

        // All setup, including the first network requests, runs from initView.
        initView();
    }

    private void initView() {
        tv_select_clientType   = (TextView) findViewById(R.id.tv_select_clientType);
        edit_clientName        = (EditText)findViewById(R.id.edit_clientName);
        tv_select_clientScale  = (TextView) findViewById(R.id.tv_select_clientScale);
        tv_select_clientCity   = (TextView) findViewById(R.id.tv_select_clientCity);
        et_clientContact       = (EditText) findViewById(R.id.et_clientContact);
        et_ContactPhone        = (EditText) findViewById(R.id.et_ContactPhone);
        tv_shopName            = (TextView) findViewById(R.id.tv_shopName);

        tv_clientTypeTitle     = (TextView) findViewById(R.id.tv_clientTypeTitle);
        tv_clientNameTitle     = (TextView) findViewById(R.id.tv_clientNameTitle);
        tv_clientScaleTitle    = (TextView) findViewById(R.id.tv_clientScaleTitle);
        tv_clientCityTitle     = (TextView) findViewById(R.id.tv_clientCityTitle);
        tv_contactsTitle       = (TextView) findViewById(R.id.tv_contactsTitle);
        tv_contactPhoneTitle   = (TextView) findViewById(R.id.tv_contactPhoneTitle);
        tv_contactPhoneTipTitle = (TextView) findViewById(R.id.tv_contactPhoneTipTitle);
        tv_selectShopTitle      = (TextView) findViewById(R.id.tv_selectShopTitle);

        recyclerview           = (RecyclerView) findViewById(R.id.recyclerview);
        tv_baobei     = (TextView) findViewById(R.id.tv_baobei);
        saveBaobei    = (TextView) findViewById(R.id.tv_save);

        ll_clientType   = (LinearLayout) findViewById(R.id.ll_clientType);
        ll_clientName   = (LinearLayout) findViewById(R.id.ll_clientName);
        ll_clientScale  = (LinearLayout) findViewById(R.id.ll_clientScale);
        ll_clientCity   = (LinearLayout) findViewById(R.id.ll_clientCity);
        ll_contacts     = (LinearLayout) findViewById(R.id.ll_contacts);
        ll_contactsPhone= (LinearLayout) findViewById(R.id.ll_contactsPhone);
        ll_selectShop   = (LinearLayout) findViewById(R.id.ll_selectShop);
        actionBar       = (ActionBar) findViewById(R.id.action_bar);

        // The edit texts are registered for clicks too, so a tap on a locked field can be refused
        // with a toast in onClick.
        tv_select_clientType.setOnClickListener(this);
        tv_select_clientScale.setOnClickListener(this);
        tv_select_clientCity.setOnClickListener(this);

        tv_shopName.setOnClickListener(this);
        edit_clientName.setOnClickListener(this);
        et_ContactPhone.setOnClickListener(this);
        et_clientContact.setOnClickListener(this);
        tv_baobei.setOnClickListener(this);
        saveBaobei.setOnClickListener(this);

        // The search screen keeps its selection in a static list. Clearing it here stops picks
        // from an earlier visit carrying over into this session.
        if(GsClientSearchStoreActivity.selectList != null){
            GsClientSearchStoreActivity.selectList.clear();
        }

        // The name is capped at 50 characters and the contact at 32, both after CommonUtil's name
        // filter. The name watcher in setListener warns once the 50-character cap is reached.
        edit_clientName.setFilters(new InputFilter[]{CommonUtil.INPUT_NAME_FILTER, new InputFilter.LengthFilter(50)});
        et_clientContact.setFilters(new InputFilter[]{CommonUtil.INPUT_NAME_FILTER, new InputFilter.LengthFilter(32)});

        // The inherited dialog field is shown and dismissed around the delete and check requests.
        dialog = CommonFunction.ShowProgressDialog(GsAddClientActivity.this);

        recyclerview.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(wrapContentLinearLayoutManager);
        gsSelectStoreListAdapter = new GSSelectStoreListAdapter(this);
        recyclerview.setAdapter(gsSelectStoreListAdapter);
        // The store list never pages, so no footer or load-more state is shown.
        gsSelectStoreListAdapter.setHasMoreDataAndFooter(false, false);

        // The pickers must exist before any dictionary or area reply arrives, because those
        // callbacks call setPicker on them.
        initPicker();
        csCustomBean = (CSCustomBean) getIntent().getSerializableExtra("customiddetailbean");
        // A non-empty bean means edit mode. Its fields are copied into the activity's selection
        // state so that saving without touching a picker resends the existing values.
        if(!CheckUtil.isEmpty(csCustomBean)){ // 跳转到客户详情
            actionBar.setTitle("修改客户并报备");
            saveBaobei.setVisibility(View.VISIBLE);
            tv_baobei.setVisibility(View.GONE);
            fillInfoView(csCustomBean);
            // Concatenation turns the numeric id into a String; for example, an id of 42 becomes
            // "42", which is the form requestMerchantUpdate and requestShopDeleteAuthory send.
            merchantId   = "" + csCustomBean.getMerchantId();
            merchantName = csCustomBean.getMerchantName();
            merchantNo   = csCustomBean.getMerchantNo();
            cityId       = csCustomBean.getCityId();
            cityName     = csCustomBean.getCityName();
            provinceName = csCustomBean.getProvinceName();
            provinceId   = csCustomBean.getProvinceId();
            merchantType = csCustomBean.getMerchantType();
            regionType   = csCustomBean.getRegionType();
            currentBdCode = csCustomBean.getBdCode();

            contactName  = csCustomBean.getContactName();
            contactPhone = csCustomBean.getContactPhone();
            merchantStatus = "" + csCustomBean.getMerchantStatus();
            matchantTypeDesc = csCustomBean.getMerchantTypeDesc();
            regionTypeDesc   = csCustomBean.getRegionTypeDesc();
            shopsList = csCustomBean.getShopInfos();
            // Only the count label is set here; fillInfoView has already loaded the rows into the
            // adapter.
            if(!CheckUtil.isEmpty(shopsList)){
                String shopNumber = "已选" + shopsList.size() + "家门店";
                tv_shopName.setText(shopNumber);
            }

            // Edit mode loads no dictionaries here. They are fetched on demand when a picker field
            // is tapped while its list is still empty.
            requestCheckUpdateFlag();
        } else { // 新建客户
            actionBar.setTitle("新建客户并报备");

            tv_baobei.setVisibility(View.VISIBLE);
            tv_baobei.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
            tv_baobei.setTextColor(getResources().getColor(R.color.white));
            saveBaobei.setVisibility(View.GONE);
            // New-merchant mode loads the dictionaries at once, so the pickers are usually filled
            // before the first tap.
            requestApproval_merchantAdd();
        }



        // The home button asks for confirmation first, because leaving discards what was entered.
        actionBar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeDialog();
            }
        });

        setListener();
    }

    /**
     * Both watchers only warn and never change the text.
     */
    private void setListener() {
        edit_clientName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // edit_clientName has a 50-character LengthFilter, so this toast fires once the
                // field holds exactly 50 characters.
                String clientName = edit_clientName.getText().toString();
                if(clientName.length() >= 50){
                    ToastUtils.showMsg("客户名称已超过输入限制");
                }
            }
        });
        et_ContactPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // No length filter is set on the phone field here. This warning triggers at 50
                // characters, while checkWriteInfo separately requires exactly 11.
                String clientContactTips = et_ContactPhone.getText().toString();
                if(clientContactTips.length() >= 50){
                    ToastUtils.showMsg("联系人已超过输入限制");
                }
            }
        });
    }

    /**
     * Builds the three pickers once. Their data arrives later through setPicker in
     * showClientTypePick, showRegionType and showareaList.
     */
    private void initPicker() {
        /**
         * 选择客户类型
         */
        clientTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes merchantTypeList directly, because showClientTypePick fills the
                // picker with the dictionary values in the same order.
                if(!CheckUtil.isEmpty(merchantTypeList)){
                    String option = merchantTypeList.get(options1).getDictValue();
                    // The dictionary key is parsed as an int; a key of "3" gives merchantType 3,
                    // and a non-numeric key throws NumberFormatException here.
                    merchantType = Integer.parseInt(merchantTypeList.get(options1).getDictKey());
                    //同时需要将matchantTypeDesc 赋值，用于HTTP请求参数。
                    matchantTypeDesc = option;
                    tv_select_clientType.setText(option);
                }

            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择客户类型")
                .build();

        /**
         * 选择客户规模
         */
        clientCityScalePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
            // options1 indexes regionTypeList in the same order showRegionType used. The key is
            // parsed as an int and the value becomes the display text and request description.
            if(!CheckUtil.isEmpty(regionTypeList)){
                Log.i("clientCityScalePicker","options1:" + options1);
                String opition = regionTypeList.get(options1).getDictValue();
                regionType = Integer.parseInt(regionTypeList.get(options1).getDictKey());
                //同时需要将regionTypeDesc 赋值，用于HTTP请求参数。
                regionTypeDesc  = opition;
                tv_select_clientScale.setText(opition);
            }

            }
        }).setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择客户规模")
                .build();

        /**
         * 选择客户所在城市
         */

        ClientCityPicker = new GsOptionsPickerView.Builder(this, new GsOptionsPickerView.OnOptionsSelectListener(){

            @Override
            public void onOptionsSelect(int options1, int options2, int options3 , View v) {
                // options1 indexes areaList. The province id and name are recorded before the
                // check below, so they change even when the label does not.
                GsReadyAreaItem option1 = areaList.get(options1);
                provinceId = option1.getId();
                provinceName = option1.getAreaName();
                // The id is turned into a String because lasthasCityProviceId stores ids in that
                // form.
                String readyAreaId = "" + option1.getId();
                // The label updates only when the loaded cities belong to the confirmed province.
                if(lasthasCityProviceId.equals(readyAreaId)){
                    // The request is asynchronous, so the lines below still read areaItemLists as
                    // it stood before this reply arrives.
                    requeslistArea(readyAreaId);
                    // With no cities loaded, the label shows the province alone and cityId and
                    // cityName keep their earlier values.
                    if(!CheckUtil.isEmpty(areaItemLists)){
                        GsAreaItem gsAreaItem = areaItemLists.get(options2);
                        String areaName = gsAreaItem.getAreaName();
                        // The area id string is parsed as the numeric cityId. The label joins
                        // province and city with no separator, unlike the "province-city" form
                        // fillInfoView shows.
                        cityId = Integer.parseInt(gsAreaItem.getAreaId());
                        cityName = gsAreaItem.getAreaName();
                        tv_select_clientCity.setText(option1.getAreaName() + areaName);
                    } else {
                        tv_select_clientCity.setText(option1.getAreaName());
                    }

                    tv_select_clientCity.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }
        }, new OnItemSelectedListener() {
            // Each time a province is scrolled to, the index is recorded, the picker's static
            // isScrolling flag is cleared and that province's cities are requested. requeslistArea
            // sets the flag back to true 1000 ms after a successful reply.
            @Override
            public void onItemSelected(int index) {
                Log.i("ClientCityPicker","onItemSelected options1:" + index);
                selectOpition = index;
                GsReadyAreaItem option1 = areaList.get(index);
                String readyAreaId = "" + option1.getId();
                GsOptionsPickerView.isScrolling = false;
                requeslistArea(readyAreaId);

            }
        })
                .setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(13)
                .setContentTextSize(16)
                .setTitleText("请选择客户所属城市")
                .build();

    }

    /**
     * 显示返回主界面询问Dialog
     */
    private void showHomeDialog() {
        // Confirm finishes without setting a result; cancel only closes the dialog.
        CommonDialog dialog =new CommonDialog(context, R.style.dialog,"返回后您本次填写的信息将会被清空，是否确认返回",
               "取消", "确定", false,
                new CommonDialog.OnCloseListener(){
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if(confirm){
                            GsAddClientActivity.this.finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        // Skips showing the dialog when the activity is already finishing, since a dialog cannot
        // attach to a window that is being torn down.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Reached only after checkWriteInfo passes in edit mode; confirm sends requestMerchantUpdate.
     */
    private void showSaveClientDialog() {
        CommonDialog dialog =new CommonDialog(context, R.style.dialog,"是否确认保存客户",
                "取消", "确定", false,
                new CommonDialog.OnCloseListener(){
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if(confirm){
                            requestMerchantUpdate();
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
     * Shown after a successful update. Confirm returns result code 3008 to the caller and
     * finishes; cancel only dismisses, leaving the screen open with no result set.
     */
    private void showUpdateClientInfoDialog() {
        CommonDialog dialog =new CommonDialog(context, R.style.dialog,"更新客户信息成功!",
                "取消", "确定", false,
                new CommonDialog.OnCloseListener(){
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if(confirm){
                            setResult(3008);
                            GsAddClientActivity.this.finish();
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
     * Fills the form from the bean in edit mode. The city text is shown as "province-city".
     */
    private void fillInfoView(CSCustomBean csCustomBean) {
        tv_select_clientType.setText(csCustomBean.getMerchantTypeDesc());
        edit_clientName.setText(csCustomBean.getMerchantName());
        tv_select_clientScale.setText(csCustomBean.getRegionTypeDesc());
        tv_select_clientCity.setText(csCustomBean.getProvinceName() + "-" + csCustomBean.getCityName());
        et_clientContact.setText(csCustomBean.getContactName());
        et_ContactPhone.setText(csCustomBean.getContactPhone());

       List<CSCustomBean.ShopBeans>  shopList = csCustomBean.getShopInfos();
        List<GsSelectStoreItem> selectStoreList = new ArrayList<>();
        if(!CheckUtil.isEmpty(shopList)){
            // Each shop becomes an adapter row; the numeric shop id is turned into a String and
            // the delete flag is carried over.
            for (CSCustomBean.ShopBeans shopBean: shopList) {
                GsSelectStoreItem gsSelectStoreItem = new GsSelectStoreItem();
                gsSelectStoreItem.setStoreId("" + shopBean.getShopId());
                gsSelectStoreItem.setStoreName(shopBean.getShopName());
                gsSelectStoreItem.setPoi(shopBean.getPoi());
                gsSelectStoreItem.setIfSelect(shopBean.getIfSelect());
                gsSelectStoreItem.setIfDelete(shopBean.getIfDelete());
                selectStoreList.add(gsSelectStoreItem);
            }

            // Rows loaded in edit mode are shown without delete buttons. When the bean has no
            // shops, the adapter is left as it was.
            refreshRecyclerData(selectStoreList);
        }

    }

    @Override
    public void onClick(View view) {
        // Each picker case follows the same pattern: a locked field shows a toast and stops;
        // otherwise it hides the keyboard, clears red highlights, and opens the picker if its data
        // is loaded. If the data is missing it fetches the dictionaries instead, and that tap
        // opens nothing.
        switch (view.getId()){
            case R.id.tv_select_clientScale:
                if(!regionTypeEdit){
                    ToastUtils.showMsg("客户规模不能修改");
                    return;
                }

                CommonUtil.hideKeyBoard(view);
                reSetFillViewUI();
                if(regionTypeList == null || regionTypeList.size() <= 0){
                    requestApproval_merchantAdd();
                } else {
                    clientCityScalePicker.show();
                }
                break;
            case R.id.tv_select_clientCity:

                if(!cityNameEdit){
                    ToastUtils.showMsg("客户所属城市不能修改");
                    return;
                }

                CommonUtil.hideKeyBoard(view);
                reSetFillViewUI();

                // Readiness is judged by the city list rather than the province list, so when no
                // cities are loaded the tap fetches all dictionaries again instead of opening the
                // picker.
                if(areaItemLists == null || areaItemLists.size() <= 0){
                    requestApproval_merchantAdd();
                } else {
                    ClientCityPicker.show();
                }
                break;
            case R.id.tv_select_clientType:
                if(!merchantTypeEdit){
                    ToastUtils.showMsg("客户类型不能修改");
                    return;
                }

                CommonUtil.hideKeyBoard(view);
                reSetFillViewUI();

                if(merchantTypeList == null || merchantTypeList.size() <= 0){
                    requestApproval_merchantAdd();
                } else {
                    clientTypePicker.show();
                }
                break;


            // updateDeleteStore first syncs the select flags in lastStoreList with the current
            // rows, then toClientShopSearch launches the search screen with them.
            case R.id.tv_shopName:
                if(!shopInfoEdit){
                    ToastUtils.showMsg("门店不能修改");
                    return;
                }
                reSetFillViewUI();
                updateDeleteStore();
                toClientShopSearch();
                break;

                // The report button, shown in new-merchant mode, validates the form and then moves
                // on through toClientDetail.
                case R.id.tv_baobei:
                    if(checkWriteInfo()) {
                        toClientDetail();
                    }
                    break;
            // The save button, shown only in edit mode, validates the form and asks for
            // confirmation before posting the update.
            case R.id.tv_save:
                if(checkWriteInfo()) {
                    showSaveClientDialog();
                }
                break;

            // A locked field loses focusability on its first tap, so the keyboard cannot open on
            // it afterwards. An editable field gets its cursor moved to the end.
            case R.id.edit_clientName:
                if(!merchantNameEdit){
                    edit_clientName.setFocusable(false);
                    edit_clientName.setFocusableInTouchMode(false);
                    ToastUtils.showMsg("客户名称不能修改");
                    return;
                } else {
                    reSetFillViewUI();
                    edit_clientName.setSelection(edit_clientName.getText().length());
                }
                break;

                case R.id.et_clientContact:
                if(!contractNameEdit){
                    et_clientContact.setFocusable(false);
                    et_clientContact.setFocusableInTouchMode(false);
                    ToastUtils.showMsg("联系人不能修改");
                    return;
                } else {
                    reSetFillViewUI();
                    et_clientContact.setSelection(et_clientContact.getText().length());
                }
                break;
            // Unlike the name fields, the phone field does not move its cursor; it only clears the
            // highlights.
            case R.id.et_ContactPhone:
                if(!contractPhoneEdit){
                    et_ContactPhone.setFocusable(false);
                    et_ContactPhone.setFocusableInTouchMode(false);
                    ToastUtils.showMsg("手机号不能修改");
                    return;
                } else {
                    reSetFillViewUI();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测是否填写完整
     * @return
     */
    private boolean checkWriteInfo() {
        // The checks are nested, so validation stops at the first failing field: only that field
        // turns red and gets a toast. Fields after it keep whatever highlight they already had.
        boolean checkFillStatus = false;
        String clientType = tv_select_clientType.getText().toString();
        String clientName = edit_clientName.getText().toString();
        String clientScale = tv_select_clientScale.getText().toString();
        String clientCity = tv_select_clientCity.getText().toString();
        String contactName = et_clientContact.getText().toString();
        String contactPhone = et_ContactPhone.getText().toString();



        // Type and city count as chosen when their text differs from the fixed prompt string,
        // while scale, name and contacts are checked for emptiness instead.
        if(clientType.equals("请选择客户类型")){
            ll_clientType.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
            tv_clientTypeTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
            ToastUtils.showMsg("客户类型不能为空");
            isClientTypeFill = false;
        } else {
            ll_clientType.setBackgroundColor(getResources().getColor(R.color.white_color));
            tv_clientTypeTitle.setTextColor(getResources().getColor(R.color.color_333333));
            isClientTypeFill = true;

            if(CheckUtil.isEmpty(clientName)){
                ll_clientName.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
                tv_clientNameTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                ToastUtils.showMsg("客户名称不能为空");
                isClientNameFill = false;
            } else {
                ll_clientName.setBackgroundColor(getResources().getColor(R.color.white_color));
                tv_clientNameTitle.setTextColor(getResources().getColor(R.color.color_333333));
                isClientNameFill = true;

                // 客户规模
                if(CheckUtil.isEmpty(clientScale)){
                    ll_clientScale.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
                    tv_clientScaleTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                    ToastUtils.showMsg("客户规模不能为空");
                    isClientScaleFill = false;
                } else {
                    ll_clientScale.setBackgroundColor(getResources().getColor(R.color.white_color));
                    tv_clientScaleTitle.setTextColor(getResources().getColor(R.color.color_333333));
                    isClientScaleFill = true;


                    if(clientCity.equals("请选择客户所属城市")){
                        ll_clientCity.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
                        tv_clientCityTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                        isClientCityFill = false;
                        ToastUtils.showMsg("客户所属城市不能为空");
                    } else {
                        ll_clientCity.setBackgroundColor(getResources().getColor(R.color.white_color));
                        tv_clientCityTitle.setTextColor(getResources().getColor(R.color.color_333333));
                        isClientCityFill = true;

                        if(CheckUtil.isEmpty(contactName)){
                            ToastUtils.showMsg("联系人不能为空");
                            ll_contacts.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
                            tv_contactsTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                            isContactFill = false;
                        } else {
                            ll_contacts.setBackgroundColor(getResources().getColor(R.color.white_color));
                            tv_contactsTitle.setTextColor(getResources().getColor(R.color.color_333333));
                            isContactFill = true;

                            if(CheckUtil.isEmpty(contactPhone)){
                                ToastUtils.showMsg("联系人手机号不能为空");
                                ll_contactsPhone.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
                                tv_contactPhoneTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                                tv_contactPhoneTipTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                                isContactPhoneFill = false;
                            } else {
                                // The phone must be 11 characters long and start with "1". For
                                // example, 11 characters beginning with "1" pass, while 10
                                // characters, or 11 beginning with "2", fail.
                                if((contactPhone.length() == 11) && (contactPhone.startsWith("1"))){
                                    ll_contactsPhone.setBackgroundColor(getResources().getColor(R.color.white_color));
                                    tv_contactPhoneTitle.setTextColor(getResources().getColor(R.color.color_333333));
                                    tv_contactPhoneTipTitle.setTextColor(getResources().getColor(R.color.color_333333));
                                    isContactPhoneFill = true;

                                    // selectStoreIsNull shows its own toast, for either an empty
                                    // selection or one over 999 rows.
                                    if(selectStoreIsNull()){
                                        ll_selectShop.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
                                        tv_selectShopTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                                        isStoreFill = false;
                                    } else {
                                        ll_selectShop.setBackgroundColor(getResources().getColor(R.color.white_color));
                                        tv_selectShopTitle.setTextColor(getResources().getColor(R.color.color_333333));
                                        isStoreFill = true;

                                        // Every flag in this condition was set to true earlier in
                                        // this same call on the way here, so reaching this line
                                        // sets the result to true.
                                        if(isClientTypeFill && isClientNameFill && isClientScaleFill && isClientCityFill
                                                && isContactFill && isContactPhoneFill && isStoreFill){
                                            checkFillStatus = true;
                                        }
                                    }
                                } else {
                                    ToastUtils.showMsg("您输入的手机号格式不正确");
                                    ll_contactsPhone.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
                                    tv_contactPhoneTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                                    tv_contactPhoneTipTitle.setTextColor(getResources().getColor(R.color.color_ff491c));
                                    isContactPhoneFill = false;

                                }
                            }
                        }
                    }
                }
            }
        }

        return checkFillStatus;
    }

    /**
     * Returns every row to white with dark title text. Each field interaction in onClick calls it,
     * removing the red marks from an earlier failed check.
     */
    private void reSetFillViewUI() {
        ll_clientType.setBackgroundColor(getResources().getColor(R.color.white_color));
        tv_clientTypeTitle.setTextColor(getResources().getColor(R.color.color_333333));

        ll_clientName.setBackgroundColor(getResources().getColor(R.color.white_color));
        tv_clientNameTitle.setTextColor(getResources().getColor(R.color.color_333333));

        ll_clientScale.setBackgroundColor(getResources().getColor(R.color.white_color));
        tv_clientScaleTitle.setTextColor(getResources().getColor(R.color.color_333333));

        ll_clientCity.setBackgroundColor(getResources().getColor(R.color.white_color));
        tv_clientCityTitle.setTextColor(getResources().getColor(R.color.color_333333));

        ll_contacts.setBackgroundColor(getResources().getColor(R.color.white_color));
        tv_contactsTitle.setTextColor(getResources().getColor(R.color.color_333333));

        ll_contactsPhone.setBackgroundColor(getResources().getColor(R.color.white_color));
        tv_contactPhoneTitle.setTextColor(getResources().getColor(R.color.color_333333));
        tv_contactPhoneTipTitle.setTextColor(getResources().getColor(R.color.color_333333));

        ll_selectShop.setBackgroundColor(getResources().getColor(R.color.white_color));
        tv_selectShopTitle.setTextColor(getResources().getColor(R.color.color_333333));
    }

    /***
     * 存储UI信息到CSBean
     */
    private CSCustomBean saveClientDetail() {
        // 选中的门店信息
        convertShopList();
        // Builds a fresh bean from the current texts and the picker-set fields. merchantId,
        // merchantNo and merchantStatus are not set on it.
        String clientName = edit_clientName.getText().toString();
        String contactName = et_clientContact.getText().toString();
        String contactPhone = et_ContactPhone.getText().toString();

        CSCustomBean  csCustomBean = new CSCustomBean();
        csCustomBean.setMerchantType(merchantType);
        csCustomBean.setMerchantTypeDesc(matchantTypeDesc);
        csCustomBean.setMerchantName(clientName);
        csCustomBean.setRegionType(regionType);
        csCustomBean.setRegionTypeDesc(regionTypeDesc);
        csCustomBean.setProvinceId(provinceId);
        csCustomBean.setProvinceName(provinceName);
        csCustomBean.setCityId(cityId);
        csCustomBean.setCityName(cityName);
        csCustomBean.setContactName(contactName);
        csCustomBean.setContactPhone(contactPhone);
        csCustomBean.setShopInfos(shopBeans);
        return csCustomBean;
    }

    /**
     * 转换格式
     */
    private void convertShopList() {
        // shopBeans is refilled in place instead of replaced, so the list set on a bean reflects
        // the adapter rows at the time of the latest call.
        if(!CheckUtil.isEmpty(shopBeans)){
            shopBeans.clear();
        }

        List<GsSelectStoreItem> list = gsSelectStoreListAdapter.getList();
        if(!CheckUtil.isEmpty(list)){
            for (GsSelectStoreItem gsSelectStoreItem: list) {
                CSCustomBean.ShopBeans shopBean = new CSCustomBean.ShopBeans();
                shopBean.setShopId(gsSelectStoreItem.getStoreId());
                shopBean.setShopName(gsSelectStoreItem.getStoreName());
                shopBean.setPoi(gsSelectStoreItem.getPoi());
                shopBean.setIfSelect(gsSelectStoreItem.getIfSelect());
                shopBeans.add(shopBean);
            }
        }
    }

    /***
     * 手动创建客户 ---- 跳转到编辑界面
     */
    private void toClientDetail() {
        // The bean is rebuilt from the current form, so edits made on this screen travel to the
        // next one under the "newModifyClient" mode string.
        if(!CheckUtil.isEmpty(csCustomBean)){ // 修改客户已报备过 直接进入下一个界面
            CSCustomBean csCustomBean = saveClientDetail();
            GsAddKaActivity.launchActivity(this, csCustomBean, "newModifyClient");
        } else { // 如果不在检测一遍的话，客户名称没有与数据库是否冲突的信号，因此进入下一个界面前需要检测一下
            requestMarchantCheck();
        }
    }

    /***
     * 手动创建客户 ---- 跳转搜索门店界面
     */
    private void toClientShopSearch() {
        // The bean carries the form state to the search screen. getLastShopList is called for its
        // effect of rebuilding lastStoreList from the adapter rows; its return value is not used.
        CSCustomBean csCustomBean = saveClientDetail();
        // 选中的和之前保存的
        getLastShopList();

        // The selection made on the search screen returns through onActivityResult.
        GsClientSearchStoreActivity.lauchActivity(this, lastStoreList, csCustomBean);

    }

    /**
     * 显示客户种类
     */
    private void showClientTypePick(List<GsBmsDictVO> bmsDictVOList) {
        // Display names are added in dictionary order, so a picker index is also an index into
        // merchantTypeList. An empty or missing list gives an empty picker.
        List<String> clientTypeList = new ArrayList<>();
        if(!CheckUtil.isEmpty(bmsDictVOList)){
            for (GsBmsDictVO gsBmsDictVO : bmsDictVOList) {
                clientTypeList.add(gsBmsDictVO.getDictValue());
            }
        }
        clientTypePicker.setPicker(clientTypeList);
    }
    /**
     * Same as showClientTypePick, for scale values, so indexes match regionTypeList.
     */
    private void showRegionType(List<GsBmsDictVO> bmsDictVOList){
        List<String> regionTypeList = new ArrayList<>();
        if(!CheckUtil.isEmpty(bmsDictVOList)){
            for(GsBmsDictVO gsBmsDictVO : bmsDictVOList){
                regionTypeList.add(gsBmsDictVO.getDictValue());
            }
        }
        clientCityScalePicker.setPicker(regionTypeList);
    }

    /**
     * 省份列表与当前省份下的城市列表填入城市选择器，每个省份都对应同一份城市列表
     * @param gsReadyAreaItemList
     * @param gsAreaItemList
     */
    private void showareaList(List<GsReadyAreaItem> gsReadyAreaItemList, List<GsAreaItem> gsAreaItemList){
        // Province names come from the first list; the single city-name list is built once and
        // added once per province.
        List<String> arealist = new ArrayList<>();
        List<String> shiarealist = new ArrayList<>();
        List<List<String>> twoarealist = new ArrayList<>();

        if(!CheckUtil.isEmpty(gsAreaItemList)){
            for(GsAreaItem gsAreaItem: gsAreaItemList){
                shiarealist.add(gsAreaItem.getAreaName());
            }
        }

        if(!CheckUtil.isEmpty(gsReadyAreaItemList)){
            for (GsReadyAreaItem gsReadyAreaItem: gsReadyAreaItemList){
                arealist.add(gsReadyAreaItem.getAreaName());
                twoarealist.add(shiarealist);
            }
        }

        // setSelectOptions puts the wheel back on the last scrolled province. For example,
        // scrolling to index 4 triggers a refetch, and after the picker is refilled it still shows
        // province 4.
        ClientCityPicker.setPicker(arealist, twoarealist);
        ClientCityPicker.setSelectOptions(selectOpition);
    }

    /**
     * New-merchant refresh from the search screen's result: rows are replaced by
     * gsSelectStoreItemList and show delete buttons.
     */
    private void refreshData(){
        // 清空之前所有数据，方便添加新的数据
        gsSelectStoreListAdapter.getList().clear();
        gsSelectStoreListAdapter.setShowDeleteBtn(true);
        gsSelectStoreListAdapter.appendToList(gsSelectStoreItemList);
        // 刷新页面
        gsSelectStoreListAdapter.notifyDataSetChanged();

    }

    /**
     * Edit-mode refresh: the rows are replaced by the given list and delete buttons are hidden.
     */
    private void refreshRecyclerData(List<GsSelectStoreItem> meminfoitemlist) {
        // 清空之前所有数据，方便添加新的数据
        gsSelectStoreListAdapter.getList().clear();
        gsSelectStoreListAdapter.setShowDeleteBtn(false);
        gsSelectStoreListAdapter.appendToList(meminfoitemlist);
        // 刷新页面
        gsSelectStoreListAdapter.notifyDataSetChanged();

    }

    /**
     * 选择门店之后，更新选择门店的个数
     * @param num
     */
    public void upDateSelectStoreNum(int num){
        if (num == 0) {
            tv_shopName.setTextColor(getResources().getColor(R.color.color_999999));
            tv_shopName.setText("选择门店");
        } else {
            tv_shopName.setTextColor(getResources().getColor(R.color.color_333333));
            String shopNumber = "已选" + num + "家门店";
            tv_shopName.setText(shopNumber);
        }
    }

    /**
     * 删除门店
     */
    public void updateDeleteStore() {
        List<GsSelectStoreItem> selectStoreItems = gsSelectStoreListAdapter.getList();
        if(selectStoreItems != null && selectStoreItems.size() > 0){
            for (GsSelectStoreItem gsSelectStoreItem : selectStoreItems) {
                updateList(gsSelectStoreItem.getStoreName());
            }
        } else {
            if(lastStoreList != null){
                List<GsMerchantShopSearchBean> gsClientStoreInfos =  lastStoreList.getGsClientStoreInfoList();
                if(gsClientStoreInfos != null){
                    for(GsMerchantShopSearchBean bean : gsClientStoreInfos){
                        bean.setSelect(false);
                    }
                }
            }
        }
    }

    /**
     * Matching is by shop name, not id. A match sets both select and twoSelect; a non-match is
     * unselected only if twoSelect is unset, so names matched by earlier calls stay selected. With
     * rows A, B and stored entries A, B, C: the call for A selects A and clears B and C, and the
     * call for B selects B and keeps A, so A and B end up selected. twoSelect is never cleared
     * here.
     */
    public void updateList(String storeItem) {
        if (lastStoreList != null) {
            List<GsMerchantShopSearchBean> gsClientStoreInfos =  lastStoreList.getGsClientStoreInfoList();
            if(gsClientStoreInfos != null && gsClientStoreInfos.size() > 0){
                for(int i = 0; i < gsClientStoreInfos.size(); i++){
                    GsMerchantShopSearchBean gsClientStoreInfo = gsClientStoreInfos.get(i);
                    String storeName = gsClientStoreInfo.getShopName();
                    if(!CheckUtil.isEmpty(storeName)){
                        if(storeName.equals(storeItem)){
                            gsClientStoreInfo.setSelect(true);
                            gsClientStoreInfo.setTwoSelect(true);

                        } else {
                            if(!gsClientStoreInfo.isTwoSelect()){
                                gsClientStoreInfo.setSelect(false);
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * 获取选中的门店id列表
     * @return
     */
    private List<Map<String,Object>> getShopList() {
        // Builds the shop payload for the check request, containing only shopId, one map per
        // adapter row in row order.
        List<GsSelectStoreItem> list = gsSelectStoreListAdapter.getList();
        List<Map<String, Object>> shoplist = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        String shopId;


        if(!CheckUtil.isEmpty(list)){
            for (GsSelectStoreItem item: list) {
                 map = new HashMap<String, Object>();
                 shopId = item.getStoreId();

                 map.put("shopId", shopId);
                 shoplist.add(map);
            }
        }


        return shoplist;
    }

    /**
     * 获取选中的门店信息列表（id、名称、poi）
     * @return
     */
    private List<Map<String,Object>> getShopInfoList() {
        // Builds the shop payload for the update request, with shopId, shopName and poi for each
        // adapter row.
        List<GsSelectStoreItem> list = gsSelectStoreListAdapter.getList();
        List<Map<String, Object>> shoplist = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        String shopId, shopName, poi;


        if(!CheckUtil.isEmpty(list)){
            for (GsSelectStoreItem item: list) {
                map = new HashMap<String, Object>();
                shopId = item.getStoreId();
                shopName = item.getStoreName();
                poi      = item.getPoi();
                map.put("shopId", shopId);
                map.put("shopName", shopName);
                map.put("poi", poi);
                shoplist.add(map);
            }
        }


        return shoplist;
    }

    /**
     * Converts adapter rows into search beans and stores them in lastStoreList. ifSelect is parsed
     * as an int: "0" gives 0, while an empty value or a non-numeric one such as "x" falls back to
     * 1.
     */
    private List<GsSelectStoreItem> getLastShopList() {
        List<GsMerchantShopSearchBean> searchList = new ArrayList<>();
        List<GsSelectStoreItem> list = gsSelectStoreListAdapter.getList();
        GsMerchantShopSearchBean bean ;
        String shopId, shopName, poi, ifSelect;
        if(!CheckUtil.isEmpty(list)){
            for (GsSelectStoreItem item: list) {
                bean = new GsMerchantShopSearchBean();
                shopId = item.getStoreId();
                shopName = item.getStoreName();
                poi      = item.getPoi();
                ifSelect = item.getIfSelect();
                if(CheckUtil.isEmpty(ifSelect)){
                    ifSelect = "1";
                }
                bean.setShopId(shopId);
                bean.setShopName(shopName);
                bean.setPoi(poi);
                try {
                    bean.setIfSelect(Integer.parseInt(ifSelect));
                } catch (Exception e){
                    bean.setIfSelect(1);
                }

                searchList.add(bean);
            }
        }

        if(lastStoreList != null){
            lastStoreList.setGsClientStoreInfoList(searchList);
        }

        return list;
    }

    /**
     * 选择门店是否为空
     * @return
     */
    private boolean selectStoreIsNull() {
        // Returns true, blocking submission, when there are no rows or more than 999 of them; 999
        // passes and 1000 fails.
        boolean isNull = true;
        List<GsSelectStoreItem> list = gsSelectStoreListAdapter.getList();
        if(!CheckUtil.isEmpty(list)){
            if(list.size() > 999){
                ToastUtils.showMsg("所选门店不能超过999家");
            } else {
                isNull = false;
            }

        } else {
            ToastUtils.showMsg("选择门店不能为空");
        }

        return isNull;
    }

    /**
     * Requests the cities of one province with operateType 0. Only a successful reply with a data
     * object and a non-empty model updates areaItemLists and lasthasCityProviceId.
     */
    private void requeslistArea(final String areadId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("areaId", areadId);
        paramsMap.put("operateType", 0);
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/common/api/list/area", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("listArea", response);
                if(getResultSuccess()) {

                    if (response != null && !CheckUtil.isEmpty(getobj())) {
                        // Unlike requestApproval_merchantAdd, which parses getobj(), this parses
                        // the whole response string into GsAreaParser.
                        GsAreaParser gsAreaParser = new Gson().fromJson(response, GsAreaParser.class);
                        if (!CheckUtil.isEmpty(gsAreaParser) && !CheckUtil.isEmpty(gsAreaParser.getModel())) {
                            List<GsAreaItem> areaItemList = gsAreaParser.getModel();
                            areaItemLists = areaItemList;
                            lasthasCityProviceId = areadId;
                            if (CheckUtil.isEmpty(areaItemList)) {
                                List<GsAreaItem> gsAreaItems = new ArrayList<GsAreaItem>();
                                areaItemLists = null;
                                showareaList(areaList, gsAreaItems);
                            } else {
                                showareaList(areaList, areaItemList);
                            }
                        }
                    } else {
                        // With no data object in a successful reply, the city list is set empty
                        // and the picker is refilled. lasthasCityProviceId keeps its old value, so
                        // a later confirm can still read from this empty list.
                        List<GsAreaItem> gsAreaItems = new ArrayList<GsAreaItem>();
                        areaItemLists = gsAreaItems;
                        showareaList(areaList, gsAreaItems);
                    }
                    // Runs only on a successful reply, one second after the picker was refilled;
                    // it reverses the flag the scroll listener cleared.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            GsOptionsPickerView.isScrolling = true;
                        }
                    }, 1000 );
                } else {
                    // A server-side failure shows the server's message; transport errors land in
                    // onError and show the exception text.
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
     * 获取客户类型、客户规模及省份数据
     */
    private void requestApproval_merchantAdd(){
        // Sends an empty body. A successful reply supplies the type, scale and province lists that
        // all three pickers depend on.
        Map<String, Object> paramsMap = new HashMap<>();
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approval/merchant/add", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("merchantAdd", response);

                if(getResultSuccess()) {

                    if (response != null && !CheckUtil.isEmpty(getobj())) {
                        GsMerchanAddParser gsMerchanAddParser = new Gson().fromJson(getobj(), GsMerchanAddParser.class);
                        if (!CheckUtil.isEmpty(gsMerchanAddParser)) {
                            merchantTypeList = gsMerchanAddParser.getMerchantTypeList();
                            regionTypeList = gsMerchanAddParser.getRegionTypeList();
                            areaList = gsMerchanAddParser.getAreaList();

                            showClientTypePick(merchantTypeList);
                            showRegionType(regionTypeList);
                            // Records the first province's id before requesting its cities, so the
                            // city picker first opens on province 0 with the cities of that
                            // province.
                            if (!CheckUtil.isEmpty(areaList) && !CheckUtil.isEmpty(areaList.get(0))) {
                                GsReadyAreaItem gsReadyAreaItem = areaList.get(0);
                                String areaId = "" + gsReadyAreaItem.getId();
                                lasthasCityProviceId = areaId;
                                requeslistArea(areaId);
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
     * Sends the full merchant record with the current form text. bdCode is added only when logged
     * in, and the shop list carries id, name and poi for each row. A successful reply opens the
     * result dialog, which returns 3008 on confirm.
     */
    private void requestMerchantUpdate(){
        String clientName = edit_clientName.getText().toString();
        String contactName = et_clientContact.getText().toString();
        String contactPhone = et_ContactPhone.getText().toString();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchantId", merchantId);
        paramsMap.put("merchantName", clientName);
        if(CommonUtil.checkIsLogined()){
            paramsMap.put("bdCode", GSTokenEntity.getInstance().getJobNumber());
        }

        paramsMap.put("merchantNo", merchantNo);
        paramsMap.put("cityName", cityName);
        paramsMap.put("provinceName", provinceName);
        paramsMap.put("provinceId", provinceId);
        paramsMap.put("cityId", cityId);
        paramsMap.put("merchantType", merchantType);
        paramsMap.put("merchantTypeDesc", matchantTypeDesc);
        paramsMap.put("regionType", regionType);
        paramsMap.put("regonTypeDesc", regionTypeDesc);
        paramsMap.put("contactName", contactName);
        paramsMap.put("contactPhone", contactPhone);
        paramsMap.put("merchantStatus", merchantStatus);
        paramsMap.put("shopInfos", getShopInfoList());

        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approval/merchant/merchant-info-update", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("URL_merchantUpdate", response);
                if(getResultSuccess()) {
                    showUpdateClientInfoDialog();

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
     * 删除门店
     * @param shopId
     */
    public void requestShopDeleteAuthory(String shopId, final int position){

        Map<String, Object> paramsMap = new HashMap<>();
        // merchantId is sent only when present, which in the code shown is only in edit mode.
        if(!CheckUtil.isEmpty(merchantId)){
            paramsMap.put("merchantId", merchantId);
        }
        paramsMap.put("shopId", shopId);

        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approval/merchant/delete-authory", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                dialog.show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("URL_deleteAuthory", response);
                dialog.dismiss();
                if(getResultSuccess()) {
                    gsSelectStoreListAdapter.getList().remove(position);
                    gsSelectStoreListAdapter.notifyDataSetChanged();
                    int num = gsSelectStoreListAdapter.getList().size();
                    upDateSelectStoreNum(num);
                } else {
                    ToastUtils.showMsg(getResponseMsg());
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
     * 检验客户信息
     */
    public void requestMarchantCheck() {

        String clientName = edit_clientName.getText().toString();
        String contactName = et_clientContact.getText().toString();
        String contactPhone = et_ContactPhone.getText().toString();
        Map<String, Object> paramsMap = new HashMap<>();
        if(CommonUtil.checkIsLogined()){
            paramsMap.put("bdCode", GSTokenEntity.getInstance().getJobNumber());
        }

        paramsMap.put("merchantName", clientName);
        paramsMap.put("cityName", cityName);
        paramsMap.put("provinceName", provinceName);
        paramsMap.put("provinceId", provinceId);
        paramsMap.put("cityId", cityId);
        paramsMap.put("merchantType", merchantType);
        paramsMap.put("regionType", regionType);
        paramsMap.put("contactName", contactName);
        paramsMap.put("contactPhone", contactPhone);
        paramsMap.put("shopInfos", getShopList());

        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approval/merchant/check", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                dialog.show();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                if(getResultSuccess()) {
                    CSCustomBean csCustomBean = saveClientDetail();
                    GsAddKaActivity.launchActivity(GsAddClientActivity.this, csCustomBean, "newClient");
                } else {
                    ToastUtils.showMsg(getResponseMsg());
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
     * Edit mode only. It fetches which fields may still change and applies each flag in two
     * places: here as focusability and grey or dark text, and later in onClick as a
     * toast-and-return guard.
     */
    private void requestCheckUpdateFlag(){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchantId", merchantId);
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approval/merchant/check/updateFlag",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {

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
                            if (getResultSuccess()) {
                                android.util.Log.i("fxg", "response:" + response);
                                // Each boolean maps to one field; false locks the field and greys
                                // its text, and true re-enables it in dark text.
                                GsCheckUpdateModel gsCheckUpdateModel = new Gson().fromJson(getobj(), GsCheckUpdateModel.class);
                                merchantTypeEdit = gsCheckUpdateModel.isMerchantType();
                                merchantNameEdit = gsCheckUpdateModel.isMerchantName();
                                regionTypeEdit = gsCheckUpdateModel.isRegionType();
                                cityNameEdit = gsCheckUpdateModel.isCityName();
                                contractNameEdit = gsCheckUpdateModel.isContactName();
                                contractPhoneEdit = gsCheckUpdateModel.isContactPhone();
                                shopInfoEdit = gsCheckUpdateModel.isShopInfos();
                                if (!merchantNameEdit) {
                                    edit_clientName.setFocusable(false);
                                    edit_clientName.setFocusableInTouchMode(false);
                                    edit_clientName.setTextColor(getResources().getColor(R.color.color_999999));
                                } else {
                                    edit_clientName.setFocusable(true);
                                    edit_clientName.setFocusableInTouchMode(true);
                                    edit_clientName.setTextColor(getResources().getColor(R.color.color_333333));
                                }

                                if (!contractNameEdit) {
                                    et_clientContact.setFocusable(false);
                                    et_clientContact.setFocusableInTouchMode(false);
                                    et_clientContact.setTextColor(getResources().getColor(R.color.color_999999));
                                } else {
                                    et_clientContact.setFocusable(true);
                                    et_clientContact.setFocusableInTouchMode(true);
                                    et_clientContact.setTextColor(getResources().getColor(R.color.color_333333));
                                }

                                if (!contractPhoneEdit) {
                                    et_ContactPhone.setFocusable(false);
                                    et_ContactPhone.setFocusableInTouchMode(false);
                                    et_ContactPhone.setTextColor(getResources().getColor(R.color.color_999999));
                                } else {
                                    et_ContactPhone.setFocusable(true);
                                    et_ContactPhone.setFocusableInTouchMode(true);
                                    et_ContactPhone.setTextColor(getResources().getColor(R.color.color_333333));
                                }

                                if (!merchantTypeEdit) {
                                    tv_select_clientType.setTextColor(getResources().getColor(R.color.color_999999));
                                } else {
                                    tv_select_clientType.setTextColor(getResources().getColor(R.color.color_333333));
                                }

                                if (!regionTypeEdit) {
                                    tv_select_clientScale.setTextColor(getResources().getColor(R.color.color_999999));
                                } else {
                                    tv_select_clientScale.setTextColor(getResources().getColor(R.color.color_333333));
                                }

                                if (!cityNameEdit) {
                                    tv_select_clientCity.setTextColor(getResources().getColor(R.color.color_999999));
                                } else {
                                    tv_select_clientCity.setTextColor(getResources().getColor(R.color.color_333333));
                                }

                                if (!shopInfoEdit) {
                                    tv_shopName.setTextColor(getResources().getColor(R.color.color_999999));
                                } else {
                                    tv_shopName.setTextColor(getResources().getColor(R.color.color_333333));
                                }


                            } else {
                                ToastUtils.showMsg(getResponseMsg());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the store search screen are handled here. The Params key must be
        // present, and the list itself is read from "lastStoreParams", replacing lastStoreList.
        if(requestCode == 1222) {  // 搜索门店界面
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    if(bundle.get(Params) != null){

                        lastStoreList  = (GsSelectList) bundle.get("lastStoreParams");
                        List<GsMerchantShopSearchBean> list =  lastStoreList.getGsClientStoreInfoList();
                        gsSelectStoreItemList = new ArrayList<>();
                        // An empty returned list resets the store count label, and the list below
                        // is refreshed with no rows.
                        if(list != null && list.size() > 0) {
                            for (GsMerchantShopSearchBean gsClientStoreInfo : list) {
                                String storeName = gsClientStoreInfo.getShopName();
                                // Numeric ids and ifSelect values are turned into Strings for the
                                // adapter rows; for example, an ifSelect of 1 becomes "1".
                                String storeId = "" + gsClientStoreInfo.getShopId();
                                String poi     = gsClientStoreInfo.getPoi();
                                String ifSelect = String.valueOf(gsClientStoreInfo.getIfSelect());

                                GsSelectStoreItem gsSelectStoreItem = new GsSelectStoreItem();
                                gsSelectStoreItem.setStoreName(storeName);
                                gsSelectStoreItem.setStoreId(storeId);
                                gsSelectStoreItem.setPoi(poi);
                                gsSelectStoreItem.setIfSelect(ifSelect);
                                gsSelectStoreItemList.add(gsSelectStoreItem);
                            }

                            tv_shopName.setTextColor(getResources().getColor(R.color.color_333333));
                            String shopNumber = "已选" + list.size() + "家门店";
                            tv_shopName.setText(shopNumber);
                        } else {
                            upDateSelectStoreNum(0);
                        }


                        // Edit mode uses refreshRecyclerData, which hides delete buttons, while
                        // new-merchant mode uses refreshData, which shows them.
                        if(!CheckUtil.isEmpty(csCustomBean)){ // 修改客户的，只用刷新相关数据即可
                            refreshRecyclerData(gsSelectStoreItemList);
                        } else {
                            refreshData();
                        }

                    }
                }
            }


        }
    }
}
