/*
 * Drives the operations app under Robolectric through its device jobs and checks the results
 * against the backend that AppDriver.boot() returns. Each test starts from a fresh boot and
 * sign-in in setUp. It then walks screens with AppDriver's click, next and returnTo and with the
 * helpers at the end. Those helpers scan codes by feeding generated camera frames, read and
 * confirm dialogs, and tap cabinet slots. Assertions look at rendered texts, intent extras, the
 * last request sent to a path, and the backend's device and log records. Waits poll a condition,
 * and waitLong covers the flows that the app drives from java.util.Timer.
 */
package operation.enmonster.com.gsoperation;

import static operation.enmonster.com.gsoperation.AppDriver.click;
import static operation.enmonster.com.gsoperation.AppDriver.latestDialog;
import static operation.enmonster.com.gsoperation.AppDriver.next;
import static operation.enmonster.com.gsoperation.AppDriver.returnTo;
import static operation.enmonster.com.gsoperation.AppDriver.texts;
import static operation.enmonster.com.gsoperation.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.facebook.soloader.SoLoader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import com.enmonster.gsbase.gsmodules.addwifi.AddWifi;

import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.activity.GSCableLineOperationHistory;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.activity.GSOperationHistory;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceChangeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceChangeLoadingActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceChangeSixBoxActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceLockActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceOnLineActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceoffLinechangActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSNoAuthorityActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSQrcodeControllActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSSetDevicePasswordActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager.BoxOutCheckTimerManager;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager.TimerManager;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopBaseInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.activity.GSSelectShopWifiListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsTaskDetailActivityV1;
import operation.enmonster.com.gsoperation.gsmodules.gswifiset.activity.GSInternetSetActivity;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;
import standin.Backend;
import standin.Req;

