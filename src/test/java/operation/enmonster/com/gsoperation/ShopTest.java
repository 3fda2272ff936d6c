/*
 * Drives the shop screens of the app end to end under Robolectric. Each test signs in, walks from
 * activity to activity with AppDriver's click, type and next helpers, and checks two things: what
 * the views show, and what the backend received or now holds in its data. The Backend from
 * AppDriver.boot() is the state the tests share. Its data holds shops, orders, Wi-Fi entries and
 * uploads that the app's requests read and change, and its request record lets a test wait for a
 * call and read what was sent. Answers arrive asynchronously, so most checks poll with waitUntil.
 * The private helpers at the end open the store tab, a shop's detail, its orders tab, dialogs and
 * pickers in the order those screens need.
 */
package operation.enmonster.com.gsoperation;

import static operation.enmonster.com.gsoperation.AppDriver.click;
import static operation.enmonster.com.gsoperation.AppDriver.clickRow;
import static operation.enmonster.com.gsoperation.AppDriver.clickText;
import static operation.enmonster.com.gsoperation.AppDriver.layout;
import static operation.enmonster.com.gsoperation.AppDriver.next;
import static operation.enmonster.com.gsoperation.AppDriver.root;
import static operation.enmonster.com.gsoperation.AppDriver.returnTo;
import static operation.enmonster.com.gsoperation.AppDriver.pass;
import static operation.enmonster.com.gsoperation.AppDriver.texts;
import static operation.enmonster.com.gsoperation.AppDriver.type;
import static operation.enmonster.com.gsoperation.AppDriver.viewWithText;
import static operation.enmonster.com.gsoperation.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.view.CustomPriceActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAddShopActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAdressMapActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSSearchShopActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.activity.GsPartsActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSCancleOrderActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSOperationNoticeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSOrderOperationActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopMapActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment.GSDeviceListFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment.GSPartsListFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment.GSShopOrderListFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.activity.GSAddWifiActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.activity.GSEditShopWifiListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssleepbox.activity.GSSleepBoxActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsFollowedTaskListActivity;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import standin.Backend;
import standin.Req;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Request paths whose latest recorded call the tests read back. Calls to LIST carry the filter
     * condition, page index and search key. Calls to ORDERS carry maxOrderId.
     */
    private static final String LIST = "/mnt/v2/myshop/shoplistforselectcondition";
    private static final String INFO = "/mnt/v2/myshop/shopinfounderbdm";
    private static final String ORDERS = "/mnt/v2/myshop/orderlist";
    /**
     * Name of a seeded shop that many tests open through the store tab's search. openShop needs
     * the name to match exactly one shop.
     */
    private static final String STARBUCKS = "星巴克(南京西路店)";
    /**
     * Assigned in setUp before every test. Tests read and edit its data directly, both to set up a
     * case and to check its result.
     */
    private Backend backend;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Must come first, because the date shift below reads the data that boot returns.
        backend = AppDriver.boot();
        // FileProvider keeps the folders of the first application it served; each test has new ones.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with null as the
        // instance before its map is emptied.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // The seed's orders happened in the days up to its "today": move them to this run's
        // today, since the order list asks for the device's last 7 days.
        long shift = ChronoUnit.DAYS.between(LocalDate.parse(backend.data.get("today").getAsString()), LocalDate.now());
        // The data's own today is moved as well, so it agrees with the shifted orders.
        backend.data.addProperty("today", LocalDate.now().toString());
        for (JsonElement e : backend.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            String date = order.get("orderDate").getAsString();
            // Only the first ten characters, the ISO date, are parsed and shifted; whatever
            // follows, such as a time of day, is appended unchanged. An orderDate shorter than ten
            // characters would throw here.
            order.addProperty("orderDate", LocalDate.parse(date.substring(0, 10)).plusDays(shift) + date.substring(10));
        }
    }

    // ---- one test per job ----

    @Test
    public void storeTabFiltersAndPagesAndARowShowsItsShopAfterAnEdit() {
        GSMainActivity main = signIn(AppDriver.PHONE);
        RecyclerView list = storeTab(main);
        // Before any filter the list counts all 25 shops this phone sees.
        assertNotNull(viewWithText(list, "总共25个"));
        // The store tag popup: shops with devices 28 days without orders.
        click(main, R.id.ll_tag);
        // popup() takes the window added last, so each click must come after the popup is on
        // screen. Confirming sends a new list request.
        clickText(popup(main), "28日无订单");
        clickText(popup(main), "确定");
        // The item counts in this file run two above the shop count: one match gives 3 in
        // openShop, and all 25 give 27 below. So 15 items are the 13 filtered shops. The wait also
        // checks the request's condition, so an answer to an older request cannot satisfy it.
        waitUntil(() -> "4".equals(backend.last(LIST).str("selectCondition")) && list.getAdapter().getItemCount() == 15);
        layout(list);
        assertNotNull(viewWithText(list, "总共13个"));
        // The tag bar's label now shows the chosen filter.
        assertEquals("28日无订单", ((TextView) main.findViewById(R.id.tv_SelectName)).getText().toString());
        // Reset shows all 25 again; scrolling to the end asks for the second page.
        click(main, R.id.ll_tag);
        clickText(popup(main), "重置");
        // 22 items are a first page of 20 shops plus the two extra rows. The header still counts
        // all 25.
        waitUntil(() -> "0".equals(backend.last(LIST).str("selectCondition")) && list.getAdapter().getItemCount() == 22);
        layout(list);
        // Scrolling far past the end makes the list ask for the next page. 27 items are all 25
        // shops plus two rows.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 27);
        // The request for the second page carries pageIndex "1".
        assertEquals("1", backend.last(LIST).str("pageIndex"));
        // A row opens its detail; an edit of the name there comes back to the row.
        list.scrollToPosition(0);
        clickRow(list, 1);
        GSShopDetailActivity detail = next(main, GSShopDetailActivity.class);
        // The detail screen loads its shop asynchronously; the name view is empty until the answer
        // arrives.
        waitUntil(() -> text(detail, R.id.tv_shopName).equals("一点点(淮海中路店)"));
        click(detail, R.id.tv_changeShopInfo);
        GSAddShopActivity edit = next(detail, GSAddShopActivity.class);
        waitUntil(() -> text(edit, R.id.tv_shopName).equals("一点点(淮海中路店)"));
        click(edit, R.id.tv_shopName);
        GSSearchShopActivity search = next(edit, GSSearchShopActivity.class);
        // Typing alone starts the POI search on this screen; no search key is pressed.
        type(search, R.id.et_search, "一点点(淮海中路旗舰店)");
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // Exactly one match for the new name.
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        clickRow(found, 0);
        // returnTo delivers the search screen's result to the edit screen, which fills in the
        // picked name.
        returnTo(search, edit);
        click(edit, R.id.tv_commit);
        // The edit screen finishes only after its save succeeded. Shop 1022, the row clicked
        // above, then holds the new name in the backend's data.
        waitUntil(edit::isFinishing);
        assertEquals("一点点(淮海中路旗舰店)", shop(1022).get("shopName").getAsString());
        returnTo(edit, detail);
        // Back on the detail screen, the name is reloaded to the new one.
        waitUntil(() -> text(detail, R.id.tv_shopName).equals("一点点(淮海中路旗舰店)"));
        // The bar's home part is tapped by touch events; it brings the test back to the main
        // screen.
        bar(detail, R.id.btnHome_lay);
        returnTo(detail, main);
        layout(list);
        // The store list already shows the new name after a relayout, with no new search.
        assertNotNull(viewWithText(list, "一点点(淮海中路旗舰店)"));
    }

    @Test
    public void searchFindsShopsByKeywordAndHandsAKeywordBackToAList() {
        GSMainActivity main = signIn(AppDriver.PHONE);
        click(main, R.id.ll_search);
        GSSearchStoreActivity search = next(main, GSSearchStoreActivity.class);
        // searchFor sets the text and fires the keyboard's search action.
        searchFor(search, R.id.et_search, "南京西路");
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        // The keyword matches several shops. The two asserted below are among the rows.
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        layout(rows);
        assertNotNull(viewWithText(rows, "罗森(南京西路店)"));
        assertNotNull(viewWithText(rows, STARBUCKS));
        // Row 2 is the row whose detail shows the constant's shop name.
        clickRow(rows, 2);
        GSShopDetailActivity detail = next(search, GSShopDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_shopName).equals(STARBUCKS));
        // A list screen's search box asks for a keyword only.
        click(main, R.id.ll_zhibiao_sleepBox);
        GSSleepBoxActivity sleep = next(main, GSSleepBoxActivity.class);
        sleep.findViewById(R.id.ll_search).performClick();
        GSSearchStoreActivity keyword = next(sleep, GSSearchStoreActivity.class);
        // Kept to prove that the keyword search below sends no list request. assertSame compares
        // by identity, so any new request recorded for LIST would fail it.
        Object listed = backend.last(LIST);
        searchFor(keyword, R.id.et_search, "喜茶");
        // In keyword mode the search screen finishes at once. It hands the word back as the
        // searchKeyword extra and lists no shops.
        assertTrue(keyword.isFinishing());
        assertEquals("喜茶", shadowOf(keyword).getResultIntent().getStringExtra("searchKeyword"));
        returnTo(keyword, sleep);
        // The sleep box screen shows the returned keyword in its top search bar.
        assertNotNull(viewWithText(sleep.findViewById(R.id.topSearchLay), "喜茶"));
        assertSame(listed, backend.last(LIST));
    }

    @Test
    public void shopDetailShowsTheShopAndItsActionsAskForAuthority() {
        GSShopDetailActivity detail = openShop(signIn(AppDriver.PHONE), STARBUCKS);
        List<String> shown = texts(detail.findViewById(R.id.appBarLayout));
        // The assertion message is the whole list of header texts, so a failure shows what was
        // actually displayed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("POI：P30000", "上海市静安区南京西路100号", "13900000000")));
        // Reset the shop's login password.
        click(detail, R.id.tv_changeShopPassword);
        // Resetting first asks the authority endpoint. Only after that request is recorded does
        // the test look for the confirmation dialog.
        waitUntil(() -> backend.last("/mnt/v2/myshop/authority") != null);
        clickText(dialog("是否确认重置密码?").getWindow().getDecorView(), "是");
        // shopPasswordResets grows by one for each confirmed reset. The success dialog only has to
        // appear, so the return value of dialog() is dropped.
        waitUntil(() -> backend.list("shopPasswordResets").size() == 1);
        dialog("重置密码成功,账号与密码已发送至您的手机");
        // Shop 1001 is the constant's shop; the reset went to the opened shop.
        assertEquals(1001, backend.list("shopPasswordResets").get(0).getAsJsonObject().get("shopId").getAsInt());
        // Call the shop's contact.
        click(detail, R.id.iv_phone);
        // The confirm text has a line break between the prompt and the number. Submitting starts
        // the call intent, which is read back from the activity's shadow.
        dialog("确定拨打\n13900000000").findViewById(R.id.submit).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
        // Parts: the dialog's unbind asks whether the shop has parts to unbind.
        click(detail, R.id.tv_managerParts);
        waitUntil(() -> viewWithTextIn("解绑部件") != null);
        viewWithTextIn("解绑部件").performClick();
        // Unbinding checks authority before the parts screen starts.
        waitUntil(() -> backend.last("/mnt/parts/operation/authority") != null);
        // nextStarted polls, because the activity starts only after the authority answer is
        // handled.
        Intent parts = nextStarted(detail, GsPartsActivity.class);
        // operateType "1" is the value this unbind sends, and the parts screen gets the shop's id
        // as a string extra.
        assertEquals("1", backend.last("/mnt/parts/operation/authority").str("operateType"));
        assertEquals("1001", parts.getStringExtra("shopId"));
        // Follow records belong to the tasks area.
        click(detail, R.id.tv_goTaskFollow);
        // Only the started class is checked; no request is awaited.
        nextStarted(detail, GsFollowedTaskListActivity.class);
    }

    @Test
    public void shopDetailTabsListDevicesPartsAndPagedOrdersWithTheirLog() {
        GSShopDetailActivity detail = openShop(signIn(AppDriver.PHONE), STARBUCKS);
        // The device list is the fragment already on the first tab; fragment() finds it by type.
        View devices = fragment(detail, GSDeviceListFragment.class).getView();
        waitUntil(() -> viewWithText(devices, "MAC:AB0004000001") != null);
        devices.findViewById(R.id.tv_smallBox).performClick();
        // The small-box tab sends deviceType "2". The wait also requires a MAC that only the new
        // list shows, so the old list drawn earlier cannot pass.
        waitUntil(() -> "2".equals(backend.last("/mnt/v2/myshop/device/list").str("deviceType")) && viewWithText(devices, "MAC:AB0004000000") != null);
        layout(devices);
        assertNotNull(viewWithText(devices, "柜内宝数：4"));
        // Tab 1 holds the parts list and tab 2 holds the orders list.
        tab(detail, 1);
        View parts = fragment(detail, GSPartsListFragment.class).getView();
        waitUntil(() -> viewWithText(parts, "台卡") != null);
        assertNotNull(viewWithText(parts, "已绑定4个"));
        tab(detail, 2);
        View orders = fragment(detail, GSShopOrderListFragment.class).getView();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // The orders fragment sets its adapter only after it loads, hence the null check before
        // reading the count.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 20);
        layout(list);
        // Day title rows show ISO dates. Because setUp shifted the seed's orders, today's date has
        // orders and a title.
        assertNotNull(viewWithText(list, LocalDate.now().toString()));
        assertNotNull(viewWithText(list, "2612171000"));
        list.scrollBy(0, 100000);
        // The second page follows the first page's last order; its day gets its own title row.
        waitUntil(() -> list.getAdapter().getItemCount() == 29);
        // maxOrderId carries the id of the first page's last order. The next page is keyed by
        // order id, not by a page index.
        assertEquals("2612131019", backend.last(ORDERS).str("maxOrderId"));
        // The refunded order's status opens its operation log.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 300);
        viewWithText(list, "已退款").performClick();
        // The log is fetched by the order status request and shown in a dialog.
        waitUntil(() -> backend.last("/mnt/v2/myshop/orderstatus/get") != null);
        waitUntil(() -> viewWithTextIn("设备故障无法归还") != null);
    }

    @Test
    public void orderOperationCancelsAnOrderWithAReasonAndTheListShowsIt() {
        GSShopDetailActivity detail = openShop(signIn(AppDriver.PHONE), STARBUCKS);
        // ordersTab selects tab 2 and waits for the first page.
        RecyclerView list = ordersTab(detail);
        // Row 1 is order OD2612171000; the test checks that order's status after the cancel.
        clickRow(list, 1);
        Dialog menu = dialog("订单操作");
        // The operation menu hides the refund choice for this order.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_refund).getVisibility());
        menu.findViewById(R.id.tv_cancelOrder).performClick();
        GSCancleOrderActivity cancel = next(detail, GSCancleOrderActivity.class);
        // The reasons come from the title endpoint. The wait needs both the request and the drawn
        // heading.
        waitUntil(() -> backend.last("/mnt/v2/myshop/operating/order/title") != null && viewWithText(root(cancel), "取消订单理由") != null);
        clickText(root(cancel), "用户重复下单");
        // Opening the notice leaves the cancel screen alive; the typing below still goes to it.
        click(cancel, R.id.ll_xuzhi);
        GSOperationNoticeActivity notice = next(cancel, GSOperationNoticeActivity.class);
        assertTrue(texts(root(notice)).contains("《取消订单须知》"));
        type(cancel, R.id.et_tips, "顾客误扫两次");
        // The apply button reads as a cancel confirmation on this screen.
        assertEquals("确认取消订单", text(cancel, R.id.tv_applybtn));
        click(cancel, R.id.tv_applybtn);
        dialog("确认取消订单吗？").findViewById(R.id.submit).performClick();
        waitUntil(() -> backend.last("/mnt/v2/myshop/operating/order") != null);
        dialog("取消订单成功").findViewById(R.id.submit).performClick();
        assertTrue(cancel.isFinishing());
        // The reason sent is the reason text picked above, as dictValue.
        assertEquals("用户重复下单", backend.last("/mnt/v2/myshop/operating/order").str("dictValue"));
        // The seeded order itself changed status in the backend's data.
        assertEquals("3", order("OD2612171000").get("status").getAsString());
        detail.onRefresh();
        // received keeps requests in arrival order. An orders request placed after the cancel
        // request proves the list was asked for again after the cancel.
        waitUntil(() -> backend.received.indexOf(backend.last(ORDERS)) > backend.received.indexOf(backend.last("/mnt/v2/myshop/operating/order")));
        layout(list);
        // The reloaded row shows the cancelled status.
        waitUntil(() -> viewWithText(list, "已取消") != null);
    }

    @Test
    public void shopMapShowsTheShopAndStartsTheChosenNavigation() {
        // locate sets the device fix that becomes the first map marker.
        locate(31.2304, 121.4737);
        PackageInfo tencentMap = new PackageInfo();
        tencentMap.packageName = "com.tencent.map";
        // Installing the package on the shadow package manager makes that map app look installed,
        // so the navigation choice can list it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tencentMap);
        GSShopDetailActivity detail = openShop(signIn(AppDriver.PHONE), STARBUCKS);
        click(detail, R.id.tv_shopAddress);
        GSShopMapActivity map = next(detail, GSShopMapActivity.class);
        // Advancing time lets the map screen place its markers.
        pass(100);
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMarkers();
        // Two markers: the device first at the latitude locate set, then the shop.
        assertEquals(2, markers.size());
        assertEquals(31.2304, markers.get(0).getPosition().getLatitude(), 1e-6);
        assertEquals(31.192068, markers.get(1).getPosition().getLatitude(), 1e-6);
        assertEquals(STARBUCKS, text(map, R.id.tv_shopName));
        click(map, R.id.rl_shop);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "腾讯地图");
        // This start is read from the application's shadow, not the detail activity's.
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.map", navigation.getPackage());
        // The route URI asks for driving directions and carries the shop's coordinates.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("qqmap://map/routeplan?type=drive&to="));
        assertTrue(navigation.getDataString().contains("&tocoord=31.192068,121.448575"));
    }

    @Test
    public void addShopTakesAddressNamePhotoAndCategoryAndTheStoreTabShowsIt() throws IOException {
        // The POI list in the address picker is built around this position.
        locate(31.2304, 121.4737);
        GSMainActivity main = signIn(AppDriver.PHONE);
        click(main, R.id.ll_addStore);
        GSAddShopActivity add = next(main, GSAddShopActivity.class);
        // The address from the map: my position's POIs, the second picked.
        click(add, R.id.tv_address);
        GSAdressMapActivity map = next(add, GSAdressMapActivity.class);
        RecyclerView pois = map.findViewById(R.id.recyclerView);
        // The address picker fills its list from a nearby POI request.
        waitUntil(() -> pois.getAdapter().getItemCount() > 20);
        layout(pois);
        // Row 0 is the device's own position, so the pick at row 1 is the first real POI.
        assertNotNull(viewWithText(pois, "我的位置"));
        clickRow(pois, 1);
        pass(100);
        // Confirming sends the picked place back to the add screen.
        bar(map, R.id.btnAction_lay);
        returnTo(map, add);
        assertEquals("人民广场", text(add, R.id.tv_address));
        // The area line fills in asynchronously after the address is returned.
        waitUntil(() -> text(add, R.id.tv_area).equals("上海市 上海市 黄浦区"));
        // The name from the POI search near that address.
        click(add, R.id.tv_shopName);
        GSSearchShopActivity search = next(add, GSSearchShopActivity.class);
        type(search, R.id.et_search, "喜茶");
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitUntil(() -> found.getAdapter().getItemCount() == 2);
        layout(found);
        clickRow(found, 0);
        returnTo(search, add);
        assertEquals("喜茶(来福士店)", text(add, R.id.tv_shopName));
        // The name search near the address was sent with a latitude.
        assertFalse(backend.last("/mnt/app/shop/poi/search").str("lat").isEmpty());
        // The category: a big one, then its small one.
        click(add, R.id.tv_category);
        // The category picker shows a big category first, then the small ones under it.
        pick("快餐");
        pick("中式快餐");
        assertEquals("快餐-中式快餐", text(add, R.id.tv_category));
        // The photo from the camera, uploaded at once.
        click(add, R.id.iv_shopImg);
        // Tapping the photo starts the camera intent, read back from the activity's shadow.
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file name the app expects is the last segment of the EXTRA_OUTPUT URI.
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // The file is written to the external cache directory when there is one, else to the
        // internal cache.
        try (FileOutputStream out = new FileOutputStream(new File(add.getExternalCacheDir() != null ? add.getExternalCacheDir() : add.getCacheDir(), photo))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // RESULT_OK with no data is what the screen gets when the camera wrote to EXTRA_OUTPUT.
        // The screen then uploads the file at once.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> backend.last("/mms/api/file/public/upload") != null);
        // settle waits until the upload's answer has been handled, so the form is complete before
        // anything is typed.
        settle();
        type(add, R.id.et_kp, "周店长");
        type(add, R.id.et_kpPhone, "13912345678");
        click(add, R.id.tv_commit);
        waitUntil(add::isFinishing);
        // shop(1029) throws when no such shop exists, so this line also asserts that the shop was
        // created.
        JsonObject created = shop(1029);
        assertEquals("喜茶(来福士店)", created.get("shopName").getAsString());
        // The upload kept the camera file's name as originalName.
        assertEquals(photo, backend.list("uploads").get(0).getAsJsonObject().get("originalName").getAsString());
        assertTrue(created.get("shopImage").getAsString().endsWith("/files/upload1.jpg"));
        // bdCode is stored although the form has no field for it.
        assertEquals("10086", created.get("bdCode").getAsString());
        // The store tab lists it, and its detail shows it.
        assertNotNull(viewWithText(storeTab(main), "总共26个"));
        GSShopDetailActivity detail = openShop(main, "喜茶(来福士店)");
        // The detail shows the full address of the picked POI.
        assertEquals("上海市黄浦区人民大道120号", text(detail, R.id.tv_shopAddress));
        assertEquals("周店长：", text(detail, R.id.tv_kpName));
    }

    @Test
    public void addressPickerSearchesACityAndReturnsThePickedPlace() {
        locate(31.2304, 121.4737);
        GSMainActivity main = signIn(AppDriver.PHONE);
        click(main, R.id.ll_addStore);
        GSAddShopActivity add = next(main, GSAddShopActivity.class);
        click(add, R.id.tv_address);
        GSAdressMapActivity map = next(add, GSAdressMapActivity.class);
        RecyclerView pois = map.findViewById(R.id.recyclerView);
        waitUntil(() -> pois.getAdapter().getItemCount() > 20);
        click(map, R.id.ll_search);
        // The city search fragment is found by its tag after the search button adds it.
        View city = map.getSupportFragmentManager().findFragmentByTag("GSSearchCityLocationFragment").getView();
        ((TextView) city.findViewById(R.id.etSearch)).setText("外滩");
        RecyclerView places = city.findViewById(R.id.recyclerView);
        // The results list gets its adapter and becomes visible only when an answer arrives, so
        // all three are awaited.
        waitUntil(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0 && places.getVisibility() == View.VISIBLE);
        // The place search is bounded by the city the picker sits in.
        assertTrue(backend.last("/ws/place/v1/search").str("boundary").startsWith("region(上海市"));
        clickRow(places, 0);
        // Picking a place asks the geocoder with that place's location.
        waitUntil(() -> backend.last("/ws/geocoder/v1/").fields.get("location").startsWith("31.24"));
        pass(100);
        layout(pois);
        // The picked place now heads the POI list.
        assertEquals("外滩", ((TextView) pois.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_AddressTitle)).getText().toString());
        bar(map, R.id.btnAction_lay);
        returnTo(map, add);
        assertEquals("外滩", text(add, R.id.tv_address));
        assertEquals("上海市黄浦区中山东一路", text(add, R.id.et_address));
        // The district can be changed among the city's.
        waitUntil(() -> text(add, R.id.tv_area).equals("上海市 上海市 黄浦区"));
        // The area picker lists districts by parent id; the assertion below pins which parent was
        // sent.
        click(add, R.id.tv_area);
        pick("静安区");
        assertEquals("上海市 上海市 静安区", text(add, R.id.tv_area));
        assertEquals("310100", backend.last("/mnt/app/common/area/list-by-parent").str("parentId"));
    }

    @Test
    public void poiSearchListsFoundShopsAndOffersANewOneNamedAfterTheKeyword() {
        GSMainActivity main = signIn(AppDriver.PHONE);
        // The store tab's own "新增门店".
        storeTab(main);
        // The store fragment's own action bar part is tapped, not the activity's.
        bar(storeView(main), R.id.btnAction_lay);
        GSAddShopActivity add = next(main, GSAddShopActivity.class);
        click(add, R.id.tv_shopName);
        GSSearchShopActivity search = next(add, GSSearchShopActivity.class);
        type(search, R.id.et_search, "人民广场");
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // Four rows for this keyword.
        waitUntil(() -> found.getAdapter().getItemCount() == 4);
        layout(found);
        assertNotNull(viewWithText(found, "星巴克(人民广场店)"));
        // A row offering a new shop named after the keyword sits among the results.
        assertNotNull(viewWithText(found, "创建新的门店:人民广场"));
        type(search, R.id.et_search, "阿强面馆");
        // Waiting for the new query first keeps the previous keyword's four-row answer from
        // satisfying the next wait.
        waitUntil(() -> "阿强面馆".equals(backend.last("/mnt/app/shop/poi/search").str("query")));
        // Only the creation row is left for a keyword with no match.
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        layout(found);
        assertNull(viewWithText(found, "星巴克(人民广场店)"));
        clickText(found, "创建新的门店:阿强面馆");
        returnTo(search, add);
        assertEquals("阿强面馆", text(add, R.id.tv_shopName));
        // A shop created from a keyword has no address yet.
        assertEquals("", text(add, R.id.et_address));
    }

    @Test
    public void shopWifiIsListedAddedChangedAndDeleted() {
        GSShopDetailActivity detail = openShop(signIn(AppDriver.PHONE), STARBUCKS);
        click(detail, R.id.iv_shopWifi);
        GSEditShopWifiListActivity wifis = next(detail, GSEditShopWifiListActivity.class);
        RecyclerView list = wifis.findViewById(R.id.recyclerView);
        // The shop has two Wi-Fi entries in the seed.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        assertNotNull(viewWithText(list, "Starbucks-Guest"));
        click(wifis, R.id.tv_addWifi);
        GSAddWifiActivity add = next(wifis, GSAddWifiActivity.class);
        type(add, R.id.et_wifiName, "Starbucks-5G");
        type(add, R.id.et_wifiPassword, "coffee5g");
        // The connection test opens the Wi-Fi settings; the phone's joining the network is reported.
        click(add, R.id.ll_localTest);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(add).getNextStartedActivity().getAction());
        // A NETWORK_STATE_CHANGED broadcast with a connected Wi-Fi NetworkInfo is what the screen
        // waits for before it toasts its test result.
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        add.sendBroadcast(joined);
        waitUntil(() -> "测试结果：连接成功".equals(toast()));
        click(add, R.id.tv_addWifi);
        // Adding sends the request, then the success dialog is awaited.
        waitUntil(() -> backend.last("/mnt/v2/wifi/shop/addWifi") != null);
        dialog("新增WIFI成功").findViewById(R.id.submit).performClick();
        returnTo(add, wifis);
        // Returning to the list reloads it with the new entry.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Change a password: the row opens the edit mode.
        layout(list);
        // The row at position 1 is the entry whose password is checked below by SSID.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_edit).performClick();
        GSAddWifiActivity edit = next(wifis, GSAddWifiActivity.class);
        // In edit mode the same button reads as an edit.
        assertEquals("编辑", text(edit, R.id.tv_addWifi));
        type(edit, R.id.et_wifiPassword, "staff9999");
        click(edit, R.id.tv_addWifi);
        waitUntil(() -> backend.last("/mnt/v2/wifi/shop/updateWifi") != null);
        dialog("编辑WIFI成功").findViewById(R.id.submit).performClick();
        returnTo(edit, wifis);
        // The backend's entry holds the new password.
        assertEquals("staff9999", wifi("Starbucks-Staff").get("wifiPassword").getAsString());
        // Delete one.
        layout(list);
        // Row 0 is the entry that the checks below expect to be gone.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_delete).performClick();
        dialog("确认删除该wifi吗？").findViewById(R.id.submit).performClick();
        waitUntil(() -> "删除WIFI成功".equals(toast()));
        layout(list);
        // wifi() returns null rather than throwing, so a deleted entry can be asserted absent.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(wifi("Starbucks-Guest"));
        assertNull(viewWithText(list, "Starbucks-Guest"));
    }

    @Test
    public void customPricingChangesTheDeskStrategyTheShopThenShows() {
        GSShopDetailActivity detail = openShop(signIn(AppDriver.PHONE), "喜茶(淮海中路店)");
        click(detail, R.id.tv_deskPrice);
        CustomPriceActivity price = next(detail, CustomPriceActivity.class);
        // The current strategy is loaded before any choice is made.
        waitUntil(() -> text(price, R.id.tv_currentPrice).equals("当前定价策略：1元/小时，每日封顶10元"));
        // One price option, then one capping option.
        clickText(root(price), "2元/小时，每日封顶20元");
        clickText(root(price), "每24小时封顶30元");
        click(price, R.id.tv_commit);
        waitUntil(() -> backend.last("/mnt/v2/myshop/pricingstrategy") != null);
        dialog("修改成功").findViewById(R.id.submit).performClick();
        assertTrue(price.isFinishing());
        // The two ids sent are the ones behind the options chosen.
        assertEquals("12", backend.last("/mnt/v2/myshop/pricingstrategy").str("desktopPricingStrategyId"));
        assertEquals("42", backend.last("/mnt/v2/myshop/pricingstrategy").str("cappingTimeId"));
        // Reopening shows the saved strategy, read again from the backend.
        click(detail, R.id.tv_deskPrice);
        CustomPriceActivity again = next(detail, CustomPriceActivity.class);
        waitUntil(() -> text(again, R.id.tv_currentPrice).equals("当前定价策略：2元/小时，每日封顶20元"));
    }

    @Test
    public void customPricingOfACabinetShowsAndSendsEachListUnderItsOwnName() {
        GSShopDetailActivity detail = openShop(signIn(AppDriver.PHONE), "汉堡王(陆家嘴环路店)");
        click(detail, R.id.tv_boxPrice);
        CustomPriceActivity price = next(detail, CustomPriceActivity.class);
        waitUntil(() -> text(price, R.id.tv_currentPrice).startsWith("当前定价策略："));
        // Prices and free offers have separate panels, so each clickText looks only in its own
        // list.
        View prices = price.findViewById(R.id.priceLay);
        View frees = price.findViewById(R.id.freeLay);
        assertNotNull(viewWithText(prices, "柜机定价策略"));
        assertNotNull(viewWithText(frees, "柜机免费策略"));
        clickText(prices, "3元/小时");
        clickText(frees, "前10分钟免费");
        click(price, R.id.tv_commit);
        dialog("修改成功").findViewById(R.id.submit).performClick();
        // dialog() waited for the success text, so the request is already recorded here and needs
        // no wait.
        Req sent = backend.last("/mnt/v2/myshop/pricingstrategy");
        assertEquals("22", sent.str("cabinetPricingStrategyId"));
        assertEquals("32", sent.str("cabinetFreeStrategyId"));
    }

    // ---- rules and error paths ----

    @Test
    public void aShopNotTheUsersOrNotHisToOperateIsRefused() {
        GSMainActivity main = signIn(AppDriver.PHONE);
        RecyclerView list = storeTab(main);
        // The first shop moves to another group's BD after the list came.
        JsonObject moved = shop(1022);
        // Changing the backend's data after the list loaded means only the detail request sees the
        // new owner.
        moved.addProperty("bdCode", "20010");
        moved.addProperty("groupId", "G120");
        clickRow(list, 1);
        GSShopDetailActivity detail = next(main, GSShopDetailActivity.class);
        // The refusal comes with the shop info answer.
        waitUntil(() -> backend.last(INFO) != null);
        dialog("该门店不属于您，无法查看").findViewById(R.id.submit).performClick();
        // Confirming the refusal closes the detail screen.
        assertTrue(detail.isFinishing());
        // A KA shop keeps the platform's pricing: shown, not changeable.
        GSShopDetailActivity starbucks = openShop(main, STARBUCKS);
        click(starbucks, R.id.tv_boxPrice);
        CustomPriceActivity price = next(starbucks, CustomPriceActivity.class);
        waitUntil(() -> text(price, R.id.tv_currentPrice).startsWith("当前定价策略："));
        // The no-authority note shows and the commit button is hidden.
        assertEquals(View.VISIBLE, price.findViewById(R.id.tv_noAuth).getVisibility());
        assertEquals(View.GONE, price.findViewById(R.id.tv_commit).getVisibility());
    }

    @Test
    public void aGroupMemberMayNotEditTheShopAndNeedsHisManagersCodeForAnOrder() {
        // Signs in with a phone other than AppDriver.PHONE.
        GSShopDetailActivity detail = openShop(signIn("13800000002"), STARBUCKS);
        click(detail, R.id.tv_changeShopInfo);
        // The refusal shows as a toast that starts with an error code; nothing is opened.
        waitUntil(() -> "MNT400009您不是该门店的BD或组长，无权操作该门店".equals(toast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        RecyclerView list = ordersTab(detail);
        clickRow(list, 1);
        // The stop-time choice opens the same apply screen as a cancel, but with its own button
        // text.
        dialog("订单操作").findViewById(R.id.tv_stopTime).performClick();
        GSCancleOrderActivity stop = next(detail, GSCancleOrderActivity.class);
        waitUntil(() -> text(stop, R.id.tv_applybtn).equals("发起停止计时申请"));
        click(stop, R.id.tv_applybtn);
        dialog("确认发起停止计时申请吗？").findViewById(R.id.submit).performClick();
        // Confirming opens the SMS code screen instead of sending the order operation directly.
        GSOrderOperationActivity sms = next(stop, GSOrderOperationActivity.class);
        // The code goes to AppDriver.PHONE, and the hint names the person it went to.
        waitUntil(() -> backend.smsCode(AppDriver.PHONE) != null);
        assertTrue(text(sms, R.id.tv_fillCodetips).contains("主管王运维"));
        // The resend label counts down while a code is fresh.
        assertTrue(text(sms, R.id.tv_getCode).startsWith("重新获取("));
        String code = backend.smsCode(AppDriver.PHONE);
        // The wrong code always differs from the real one: if the sent code is 1234, then 4321 is
        // typed, otherwise 1234.
        type(sms, R.id.et_code, code.equals("1234") ? "4321" : "1234");
        click(sms, R.id.tv_submitBtn);
        waitUntil(() -> backend.last("/mnt/v2/myshop/operating/order") != null);
        dialog("验证码不正确，请重新填写").findViewById(R.id.submit).performClick();
        // A rejected code leaves the order's status unchanged.
        assertEquals("1", order("OD2612171000").get("status").getAsString());
        type(sms, R.id.et_code, code);
        click(sms, R.id.tv_submitBtn);
        waitUntil(() -> "2".equals(order("OD2612171000").get("status").getAsString()));
        dialog("停止计时成功").findViewById(R.id.submit).performClick();
        assertTrue(sms.isFinishing());
        // 61 seconds later the resend label shows no count.
        pass(61000);
        assertEquals("重新获取", text(sms, R.id.tv_getCode));
    }

    @Test
    public void emptyRequiredFieldsShowTheScreensOwnPrompts() {
        GSMainActivity main = signIn(AppDriver.PHONE);
        click(main, R.id.ll_addStore);
        GSAddShopActivity add = next(main, GSAddShopActivity.class);
        // Committing an empty form only toasts the name prompt.
        click(add, R.id.tv_commit);
        assertEquals("请选择门店名称", toast());
        GSShopDetailActivity detail = openShop(main, STARBUCKS);
        click(detail, R.id.iv_shopWifi);
        GSEditShopWifiListActivity wifis = next(detail, GSEditShopWifiListActivity.class);
        click(wifis, R.id.tv_addWifi);
        GSAddWifiActivity wifi = next(wifis, GSAddWifiActivity.class);
        click(wifi, R.id.tv_addWifi);
        assertEquals("WIFI名称不能为空", toast());
        RecyclerView list = ordersTab(detail);
        clickRow(list, 1);
        dialog("订单操作").findViewById(R.id.tv_cancelOrder).performClick();
        GSCancleOrderActivity cancel = next(detail, GSCancleOrderActivity.class);
        waitUntil(() -> viewWithText(root(cancel), "其他") != null);
        // Text of spaces only still counts as empty.
        type(cancel, R.id.et_tips, "  ");
        // This reason requires the text box to be filled.
        clickText(root(cancel), "其他");
        click(cancel, R.id.tv_applybtn);
        assertEquals("输入框为必填", toast());
        // No create, add or order request was sent by any of the three screens.
        assertNull(backend.last("/mnt/app/shop/create"));
        assertNull(backend.last("/mnt/v2/wifi/shop/addWifi"));
        assertNull(backend.last("/mnt/v2/myshop/operating/order"));
    }

    // ---- helpers ----

    /** Signs in with this phone; the main window has the focus its popups need. */
    private GSMainActivity signIn(String phone) {
        GSMainActivity main = AppDriver.signIn(backend, phone);
        main.onWindowFocusChanged(true);
        return main;
    }

    /** The bottom bar's store tab: its list once the first page came. */
    private RecyclerView storeTab(GSMainActivity main) {
        // Clicking the tab again is harmless when it is already shown.
        click(main, R.id.ll_store);
        RecyclerView list = storeView(main).findViewById(R.id.recyclerView);
        // Needs a recorded list request and more than two items; the two extra rows alone do not
        // mean a page has loaded.
        waitUntil(() -> backend.last(LIST) != null && list.getAdapter().getItemCount() > 2);
        layout(list);
        return list;
    }

    private static View storeView(GSMainActivity main) {
        // The store fragment is tagged with STORETAG's string form.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(GSMainActivity.STORETAG)).getView();
    }

    /** Finds a shop with the store tab's search box and opens its detail. */
    private GSShopDetailActivity openShop(GSMainActivity main, String name) {
        // storeTab waits for the list first, so the search answer cannot be confused with the
        // first load.
        RecyclerView list = storeTab(main);
        // The store tab's search box is looked up through the main activity.
        searchFor(main, R.id.tv_search, name);
        // Waits until a list request carries this exact name as its searchKey.
        waitUntil(() -> name.equals(backend.last(LIST).str("searchKey")));
        // settle makes sure the answer to that request has been handled before the count is read.
        settle();
        // Three items are one shop plus the two extra rows. A name matching several shops fails
        // here.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is the single shop row.
        clickRow(list, 1);
        GSShopDetailActivity detail = next(main, GSShopDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_shopName).equals(name));
        return detail;
    }

    /**
     * Selects tab 2 and returns its list once more than two items are in.
     */
    private RecyclerView ordersTab(GSShopDetailActivity detail) {
        tab(detail, 2);
        RecyclerView list = fragment(detail, GSShopOrderListFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        layout(list);
        return list;
    }

    private static void tab(GSShopDetailActivity detail, int index) {
        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Laying out the pager gives the selected page's fragment its view.
        layout(detail.findViewById(R.id.view_pager));
    }

    /**
     * Returns the first attached fragment of the type. It throws AssertionError when there is
     * none, so a test fails there instead of on a null view.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void searchFor(Activity activity, int id, String text) {
        TextView box = activity.findViewById(id);
        box.setText(text);
        // IME_ACTION_SEARCH is what the keyboard's search key sends. pass(10) lets the work it
        // starts run.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.pass(10);
    }

    /** The device's position, which the location stand-in hands on. */
    private static void locate(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        // With the GPS provider enabled and this last known fix set, code that asks the location
        // manager for the last location gets these coordinates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Picks an option of the picker dialog shown last and confirms it. */
    private static void pick(String option) {
        waitUntil(() -> viewWithTextIn(option) != null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The option's parent is taken as a ListView column, so an option must be a direct child
        // of one.
        ListView column = (ListView) viewWithText(root, option).getParent();
        // The child index serves as the adapter position; the two agree only while the column is
        // not scrolled.
        int position = column.indexOfChild(viewWithText(root, option));
        column.performItemClick(column.getChildAt(position), position, position);
        // The picker's confirm button closes it and hands the choice to the screen.
        clickText(root, "确定");
    }

    /** Waits until no request is in flight and its answer was handled. */
    private static void settle() {
        // runningCallsCount counts the calls the shared OkHttp client is executing. The extra 10
        // ms lets their callbacks run.
        waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        pass(10);
    }

    /** Taps a part of the screen's action bar, which reacts to the touch's end. */
    private static void bar(Activity activity, int id) {
        bar(activity.getWindow().getDecorView(), id);
    }

    private static void bar(View screen, int id) {
        View part = screen.findViewById(id);
        // A touch down then up at (1,1), both at time 0; the up is the event that acts.
        part.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        part.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        pass(10);
    }

    /** The popup window shown last over the activity. */
    private static View popup(Activity activity) {
        // The shadow keeps the activity's added window views in order, so the last one is the
        // popup shown most recently. An empty list throws.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        return views.get(views.size() - 1);
    }


    private static Intent nextStarted(Activity from, Class<?> expected) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep what it polled. getNextStartedActivity
        // removes the intent it returns, so that intent cannot be read a second time.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent intent = started[0];
        // Only the started component's class name is compared.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The showing dialog with this text. */
    private static Dialog dialog(String text) {
        // The wait lets the dialog appear after an answer. Then the first shown dialog that is
        // showing the text is returned.
        waitUntil(() -> viewWithTextIn(text) != null);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && viewWithText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** A view with this text in a showing dialog, or null. */
    private static TextView viewWithTextIn(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in getShownDialogs, so only those still showing are searched.
            TextView view = dialog.isShowing() ? viewWithText(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }
    private static String text(Activity activity, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Text of the most recent toast, even if it was shown by an earlier step.
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject shop(int shopId) {
        // Returns the backend's live objects, so edits to a result change the backend's data, as
        // the ownership test relies on.
        for (JsonElement e : backend.list("shops")) {
            if (e.getAsJsonObject().get("shopId").getAsInt() == shopId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no shop " + shopId);
    }

    private JsonObject order(String orderId) {
        // Looks an order up by its string id; it throws when the order is missing.
        for (JsonElement e : backend.list("orders")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    private JsonObject wifi(String ssid) {
        // Unlike shop and order, this returns null for a missing SSID, so a deletion can be
        // checked.
        for (JsonElement e : backend.list("shopWifis")) {
            if (e.getAsJsonObject().get("wifiSsid").getAsString().equals(ssid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
