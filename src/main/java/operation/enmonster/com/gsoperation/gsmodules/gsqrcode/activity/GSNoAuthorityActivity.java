/*
 * Read-only display of a scanned device that the current user has no permission to operate on.
 * lanuchActivity puts the device entity into the intent, onCreate reads it back, and initView
 * wires the views before initData fills them. A null entity leaves the layout's defaults in place.
 * Tapping the MAC copies it and shows a toast.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;

/**
 * @desc 无权限BD设备展示页面
 */
public class GSNoAuthorityActivity extends BaseActivity {
    private TextView tv_BDName, tv_deviceType, tv_deviceMac, tv_deviceShop, tv_deviceVersion, tv_status;
    private View line;
    private TextView tv_assetModel;

    private ActionBar actionBar;//actionbar

    /**
     * Device shown on this page; read once from the intent and never refreshed.
     */
    private GSQrcodeEntity qrcodeEntity;
    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";

    /**
     * Starts this screen with the entity as a serializable extra; onCreate reads it back under the
     * same key.
     */
    public static void lanuchActivity(Activity fromAct, GSQrcodeEntity gsQrcodeEntity) {
        Intent intent = new Intent(fromAct, GSNoAuthorityActivity.class);
        intent.putExtra(INTENT_PARAMS_qrcodeEntity, gsQrcodeEntity);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_offline_authority);
        setPagePV("1020", "equipment_information");
        qrcodeEntity = (GSQrcodeEntity) getIntent().getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        tv_BDName = (TextView) findViewById(R.id.tv_BDName);
        tv_deviceType = (TextView) findViewById(R.id.tv_deviceType);
        tv_deviceMac = (TextView) findViewById(R.id.tv_deviceMac);
        tv_deviceShop = (TextView) findViewById(R.id.tv_deviceShop);
        tv_deviceVersion = (TextView) findViewById(R.id.tv_deviceVersion);
        line = findViewById(R.id.line);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_assetModel = (TextView) findViewById(R.id.tv_assetModel);

        // The copy action reads the entity at click time, so the MAC shown and the MAC copied come
        // from the same entity.
        tv_deviceMac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.copyText(qrcodeEntity.getMac());
                ToastUtils.showMsg(context, "MAC号已复制成功");
            }
        });

        initData();
    }

    /**
     * 加载页面数据
     */
    private void initData() {
        // Nothing is filled when no entity was passed, not even the title.
        if (qrcodeEntity != null) {
            actionBar.setTitle(getResources().getString(R.string.txt_deviceShow));

            // Only status 0 and 1 set the status text; any other value leaves the text from the
            // layout.
            switch (qrcodeEntity.getProcessStatus()) {
                case 0:
                    tv_status.setText(R.string.txt_device_no_add);
                    break;
                case 1:
                    tv_status.setText(R.string.txt_device_had_add);
                    break;
            }

            // The BD name and shop rows are hidden when empty, rather than showing a bare label.
            if (CheckUtil.isEmpty(qrcodeEntity.getBdName())) {
                tv_BDName.setVisibility(View.GONE);
            } else {
                tv_BDName.setVisibility(View.VISIBLE);
                tv_BDName.setText("BD姓名：" + qrcodeEntity.getBdName());
            }

            tv_deviceType.setText("设备类型：" + qrcodeEntity.getTypeName());
            tv_deviceMac.setText("MAC地址：" + qrcodeEntity.getMac());

            if (CheckUtil.isEmpty(qrcodeEntity.getShopName())) {
                tv_deviceShop.setVisibility(View.GONE);
            } else {
                tv_deviceShop.setVisibility(View.VISIBLE);
                tv_deviceShop.setText("门店：" + qrcodeEntity.getShopName());
            }

            // The divider and the version row are shown or hidden together.
            if (!CheckUtil.isEmpty(qrcodeEntity.getDeviceVersion())) {//针对设备上传了固件版本号
                line.setVisibility(View.VISIBLE);
                tv_deviceVersion.setVisibility(View.VISIBLE);
                tv_deviceVersion.setText("固件版本号：" + qrcodeEntity.getDeviceVersion());
            } else {
                tv_deviceVersion.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            tv_assetModel.setText(qrcodeEntity.getAssetModel());
        }
    }

}
