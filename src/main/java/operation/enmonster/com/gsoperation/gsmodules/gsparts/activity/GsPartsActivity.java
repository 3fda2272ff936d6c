/*
 * Runs one of four part operations for a single shop: bind ("0"), unbind ("1"), report lost ("2")
 * or recover ("3"), chosen by the operation code in the launching intent. The code sets the title,
 * the confirm button text, the tracking events and the wording of every prompt. onCreate reads the
 * extras, builds the presenter and asks it for the part list; the presenter answers through
 * getOperationDataSuccess or getOperationDataFail, which fill the adapter or show the empty view.
 * The confirm button adds up the per-item counts, asks for confirmation, and then hands the list
 * to commitDataRequest. commitDataSuccess or commitDataFail then shows a result dialog that may
 * finish the screen or open the scanner.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.adapter.GsPartsListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsPartsEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.PartsInfoEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.contract.GsPartsContract;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.presenter.GsPartsPresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopBaseInfo;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;

public class GsPartsActivity extends BaseActivity implements GsPartsContract.IOperatePartsActivity {
    private RecyclerView recyclerView;
    private ActionBar actionBar;
    //头部
    private TextView tv_shopName;
    private TextView tv_part_sure;
    //无数据页面
    private RelativeLayout rl_noData;
    /**
     * Assigned only in setILifeCycle; onCreate calls onCreate on it right after building the
     * presenter.
     */
    private IActivityLiftCycle iActivityLiftCycle;
    /**
     * Assigned only in setPresenter, so it stays null until the presenter has registered itself
     * through that callback.
     */
    private GsPartsContract.IOperatePartsActivityPresenter iOperatePartsActivityPresenter;
    /**
     * Operation code "0" to "3" as a string; every branch compares it with equals against these
     * literals.
     */
    private String operationIntType;
    private String shopId;
    /**
     * Taken from gsShopBaseInfo when that extra is present, otherwise from the plain shop name
     * extra.
     */
    private String shopName;
    private LoadingView loadingView;
    private GSShopBaseInfo gsShopBaseInfo;


    /**
     * Starts the screen with the shop name passed as a plain string.
     */
    public static void lanuchAct(final Activity fromAct, String operationType, String shopId, String shopName) {
        Intent intent = new Intent(fromAct, GsPartsActivity.class);
        intent.putExtra(GsPartsActivity.operationType, operationType);
        intent.putExtra(shopIdParams, shopId);
        intent.putExtra(shopNameParams, shopName);
        fromAct.startActivity(intent);
    }

    /**
     * Starts the screen with the whole shop record; onCreate reads it back with
     * getSerializableExtra and takes the name from it before the plain extra.
     */
    public static void lanuchAct(final Activity fromAct, String operationType, String shopId, GSShopBaseInfo shopBaseInfo) {
        Intent intent = new Intent(fromAct, GsPartsActivity.class);
        intent.putExtra(GsPartsActivity.operationType, operationType);
        intent.putExtra(shopIdParams, shopId);
        intent.putExtra(shopInfoParams, shopBaseInfo);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts);
        shopId = getIntent().getStringExtra(shopIdParams);
        operationIntType = getIntent().getStringExtra(operationType);
        // When the shop record is absent the cast gives null, and the else branch falls back to
        // the string extra.
        gsShopBaseInfo = (GSShopBaseInfo) getIntent().getSerializableExtra(shopInfoParams);
        if (gsShopBaseInfo != null) {
            shopName = gsShopBaseInfo.getShopName();
        } else {
            shopName = getIntent().getStringExtra(shopNameParams);
        }
        // Records the page view for this operation before any view is set up.
        doGSPage(operationIntType);
        initView();
        // The instance is not kept here; the next lines depend on its constructor having called
        // setPresenter and setILifeCycle, because those callbacks are the only places that set the
        // two fields.
        new GsPartsPresenter(this, this);
        iOperatePartsActivityPresenter.start();
        // The loaded list comes back through getOperationDataSuccess, and a failed load comes back
        // through getOperationDataFail.
        iOperatePartsActivityPresenter.getOperationData(operationIntType, shopId);
        iActivityLiftCycle.onCreate();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        actionBar = findViewById(R.id.action_bar);
        tv_shopName = findViewById(R.id.tv_shopName);
        tv_part_sure = findViewById(R.id.tv_part_sure);
        rl_noData = findViewById(R.id.rl_noData);
        tv_shopName.setText("门店：" + shopName);
        refreshTitleUI();
        //加载部件数据
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        gsPartsListAdapter = new GsPartsListAdapter(this, operationIntType);
        recyclerView.setAdapter(gsPartsListAdapter);
        gsPartsListAdapter.setHasMoreDataAndFooter(false, false);
        tv_part_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the adapter's list at click time, so the total and the later commit
                // both use the counts as the user left them.
                gsPartsList = gsPartsListAdapter.getList();
                // Sums getClickNum over all parts; for example, counts 2, 0 and 3 give 5, and for
                // code "0" the prompt asks to bind 5 parts to the shop.
                int total = 0;
                for (int i = 0; i < gsPartsList.size(); i++) {
                    GsPartsEntity gsPartsEntity = gsPartsList.get(i);
                    int num = gsPartsEntity.getClickNum();
                    total += num;
                }
                // With nothing selected, only the "select a quantity" dialog appears and nothing
                // is submitted.
                if (total == 0) {
                    showSelectPartsDialog("请选择配件数量");
                } else {
                    // Each code logs its own click event before the confirmation dialog; a code
                    // outside "0" to "3" shows no dialog at all.
                    if (operationIntType.equals("0")) {
                        setPageMV("10276", "bundle_products");
                        showTipDialog("确定绑定" + total + "个配件到" + shopName + "门店?");
                    } else if (operationIntType.equals("1")) {
                        setPageMV("10277", "unbundle_products");
                        showTipDialog("确定从" + shopName + "门店解绑" + total + "个配件?");
                    } else if (operationIntType.equals("2")) {
                        setPageMV("10278", "lost_products");
                        showTipDialog("确定从" + shopName + "门店报失" + total + "个配件?");
                    } else if (operationIntType.equals("3")) {
                        setPageMV("10279", "find_products");
                        showTipDialog("确定从" + shopName + "门店找回" + total + "个配件?");
                    }
                }
            }
        });
    }

    /**
     * Skips empty or null codes, and an unknown code matches no case, so no page view is recorded
     * for it.
     */
    private void doGSPage(String operationType) {
        if (!CheckUtil.isEmpty(operationType)) {
            switch (operationType) {
                case "0":
                    setPagePV("1035", "binding");
                    break;
                case "1":
                    setPagePV("1038", "unbundle");
                    break;
                case "2":
                    setPagePV("1039", "lost");
                    break;
                case "3":
                    setPagePV("1040", "find");
                    break;
            }
        }

    }

    /**
     * For a code outside "0" to "3", the title and button keep whatever the layout set.
     */
    private void refreshTitleUI() {
        if (operationIntType.equals("0")) {
            //绑定
            actionBar.setTitle("绑定配件");
            tv_part_sure.setText("确认绑定");
        } else if (operationIntType.equals("1")) {
            //解绑
            actionBar.setTitle("解绑配件");
            tv_part_sure.setText("确认解绑");
        } else if (operationIntType.equals("2")) {
            //报失
            actionBar.setTitle("报失配件");
            tv_part_sure.setText("确认报失");
        } else if (operationIntType.equals("3")) {
            //找回
            actionBar.setTitle("找回配件");
            tv_part_sure.setText("确认找回");
        }
    }


    /**
     * Clears the adapter's list before appending, so each load replaces the shown parts instead of
     * adding to them.
     */
    public void upAdapterData(List<GsPartsEntity> gsPartsEntityList) {
        gsPartsListAdapter.getList().clear();
        gsPartsListAdapter.appendToList(gsPartsEntityList);
        gsPartsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(GsPartsContract.IOperatePartsActivityPresenter mIActivityPresenter) {
        this.iOperatePartsActivityPresenter = mIActivityPresenter;
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle mIActivityLifeCycle) {
        iActivityLiftCycle = mIActivityLifeCycle;
    }

    @Override
    public void requestDataLoading() {
        // The progress dialog is created on first use and reused after that; show is called only
        // when it is hidden, so repeated loading calls do not stack.
        if (dialog == null) {
            dialog = CommonFunction.ShowProgressDialog(this);
            dialog.show();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void requestDataFinish() {
        // Dismisses only a dialog that exists and is showing, so a finish call with no earlier
        // loading call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void getOperationDataSuccess(ArrayList<GsPartsEntity> gsPartsEntities) {
        // A successful load hides the empty view and shows the list, the reverse of
        // getOperationDataFail.
        rl_noData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Kept as the submission list until the confirm button replaces it with the adapter's
        // current list.
        gsPartsList = gsPartsEntities;
        upAdapterData(gsPartsEntities);
    }

    @Override
    public void getOperationDataFail() {
        rl_noData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * A null result shows no dialog.
     */
    @Override
    public void commitDataSuccess(PartsInfoEntity partsInfoEntity) {
        if (partsInfoEntity != null) {
            String message = partsInfoEntity.getMessage();
            boolean isOperation = partsInfoEntity.isOperation();
            // For bind and unbind, isOperation picks the dialog variant; for example, code "0"
            // with true gives a bind dialog whose second button reads "绑定设备".
            if (isOperation) {
                if (operationIntType.equals("0")) {
                    //弹框提醒！
                    showBindDialog(message, true);
                } else if (operationIntType.equals("1")) {
                    showUnBindDialog(message, true);
                }
            } else {
                if (operationIntType.equals("0")) {
                    //弹框提醒！
                    showBindDialog(message, false);
                } else if (operationIntType.equals("1")) {
                    showUnBindDialog(message, false);
                }
            }
            // Lost and recover results ignore isOperation and always get the message dialog, which
            // offers a way back to the shop detail.
            if (operationIntType.equals("2") || operationIntType.equals("3")) {
                //报失和找回的时候弹框
                showMissDeviceDialog(message);
            }
        }
    }

    @Override
    public void commitDataFail() {
        // A failed commit only shows a retry message; the selected counts stay in the adapter so
        // the user can submit again.
        showCommitErrorDialog("提交失败，请重新提交");

    }


    /**
     * The confirm branch logs the same event id with the code as its extra value, then submits;
     * the cancel branch logs a separate event and closes the dialog.
     */
    private void showTipDialog(String msg) {
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", false,
                true, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (operationIntType.equals("0")) {
                        setPageMV("10292", "prdoduct_sure", "0");
                    } else if (operationIntType.equals("1")) {
                        setPageMV("10292", "prdoduct_sure", "1");
                    } else if (operationIntType.equals("2")) {
                        setPageMV("10292", "prdoduct_sure", "2");
                    } else if (operationIntType.equals("3")) {
                        setPageMV("10292", "prdoduct_sure", "3");
                    }
                    // Submits only when there are parts; an empty or null list shows a toast and
                    // makes no request.
                    if (gsPartsList != null && gsPartsList.size() > 0) {
                        iOperatePartsActivityPresenter.commitDataRequest(operationIntType, shopId, shopName, gsPartsList);
                    } else {
                        ToastUtils.showMsg(GsPartsActivity.this, "配件数据为空");
                    }
                } else {
                    if (operationIntType.equals("0")) {
                        setPageMV("10293", "prdoduct_pancel", "0");
                    } else if (operationIntType.equals("1")) {
                        setPageMV("10293", "prdoduct_pancel", "1");
                    } else if (operationIntType.equals("2")) {
                        setPageMV("10293", "prdoduct_pancel", "2");
                    } else if (operationIntType.equals("3")) {
                        setPageMV("10293", "prdoduct_pancel", "3");
                    }
                    dialog.dismiss();
                }
            }
        });
        // Every dialog in this screen is shown only while the activity is not finishing, because
        // showing one on a finishing activity can fail with a window token error.
        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Confirming closes the dialog and finishes this screen, which returns to the previous screen;
     * the other choice just closes the dialog.
     */
    private void showMissDeviceDialog(String msg) {
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "返回门店详情", false,
                false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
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

    /**
     * The flag sets the text of the second button: "绑定设备" when there is a device to bind,
     * "暂无设备可绑定" otherwise.
     */
    private void showBindDialog(String msg, boolean isBindDevice) {
        String submitStr;
        if (isBindDevice) {
            submitStr = "绑定设备";
        } else {
            submitStr = "暂无设备可绑定";
        }
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "返回门店详情", false,
                true, isBindDevice, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirming logs the back-to-detail event with "1" to mark the bind flow, then
                // closes the dialog and finishes.
                if (confirm) {
                    setPageMV("10285", "back_detail", "1");
                    dialog.dismiss();
                    finish();
                } else {
                    if (isBindDevice) {
                        setPageMV("10283", "bundle_products");
                        dialog.dismiss();
                        // The scanner opens only when the camera can be used, and this screen
                        // finishes so it is not left behind the scanner; otherwise the permission
                        // tips dialog explains how to grant camera access.
                        if (CommonUtil.isCameraCanUse()) {
                            Intent scanIntent = new Intent(GsPartsActivity.this, CaptureActivity.class);
                            startActivity(scanIntent);
                            finish();
                        } else {
                            showTipsDialog("扫码功能需拍照权限，如若需要，请单击【确定】按钮前往设置中心进行权限授权。");
                        }
                    } else {
                        // With no device to bind, this branch only logs its event.
                        setPageMV("10284", "no_equipment_bundle");
                    }
                }
            }
        }).setNegativeButton(submitStr);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same flow as showBindDialog, but with unbind labels, "2" on the back-to-detail event, and
     * separate event ids.
     */
    private void showUnBindDialog(String msg, boolean isBindDevice) {
        String submitStr;
        if (isBindDevice) {
            submitStr = "解绑设备";
        } else {
            submitStr = "暂无设备可解绑";
        }
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "返回门店详情", false,
                true, isBindDevice, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    setPageMV("10285", "back_detail", "2");
                    dialog.dismiss();
                    finish();
                } else {
                    if (isBindDevice) {
                        setPageMV("10286", "budle_equipment");
                        dialog.dismiss();
                        //跳转扫码页面
                        if (CommonUtil.isCameraCanUse()) {
                            Intent scanIntent = new Intent(GsPartsActivity.this, CaptureActivity.class);
                            startActivity(scanIntent);
                            finish();
                        } else {
                            showTipsDialog("扫码功能需拍照权限，如若需要，请单击【确定】按钮前往设置中心进行权限授权。");

                        }
                    } else {
                        setPageMV("10287", "no_equipment_bundle");
                    }
                }
            }
        }).setNegativeButton(submitStr);
        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Both branches only dismiss the dialog; it differs from showSelectPartsDialog in just one
     * boolean constructor argument.
     */
    private void showCommitErrorDialog(String msg) {
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", false,
                true, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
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
     * Shown when the summed count is zero; either choice simply closes it.
     */
    private void showSelectPartsDialog(String msg) {
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", false,
                false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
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
     * Created in initView; its list holds the per-item counts that the confirm button sums.
     */
    private GsPartsListAdapter gsPartsListAdapter;
    private List<GsPartsEntity> gsPartsEntityList;
    /**
     * The list handed to commitDataRequest, set on a successful load and again on each confirm
     * click.
     */
    private List<GsPartsEntity> gsPartsList;

    /**
     * Extra keys shared by both lanuchAct overloads and onCreate; changing one breaks the hand-off
     * between them.
     */
    public static final String operationType = "operationType";
    public static final String shopIdParams = "shopId";
    public static final String shopNameParams = "shopName";

    public static final String shopInfoParams = "shopBaseInfo";
}