/** The device jobs: scan, device control, bind/unbind, password, network, eject, lock, logs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * The backend from AppDriver.boot(). Tests read the last request for a path with last(...),
     * every request through received, and stored records through list(...).
     */
    private Backend backend;
    /**
     * The main screen after sign-in; every flow that starts with a scan or a store search begins
     * here.
     */
    private GSMainActivity main;

    @Before
    public void setUp() {
        // Boot comes first and sign-in last, so the singleton resets in between happen before any
        // screen of the signed-in session exists.
        backend = AppDriver.boot();
        // The app keeps these for its one process; each test starts as a fresh process would.
        TimerManager.getInstance(null, null).setInstance(null);
        BoxOutCheckTimerManager.getInstance(null, null).setInstance(null);
        // AddWifi keeps its singleton in the static field named instance. Setting that field to
        // null by reflection clears it the same way the two setInstance(null) calls above clear
        // theirs.
        ReflectionHelpers.setStaticField(AddWifi.class, "instance", null);
        main = AppDriver.signIn(backend);
    }

    /**
     * Feeds one blank frame first to check that a frame without a code neither finishes the
     * scanner nor starts a screen. It then shows a real code and follows the chain from scanner to
     * control screen to device screen.
     */
    @Test
    public void scanOpensTheScannedDevice() {
        CaptureActivity capture = openScanner();
        // A frame without a code leaves the scanner scanning.
        shadowOf(camera(capture)).invokePreviewCallback(frame(null));
        // The private decoding flag is read by reflection. Once it is false the blank frame has
        // been handled, so the two assertions below are not made before the scanner has looked at
        // it.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(capture, "decoding"));
        assertFalse(capture.isFinishing());
        assertNull(shadowOf(capture).getNextStartedActivity());
        show(capture, "https://qr.example/d/AB0004000009");
        // The control screen gets the whole scanned text as its qrcode extra, while the scanning
        // request sends only the device code at its end, AB0004000009.
        Activity qrcode = next(capture, GSQrcodeControllActivity.class);
        assertEquals("https://qr.example/d/AB0004000009", qrcode.getIntent().getStringExtra("qrcode"));
        GSDeviceoffLinechangActivity device = next(qrcode, GSDeviceoffLinechangActivity.class);
        assertEquals("AB0004000009", backend.last("/mnt/v2/device/qrcode/scanning").str("mac"));
        assertTrue(screen(device).containsAll(Arrays.asList("机柜运维", "MAC地址：AB0004000009", "门店：肯德基(四川北路店)", "弹宝")));
    }

    /**
     * Each case scans a different code and expects the control screen to hand it to a different
     * place: the bind screen, a read-only screen, or an error dialog.
     */
    @Test
    public void deviceControlRoutesEachDevice() {
        // Not bound yet: the bind screen.
        GSDeviceOnLineActivity online = scanTo("AB0004000100", GSDeviceOnLineActivity.class);
        assertTrue(screen(online).containsAll(Arrays.asList("设备类型：小柜机", "MAC地址：AB0004000100", "请选择门店", "2G在线")));
        // In another BD's shop: the read-only screen.
        GSNoAuthorityActivity noAuthority = scanTo("AB0004000051", GSNoAuthorityActivity.class);
        assertTrue(screen(noAuthority).containsAll(Arrays.asList("该设备已铺设", "BD姓名：赵业务", "门店：小龙坎(长寿路店)")));
        // A code that names no device: processStatus 2 shows the backend's message.
        Activity qrcode = scanToControl("ZZ0000000000");
        // dialogText() is checked for null before startsWith because it stays null until the
        // dialog is up; every dialog wait below uses the same guard.
        waitUntil(() -> dialogText() != null && dialogText().startsWith("未查询到设备ZZ0000000000"));
        confirm();
        // Confirming the error dialog finishes the control screen itself, so no device screen
        // follows an unknown code.
        assertTrue(qrcode.isFinishing());
    }

    @Test
    public void deviceScreensTaskRowOpensTheShopsTasks() {
        GSDeviceoffLinechangActivity device = scanTo("AB0004000011", GSDeviceoffLinechangActivity.class);
        assertTrue(screen(device).contains("1条任务未完成"));
        click(device, R.id.ll_taskFollow);
        GsTaskDetailActivityV1 tasks = next(device, GsTaskDetailActivityV1.class);
        // The task screen opens with the fromType extra "2" and asks the backend for the tasks of
        // shop 1006.
        assertEquals("2", tasks.getIntent().getStringExtra(GsTaskDetailActivityV1.INTENT_PARAMS_fromType));
        assertEquals("1006", backend.last("/mnt/v2/task/detail").str("shopId"));
        AppDriver.shows(tasks, "麦当劳(长寿路店)");
    }

    @Test
    public void bindsADeviceToAShop() throws InterruptedException {
        GSDeviceOnLineActivity online = bindScreenWithKfc();
        assertTrue(screen(online).contains("肯德基(四川北路店)"));
        tap(online.findViewById(R.id.btn_sure));
        // The confirmation text is matched whole, line breaks included, so any change to its
        // wording fails here.
        assertEquals("确定要将mac地址：\nAB0004000100(小柜机)设备绑定至\n\"肯德基(四川北路店)\"？", dialogText());
        confirm();
        waitUntil(() -> dialogText() != null && dialogText().startsWith("绑定成功！"));
        // The backend's record for the device now holds shop 1005, the shop chosen on the bind
        // screen.
        assertEquals(1005, device("AB0004000100").get("shopId").getAsInt());
        // "查看门店详情": the shop's device tab now lists it.
        confirm();
        // The success dialog's submit button opens the shop detail, whose device tab must list the
        // new device once its list has loaded.
        GSShopDetailActivity detail = next(online, GSShopDetailActivity.class);
        deviceTab(detail);
        waitUntil(() -> screen(detail).contains("MAC:AB0004000100"));
    }

    @Test
    public void continuingToBindKeepsTheChosenShopsPlace() throws InterruptedException {
        GSDeviceOnLineActivity online = bindScreenWithKfc();
        tap(online.findViewById(R.id.btn_sure));
        confirm();
        waitUntil(() -> dialogText() != null && dialogText().startsWith("绑定成功！"));
        // The binding request carries the shop's latitude as the string "31.214692". The same
        // value must come back in the shop info handed to the scanner below.
        assertEquals("31.214692", backend.last("/mnt/v2/device/binding").str("latitude"));
        // The success dialog's cancel button is the way to keep binding. It opens the scanner with
        // the chosen shop passed as a serializable extra, so the next device can go to the same
        // place.
        assertTrue(latestDialog().findViewById(R.id.cancel).performClick());
        GSShopBaseInfo shop = (GSShopBaseInfo) next(online, CaptureActivity.class).getIntent().getSerializableExtra(CaptureActivity.INTENT_PARAMS_shopInfo);
        assertEquals("肯德基(四川北路店)", shop.getShopName());
        // Coordinates are compared as doubles within 1e-9, which is tight enough to catch the loss
        // of any of the six decimals.
        assertEquals(31.214692, shop.getLatitude(), 1e-9);
        assertEquals(121.405624, shop.getLongitude(), 1e-9);
    }

    /**
     * Reaches the unbind through a store search and the shop's device tab rather than a scan. It
     * checks that the backend record, the log and the tab all lose the cabinet.
     */
    @Test
    public void unbindsAnEmptySmallCabinetFromTheShopsDeviceTab() {
        click(main, R.id.ll_search);
        Activity shops = next(main, GSSearchStoreActivity.class);
        search(shops, "淮海中路");
        AppDriver.clickText(shops.findViewById(R.id.recyclerView), "喜茶(淮海中路店)");
        GSShopDetailActivity detail = next(shops, GSShopDetailActivity.class);
        deviceTab(detail);
        waitUntil(() -> screen(detail).contains("MAC:AB0004000101"));
        AppDriver.clickText(detail.getWindow().getDecorView(), "设置");
        GSDeviceoffLinechangActivity device = next(detail, GSDeviceoffLinechangActivity.class);
        waitUntil(() -> screen(device).contains("MAC地址：AB0004000101"));
        click(device, R.id.btn_offLine);
        waitUntil(() -> dialogText() != null && dialogText().endsWith("确定要解除绑定吗？"));
        // The hasCharger request must already have been sent when the confirmation appears, so the
        // power-bank check happens before the app offers to unbind.
        assertNotNull(backend.last("/mnt/v2/device/qrcode/hasCharger"));
        confirm();
        waitUntil(() -> dialogText() != null && dialogText().startsWith("解绑成功！"));
        assertTrue(dialogText().endsWith("已从\"喜茶(淮海中路店)\"解绑"));
        confirm();
        // Confirming the success dialog finishes the device screen, which leaves the shop detail
        // on top again.
        assertTrue(device.isFinishing());
        assertEquals("从喜茶(淮海中路店)解绑", topLog("AB0004000101").get("operationTitle").getAsString());
        // Back on the shop's device tab, the cabinet is gone.
        click(detail, R.id.tv_smallBox);
        // rl_noData being visible and the MAC text being absent together show that the tab
        // reloaded, rather than still showing its earlier list.
        waitUntil(() -> detail.findViewById(R.id.rl_noData).getVisibility() == View.VISIBLE && !screen(detail).contains("MAC:AB0004000101"));
    }

    @Test
    public void setsASmallCabinetsNetwork() {
        // The phone is on the shop's guest Wi-Fi.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Both the Wi-Fi shadow and the connectivity shadow are set, so the app sees an enabled,
        // connected Wi-Fi network whose name it can read.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Starbucks-Guest");
        shadowOf(info).setNetworkId(3);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        GSDeviceoffLinechangActivity device = scanTo("AB0004000000", GSDeviceoffLinechangActivity.class);
        assertTrue(screen(device).containsAll(Arrays.asList("2G在线", "点击设置WIFI")));
        click(device, R.id.rl_wifiSetting);
        GSInternetSetActivity network = next(device, GSInternetSetActivity.class);
        waitUntil(() -> screen(network).contains("当前联网方式：2G"));
        // With the shadows above in place, the network form fills the Wi-Fi name from the phone's
        // current connection.
        assertEquals("Starbucks-Guest", text(network, R.id.et_wifiName));
        // Or one of the shop's Wi-Fi networks.
        click(network, R.id.tv_wifilist);
        Activity shopWifis = next(network, GSSelectShopWifiListActivity.class);
        waitUntil(() -> screen(shopWifis).contains("Starbucks-Staff"));
        AppDriver.clickText(shopWifis.getWindow().getDecorView(), "Starbucks-Staff");
        // Choosing one of the shop's networks fills in that network's stored password, staff8888,
        // on return.
        returnTo(shopWifis, network);
        assertEquals("staff8888", text(network, R.id.et_wifiPassword));
        ((Switch) network.findViewById(R.id.switch_connect)).setChecked(true);
        // The connect switch is turned on before tv_connect is clicked, so the request is sent
        // with the switch on.
        click(network, R.id.tv_connect);
        waitUntil(() -> dialogText() != null && dialogText().startsWith("网络设置成功"));
        confirm();
        returnTo(network, device);
        waitUntil(() -> screen(device).contains("WIFI在线"));
        // A frequency of exactly 1 checks that the new network name appears once on the device
        // screen and is not repeated.
        assertEquals(1, java.util.Collections.frequency(screen(device), "Starbucks-Staff"));
        assertTrue(screen(device).contains("(已连接)"));
        // The request's workMode is "3", and the backend record now stores the chosen SSID under
        // wifiSsid.
        assertEquals("3", backend.last("/mnt/v2/wifi/scab/setDeviceWifi").str("workMode"));
        assertEquals("Starbucks-Staff", device("AB0004000000").get("wifiSsid").getAsString());
    }

    @Test
    public void networkSetOnTheBindScreenJoinsTheChosenShopsWifiList() throws InterruptedException {
        GSDeviceOnLineActivity online = bindScreenWithKfc();
        click(online, R.id.rl_wifiSetting);
        GSInternetSetActivity network = next(online, GSInternetSetActivity.class);
        // On a bind screen with a shop chosen, the store-shop switch starts on, so the typed
        // network is kept for that shop as well as sent to the device.
        assertTrue(((Switch) network.findViewById(R.id.switch_storeShop)).isChecked());
        ((Switch) network.findViewById(R.id.switch_connect)).setChecked(true);
        AppDriver.type(network, R.id.et_wifiName, "KFC-Staff");
        AppDriver.type(network, R.id.et_wifiPassword, "kfc12345");
        click(network, R.id.tv_connect);
        waitUntil(() -> dialogText() != null && dialogText().startsWith("网络设置成功"));
        // shopId 1005 is the shop chosen on the bind screen, even though the device is not bound
        // yet.
        assertEquals("1005", backend.last("/mnt/v2/wifi/scab/setDeviceWifi").str("shopId"));
        confirm();
        returnTo(network, online);
        // Reopening the form and then the shop's Wi-Fi list checks that the typed network was
        // stored with the shop.
        click(online, R.id.rl_wifiSetting);
        GSInternetSetActivity again = next(online, GSInternetSetActivity.class);
        click(again, R.id.tv_wifilist);
        Activity shopWifis = next(again, GSSelectShopWifiListActivity.class);
        waitUntil(() -> screen(shopWifis).contains("KFC-Staff"));
    }

    @Test
    public void resetsACableLinePassword() {
        GSDeviceoffLinechangActivity device = scanTo("L0004000005", GSDeviceoffLinechangActivity.class);
        assertTrue(screen(device).containsAll(Arrays.asList("设备运维", "设备状态：", "正常", "重置密码")));
        click(device, R.id.btn_resetPassword);
        Activity reset = next(device, GSSetDevicePasswordActivity.class);
        click(reset, R.id.tv_setConfirmBtn);
        assertEquals("请确认已在设备上按照操作步骤操作", ((TextView) latestDialog().findViewById(R.id.content)).getText().toString());
        confirm();
        waitUntil(() -> reset.findViewById(R.id.ll_setSuccess).getVisibility() == View.VISIBLE);
        assertTrue(screen(reset).contains("密码重置成功"));
        String password = device("L0004000005").get("password").getAsString();
        // The stored password must differ from 100222. The test keeps the new value so it can find
        // it in the log text below.
        assertFalse(password.equals("100222"));
        click(reset, R.id.tv_quedingBtn);
        assertTrue(reset.isFinishing());
        // The cable line's log lists the reset first, with the new password.
        click(device, R.id.btn_operationHis);
        Activity log = next(device, GSCableLineOperationHistory.class);
        waitUntil(() -> screen(log).contains("重置密码"));
        // subList(1, 4) skips the screen's first text and takes the next three: title, operator
        // and reason. This makes the reset the first entry in the list.
        assertEquals(Arrays.asList("重置密码", "操作人:王运维", "原因: 新密码" + password), screen(log).subList(1, 4));
        assertTrue(screen(log).contains("设备绑定"));
    }

    @Test
    public void ejectsPowerBanksFromACabinet() throws InterruptedException {
        // SoLoader goes into test mode before the eject screens open; every test here that reaches
        // those screens does the same.
        SoLoader.setInTestMode();
        GSDeviceoffLinechangActivity device = scanTo("AB0004000009", GSDeviceoffLinechangActivity.class);
        click(device, R.id.btn_change);
        GSDeviceChangeActivity change = next(device, GSDeviceChangeActivity.class);
        // Waits until slot view ll_twelve's tag is a status entity with sn 12, taken as the sign
        // that the grid has been filled.
        waitUntil(() -> "12".equals(slot(change, R.id.ll_twelve).getSn()));
        // A long press force-opens one slot (sn 5 shows as 4号仓).
        assertFalse(change.findViewById(R.id.ll_five).performLongClick());
        assertEquals("确定对4号仓进行强制弹宝操作吗？", dialogText());
        confirm();
        waitUntil(() -> "充电宝已弹出，请及时取走".equals(dialogText()));
        // The request names the slot by its sn, 5, while the dialog calls it 4号仓, so the shown
        // number is the sn minus one.
        assertEquals("5", backend.last("/mnt/v2/device/cabinet/forceOpenWarehouse").str("cabinetIndex"));
        confirm();
        // After the force-open, the slot's status refreshes to "3", the same value the eject below
        // leaves in the backend record.
        waitUntil(() -> "3".equals(slot(change, R.id.ll_five).getStatus()));
        // Pick two slots that hold power banks, and eject them.
        tap(change.findViewById(R.id.ll_one));
        tap(change.findViewById(R.id.ll_two));
        assertTrue(screen(change).contains("已选择：2个"));
        click(change, R.id.btn_sure);
        Activity loading = next(change, GSDeviceChangeLoadingActivity.class);
        waitUntil(() -> "充电宝已弹出，请及时取走".equals(dialogText()));
        // The two picked slots, sn 1 and sn 2, go out together as the deviceList array [1,2] in a
        // single eject request.
        assertEquals("[1,2]", backend.last("/mnt/v2/device/piledevice/ejectedDevice").body.get("deviceList").toString());
        assertEquals("3", device("AB0004000009").getAsJsonArray("slots").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("弹出充电宝2个，成功2个", topLog("AB0004000009").get("operationTitle").getAsString());
        confirm();
        // Confirming the result dialog finishes the loading screen.
        assertTrue(loading.isFinishing());
    }

    @Test
    public void locksASlot() throws InterruptedException {
        GSDeviceoffLinechangActivity device = scanTo("AB0004000009", GSDeviceoffLinechangActivity.class);
        click(device, R.id.btn_lockPosition);
        GSDeviceLockActivity lock = next(device, GSDeviceLockActivity.class);
        waitUntil(() -> "12".equals(slot(lock, R.id.ll_twelve).getSn()));
        assertTrue(screen(lock).containsAll(Arrays.asList("可锁定", "可解锁")));
        tap(lock.findViewById(R.id.ll_one));
        // AppDriver.pass(1000) runs before the wait, as it does in pickReason, so that the reason
        // list can appear.
        AppDriver.pass(1000);
        waitUntil(() -> screen(lock).contains("仓口故障"));
        // Slot view ll_one holds sn 1, shown as 0号仓 by the same rule of sn minus one.
        assertTrue(screen(lock).contains("你已选择0号仓，请选择锁仓理由："));
        AppDriver.clickText(lock.getWindow().getDecorView(), "仓口故障");
        click(lock, R.id.btn_sure);
        assertEquals("确定要锁定0号仓吗？", dialogText());
        confirm();
        waitUntil(() -> "锁定0号仓成功".equals(dialogText()));
        // This reason is sent as questionCode "101", while the log keeps its text.
        assertEquals("101", backend.last("/mnt/v2/device/piledevice/lockWarehouse").str("questionCode"));
        confirm();
        assertTrue(lock.isFinishing());
        assertEquals("仓口故障", topLog("AB0004000009").get("reason").getAsString());
        // The slot now shows locked: "can't be taken", which the lock grid offers to unlock.
        click(device, R.id.btn_lockPosition);
        GSDeviceLockActivity again = next(device, GSDeviceLockActivity.class);
        // Reopening the grid loads fresh status: slot one now has status "2" and is drawn with the
        // nv_bukequ image.
        waitUntil(() -> "2".equals(slot(again, R.id.ll_one).getStatus()));
        assertEquals(R.mipmap.nv_bukequ, shadowOf(((ImageView) again.findViewById(R.id.iv_one)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aReasonThatNeedsTextIsTypedInItsOwnBox() throws InterruptedException {
        GSDeviceLockActivity lock = pickReason(R.id.ll_one, "仓口故障");
        EditText reason = lock.findViewById(R.id.ed_reason);
        assertFalse(reason.isShown());
        AppDriver.clickText(lock.getWindow().getDecorView(), "其他原因");
        // Choosing the reason that takes text while its box is empty leaves the submit button with
        // no click listener. Once text is typed, submit works and the typed text is sent as the
        // reason.
        assertFalse(lock.findViewById(R.id.btn_sure).hasOnClickListeners());
        assertTrue(reason.isShown());
        reason.setText("仓门变形");
        click(lock, R.id.btn_sure);
        confirm();
        waitUntil(() -> "锁定0号仓成功".equals(dialogText()));
        assertEquals("仓门变形", backend.last("/mnt/v2/device/piledevice/lockWarehouse").str("reason"));
    }

    @Test
    public void textTypedForAnotherReasonIsKeptButNotSent() throws InterruptedException {
        GSDeviceLockActivity lock = pickReason(R.id.ll_one, "其他原因");
        ((EditText) lock.findViewById(R.id.ed_reason)).setText("仓门变形");
        AppDriver.clickText(lock.getWindow().getDecorView(), "仓口故障");
        AppDriver.clickText(lock.getWindow().getDecorView(), "其他原因");
        // Switching away and back to the text reason keeps the typed text, so the submit button
        // has its listener again at once.
        assertTrue(lock.findViewById(R.id.btn_sure).hasOnClickListeners());
        // Picking a fixed reason afterwards sends that reason, and the typed text is not used.
        AppDriver.clickText(lock.getWindow().getDecorView(), "仓口故障");
        click(lock, R.id.btn_sure);
        confirm();
        waitUntil(() -> "锁定0号仓成功".equals(dialogText()));
        assertEquals("仓口故障", topLog("AB0004000009").get("reason").getAsString());
    }

    @Test
    public void theLockScreenIsRebuiltAfterARotationWithASlotChosen() throws InterruptedException {
        GSDeviceLockActivity lock = pickReason(R.id.ll_one, "仓口故障");
        // The last findingstatus request before recreate is kept. The wait compares by reference,
        // so any new request object after the rebuild ends it, even one with equal content.
        Req shown = backend.last("/mnt/v2/device/piledevice/findingstatus");
        lock.recreate();
        waitUntil(() -> backend.last("/mnt/v2/device/piledevice/findingstatus") != shown);
        // The rebuilt screen still knows its device and asks again for the same cabinet's status.
        assertEquals("AB0004000009", backend.last("/mnt/v2/device/piledevice/findingstatus").str("mac"));
    }

    @Test
    public void unlocksASlotTheCabinetReportsLocked() throws InterruptedException {
        // Slot view ll_three is sn 3, shown as 2号仓. Its status "2" makes the grid offer unlock,
        // and index 2 of the backend's slots array is that same slot.
        GSDeviceLockActivity lock = pickReason(R.id.ll_three, "故障已修复");
        assertEquals("2", slot(lock, R.id.ll_three).getStatus());
        click(lock, R.id.btn_sure);
        assertEquals("确定要解锁2号仓吗？", dialogText());
        confirm();
        waitUntil(() -> "解锁2号仓成功".equals(dialogText()));
        JsonObject slot = device("AB0004000009").getAsJsonArray("slots").get(2).getAsJsonObject();
        assertFalse(slot.get("locked").getAsBoolean());
        assertEquals("1", slot.get("status").getAsString());
    }

    @Test
    public void operationLogPagesThroughACabinetsOperations() {
        GSDeviceoffLinechangActivity device = scanTo("AB0004000009", GSDeviceoffLinechangActivity.class);
        click(device, R.id.btn_operationHis);
        Activity log = next(device, GSOperationHistory.class);
        RecyclerView list = log.findViewById(R.id.recyclerview);
        // Waits for at least 20 rows, the first page, then lays the list out so its rows can be
        // read as texts.
        waitUntil(() -> list.getAdapter().getItemCount() >= 20);
        AppDriver.layout(list);
        assertTrue(screen(log).containsAll(Arrays.asList("解锁0号仓", "原因: 故障已修复")));
        // Scrolling far past the list's height reaches its end, which makes the adapter ask for
        // the next page.
        list.scrollBy(0, 100000);
        // num returns the default 0 when pageIndex is missing, so the wait holds until a request
        // for page 2 arrives.
        waitUntil(() -> backend.last("/mnt/v2/device/piledevice/operation/log/list").num("pageIndex", 0) == 2);
        // The adapter's list reaches 21 entries: 20 from page one plus 1 from page two.
        waitUntil(() -> ((GSBaseLoadMoreRecyclerAdapter<?, ?>) list.getAdapter()).getList().size() == 21);
    }

    @Test
    public void unbindingACabinetThatHoldsPowerBanksIsRefused() {
        GSDeviceoffLinechangActivity device = scanTo("AB0004000009", GSDeviceoffLinechangActivity.class);
        click(device, R.id.btn_offLine);
        waitUntil(() -> dialogText() != null && dialogText().startsWith("请将所有柜内的宝都调配出后"));
        confirm();
        // No unbinding request is sent at all, and the device stays in shop 1005.
        assertNull(backend.last("/mnt/v2/device/unbinding"));
        assertEquals(1005, device("AB0004000009").get("shopId").getAsInt());
    }

    @Test
    public void ejectingFromAnOfflineCabinetIsRefused() {
        GSDeviceoffLinechangActivity device = scanTo("AB0004000007", GSDeviceoffLinechangActivity.class);
        click(device, R.id.btn_change);
        // The app checks the cabinet again after 1, 4, 8 and 16 seconds before it gives up.
        waitLong(() -> "当前设备已离线，不可进行调配操作".equals(ShadowToast.getTextOfLatestToast()));
        // The five online-status requests are the first check plus the four retries; afterwards
        // the device screen starts no other screen.
        assertEquals(5, requests("/mnt/v2/cabinet/status/online"));
        assertNull(shadowOf(device).getNextStartedActivity());
    }

    @Test
    public void anEjectThatNeverFinishesShowsFailure() throws InterruptedException {
        SoLoader.setInTestMode();
        GSDeviceoffLinechangActivity device = scanTo("AB0004000008", GSDeviceoffLinechangActivity.class);
        click(device, R.id.btn_change);
        GSDeviceChangeSixBoxActivity change = next(device, GSDeviceChangeSixBoxActivity.class);
        waitUntil(() -> "6".equals(slot(change, R.id.ll_six).getSn()));
        tap(change.findViewById(R.id.ll_one));
        click(change, R.id.btn_sure);
        // Waits for the online check so that the switch below happens after the check and before
        // the result polling.
        waitUntil(() -> backend.last("/mnt/v2/cabinet/status/online") != null);
        // The cabinet drops off line after the check: the eject is accepted but never carried out.
        device("AB0004000008").addProperty("online", false);
        next(change, GSDeviceChangeLoadingActivity.class);
        waitLong(() -> "充电宝弹出失败，请稍后重试".equals(dialogText()));
        // The result is polled five times before the failure dialog appears, and the slot record
        // keeps status "1" because no eject took place.
        assertEquals(5, requests("/mnt/v2/device/piledevice/ejectedResult"));
        assertEquals("1", device("AB0004000008").getAsJsonArray("slots").get(0).getAsJsonObject().get("status").getAsString());
    }

    // ---- helpers ----

    private CaptureActivity openScanner() {
        click(main, R.id.ll_qrcode);
        return next(main, CaptureActivity.class);
    }

    /**
     * Builds the scanned text from a fixed prefix and the device code. The scanning request later
     * sends that code, the tail of the text, as mac.
     */
    private Activity scanToControl(String code) {
        CaptureActivity capture = openScanner();
        show(capture, "https://qr.example/d/" + code);
        return next(capture, GSQrcodeControllActivity.class);
    }

    private <T extends Activity> T scanTo(String mac, Class<T> screen) {
        return next(scanToControl(mac), screen);
    }

    /** Holds the code before the camera: the preview callback gets frames showing it, as a camera streams them. */
    private static void show(CaptureActivity capture, String text) {
        // The frame is encoded once and fed repeatedly. Each wait poll sends it again until the
        // scanner finishes, the way a live camera keeps delivering frames until one decodes.
        byte[] frame = frame(text);
        waitUntil(() -> {
            // Frames stop once the scanner is finishing, so none reaches an activity that is
            // already closing.
            if (!capture.isFinishing()) {
                shadowOf(camera(capture)).invokePreviewCallback(frame);
            }
            return capture.isFinishing();
        });
    }

    /**
     * The scanner's camera is a private field read by reflection. Its shadow hands frames to
     * whatever preview callback the scanner registered.
     */
    private static Camera camera(CaptureActivity capture) {
        return ReflectionHelpers.getField(capture, "camera");
    }

    /** An NV21 preview frame of the shadow camera's 640x480 size, with a QR code of text, or blank. */
    private static byte[] frame(String text) {
        int width = 640;
        int height = 480;
        // NV21 holds a full-size luma plane followed by a chroma plane half that size: 640*480 =
        // 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] data = new byte[width * height * 3 / 2];
        // Every byte starts at 200, so a frame with no text is one flat image with nothing to
        // decode.
        Arrays.fill(data, (byte) 200);
        if (text != null) {
            try {
                // The writer returns a matrix of the frame's size, so each matrix cell maps to one
                // luma byte. Only the first width*height bytes change, and the chroma bytes stay
                // at 200.
                BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Set modules become luma 10 and the rest 240, giving the decoder strong
                        // contrast between dark and light.
                        data[y * width + x] = code.get(x, y) ? (byte) 10 : (byte) 240;
                    }
                }
            } catch (com.google.zxing.WriterException e) {
                // An encoding failure becomes an AssertionError, so the test stops here instead of
                // feeding a blank frame and waiting.
                throw new AssertionError(e);
            }
        }
        return data;
    }

    private static java.util.List<String> screen(Activity activity) {
        // The decor view is laid out before its texts are read, so views changed since the last
        // layout are measured before texts() walks them.
        AppDriver.layout(activity.getWindow().getDecorView());
        return texts(activity.getWindow().getDecorView());
    }

    /** The message of the dialog shown last, or null when it is gone or has none. */
    private static String dialogText() {
        Dialog dialog = latestDialog();
        // A dialog that is hidden, or that has no content view, counts the same as no dialog.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.content) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    /** Taps the submit button of the dialog shown last. */
    private static void confirm() {
        // performClick returns true only when a click listener ran, so a dialog without a submit
        // action fails here. Idling the main looper then runs whatever the click posted.
        assertTrue(latestDialog().findViewById(R.id.submit).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches the store search screen as the keyboard's search key does. */
    private static void search(Activity shops, String keyword) {
        AppDriver.type(shops, R.id.et_search, keyword);
        ((TextView) shops.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = shops.findViewById(R.id.recyclerView);
        // The wait needs both rows and a visible list, so a search still loading or showing an
        // empty state does not pass.
        waitUntil(() -> found.getAdapter().getItemCount() > 0 && found.getVisibility() == View.VISIBLE);
        // The list is laid out so its rows exist as views that clickText can find.
        AppDriver.layout(found);
    }

    /** Opens the small cabinets of the shop detail's device tab, once its first list has come. */
    private void deviceTab(Activity detail) {
        // Besides the first device-list request having been sent, the latest dialog must be
        // closed, so the tab click does not land while a dialog is still on screen.
        waitUntil(() -> backend.last("/mnt/v2/myshop/device/list") != null && !latestDialog().isShowing());
        click(detail, R.id.tv_smallBox);
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a slot: the grids drop a tap within half a second of the one before. */
    private static void tap(View view) throws InterruptedException {
        // 600 ms is longer than the half-second window, so taps in a row all count. The sleep is
        // real time and blocks the test thread.
        Thread.sleep(600);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The grids keep each slot's status entity as the view's tag, so reading it gives the sn and
     * status the screen was drawn from.
     */
    private static GSBoxStatusEntity slot(Activity activity, int id) {
        return (GSBoxStatusEntity) activity.findViewById(id).getTag();
    }

    /** Scans the unbound AB0004000100 and chooses 肯德基(四川北路店) on its bind screen. */
    private GSDeviceOnLineActivity bindScreenWithKfc() throws InterruptedException {
        // rl_chooseShop is pressed with tap, which sleeps first and idles the main looper after
        // the click.
        GSDeviceOnLineActivity online = scanTo("AB0004000100", GSDeviceOnLineActivity.class);
        tap(online.findViewById(R.id.rl_chooseShop));
        Activity shops = next(online, GSSearchStoreActivity.class);
        search(shops, "四川北路");
        AppDriver.clickText(shops.findViewById(R.id.recyclerView), "肯德基(四川北路店)");
        // returnTo brings the bind screen back with the chosen shop applied, which
        // bindsADeviceToAShop checks by the shop's name.
        returnTo(shops, online);
        return online;
    }

    /** Scans AB0004000009, opens its lock grid, taps this slot and picks this reason (no text box before it). */
    private GSDeviceLockActivity pickReason(int slotView, String reason) throws InterruptedException {
        GSDeviceoffLinechangActivity device = scanTo("AB0004000009", GSDeviceoffLinechangActivity.class);
        click(device, R.id.btn_lockPosition);
        GSDeviceLockActivity lock = next(device, GSDeviceLockActivity.class);
        // Uses the same grid-ready wait as the eject and lock tests before any slot is tapped.
        waitUntil(() -> "12".equals(slot(lock, R.id.ll_twelve).getSn()));
        tap(lock.findViewById(slotView));
        AppDriver.pass(1000);
        waitUntil(() -> screen(lock).contains(reason));
        // Checks that the reason box is hidden before any reason is picked; tests that need the
        // box choose the text reason afterwards.
        assertFalse(lock.findViewById(R.id.ed_reason).isShown());
        AppDriver.clickText(lock.getWindow().getDecorView(), reason);
        return lock;
    }

    /** Waits (on the wall clock, as the app's java.util.Timer polls do) for up to a minute. */
    private static void waitLong(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        // The condition is checked before each step, so one that is already true returns at once
        // without sleeping.
        while (!condition.getAsBoolean()) {
            // A condition never met fails with "timed out waiting" once the minute has passed.
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            // Each step calls AppDriver.pass(100) and also sleeps 100 ms of real time, since the
            // polls being waited on run on java.util.Timer threads.
            AppDriver.pass(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private int requests(String path) {
        int n = 0;
        for (Object req : backend.received.toArray()) {
            // Matching the path plus a space counts only that exact path. For example, a count for
            // /mnt/v2/cabinet/status does not include requests to /mnt/v2/cabinet/status/online.
            n += req.toString().startsWith(path + " ") ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first log in the backend's deviceLogs list whose mac matches, which the tests
     * treat as the newest operation. It throws an AssertionError carrying the mac when none
     * matches.
     */
    private JsonObject topLog(String mac) {
        for (JsonElement e : backend.list("deviceLogs")) {
            if (e.getAsJsonObject().get("mac").getAsString().equals(mac)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(mac);
    }

    /**
     * Searches the backend's devices list the same way and fails with the mac when no record
     * matches. Tests read fields from the returned record, and one test changes it.
     */
    private JsonObject device(String mac) {
        for (JsonElement e : backend.list("devices")) {
            if (e.getAsJsonObject().get("mac").getAsString().equals(mac)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(mac);
    }
}
