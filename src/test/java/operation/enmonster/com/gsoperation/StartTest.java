/*
 * Robolectric tests that drive the app's start-up flow end to end: the launcher, SMS sign-in, the
 * home tab's figures, the bottom bar, the update offer and download, and sign-out. Each test gets
 * a freshly booted backend from setUp and resets two static fields of the app by reflection. It
 * then drives screens through AppDriver's launch, type, click and next calls. It checks both the
 * visible text and the requests the backend recorded through last, list and received. tearDown
 * holds the next test back until the app's shared OkHttp client has no running calls, and the
 * private helpers below look up fragments by tag and format amounts the way the screens print
 * them.
 */
package operation.enmonster.com.gsoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.jpush.android.api.JPushInterface;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gslogin.activity.GSLoginActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment.MainFragment;
import standin.Backend;
import standin.HomeApi;
import standin.Req;

/** The app's start: launcher, sign-in, the main screen and its home figures, update, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The number AppDriver signs in with; the backend's smsCode lookups and the login request are
     * checked against this same value.
     */
    private static final String PHONE = AppDriver.PHONE;
    /**
     * Reassigned in every setUp, so each test sees only the requests and data of its own boot.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.boot();
        // A fresh process: the update prompt has not been shown yet, no tap was just made.
        java.lang.reflect.Field shown = GSMainActivity.class.getDeclaredField("upDateNum");
        shown.setAccessible(true);
        shown.setInt(null, 0);
        java.lang.reflect.Field tapped = CommonUtil.class.getDeclaredField("lastClickTime");
        tapped.setAccessible(true);
        tapped.setLong(null, 0);
    }

    /** Lets this test's requests end here, so no answer of it reaches the next test. */
    @After
    public void tearDown() {
        // The condition reads the dispatcher of the app's shared OkHttp client, so only calls made
        // through OkHttpUtils are waited for.
        AppDriver.waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void startOpensLoginWhenSignedOutAndMainWhenSignedIn() {
        // AppDriver.next asserts that the next activity the splash started is the given class; the
        // 1000 ms pass comes first so that start has happened.
        Activity splash = AppDriver.launch();
        AppDriver.pass(1000);
        AppDriver.next(splash, GSLoginActivity.class);
        assertTrue(splash.isFinishing());

        // After a real sign-in, restart clears the in-memory singletons, so reaching the main
        // screen here depends on what the sign-in saved.
        AppDriver.signIn(backend);
        GSMainActivity main = restart(GSMainActivity.class);
        assertEquals("运营中心", text(main.findViewById(R.id.tv_dataName)));
        String token = GSTokenEntity.getInstance().getToken();
        assertEquals("10086", GSTokenEntity.getInstance().getJobNumber());
        // The authority request is asynchronous, so the header is compared only after the backend
        // has recorded it.
        AppDriver.waitUntil(() -> backend.last("/mnt/v2/dashboard/authority") != null);
        assertEquals(token, backend.last("/mnt/v2/dashboard/authority").header("X-APP-TOKEN"));
    }

    @Test
    public void startWithATokenTheBackendDroppedReturnsToLogin() {
        // reset makes the backend drop the token issued at sign-in while the app still holds it,
        // so the restarted main screen meets a rejected token.
        AppDriver.signIn(backend);
        backend.reset();
        GSMainActivity main = restart(GSMainActivity.class);
        AppDriver.next(main, GSLoginActivity.class);
        // The saved token is expected to be cleared to the empty string, so the next start lands
        // on login.
        assertEquals("", SharedPreferencesUtils.getParam(main, SharedPreferencesUtils.TOKEN, ""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void signInSendsTheCodeCountsDownAndOpensMain() {
        GSLoginActivity login = loginScreen();
        AppDriver.type(login, R.id.phone_edit, PHONE);
        // The phone field regroups the 11 digits as 3-4-4 with spaces, so the shown text differs
        // from what was typed.
        assertEquals("138 0000 0001", text(login.findViewById(R.id.phone_edit)));
        TextView getCode = login.findViewById(R.id.get_code);
        assertTrue(getCode.isEnabled());
        AppDriver.click(login, R.id.get_code);
        AppDriver.waitUntil(() -> backend.smsCode(PHONE) != null);
        assertEquals(PHONE, backend.last("/aps/center/smsSend").str("phoneNumber"));
        AppDriver.waitUntil(() -> "验证码已发送，请注意查收".equals(text(login.findViewById(R.id.tv_wrong))));
        // The countdown may already have ticked by the time this runs, so the pattern accepts 60
        // down to 50 seconds.
        assertTrue(text(getCode).matches("还剩(60|5\\d)s"));
        assertFalse(getCode.isEnabled());
        // Retyping the number during the countdown must not re-enable the button; only the
        // countdown's end does.
        AppDriver.type(login, R.id.phone_edit, PHONE);
        assertFalse(getCode.isEnabled());
        // 60 000 ms covers the whole countdown, after which the button shows the retry text and is
        // enabled again.
        AppDriver.pass(60_000);
        assertEquals("重新获取", text(getCode));
        assertTrue(getCode.isEnabled());

        String code = backend.smsCode(PHONE);
        AppDriver.type(login, R.id.code_edit, code);
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        AppDriver.click(login, R.id.login_btn);
        GSMainActivity main = AppDriver.next(login, GSMainActivity.class);
        Req sent = backend.last("/aps/login/on");
        assertEquals(PHONE, sent.str("phoneNumber"));
        assertEquals(code, sent.str("code"));
        assertEquals(PHONE, SharedPreferencesUtils.getParam(main, SharedPreferencesUtils.PHONE_KEY, ""));
        // Clearing the instance makes the asserts below read the entity that getInstance yields
        // afresh rather than the object set during sign-in.
        GSTokenEntity.setInstance(null);
        GSTokenEntity kept = GSTokenEntity.getInstance();
        // The backend's token starts with the job number, so the prefix ties the token to the
        // signed-in account.
        assertTrue(kept.getToken().startsWith("tk10086-"));
        assertEquals("王运维", kept.getJobName());
        assertEquals(2, kept.getDepartment().size());
    }

    @Test
    public void signInShowsTheCodesPromptsAndTheBackendsMessages() {
        GSLoginActivity login = loginScreen();
        TextView wrong = login.findViewById(R.id.tv_wrong);
        // Seven digits are short of a full number, so the prompt appears and both buttons stay
        // disabled.
        AppDriver.type(login, R.id.phone_edit, "1380000");
        assertEquals("请输入正确的手机号", text(wrong));
        assertFalse(login.findViewById(R.id.get_code).isEnabled());
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());

        // A well-formed number with no account: the backend's refusal is shown and no code is
        // stored for it.
        AppDriver.type(login, R.id.phone_edit, "13900000009");
        AppDriver.click(login, R.id.get_code);
        AppDriver.waitUntil(() -> text(wrong).contains("该手机号未开通账号"));
        assertNull(backend.smsCode("13900000009"));

        AppDriver.type(login, R.id.phone_edit, PHONE);
        AppDriver.click(login, R.id.get_code);
        AppDriver.waitUntil(() -> text(wrong).contains("验证码已发送"));
        String code = backend.smsCode(PHONE);
        // Dropping the first digit leaves the code one character short, which keeps the login
        // button disabled.
        AppDriver.type(login, R.id.code_edit, code.substring(1));
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        // This builds a code of the right length that never matches: for "123456" it sends
        // "234569". A match would need every digit equal to the appended one, which the 9-or-0
        // choice rules out.
        AppDriver.type(login, R.id.code_edit, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        AppDriver.click(login, R.id.login_btn);
        AppDriver.waitUntil(() -> text(wrong).contains("验证码错误"));
        // Drains every intent the login screen started, so a main screen opened at any point would
        // fail the test.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent().getClassName().equals(GSMainActivity.class.getName()));
        }
        assertEquals("", SharedPreferencesUtils.getParam(login, SharedPreferencesUtils.TOKEN, ""));
    }

    @Test
    public void homeTabShowsTheFiguresOfItsGroup() {
        GSMainActivity main = AppDriver.signIn(backend);
        // Tag "100" is the home tab, as assertShown pairs it with ll_home in the bottom bar test.
        View home = fragment(main, "100").getView();
        // HomeApi derives the expected answer from the backend's data for group "D100" and the
        // type "2", so these asserts follow the data rather than fixed numbers.
        JsonObject task = HomeApi.tasks(backend, "D100", "2");
        waitText(home, R.id.tv_todayWaitShop, task.get("unFollowShop").getAsString());
        assertEquals(task.get("unDoneTaskCount").getAsString(), text(home.findViewById(R.id.tv_todayFollowedShop)));
        // Rates are printed rounded to two places with a percent sign, as two() reproduces.
        assertEquals(two(task.get("completionRete")) + "%", text(home.findViewById(R.id.tv_todayFinishRate)));
        JsonObject gmv = HomeApi.gmv(backend, "D100", "2");
        waitText(home, R.id.tv_gmv_target, two(gmv.get("gmvGole")));
        assertEquals(two(gmv.get("gmvRate")) + "%", text(home.findViewById(R.id.tv_gmv_finish_rate)));
        waitText(home, R.id.tv_gonggao, "2026-12-15公告:年底设备巡检启动，请各组按计划完成门店巡检");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_paycode).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_todayWaitShop_tips).getVisibility());
        // Each home request must carry the job number, the group code or the type that the figures
        // above were computed for.
        assertEquals("10086", backend.last("/mnt/v2/dashboard/authority").str("code"));
        assertEquals("D100", backend.last("/mnt/task/dashboard/index").str("code"));
        assertEquals("2", backend.last("/mnt/gmv/index").str("codeType"));

        // Child tag "123" is the inner tab that is visible first; child() also asserts that it is
        // visible.
        View desk = child(main, "123");
        // The desk figures are asked for twice: the "0" answer fills the today views and the "5"
        // answer fills the total and indicator views.
        JsonObject today = HomeApi.desk(backend, "D100", "2", "0");
        JsonObject month = HomeApi.desk(backend, "D100", "2", "5");
        waitText(desk, R.id.tv_todayOrder, today.get("orderCount").getAsString());
        assertEquals(two(today.get("incomeSum")), text(desk.findViewById(R.id.tv_todayShouyi)));
        assertEquals(today.get("newDeviceCount").getAsString(), text(desk.findViewById(R.id.tv_todayAddBox)));
        waitText(desk, R.id.tv_totleOrder, month.get("orderCount").getAsString());
        assertEquals(two(month.get("incomeSum")), text(desk.findViewById(R.id.tv_totleShouyi)));
        assertEquals(month.get("shopCount").getAsString(), text(desk.findViewById(R.id.tv_zhibiao_useShop)));
        assertEquals(month.get("sleepDeviceCount").getAsString(), text(desk.findViewById(R.id.tv_zhibiao_sleepBox)));
        assertEquals(month.get("repaireShop").getAsString(), text(desk.findViewById(R.id.tv_2g_daiyunwei)));
        assertEquals(month.get("onlineDeviceNum").getAsString(), text(desk.findViewById(R.id.tv_2g_onLineBox)));
        assertEquals(month.get("offlineDeviceNum").getAsString(), text(desk.findViewById(R.id.tv_2g_offLineBox)));
        assertEquals(month.get("channelInventory").getAsString(), text(desk.findViewById(R.id.tv_kucunData)));

        // Pairs of child tag and device type: clicking tv_big_box must show "122" and send "1",
        // and clicking tv_small_box must show "121" and send "2".
        String[][] tabs = {{"122", "1"}, {"121", "2"}};
        for (String[] tab : tabs) {
            AppDriver.click(main, tab[1].equals("1") ? R.id.tv_big_box : R.id.tv_small_box);
            View box = child(main, tab[0]);
            JsonObject cabinet = HomeApi.cabinet(backend, "D100", "2", Integer.parseInt(tab[1]));
            waitText(box, R.id.tv_bigBoxNum, cabinet.get("totalCabinet").getAsString());
            assertEquals(tab[1], backend.last("/mnt/v2/dashboard/cabinet/index").str("deviceType"));
            assertEquals(two(cabinet.get("onlinePercent")) + "%", text(box.findViewById(R.id.tv_bigBoxOnlineNum)));
            assertEquals(cabinet.get("totalOfflineCabinet").getAsString(), text(box.findViewById(R.id.tv_bigBoxOnlineRate)));
            assertEquals(cabinet.get("totalInValidShop").getAsString(), text(box.findViewById(R.id.tv_noUseShopCount)));
            assertEquals(two(cabinet.get("totalIncome")), text(box.findViewById(R.id.tv_curMonthShouyi)));
            assertEquals(cabinet.get("totalOrder").getAsString(), text(box.findViewById(R.id.tv_curMonthOrderNum)));
            assertEquals(two(cabinet.get("todayIncome")), text(box.findViewById(R.id.tv_todayShouyi)));
            assertEquals(cabinet.get("todayOrder").getAsString(), text(box.findViewById(R.id.tv_todayOrder)));
            // Switching to either box tab must hide the first inner tab "123".
            assertFalse(fragment(main, "100").getChildFragmentManager().findFragmentByTag("123").isVisible());
        }
    }

    @Test
    public void bottomBarSwitchesTabsAndThePushIdIsBound() {
        GSMainActivity main = AppDriver.signIn(backend);
        // Binding happens in the background after sign-in, so the test waits for the request
        // before reading the registration ID it sent.
        AppDriver.waitUntil(() -> backend.last("/mnt/v2/message-push/bind-phone") != null);
        String registration = JPushInterface.getRegistrationID(main);
        assertFalse(registration.isEmpty());
        Req bind = backend.last("/mnt/v2/message-push/bind-phone");
        assertEquals(registration, bind.str("clientId"));
        assertEquals("10086", bind.str("userId"));
        // Exactly one binding is kept, so the sign-in binds only once.
        assertEquals(1, backend.list("pushBindings").size());

        AppDriver.click(main, R.id.ll_store);
        assertShown(main, "102");
        AppDriver.click(main, R.id.ll_work);
        assertShown(main, "103");
        assertTrue(AppDriver.texts(fragment(main, "103").getView()).contains("设备管理"));
        AppDriver.click(main, R.id.ll_mine);
        assertShown(main, "101");
        View mine = fragment(main, "101").getView();
        assertEquals("王运维", text(mine.findViewById(R.id.tv_name)));
        assertEquals("运维主管", text(mine.findViewById(R.id.tv_job)));
        assertEquals("运营中心", text(mine.findViewById(R.id.tv_department)));
        assertTrue(text(mine.findViewById(R.id.tv_versionName)).startsWith("直营端 V1.5.7"));
        // The count is taken before returning home, so any later rise proves the home tab reloads
        // its authority on being shown again.
        int loads = count("/mnt/v2/dashboard/authority");
        AppDriver.click(main, R.id.ll_home);
        assertShown(main, "100");
        AppDriver.waitUntil(() -> count("/mnt/v2/dashboard/authority") > loads);
    }

    @Test
    public void refreshOffersTheUpdateOnlyWhenTheBackendHasANewerVersion() {
        GSMainActivity main = AppDriver.signIn(backend);
        // With the backend's latest version left as seeded, the check sends "157" and no alert
        // dialog appears.
        AppDriver.waitUntil(() -> backend.last("/aps/center/checkVersion2") != null);
        assertEquals("157", backend.last("/aps/center/checkVersion2").str("version"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog offer = offerUpdate(main, "0");
        assertEquals("检测到新版本V1.5.8", shadowOf(offer).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
        assertEquals("稍后再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shadowOf(offer).isCancelable());
        // Dismissing the non-forced offer must keep the main screen open.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitUntil(() -> !offer.isShowing());
        assertFalse(main.isFinishing());
        int asked = count("/aps/center/checkVersion2");
        ((MainFragment) fragment(main, "100")).onRefresh();
        AppDriver.waitUntil(() -> count("/aps/center/checkVersion2") > asked);
        // A later refresh asks the backend again, but the latest alert dialog is still the same
        // object, so no second offer is shown.
        assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());

        // With isForce "1" the offer cannot be cancelled.
        AlertDialog forced = offerUpdate(main, "1");
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void acceptingTheUpdateDownloadsItAndHandsItToTheInstaller() throws Exception {
        GSMainActivity main = AppDriver.signIn(backend);
        AlertDialog offer = offerUpdate(main, "0");
        // Allows the app to request package installs, so the accept button goes on to the
        // installer.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // As on a device: the app's external files folder lies in the external storage the
        // provider shares, and the provider reads its roots afresh.
        File files = main.getExternalFilesDir(null);
        // Sets the external storage root three directory levels above the app's external files
        // folder, so the saved download falls inside it.
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().toPath());
        // sCache is a private static map of the support FileProvider; if the library renames it,
        // getDeclaredField throws and this test fails before the download.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> AppDriver.latestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) AppDriver.latestDialog();
        assertTrue(AppDriver.texts(progress.getWindow().getDecorView()).contains("正在下载最新版本，请稍等"));
        final Intent[] install = new Intent[1];
        // The array lets the lambda hand out the captured intent, since it cannot assign a local
        // variable.
        AppDriver.waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        assertEquals("operation.enmonster.com.gsoperation.provider", uri.getAuthority());
        // The installer must be granted read access to the content URI; the bitwise AND tests just
        // that flag.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The progress dialog must be dismissed by the time the installer is started.
        assertFalse(progress.isShowing());
        Req download = backend.last("/mnt/app/gsoperation.apk");
        // The download goes to the host named in the version data rather than to the API host.
        assertEquals("resource.operator.example", download.host);
        File apk = new File(files, "gsoperation.apk");
        assertTrue(uri.getPath().endsWith("/gsoperation.apk"));
        // Compares byte for byte the file saved under the external files folder with the APK the
        // backend served.
        assertTrue(java.util.Arrays.equals(HomeApi.apk(backend), Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void signOutUnbindsConfirmsAndLaterStartsOnLogin() {
        GSMainActivity main = AppDriver.signIn(backend);
        String token = GSTokenEntity.getInstance().getToken();
        // Waiting for the binding first gives the unbind below a binding to remove.
        AppDriver.waitUntil(() -> backend.list("pushBindings").size() == 1);
        AppDriver.click(main, R.id.ll_mine);
        AppDriver.click(main, R.id.rl_exit);
        // Unbinding is sent as soon as the exit row is tapped, before the confirmation; only the
        // confirm's submit sends the logout.
        AppDriver.waitUntil(() -> AppDriver.latestDialog() instanceof CommonDialog && AppDriver.latestDialog().isShowing());
        assertEquals(JPushInterface.getRegistrationID(main), backend.last("/mnt/v2/message-push/unbind-phone").str("clientId"));
        assertEquals(0, backend.list("pushBindings").size());
        Dialog confirm = AppDriver.latestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("确定要退出登录吗？"));
        assertNull(backend.last("/aps/login/out"));
        confirm.findViewById(R.id.submit).performClick();
        AppDriver.next(main, GSLoginActivity.class);
        assertEquals(token, backend.last("/aps/login/out").str("token"));
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreferencesUtils.getParam(main, SharedPreferencesUtils.TOKEN, ""));

        // The restart must land on login, proving the cleared token stayed cleared.
        restart(GSLoginActivity.class);
    }

    /** Starts the app again as a new process would, from the launcher. */
    private <T extends Activity> T restart(Class<T> expected) {
        // Clearing both singletons drops the in-memory state a new process would not have, leaving
        // only what the app saved.
        GSTokenEntity.setInstance(null);
        GSSelectGroupEntity.setInstance(null);
        Activity splash = AppDriver.launch();
        AppDriver.pass(1000);
        return AppDriver.next(splash, expected);
    }

    private GSLoginActivity loginScreen() {
        Activity splash = AppDriver.launch();
        AppDriver.pass(1000);
        return AppDriver.next(splash, GSLoginActivity.class);
    }

    /** Makes the backend offer version 1.5.8 (isForce as given), pulls to refresh, returns the dialog. */
    private AlertDialog offerUpdate(GSMainActivity main, String isForce) {
        // Edits backend.data in place, so the next version check answers with version code 158 and
        // the given isForce.
        JsonObject latest = backend.data.getAsJsonObject("latestVersion");
        latest.addProperty("versionCode", 158);
        JsonObject info = latest.getAsJsonObject("info");
        info.addProperty("version", "1.5.8");
        info.addProperty("isForce", isForce);
        info.addProperty("msg", "修复已知问题");
        // The previous dialog is kept so the wait ends only on a new dialog that is showing, not
        // on one left over from earlier.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((MainFragment) fragment(main, "100")).onRefresh();
        AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Fails with the tag in the message when no fragment carries it.
     */
    private static Fragment fragment(FragmentActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("fragment " + tag, f);
        return f;
    }

    /**
     * Inner tabs live in the home fragment's child manager, not in the activity's; the tab must
     * also be visible.
     */
    private static View child(FragmentActivity main, String tag) {
        Fragment f = fragment(main, "100").getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull("tab " + tag, f);
        assertTrue(f.isVisible());
        return f.getView();
    }

    /**
     * Exactly the given tag must be visible among the four bottom tabs; a tab not yet added counts
     * as hidden.
     */
    private static void assertShown(FragmentActivity main, String tag) {
        for (String t : new String[]{"100", "101", "102", "103"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(t);
            assertEquals("tab " + t, t.equals(tag), f != null && f.isVisible());
        }
    }

    /**
     * Counts every request recorded for exactly this path while holding the lock of the received
     * list.
     */
    private int count(String path) {
        synchronized (backend.received) {
            return (int) backend.received.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    /** Waits until the view shows the text; fails with what it shows otherwise. */
    private static void waitText(View root, int id, String expected) {
        // On a timeout the wait is turned into an assertEquals whose message is the view's
        // resource name, so the failure shows which view held which text.
        TextView view = root.findViewById(id);
        try {
            AppDriver.waitUntil(() -> expected.equals(text(view)));
        } catch (AssertionError e) {
            assertEquals(root.getResources().getResourceEntryName(id), expected, text(view));
        }
    }

    /**
     * Throws ClassCastException for a view that is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** An amount as the app's parseTwo prints it. */
    private static String two(com.google.gson.JsonElement value) {
        // HALF_UP rounding to two places gives "12.35" for "12.345" and "7.00" for "7".
        // toPlainString keeps exponent notation out of the result.
        return new BigDecimal(value.getAsString()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
