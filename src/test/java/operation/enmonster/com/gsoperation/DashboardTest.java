/*
 * Drives the signed-in home screen under Robolectric: each test waits for a tile's figure to load,
 * taps the tile, builds the screen it opens, then checks both the rows that screen shows and the
 * JSON body the app last sent to each endpoint. The helpers find the visible copy of a view, wait
 * for a list to fill, read one column of the rows on screen, and feed activity results back by
 * hand through Robolectric shadows. Tests share only the backend and home activity built in setUp,
 * plus the GSSelectGroupEntity singleton that the member picker writes. A tile may only be tapped
 * after its figure stops showing "-", and sort taps assume the sort bar sits at adapter position
 * 1.
 */
package operation.enmonster.com.gsoperation;

import static operation.enmonster.com.gsoperation.AppDriver.click;
import static operation.enmonster.com.gsoperation.AppDriver.clickText;
import static operation.enmonster.com.gsoperation.AppDriver.layout;
import static operation.enmonster.com.gsoperation.AppDriver.next;
import static operation.enmonster.com.gsoperation.AppDriver.texts;
import static operation.enmonster.com.gsoperation.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.activity.GSguiOrderListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.activity.GsOfflineDeviceActivity;
import operation.enmonster.com.gsoperation.gsmodules.gspay.activity.GSPayCodeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssleepbox.activity.GSSleepBoxActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.activity.GSTodayAddBoxActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayorder.activity.GSTodayOrderActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.activity.GSBoxUseStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.activity.GSUseStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsyunweistore.activity.GSYunWeiStoreActivity;
import standin.Backend;

