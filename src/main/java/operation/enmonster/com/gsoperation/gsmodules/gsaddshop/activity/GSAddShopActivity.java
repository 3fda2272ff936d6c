/*
 * Lets a user fill in a shop form and submit it. Every picker, lookup and upload writes into one
 * GSShopDetail, which commitShop finally turns into request parameters. Choosing an address
 * triggers the region lookup, whose city id then gates the district picker; the category picker
 * runs in two rounds, big category first and then its children. Each network call shows the shared
 * progress dialog in onBefore and hides it in its response or error handler. In edit mode the
 * detail loaded from the server replaces shopDetail as a whole before the form is filled.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mapsdk.raster.model.LatLng;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.builder.PostFormBuilder;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.action.bean.H5LocationEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.GSPOIDisEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.GSPoiShopInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.GSShopDetail;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.GSSmallCateEntity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 新增门店 / 编辑门店. Started with a shop id it loads that shop and saves with the modify
 * endpoint, answering 123 to the caller; otherwise it creates a new shop. The address comes from
 * GSAdressMapActivity (its region from the backend), the name from the POI search, the category
 * from two pickers (big, then small) and the photo from the camera, uploaded at once.
 */
@RuntimePermissions
public class GSAddShopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate; the presence of a shopId extra alone switches the screen
     * into edit mode.
     */
    public static final String INTENT_PARAMS_shopId = "shopId";
    public static final String INTENT_PARAMS_fromType = "fromType";
    //客户搜索门店页面新增门店，成功后带门店名称返回
    public static final int FromClientSearch = 2;
    /**
     * Every lanuchActivity overload uses this request code, so callers match the answer in their
     * own onActivityResult by it.
     */
    public static final int ADD_SHOP_REQUEST_CODE = 0x51;
    /**
     * Set after a successful save in edit mode, or in add mode when opened with FromClientSearch;
     * any other successful add sets no result at all.
     */
    public static final int RESULT_CODE = 123;
    // The dispatcher uses request codes 0 and 1; the screens picked from use 0x43 and 0x36.
    private static final int TAKE_PHOTO_REQUEST_CODE = 0x50;

    private ActionBar action_bar;
    private ImageView iv_shopImg;
    private TextView tv_address, tv_area, tv_shopName, tv_category, tv_commit;
    private EditText et_address, et_businessHours, et_kp, et_kpPhone, et_floor, et_tables, et_remarks;
    private CheckBox cb_hasWifi, cb_hasPatchBoard;

    /**
     * Null or empty for a new shop; isEdit tests this value at load time and again at save time.
     */
    private String shopId;
    /**
     * 0 when the extra is absent, which is the plain add flow; only FromClientSearch changes what
     * a successful save returns.
     */
    private int fromType;
    /**
     * The working copy every step writes into. It starts empty for a new shop, so coordinates and
     * ids are 0 until picked, and is swapped for the server's copy when editing.
     */
    private GSShopDetail shopDetail = new GSShopDetail();
    /**
     * Target file of the camera capture, created just before the camera is launched and read back
     * in onActivityResult to start the upload.
     */
    private File photoFile;

    /**
     * Built in initView; shows the default store image for empty or failed URIs and caches in
     * memory and on disc.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both tip texts serve every outcome of their permission group: rationale, denial and
     * never-ask-again all show the same text.
     */
    private String strLocation = "选择门店地址需要定位权限，目前该权限已关闭。如若需要，请单击【确定】按钮前往设置中心进行权限授权。";
    private String strCamera = "拍摄门店照片需要相机和存储权限，目前该权限已关闭。如若需要，请单击【确定】按钮前往设置中心进行权限授权。";

    /**
     * 新增门店
     */
    public static void lanuchActivity(Activity fromAct) {
        Intent intent = new Intent(fromAct, GSAddShopActivity.class);
        fromAct.startActivityForResult(intent, ADD_SHOP_REQUEST_CODE);
    }

    /**
     * 编辑门店: the caller gets result 123 once the shop is saved.
     */
    public static void lanuchActivity(Activity fromAct, String shopId) {
        Intent intent = new Intent(fromAct, GSAddShopActivity.class);
        intent.putExtra(INTENT_PARAMS_shopId, shopId);
        fromAct.startActivityForResult(intent, ADD_SHOP_REQUEST_CODE);
    }

    /**
     * 新增门店 from another screen: with FromClientSearch the caller gets result 123 with the new
     * shop's name under "searchStoreKey".
     */
    public static void lanuchActivity(Activity fromAct, int fromType) {
        // Any fromType other than FromClientSearch behaves exactly like the plain add overload
        // once saved.
        Intent intent = new Intent(fromAct, GSAddShopActivity.class);
        intent.putExtra(INTENT_PARAMS_fromType, fromType);
        fromAct.startActivityForResult(intent, ADD_SHOP_REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop);
        // getStringExtra yields null when an add-mode overload started the screen, and isEdit
        // reads that as a new shop.
        shopId = getIntent().getStringExtra(INTENT_PARAMS_shopId);
        fromType = getIntent().getIntExtra(INTENT_PARAMS_fromType, 0);
        // Views must be bound first, because the title below and the fillView run after the detail
        // request both use them.
        initView();
        if (isEdit()) {
            action_bar.setTitle("编辑门店");
            // The form stays empty until the asynchronous detail answer arrives and fillView runs.
            requestShopDetail();
        } else {
            action_bar.setTitle("新增门店");
        }
    }

    /**
     * Edit mode depends only on shopId being non-empty. commitShop checks it again to pick the
     * endpoint, add shopId to the params and choose the result it returns.
     */
    private boolean isEdit() {
        return !CheckUtil.isEmpty(shopId);
    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        iv_shopImg = (ImageView) findViewById(R.id.iv_shopImg);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        et_address = (EditText) findViewById(R.id.et_address);
        et_businessHours = (EditText) findViewById(R.id.et_businessHours);
        et_kp = (EditText) findViewById(R.id.et_kp);
        et_kpPhone = (EditText) findViewById(R.id.et_kpPhone);
        et_floor = (EditText) findViewById(R.id.et_floor);
        et_tables = (EditText) findViewById(R.id.et_tables);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        cb_hasWifi = (CheckBox) findViewById(R.id.cb_hasWifi);
        cb_hasPatchBoard = (CheckBox) findViewById(R.id.cb_hasPatchBoard);

        iv_shopImg.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_shopName.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.bg_store_image_default)
                .showImageOnFail(R.mipmap.bg_store_image_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // The progress dialog is created once here and reused by every request through
        // showProgress and dismissProgress.
        dialog = CommonFunction.ShowProgressDialog(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shopImg:
                // The generated dispatcher checks storage and camera permissions. When they are
                // granted it calls doOpenCarmera, otherwise one of the camera tip handlers below.
                GSAddShopActivityPermissionsDispatcher.doOpenCarmeraWithPermissionCheck(this);
                break;
            case R.id.tv_address:
                // Same pattern for coarse location, leading to chooseAddress or the location tip
                // handlers.
                GSAddShopActivityPermissionsDispatcher.chooseAddressWithPermissionCheck(this);
                break;
            case R.id.tv_area:
                // The districts offered are those of the city the address lies in.
                if (shopDetail.getCityOid() > 0) {
                    requestAreaList(shopDetail.getCityOid());
                } else {
                    // A new shop has cityOid 0 until requestRegion succeeds, so this toast appears
                    // whenever no address has been picked yet.
                    ToastUtils.showMsg(context, "请先选择门店地址");
                }
                break;
            case R.id.tv_shopName:
                // Coordinates are passed only when both are positive; a shop without a picked
                // address still has 0 for both, so the search runs with a null location.
                LatLng latLng = null;
                if (shopDetail.getLatitude() > 0 && shopDetail.getLongitude() > 0) {
                    latLng = new LatLng(shopDetail.getLatitude(), shopDetail.getLongitude());
                }
                GSSearchShopActivity.lanuchActivity(this, latLng);
                break;
            case R.id.tv_category:
                // A null parent starts at the big-category level; the second level is requested
                // from inside requestCategory after a pick.
                requestCategory(null);
                break;
            case R.id.tv_commit:
                commitShop();
                break;
            default:
                break;
        }
    }

    //选择门店地址
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION})
    void chooseAddress() {
        // The picked place returns through onActivityResult under
        // GSAdressMapActivity.GetAddress_REQUEST_CODE.
        GSAdressMapActivity.lanuchActivity(this);
    }

    //拍摄门店照片
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void doOpenCarmera() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used then.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A second-resolution timestamp names each capture, so a new photo never reuses an older
        // file name unless two are taken within the same second.
        photoFile = new File(dir, "shop_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "operation.enmonster.com.gsoperation.provider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app write the image through the content Uri it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With EXTRA_OUTPUT the image goes straight into photoFile, so onActivityResult checks
        // that file rather than the returned Intent.
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForAddress(PermissionRequest request) {
        // Only shows the location tip; the request object passed in is left unused.
        showTipsDialog(strLocation);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION})
    void onAddressDenied() {
        showTipsDialog(strLocation);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION})
    void onAddressNeverAskAgain() {
        showTipsDialog(strLocation);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationaleForPermisson(PermissionRequest request) {
        showTipsDialog(strCamera);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onPermissonDenied() {
        showTipsDialog(strCamera);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onPermissonNeverAskAgain() {
        showTipsDialog(strCamera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to the generated dispatcher, which calls the annotated action or the
        // matching denial or never-ask handler for that request code.
        GSAddShopActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map screen answers with its request code as the result code too, so both are
        // compared against GetAddress_REQUEST_CODE.
        if (requestCode == GSAdressMapActivity.GetAddress_REQUEST_CODE && resultCode == GSAdressMapActivity.GetAddress_REQUEST_CODE && data != null) {
            H5LocationEntity locationEntity = (H5LocationEntity) data.getSerializableExtra(GSAdressMapActivity.INTENT_PARAMETER_Result);
            if (locationEntity != null) {
                setAddress(locationEntity);
            }
        } else if (requestCode == GSSearchShopActivity.GetShop_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            GSPoiShopInfo poiShopInfo = (GSPoiShopInfo) data.getSerializableExtra(GSSearchShopActivity.INTENT_PARAMETER_POIShop);
            if (poiShopInfo != null) {
                // The name is only set here or by the loaded detail, so commitShop's name check
                // passes only after one of the two.
                shopDetail.setShopName(poiShopInfo.getShopName());
                tv_shopName.setText(poiShopInfo.getShopName());
                // A found shop's address fills the detail address only while it is still empty.
                if (!CheckUtil.isEmpty(poiShopInfo.getAddress()) && CheckUtil.isEmpty(et_address.getText().toString())) {
                    et_address.setText(poiShopInfo.getAddress());
                }
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            if (photoFile != null && photoFile.exists()) {
                uploadImage(photoFile);
            }
        }
    }

    /**
     * The picked place gives the coordinates and the address; its province, city and district
     * come from the region lookup.
     */
    private void setAddress(H5LocationEntity locationEntity) {
        // Without a latlng the earlier coordinates stay, and the region lookup below then uses
        // those, which are 0 and 0 for a new shop.
        if (locationEntity.getLatlng() != null) {
            shopDetail.setLatitude(locationEntity.getLatlng().getLat());
            shopDetail.setLongitude(locationEntity.getLatlng().getLng());
        }
        // The summary shows the POI name and falls back to the address when the name is empty. The
        // editable detail field always gets the full address, and that field is what gets saved.
        tv_address.setText(CheckUtil.isEmpty(locationEntity.getPoiname()) ? locationEntity.getPoiaddress() : locationEntity.getPoiname());
        et_address.setText(locationEntity.getPoiaddress());
        // The city name is set at once from the map result and overwritten if requestRegion
        // succeeds; the city id and district stay as they were until then.
        shopDetail.setCity(locationEntity.getCityname());
        requestRegion(shopDetail.getLatitude(), shopDetail.getLongitude());
    }

    private void showProgress() {
        // Skips when already showing or when the activity is finishing, so a second request does
        // not show the dialog twice or show it on a closing window.
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    private void dismissProgress() {
        // Checked the same way, so a late response after finish does not touch the dialog.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    private void showError(String msg) {
        // Empty messages fall back to the generic server error string.
        ToastUtils.showMsg(context, CheckUtil.isEmpty(msg) ? getResources().getString(R.string.txt_serverError) : msg);
    }

    /**
     * 编辑时获取门店信息
     */
    private void requestShopDetail() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("shopId", shopId);
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, OkHttpUtils.URL_shopDetail,
                new GenericsCallback<GSShopDetail>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onResponse(GSShopDetail response, int id) {
                        dismissProgress();
                        // On success the server copy replaces shopDetail entirely, so anything
                        // picked before the answer arrives is discarded and the form is refilled
                        // from it.
                        if (getResultSuccess() && response != null) {
                            shopDetail = response;
                            fillView();
                        } else {
                            showError(getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                        showError(getResponseMsg());
                    }
                });
    }

    private void fillView() {
        // An empty image url leaves the layout's default image in place.
        if (!CheckUtil.isEmpty(shopDetail.getShopImg())) {
            imageLoader.displayImage(shopDetail.getShopImg(), iv_shopImg, options);
        }
        tv_shopName.setText(shopDetail.getShopName());
        // The loaded address fills both the summary and the editable field; commitShop later saves
        // the editable one.
        tv_address.setText(shopDetail.getAddress());
        et_address.setText(shopDetail.getAddress());
        // These two rebuild their labels from the loaded detail's region and category names.
        showArea();
        showCategory();
        et_businessHours.setText(shopDetail.getBusinessHours());
        et_kp.setText(shopDetail.getKp());
        et_kpPhone.setText(shopDetail.getKpphone());
        et_floor.setText(shopDetail.getFloor());
        et_tables.setText(shopDetail.getTables());
        et_remarks.setText(shopDetail.getRemarks());
        cb_hasWifi.setChecked(shopDetail.isHasWifi());
        cb_hasPatchBoard.setChecked(shopDetail.isHasPatchBoard());
    }

    private void showArea() {
        // Joins the non-empty parts with single spaces. For example province "A", empty city and
        // district "C" give "A C"; all three empty give an empty label.
        StringBuilder area = new StringBuilder();
        for (String part : new String[]{shopDetail.getProvince(), shopDetail.getCity(), shopDetail.getDistrict()}) {
            if (!CheckUtil.isEmpty(part)) {
                area.append(area.length() > 0 ? " " : "").append(part);
            }
        }
        tv_area.setText(area.toString());
    }

    private void showCategory() {
        // Big name alone, or big and small joined by "-": "X" and "Y" give "X-Y". With only a
        // small name the label starts with "-".
        String category = CheckUtil.isEmpty(shopDetail.getBigCateName()) ? "" : shopDetail.getBigCateName();
        if (!CheckUtil.isEmpty(shopDetail.getSmallCateName())) {
            category += "-" + shopDetail.getSmallCateName();
        }
        tv_category.setText(category);
    }

    /**
     * Reads the list in "model" of a whole answer body; null when there is none.
     */
    private <T> List<T> parseModelList(String response, TypeToken<List<T>> typeToken) {
        try {
            // Non-JSON text or a model that is not an array throws, and both cases fall into the
            // catch and yield null.
            JSONObject obj = new JSONObject(response);
            // isNull is true for a missing key as well as a JSON null, so both return null.
            if (!obj.isNull("model")) {
                // The array is re-serialized so Gson can map it to the element type held by the
                // TypeToken; callers pass an anonymous TypeToken subclass so the generic type
                // survives erasure.
                return new Gson().fromJson(obj.getJSONArray("model").toString(), typeToken.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据经纬度获取门店所在的省、市、区 (the model lists them in that order)
     */
    private void requestRegion(double latitude, double longitude) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Coordinates are sent as strings by concatenation, so 31.2 becomes "31.2".
        paramsMap.put("lat", latitude + "");
        paramsMap.put("lon", longitude + "");
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, OkHttpUtils.URL_getPOI,
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgress();
                        // Parsing runs only after a successful answer; a failed one leaves regions
                        // null and goes straight to the error toast.
                        List<GSPOIDisEntity> regions = getResultSuccess() ? parseModelList(response, new TypeToken<List<GSPOIDisEntity>>() {}) : null;
                        // The code indexes entries 0, 1 and 2 as province, city and district, so
                        // fewer than three entries count as failure and extra ones are ignored.
                        if (regions != null && regions.size() >= 3) {
                            shopDetail.setProvince(regions.get(0).getArea_name());
                            shopDetail.setProvinceOid(regions.get(0).getOid());
                            shopDetail.setCity(regions.get(1).getArea_name());
                            // This city id is what later enables the district picker in onClick.
                            shopDetail.setCityOid(regions.get(1).getOid());
                            shopDetail.setDistrict(regions.get(2).getArea_name());
                            shopDetail.setDistrictOid(regions.get(2).getOid());
                            showArea();
                        } else {
                            showError(getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                        showError(getResponseMsg());
                    }
                });
    }

    /**
     * 获取城市下的区县，选择门店所在区县
     */
    private void requestAreaList(int parentId) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The city id goes out as a string parentId.
        paramsMap.put("parentId", parentId + "");
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, OkHttpUtils.URL_getPOIList,
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgress();
                        // Captured by the listener below, which maps the picked row index back to
                        // an entry.
                        final List<GSPOIDisEntity> areaList = getResultSuccess() ? parseModelList(response, new TypeToken<List<GSPOIDisEntity>>() {}) : null;
                        if (areaList != null && areaList.size() > 0) {
                            showPicker("请选择所在区县", areaList, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // Only one column is shown, so options1 is the row index in
                                    // areaList and options2 and options3 are unused.
                                    GSPOIDisEntity area = areaList.get(options1);
                                    // Only the district changes; province and city stay as
                                    // requestRegion or the loaded detail left them.
                                    shopDetail.setDistrict(area.getArea_name());
                                    shopDetail.setDistrictOid(area.getOid());
                                    showArea();
                                }
                            });
                        } else {
                            // Success with no rows gets a fixed message, while a failed call shows
                            // the server's message.
                            showError(getResultSuccess() ? "未获取到区县" : getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                        showError(getResponseMsg());
                    }
                });
    }

    /**
     * 门店品类: without a parent the big categories, with one its small categories.
     */
    private void requestCategory(final GSSmallCateEntity parent) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (parent != null) {
            // The chosen big category's id goes out as a string parentId; without a parent no
            // parentId is sent at all.
            paramsMap.put("parentId", parent.getSmall_cate_id() + "");
        }
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, OkHttpUtils.URL_dianpingType,
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgress();
                        if (!getResultSuccess()) {
                            showError(getResponseMsg());
                            return;
                        }
                        final List<GSSmallCateEntity> cateList = parseModelList(response, new TypeToken<List<GSSmallCateEntity>>() {});
                        if (cateList == null || cateList.size() == 0) {
                            // At the top level an empty or unparsable list is an error; at the
                            // second level it ends the choice.
                            if (parent == null) {
                                showError("未获取到门店品类");
                            } else {
                                // A big category without small ones is chosen on its own.
                                setCategory(parent, null);
                            }
                            return;
                        }
                        // At the second level the title names the chosen big category.
                        showPicker(parent == null ? "请选择门店品类" : "请选择" + parent.getSmall_cate_name() + "下的品类", cateList,
                                new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        GSSmallCateEntity cate = cateList.get(options1);
                                        // The first pick only starts the second request. The
                                        // category is stored after a second pick, giving "X-Y", or
                                        // after an empty child list, giving "X" alone.
                                        if (parent == null) {
                                            requestCategory(cate);
                                        } else {
                                            setCategory(parent, cate);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                        showError(getResponseMsg());
                    }
                });
    }

    private void setCategory(GSSmallCateEntity big, GSSmallCateEntity small) {
        // Both levels are GSSmallCateEntity, the big one too, so its id and name come from the
        // small_cate getters.
        shopDetail.setBigCateId(big.getSmall_cate_id());
        shopDetail.setBigCateName(big.getSmall_cate_name());
        // Without a small category the id is reset to 0 and the name to null, so any earlier
        // second-level choice is cleared.
        shopDetail.setSmallCateId(small == null ? 0 : small.getSmall_cate_id());
        shopDetail.setSmallCateName(small == null ? null : small.getSmall_cate_name());
        showCategory();
    }

    private void showPicker(String title, List<?> list, OptionsPickerView.OnOptionsSelectListener listener) {
        // Both buttons use the same accent colour; the title carries the level being picked.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, listener)
                .setCancelColor(getResources().getColor(R.color.color_29c1c2))
                .setSubmitColor(getResources().getColor(R.color.color_29c1c2))
                .setTitleSize(14)
                .setContentTextSize(16)
                .setTitleText(title)
                .build();
        // A single list gives a one-column picker; the listener then receives the chosen row's
        // index in options1.
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * 上传门店照片: the returned url becomes the shop's image.
     */
    private void uploadImage(final File file) {
        PostFormBuilder postFormBuilder = new PostFormBuilder();
        // Sent as a multipart part named "file" with the photo's own file name.
        postFormBuilder.addFile("file", file.getName(), file);
        OkHttpUtils.requestPostUpFileData(postFormBuilder, OkHttpUtils.URL_upLoadImage,
                new GenericsCallback<PhotoInfo>(new JsonGenericsSerializator(), true) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onResponse(PhotoInfo response, int id) {
                        dismissProgress();
                        // Only a non-empty url counts as success. The server url is what gets
                        // saved, while the preview is loaded from the local file.
                        if (getResultSuccess() && response != null && !CheckUtil.isEmpty(response.getFileUrl())) {
                            shopDetail.setShopImg(response.getFileUrl());
                            imageLoader.displayImage(Uri.fromFile(file).toString(), iv_shopImg, options);
                        } else {
                            // A successful call without a url gets a fixed text; a failed one gets
                            // the server's message.
                            showError(getResultSuccess() ? "照片上传失败" : getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                        // Network errors always show the fixed upload-failure text rather than a
                        // server message.
                        showError("照片上传失败");
                    }
                });
    }

    private void fillBean() {
        // Copies the typed fields into shopDetail, trimmed. commitShop runs this first, so its
        // address check reads what is in the edit field at that moment.
        shopDetail.setAddress(et_address.getText().toString().trim());
        shopDetail.setBusinessHours(et_businessHours.getText().toString().trim());
        shopDetail.setKp(et_kp.getText().toString().trim());
        shopDetail.setKpphone(et_kpPhone.getText().toString().trim());
        shopDetail.setFloor(et_floor.getText().toString().trim());
        shopDetail.setTables(et_tables.getText().toString().trim());
        shopDetail.setRemarks(et_remarks.getText().toString().trim());
        shopDetail.setHasWifi(cb_hasWifi.isChecked());
        shopDetail.setHasPatchBoard(cb_hasPatchBoard.isChecked());
    }

    private Map<String, Object> getShopParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        // shopId is sent only in edit mode; a new shop goes out without it.
        if (isEdit()) {
            paramsMap.put("shopId", shopId);
        }
        paramsMap.put("shopName", shopDetail.getShopName());
        // Ids, coordinates and flags keep their own types here, unlike the string values in
        // requestRegion. smallCateId is 0 and smallCateName null when only a big category was
        // chosen.
        paramsMap.put("bigCateId", shopDetail.getBigCateId());
        paramsMap.put("bigCateName", shopDetail.getBigCateName());
        paramsMap.put("smallCateId", shopDetail.getSmallCateId());
        paramsMap.put("smallCateName", shopDetail.getSmallCateName());
        // Null until a photo upload succeeds or the loaded detail carries an image.
        paramsMap.put("shopImg", shopDetail.getShopImg());
        paramsMap.put("province", shopDetail.getProvince());
        paramsMap.put("provinceOid", shopDetail.getProvinceOid());
        paramsMap.put("city", shopDetail.getCity());
        paramsMap.put("cityOid", shopDetail.getCityOid());
        paramsMap.put("district", shopDetail.getDistrict());
        paramsMap.put("districtOid", shopDetail.getDistrictOid());
        paramsMap.put("address", shopDetail.getAddress());
        paramsMap.put("longitude", shopDetail.getLongitude());
        paramsMap.put("latitude", shopDetail.getLatitude());
        paramsMap.put("businessHours", shopDetail.getBusinessHours());
        paramsMap.put("kp", shopDetail.getKp());
        paramsMap.put("kpphone", shopDetail.getKpphone());
        paramsMap.put("floor", shopDetail.getFloor());
        paramsMap.put("tables", shopDetail.getTables());
        paramsMap.put("remarks", shopDetail.getRemarks());
        paramsMap.put("hasWifi", shopDetail.isHasWifi());
        paramsMap.put("hasPatchBoard", shopDetail.isHasPatchBoard());
        return paramsMap;
    }

    /**
     * 提交门店: name, address and category are needed.
     */
    private void commitShop() {
        fillBean();
        // The name must come from the POI search or the loaded detail, since no edit field feeds
        // it.
        if (CheckUtil.isEmpty(shopDetail.getShopName())) {
            ToastUtils.showMsg(context, "请选择门店名称");
            return;
        }
        // Typed text is not enough: a new shop fails this check until a map pick sets nonzero
        // coordinates.
        if (CheckUtil.isEmpty(shopDetail.getAddress()) || shopDetail.getLatitude() == 0 || shopDetail.getLongitude() == 0) {
            ToastUtils.showMsg(context, "请选择门店地址");
            return;
        }
        // A bigCateId above 0 means a category was picked or loaded; the small category is
        // optional and the region fields are not checked here.
        if (shopDetail.getBigCateId() <= 0) {
            ToastUtils.showMsg(context, "请选择门店品类");
            return;
        }
        // The endpoint follows isEdit: modify for an existing shop, create otherwise.
        OkHttpUtils.requestPostJsonWithLoginCode(context, getShopParams(), isEdit() ? OkHttpUtils.URL_shopodify : OkHttpUtils.URL_shopCreate,
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgress();
                        if (getResultSuccess()) {
                            ToastUtils.showMsg(context, isEdit() ? "修改门店成功" : "新增门店成功");
                            // Edit returns 123 with no data and FromClientSearch returns 123 with
                            // the name. Any other add sets no result, which the caller sees as
                            // RESULT_CANCELED.
                            if (isEdit()) {
                                setResult(RESULT_CODE);
                            } else if (fromType == FromClientSearch) {
                                Intent intent = new Intent();
                                intent.putExtra("searchStoreKey", shopDetail.getShopName());
                                setResult(RESULT_CODE, intent);
                            }
                            // Finishes only on success, so a failed save keeps the form as it is
                            // for another try.
                            finish();
                        } else {
                            showError(getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                        showError(getResponseMsg());
                    }
                });
    }
}