/**
 * The home screen's figures and their lists, the member picker and the pay code, from
 * the signed-in home screen against the stand-in (DashApi; its "today" is 2026-12-17).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DashboardTest {
    /**
     * Kept as a constant because several tests read the latest body sent to this path, both on the
     * first load and after each tab, search or sort change.
     */
    private static final String ORDERS = "/mnt/v2/order/index";
    /**
     * Rebuilt for every test. It records each request in received, in order, and last(path)
     * returns the newest one for a path, whose body and str() values the assertions read. Its data
     * can be edited mid-test to change later answers.
     */
    private Backend backend;
    /**
     * The home activity that openTile, cabinetTab and the picker tests start from. Every tile
     * lookup searches this window.
     */
    private GSMainActivity main;

    @Before
    public void setUp() {
        // The backend must exist before signIn, which takes it as its argument and returns the
        // home screen.
        backend = AppDriver.boot();
        main = AppDriver.signIn(backend);
    }

    /** Job 1: the income tile opens today's shops by income; tabs, search and a row's shop. */
    @Test
    public void ordersAndIncomeFromTheDeskTiles() {
        // openTile waits for the home's income figure to load before tapping, so the list opens
        // with the home data already in place.
        Activity screen = openTile(R.id.ll_today_shouyi, R.id.tv_todayShouyi, GSTodayOrderActivity.class);
        RecyclerView list = shownList(screen);
        // The home figure is read only after openTile has waited for the home to load. The list's
        // totals row must repeat it exactly.
        String homeOrders = ((TextView) main.findViewById(R.id.tv_todayOrder)).getText().toString();
        assertEquals(homeOrders, ((TextView) list.findViewById(R.id.tv_totleOrderNum)).getText().toString());
        // The body of the request that filled the first tab. The income tile asks for dateType "0"
        // sorted by orderbyType 1.
        JsonObject sent = backend.last(ORDERS).body;
        assertEquals("0", sent.get("dateType").getAsString());
        assertEquals(1, sent.get("orderbyType").getAsInt());
        assertEquals("5", backend.last("/mnt/v2/dashboard/page/index").body.get("pageType").getAsString());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("收益数"));
        // Only rows currently laid out are read. The top row holds the highest income, 7.00, and
        // descending also needs at least two rows to pass.
        List<String> income = column(list, R.id.tv_shouyiData);
        assertEquals("7.00", income.get(0));
        assertTrue(descending(income));
        assertEquals("星巴克(南京西路店)", column(list, R.id.tv_shopName).get(0));

        // shownList waits for the new tab's page and rows. The request may still be in flight
        // afterwards, so the wait on dateType "5" confirms the month load was actually sent.
        clickText(screen.findViewById(R.id.tab_layout), "本月");
        shownList(screen);
        waitUntil(() -> "5".equals(backend.last(ORDERS).body.get("dateType").getAsString()));

        // The keyword comes back as an activity result. The wait makes sure the reload carrying
        // searchText has gone out before the list is read.
        search(screen, "星巴克");
        waitUntil(() -> "星巴克".equals(backend.last(ORDERS).str("searchText")));
        // The old rows can remain until the answer arrives, so the wait for a single name row
        // guards against reading stale content.
        RecyclerView month = shownList(screen);
        waitUntil(() -> column(month, R.id.tv_shopName).size() == 1);
        assertEquals("星巴克(南京西路店)", column(month, R.id.tv_shopName).get(0));
        // The search keeps the month tab's dateType rather than falling back to the first tab.
        assertEquals("5", backend.last(ORDERS).body.get("dateType").getAsString());

        // Position 2 is the first shop here, after the totals row at 0 and the sort bar at 1. Shop
        // "1001" must be the one opened.
        tapRow(month, 2);
        assertShopDetail(screen, "1001");
    }

    /** Job 2: the month's new devices (time=month), paged 10 at a time until hasNext is false. */
    @Test
    public void newDevicesPageUntilTheLastPage() {
        Activity screen = openTile(R.id.ll_totalBox, R.id.tv_totleBox, GSTodayAddBoxActivity.class);
        // The month device tile opens its pager on tab index 3, and that tab's request carries
        // dateType "5".
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView list = shownList(screen);
        JsonObject sent = backend.last("/mnt/v2/device/newdevice").body;
        assertEquals("5", sent.get("dateType").getAsString());
        assertEquals(0, sent.get("pageIndex").getAsInt());
        // 13 = 1 totals row + 1 sort bar + the first page of 10 devices + 1 footer. The first page
        // is sent with pageIndex 0.
        assertEquals(13, list.getAdapter().getItemCount());   // totals, sort bar, 10 devices, footer
        assertTrue(texts(list).contains("AB0005120000"));

        // Scrolling to the end asks for the next page. The waits then see pageIndex 1 go out and
        // one more device arrive, giving 14 items.
        scrollToEnd(list);
        waitUntil(() -> backend.last("/mnt/v2/device/newdevice").body.get("pageIndex").getAsInt() == 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);  // and the 11th device
        // The request count is noted here so that any request made by the second scroll can be
        // told apart from earlier ones.
        int requests = backend.received.size();
        // A second scroll after the last page, followed by 500 ms, must send no newdevice request.
        // The footer switches to its no-more-data text.
        scrollToEnd(list);
        AppDriver.pass(500);
        assertEquals(1, backend.last("/mnt/v2/device/newdevice").body.get("pageIndex").getAsInt());
        assertTrue(texts(list).contains("没有更多数据了"));
        for (int i = requests; i < backend.received.size(); i++) {
            assertFalse(backend.received.get(i).path.equals("/mnt/v2/device/newdevice"));
        }

        // Scrolling back brings adapter position 2, the first device, on screen before it is
        // tapped.
        list.scrollToPosition(2);
        tapRow(list, 2);
        // No shop id is given, so the check only requires that the shop detail opened with some
        // shop id extra.
        assertShopDetail(screen, null);
    }

    /** Job 3: the big cabinets' offline list per shop, sorted by the tapped column. */
    @Test
    public void offlineCabinetsPerShop() {
        // The big-cabinet tiles live in that tab's fragment. Switching first makes shown() find
        // the visible copy of the repeated ids.
        cabinetTab(R.id.tv_big_box);
        Activity screen = openTile(R.id.ll_bigBoxOnlineRate, R.id.tv_bigBoxOnlineRate, GsOfflineDeviceActivity.class);
        RecyclerView list = shownList(screen);
        // Big cabinets are sent as deviceType 1, and the list starts with orderBy 0.
        JsonObject sent = backend.last("/mnt/v2/cabinet/status/online-num").body;
        assertEquals(1, sent.get("deviceType").getAsInt());
        assertEquals(0, sent.get("orderBy").getAsInt());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("大柜机离线设备"));
        // The first shop has 1 offline device, and the counts fall from row to row.
        assertEquals("1", column(list, R.id.tv_offlineDeviceNum).get(0));
        assertTrue(descending(column(list, R.id.tv_offlineDeviceNum)));

        // Tapping the column that is already active flips its direction to orderStatus 0 and keeps
        // orderBy at 0.
        tapSortColumn(list, R.id.ll_offlineDeviceSelect);
        waitUntil(() -> backend.last("/mnt/v2/cabinet/status/online-num").body.get("orderStatus").getAsInt() == 0);
        RecyclerView sorted = shownList(screen);
        assertEquals(0, backend.last("/mnt/v2/cabinet/status/online-num").body.get("orderBy").getAsInt());
        // The wait for a first row of "0" lets the reordered answer replace the old rows before
        // the ascending check.
        waitUntil(() -> "0".equals(column(sorted, R.id.tv_offlineDeviceNum).get(0)));
        assertTrue(ascending(column(sorted, R.id.tv_offlineDeviceNum)));
        tapRow(sorted, 2);
        assertShopDetail(screen, null);
    }

    /** Job 4: the small cabinets' orders; the member picker relaunches the list for the group. */
    @Test
    public void cabinetOrdersRelaunchForThePickedGroup() {
        // Small cabinets are sent as deviceType 2, against 1 for big cabinets in the other cabinet
        // tests.
        cabinetTab(R.id.tv_small_box);
        Activity screen = openTile(R.id.ll_todayOrder, R.id.tv_todayOrder, GSguiOrderListActivity.class);
        RecyclerView list = shownList(screen);
        JsonObject sent = backend.last("/mnt/v2/cabinet/order").body;
        assertEquals(2, sent.getAsJsonObject("model").get("deviceType").getAsInt());
        assertEquals("0", sent.getAsJsonObject("model").get("statisticType").getAsString());
        // The first load asks for the operator's own code, D100.
        assertEquals("D100", sent.get("code").getAsString());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("小柜机订单数"));
        assertEquals(13, list.getAdapter().getItemCount());   // totals, sort bar, a page of 10 shops, footer

        // The list finishes itself when the picker opens. After a group is picked, the picker
        // starts a fresh list activity instead of returning a result.
        click(screen, R.id.ll_name);
        GSMemberSelectActivity picker = next(screen, GSMemberSelectActivity.class);
        assertTrue(screen.isFinishing());
        pickRows(picker, "运营中心", "华东二组");
        click(picker, R.id.bt_middle_data);
        Activity again = next(picker, GSguiOrderListActivity.class);
        RecyclerView group = shownList(again);
        JsonObject resent = backend.last("/mnt/v2/cabinet/order").body;
        // The new list asks for the picked group's code G120 with codeType "2", and it keeps the
        // small-cabinet deviceType.
        assertEquals("G120", resent.get("code").getAsString());
        assertEquals("2", resent.get("codeType").getAsString());
        assertEquals(2, resent.getAsJsonObject("model").get("deviceType").getAsInt());
        assertEquals("华东二组", ((TextView) again.findViewById(R.id.tv_memberName)).getText().toString());
        // The picked group has a single small-cabinet shop. Its name cell also carries the group
        // and the member.
        assertEquals(List.of("小龙坎(长寿路店) 华东二组：赵业务"), column(group, R.id.tv_shopName));
    }

    /** The month tiles open their lists on 本月: a search made there stays with that tab. */
    @Test
    public void aSearchOnTheMonthTabStaysWithThatTab() {
        // Each month tile is checked in turn. The cabinet month tile is only visible on the
        // big-cabinet tab, so that tab is switched to before the third check.
        monthSearchStaysOnTheMonthTab(openTile(R.id.ll_totalShouyi, R.id.tv_totleShouyi, GSTodayOrderActivity.class));
        monthSearchStaysOnTheMonthTab(openTile(R.id.ll_totalBox, R.id.tv_totleBox, GSTodayAddBoxActivity.class));
        cabinetTab(R.id.tv_big_box);
        monthSearchStaysOnTheMonthTab(openTile(R.id.ll_curMonthShouyi, R.id.tv_curMonthShouyi, GSguiOrderListActivity.class));
    }

    /** Job 5: sleeping devices open on 14 days, and refresh and search act on that tab. */
    @Test
    public void sleepingDevicesActOnTheFourteenDayTab() {
        Activity screen = openTile(R.id.ll_zhibiao_sleepBox, R.id.tv_zhibiao_sleepBox, GSSleepBoxActivity.class);
        // The sleeping-device tile opens on tab index 1, whose requests carry dateType "3" inside
        // model.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        shownList(screen);
        assertEquals("3", backend.last("/mnt/v2/device/sleeping/list").body.getAsJsonObject("model").get("dateType").getAsString());

        // Counting received before the pull proves that the newest sleeping-list request came from
        // the refresh and not from the first load.
        int before = backend.received.size();
        pullToRefresh(screen);
        assertTrue(backend.received.indexOf(backend.last("/mnt/v2/device/sleeping/list")) >= before);
        assertEquals("3", backend.last("/mnt/v2/device/sleeping/list").body.getAsJsonObject("model").get("dateType").getAsString());

        search(screen, "奈雪");
        // The search reload is recognised by searchText appearing in model. It must still hold the
        // tab's dateType "3".
        waitUntil(() -> backend.last("/mnt/v2/device/sleeping/list").body.getAsJsonObject("model").has("searchText"));
        JsonObject model = backend.last("/mnt/v2/device/sleeping/list").body.getAsJsonObject("model");
        assertEquals("3", model.get("dateType").getAsString());
        RecyclerView list = shownList(screen);
        waitUntil(() -> column(list, R.id.tv_shopName).size() == 1);
        assertEquals("奈雪的茶(世纪大道店)", column(list, R.id.tv_shopName).get(0));
        // The single shop found has one sleeping device.
        assertEquals("1", column(list, R.id.tv_totalBoxNum).get(0));
    }

    /** Job 6: valid shops, the invalid tab; the picker's group (with no invalid shop) shows the empty view. */
    @Test
    public void validAndInvalidShops() {
        Activity screen = openTile(R.id.ll_zhibiao_useShop, R.id.tv_zhibiao_useShop, GSUseStoreActivity.class);
        RecyclerView list = shownList(screen);
        // The valid tab sends isValid "0", shows a page of 10 shops and excludes a shop that only
        // the invalid tab lists.
        assertEquals("0", backend.last("/mnt/v2/shop/index").str("isValid"));
        assertEquals(13, list.getAdapter().getItemCount());   // totals, sort bar, a page of 10 shops, footer
        assertFalse(column(list, R.id.tv_shopName).contains("麦当劳(长寿路店)"));

        clickText(screen.findViewById(R.id.tab_layout), "无效门店");
        RecyclerView invalid = shownList(screen);
        assertEquals("1", backend.last("/mnt/v2/shop/index").str("isValid"));
        // Both sides are sorted, so only the set of invalid shop names is compared and not their
        // order.
        assertEquals(sortedCopy(List.of("麦当劳(长寿路店)", "瑞幸咖啡(淮海中路店)", "味千拉面(张杨路店)", "老乡鸡(漕溪北路店)")),
                sortedCopy(column(invalid, R.id.tv_shopName)));
        tapRow(invalid, 2);
        assertShopDetail(screen, null);

        // Unlike the cabinet order list, this screen expects a result from the picker. The test
        // delivers the picker's result code and intent to it by hand.
        click(screen, R.id.ll_name);
        GSMemberSelectActivity picker = next(screen, GSMemberSelectActivity.class);
        pickRows(picker, "运营中心", "华东二组");
        click(picker, R.id.bt_middle_data);
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The reload for group G120 keeps the invalid tab, isValid "1", and the header shows the
        // group's name.
        waitUntil(() -> "G120".equals(backend.last("/mnt/v2/shop/index").str("code")));
        assertEquals("1", backend.last("/mnt/v2/shop/index").str("isValid"));
        assertEquals("华东二组", ((TextView) screen.findViewById(R.id.tv_memberName)).getText().toString());
        // The group has no invalid shop, so the tab's empty view shows and its list is hidden.
        View page = shownPage(screen);
        waitUntil(() -> page.findViewById(R.id.rl_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Job 7: the big cabinets' shops open on the invalid tab; the valid tab after. */
    @Test
    public void cabinetValidAndInvalidShops() {
        cabinetTab(R.id.tv_big_box);
        // This cabinet tile opens on the tab that sends isEffective "0", under the big cabinets'
        // deviceType 1.
        Activity screen = openTile(R.id.ll_noUseShopCount, R.id.tv_noUseShopCount, GSBoxUseStoreActivity.class);
        RecyclerView list = shownList(screen);
        JsonObject model = backend.last("/mnt/v2/cabinet/shop/list").body.getAsJsonObject("model");
        assertEquals("0", model.get("isEffective").getAsString());
        assertEquals(1, model.get("deviceType").getAsInt());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("大柜机无效门店"));
        assertEquals(List.of("老乡鸡(漕溪北路店) 华东一组：王运维"), column(list, R.id.tv_shopName));

        // The other tab sends isEffective "1" and fills a full page of 13 items, counting the
        // header rows and the footer.
        clickText(screen.findViewById(R.id.tab_layout), "有效门店");
        RecyclerView valid = shownList(screen);
        assertEquals("1", backend.last("/mnt/v2/cabinet/shop/list").body.getAsJsonObject("model").get("isEffective").getAsString());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("大柜机有效门店"));
        assertEquals(13, valid.getAdapter().getItemCount());
        tapRow(valid, 2);
        assertShopDetail(screen, null);
    }

    /** Job 8: shops with offline 2G devices. */
    @Test
    public void shopsAwaitingMaintenance() {
        Activity screen = openTile(R.id.ll_daiyunwei, R.id.tv_2g_daiyunwei, GSYunWeiStoreActivity.class);
        // This screen is only awaited for three adapter items. The request must carry orderbyType
        // 5.
        RecyclerView list = shownList(screen, 3);
        assertEquals(5, backend.last("/mnt/v2/shop/repaire").body.get("orderbyType").getAsInt());
        assertEquals(List.of("喜茶(淮海中路店)", "麦当劳(长寿路店)", "蜜雪冰城(长寿路店)"), column(list, R.id.tv_shopName));
        assertEquals(List.of("1", "1", "1"), column(list, R.id.tv_orderData));
        // The row at adapter position 1 opens shop "1002".
        tapRow(list, 1);
        assertShopDetail(screen, "1002");
    }

    /** Job 10: the picker from the home screen: drill down, back, a member; the home reloads for them. */
    @Test
    public void memberPickerReloadsTheHomeScreen() {
        // Robolectric does not move the home through its lifecycle when another activity starts,
        // so the test pauses and stops it by hand, as if it were covered.
        click(main, R.id.tv_dataName);
        GSMemberSelectActivity picker = next(main, GSMemberSelectActivity.class);
        Instrumentation home = InstrumentationRegistry.getInstrumentation();
        home.callActivityOnPause(main);
        home.callActivityOnStop(main);
        RecyclerView rows = picker.findViewById(R.id.recyclerview);
        // The top level lists two rows. Drilling into a group shows its members and a back row
        // naming the parent level.
        assertEquals(List.of("运营中心", "华东一组"), texts(laidOut(rows)));
        pickRows(picker, "华东一组");
        assertEquals(List.of("王运维", "李运维", "张运维(已离职)"), texts(laidOut(rows)));
        assertEquals("返回上级: 运营中心", ((TextView) picker.findViewById(R.id.tv_group_back)).getText().toString());
        // Going back restores the top level. The group is then drilled again, down to a single
        // member.
        click(picker, R.id.ll_group_back);
        assertEquals(List.of("运营中心", "华东一组"), texts(laidOut(rows)));
        pickRows(picker, "华东一组", "李运维");
        assertEquals("李运维", ((TextView) picker.findViewById(R.id.tv_middle_group_name)).getText().toString());
        click(picker, R.id.bt_middle_data);
        // On confirming, the picker sets result code 121 and writes the choice into the
        // GSSelectGroupEntity singleton: id "10087" with type "1".
        assertEquals(121, shadowOf(picker).getResultCode());
        assertEquals("10087", GSSelectGroupEntity.getInstance().getGroupId());
        assertEquals("1", GSSelectGroupEntity.getInstance().getGroupType());

        // This is Android's own order for a returning activity: restart and start, then the
        // result, then resume. The home then reloads the dashboard for code "10087".
        home.callActivityOnRestart(main);
        home.callActivityOnStart(main);
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        home.callActivityOnResume(main);
        waitUntil(() -> "10087".equals(backend.last("/mnt/v2/dashboard/index").str("code")));
        assertEquals("李运维", ((TextView) main.findViewById(R.id.tv_dataName)).getText().toString());
        TextView validShops = main.findViewById(R.id.tv_zhibiao_useShop);
        // The member has no shops, so the valid-shop figure falls to 0.
        waitUntil(() -> "0".equals(validShops.getText().toString()));   // 李运维 has no shops
    }

    /**
     * Job 11, first use: the pay code asks for WRITE_SETTINGS; once granted it raises the
     * brightness while shown, and leaving it restores the user's brightness.
     */
    @Test
    public void payCodeRaisesTheBrightnessWhileShown() {
        // The user's settings are automatic brightness (mode 1) at level 120, and the
        // WRITE_SETTINGS app op is denied.
        ContentResolver settings = main.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 120);
        writeSettings(AppOpsManager.MODE_ERRORED);
        View payCode = main.findViewById(R.id.rl_paycode);
        // The pay-code entry is only tapped once it has become visible.
        waitUntil(() -> payCode.getVisibility() == View.VISIBLE);
        click(main, R.id.rl_paycode);
        GSPayCodeActivity pay = next(main, GSPayCodeActivity.class);
        // Without the permission, the pay screen starts the system's manage-write-settings screen
        // and leaves the brightness at 120.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(pay).getNextStartedActivity().getAction());
        assertEquals(120, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));

        // Leaving for the system screen and coming back is played out by hand. The grant happens
        // between stop and restart, so the resume sees it.
        Instrumentation lifecycle = InstrumentationRegistry.getInstrumentation();
        lifecycle.callActivityOnPause(pay);
        lifecycle.callActivityOnStop(pay);
        writeSettings(AppOpsManager.MODE_ALLOWED);   // granted in the system settings
        lifecycle.callActivityOnRestart(pay);
        lifecycle.callActivityOnStart(pay);
        lifecycle.callActivityOnResume(pay);
        // While shown, the pay screen sets brightness 255 with manual mode (0).
        assertEquals(255, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // The tips text follows the payment tab that was last tapped and starts on the second one.
        TextView tips = pay.findViewById(R.id.tv_payTips);
        assertEquals(pay.getString(R.string.txt_alipayTips), tips.getText().toString());
        click(pay, R.id.tv_wenxin);
        assertEquals(pay.getString(R.string.txt_weChartPay), tips.getText().toString());
        click(pay, R.id.tv_zhifubao);
        assertEquals(pay.getString(R.string.txt_alipayTips), tips.getText().toString());

        // Pausing and stopping puts back the user's level 120 and automatic mode.
        lifecycle.callActivityOnPause(pay);
        lifecycle.callActivityOnStop(pay);
        assertEquals(120, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(1, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    /** The sort bar: the active column flips its direction, another column starts high to low. */
    @Test
    public void sortingFollowsTheTappedHeader() {
        Activity screen = openTile(R.id.ll_totalOrder, R.id.tv_totleOrder, GSTodayOrderActivity.class);
        RecyclerView list = shownList(screen);
        // The total-order tile opens sorted by orderbyType 0 with orderbyStatus 1, high to low.
        assertEquals(0, backend.last(ORDERS).body.get("orderbyType").getAsInt());
        assertEquals(1, backend.last(ORDERS).body.get("orderbyStatus").getAsInt());
        assertTrue(descending(column(list, R.id.tv_orderData)));

        // Tapping the active column flips it to orderbyStatus 0, keeps the type and reloads from
        // pageIndex 0.
        tapSortColumn(list, R.id.ll_orderSelect);
        waitUntil(() -> backend.last(ORDERS).body.get("orderbyStatus").getAsInt() == 0);
        RecyclerView up = shownList(screen);
        waitUntil(() -> ascending(column(up, R.id.tv_orderData)));
        assertEquals(0, backend.last(ORDERS).body.get("orderbyType").getAsInt());
        assertEquals(0, backend.last(ORDERS).body.get("pageIndex").getAsInt());

        // Tapping a different column switches to orderbyType 1 and starts again at status 1.
        // Requiring not ascending as well rules out a column whose values are all equal.
        tapSortColumn(up, R.id.ll_shouyiSelect);
        waitUntil(() -> backend.last(ORDERS).body.get("orderbyType").getAsInt() == 1);
        RecyclerView income = shownList(screen);
        assertEquals(1, backend.last(ORDERS).body.get("orderbyStatus").getAsInt());
        waitUntil(() -> descending(column(income, R.id.tv_shouyiData)) && !ascending(column(income, R.id.tv_shouyiData)));
    }

    /** Failure answers: the lists show the backend's message, the picker its empty view. */
    @Test
    public void failedAnswersShowTheBackendsMessage() {
        // The home must have loaded first. After that, the operator's department is removed from
        // the backend's data, so later list requests are refused.
        TextView figure = main.findViewById(R.id.tv_todayOrder);
        waitUntil(() -> !"-".equals(figure.getText().toString()));
        JsonArray groups = backend.data.getAsJsonArray("groups");
        groups.remove(0);   // the operator's department D100 is gone from the organisation
        click(main, R.id.ll_today_order);
        Activity screen = next(main, GSTodayOrderActivity.class);
        // The wait needs both a list request and a toast carrying the backend's code and message.
        waitUntil(() -> backend.last(ORDERS) != null && "MNT400011无权查看该组织的数据".equals(ShadowToast.getTextOfLatestToast()));

        click(screen, R.id.ll_name);
        GSMemberSelectActivity picker = next(screen, GSMemberSelectActivity.class);
        // For the refused organisation, the picker shows its no-data view and hides its content.
        pickRows(picker, "运营中心");
        waitUntil(() -> picker.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picker.findViewById(R.id.ll_content).getVisibility());
    }

    // region helpers

    /** Taps a home tile once its figure has loaded, and builds the screen it opens. */
    private <T extends Activity> T openTile(int tile, int figure, Class<T> screen) {
        // Both lookups go through shown() because the cabinet tabs repeat these ids in fragments
        // that are hidden.
        TextView value = (TextView) shown(main.getWindow().getDecorView(), figure);
        waitUntil(() -> !"-".equals(value.getText().toString()));
        View view = shown(main.getWindow().getDecorView(), tile);
        // performClick returns true only when a click listener handled the tap, so a tile with no
        // handler fails here.
        assertTrue(view.performClick());
        return next(main, screen);
    }

    /**
     * Searches on the month tab. Switching to today must clear the search bar, and switching back
     * to the month tab must restore the keyword, so each tab keeps its own search.
     */
    private static void monthSearchStaysOnTheMonthTab(Activity screen) {
        search(screen, "海底捞");
        TextView bar = screen.findViewById(R.id.topSearchLay).findViewById(R.id.tv_search);
        assertEquals("海底捞", bar.getText().toString());
        clickText(screen.findViewById(R.id.tab_layout), "今天");
        assertFalse(bar.getText().toString().equals("海底捞"));
        clickText(screen.findViewById(R.id.tab_layout), "本月");
        assertEquals("海底捞", bar.getText().toString());
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app's uid and package in the shadow AppOpsManager.
     * This is how the pay test denies the permission and later grants it.
     */
    private void writeSettings(int mode) {
        AppOpsManager appOps = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), mode);
    }

    /** Switches the home screen to a cabinet tab. */
    private void cabinetTab(int tab) {
        // The 200 ms pass after the tap lets the tab switch settle before its tiles are looked up.
        click(main, tab);
        AppDriver.pass(200);
    }

    /** The first visible view with this id (the home tabs repeat ids in hidden fragments). */
    private static View shown(View root, int id) {
        // Depth-first and pre-order. A hidden view is rejected before its children are searched,
        // so a whole hidden fragment is skipped even if a child is marked visible.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the tab a screen shows. */
    private static View shownPage(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Waits until the current tab's fragment has created its view.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitUntil(() -> page.getView() != null);
        return page.getView();
    }

    /** The list of the tab a screen shows, laid out once it holds rows. */
    private static RecyclerView shownList(Activity screen) {
        // By default a list is ready once its adapter holds three items.
        return shownList(screen, 3);
    }

    private static RecyclerView shownList(Activity screen, int rows) {
        View page = shownPage(screen);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The adapter may be attached late, so both its presence and the item count are awaited
        // before the forced layout.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return laidOut(list);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Forces a layout so that child views and view-holder lookups reflect the adapter's
        // current items.
        layout(list);
        return list;
    }

    /** The texts a column shows in the rows on screen, top to bottom. */
    private static List<String> column(RecyclerView list, int id) {
        // Only attached child views are read, so rows scrolled off screen are missing. Rows
        // without a view of this id, such as header rows, are skipped.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cell = list.getChildAt(i).findViewById(id);
            if (cell != null) {
                out.add(cell.getText().toString());
            }
        }
        return out;
    }

    /**
     * Non-increasing: equal neighbours pass, and text that is not a number throws. Fewer than two
     * values return false, so a check cannot pass on an empty or single row. Example:
     * ["7.00","5.00","5.00"] gives true, ["3","3"] satisfies both this and ascending.
     */
    private static boolean descending(List<String> numbers) {
        for (int i = 1; i < numbers.size(); i++) {
            if (Double.parseDouble(numbers.get(i - 1)) < Double.parseDouble(numbers.get(i))) {
                return false;
            }
        }
        return numbers.size() > 1;
    }

    /**
     * The mirror of descending: non-decreasing, with at least two values, and text that is not a
     * number throws.
     */
    private static boolean ascending(List<String> numbers) {
        for (int i = 1; i < numbers.size(); i++) {
            if (Double.parseDouble(numbers.get(i - 1)) > Double.parseDouble(numbers.get(i))) {
                return false;
            }
        }
        return numbers.size() > 1;
    }

    private static List<String> sortedCopy(List<String> items) {
        // Sorts a copy, leaving the argument unchanged, since it may come from List.of. Passing
        // null to sort uses natural String order.
        List<String> copy = new ArrayList<>(items);
        copy.sort(null);
        return copy;
    }

    /** Taps a column of the sort bar that heads the list (adapter position 1). */
    private static void tapSortColumn(RecyclerView list, int column) {
        layout(list);
        // Returns null unless position 1 is laid out, which the named assertion reports. The
        // pass(0) afterwards runs the work the tap posted.
        RecyclerView.ViewHolder bar = list.findViewHolderForAdapterPosition(1);
        assertNotNull("sort bar", bar);
        assertTrue(bar.itemView.findViewById(column).performClick());
        AppDriver.pass(0);
    }

    private static void tapRow(RecyclerView list, int position) {
        AppDriver.clickRow(list, position);
    }

    /** Pulls the screen's list down: it reloads, and the spinner stops after the answer. */
    private static void pullToRefresh(Activity screen) {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // Setting refreshing first lets the wait observe the spinner stopping. onRefresh is called
        // directly, which requires the activity itself to be the listener. Each check of the loop
        // advances 100 ms.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        waitUntil(() -> {
            AppDriver.pass(100);
            return !swipe.isRefreshing();
        });
    }

    private static void scrollToEnd(RecyclerView list) {
        layout(list);
        // 100000 pixels goes well past any content, and RecyclerView stops at the end. Laying out
        // before and after makes the scroll see the rows and the end of the list show.
        list.scrollBy(0, 100000);
        layout(list);
    }

    /** The search bar opens the shop search (request 120), which answers with this keyword. */
    private static void search(Activity screen, String keyword) {
        click(screen, R.id.ll_search);
        // The start is read from the shadow and checked for its target and request code. The shop
        // search is then answered with RESULT_OK and the keyword in "searchKeyword".
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GSSearchStoreActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(120, started.requestCode);
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("searchKeyword", keyword));
        AppDriver.pass(0);
    }

    /** Taps the picker's rows with these texts, one level after another. */
    private void pickRows(GSMemberSelectActivity picker, String... names) {
        // Each level's row is awaited, re-laying out the list each time, before it is tapped. The
        // final wait accepts either the last name in the middle header or the no-data view, the
        // case the failure test relies on.
        RecyclerView rows = picker.findViewById(R.id.recyclerview);
        for (String name : names) {
            waitUntil(() -> {
                layout(rows);
                return AppDriver.viewWithText(rows, name) != null;
            });
            clickText(rows, name);
        }
        String last = names[names.length - 1];
        waitUntil(() -> last.equals(((TextView) picker.findViewById(R.id.tv_middle_group_name)).getText().toString())
                || picker.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    /** The row tap opened the shop detail (of this shop, when given). */
    private static void assertShopDetail(Activity screen, String shopId) {
        // Other starts may be queued ahead, so they are drained until the shop detail intent
        // appears. An empty queue fails the assertion.
        Intent started = shadowOf(screen).getNextStartedActivity();
        while (started != null && !started.getComponent().getClassName().equals(GSShopDetailActivity.class.getName())) {
            started = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("shop detail opened", started);
        String opened = started.getStringExtra(GSShopDetailActivity.INTENT_PARAMS_ShopID);
        // The shop id extra must always be present, and it is compared only when an id is given.
        assertNotNull(opened);
        if (shopId != null) {
            assertEquals(shopId, opened);
        }
    }

    // endregion
}
