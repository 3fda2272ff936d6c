/*
 * Drives the app under Robolectric from sign-in through the task shop list, task detail, follow
 * records, add-follow, parts and inventory screens, checking what each screen shows and which
 * requests the backend object records. setUp boots the backend, clears the tap guard, places a GPS
 * fix and signs in, so every test starts on the main activity with a known position. Tests reach
 * screens through shared helpers such as taskList, taskDetail, shopDetail and addFollow, which
 * click the real views and pick up the activity that was started. Requests are read back through
 * backend.last, count and listWithFix. Several tests edit the backend's lists (tasks, shops,
 * shopParts) in place so that later replies differ.
 */
package operation.enmonster.com.gsoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.ManagerPartsDialog;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.GSWebViewActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.activity.GsPartsActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.activity.GsPartsListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.activity.GsProductListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GSTaskShopListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsAddFollowActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsFollowedTaskListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsTaskDetailActivityV1;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsTaskTypeSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSSerializableMap;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;
import standin.Backend;
import standin.HomeApi;
import standin.Req;

/** Tasks, follow records and parts, each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /** The user's position: about 60 m from shop 1001. */
    private static final double LAT = 31.1925, LNG = 121.4490;
    /** The stand-in's page of a shop's tasks. */
    private static final int TASK_PAGE = 10;
    /**
     * Fresh for each test from AppDriver.boot; its lists are edited in place by some tests and its
     * received requests are read back by all of them.
     */
    private Backend backend;
    /**
     * The signed-in main activity; taskList and the work-tab tests start from its home tiles.
     */
    private GSMainActivity main;

    @Before
    public void setUp() {
        // The backend must exist before sign-in, since signIn is given it.
        backend = AppDriver.boot();
        // Resets the static click guard so that the first tap of the test is not dropped as a
        // repeat.
        allowTap();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last known fix before signIn, so the app finds a position as
        // soon as its screens ask for one; addFollowPromptsForGpsMissingChoicesAndAShortNote turns
        // both providers off again.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        // The fix carries the current time rather than zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        main = AppDriver.signIn(backend);
    }

    @Test
    public void waitingShopsTileListsTotalsAndPagedRowsThatOpenTheShopAndItsTasks() {
        // Opens the list from the home tile whose count is read on the next line, so the list
        // header can be compared with that tile.
        GSTaskShopListActivity list = taskList(R.id.ll_todayWaitShop);
        String tile = text(main, R.id.tv_todayWaitShop);
        waitText(list, R.id.tv_taskShopNum, tile);
        // The total request for this tile filters on followed "0", sent as a one-element JSON
        // array.
        assertEquals("[\"0\"]", backend.last("/mnt/task/v2/shoptotal").body.getAsJsonObject("searchKey").get("followed").toString());
        // Waits for the shop list request that carried the fix; settle then lets any reply still
        // on its way be shown before rows are counted.
        AppDriver.waitUntil(() -> listWithFix() != null);
        settle();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // 21 items: a first page of 20 rows plus one extra adapter item.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 21);
        AppDriver.layout(rows);
        List<String> first = AppDriver.texts(rows.getChildAt(0));
        assertTrue(first.toString(), first.contains("星巴克(南京西路店)"));
        assertTrue(first.contains("未完成任务 11"));
        assertTrue(first.contains("今日待跟进"));
        // The latitude sent is the fix from setUp, printed the way String.valueOf prints the
        // double.
        assertEquals(String.valueOf(LAT), listWithFix().get("latitude").getAsString());

        // A scroll far beyond any list height reaches the end and makes the screen ask for page 2;
        // with the tile at 23, the count grows from 21 to 24, that is 23 rows plus the extra item.
        rows.scrollBy(0, 100_000);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == Integer.parseInt(tile) + 1);
        assertEquals("2", backend.last("/mnt/task/v2/shoplist").str("pageIndex"));

        // Returns to the top and lays out again so that child 0 is the first shop, 1001.
        rows.scrollToPosition(0);
        AppDriver.layout(rows);
        rows.getChildAt(0).findViewById(R.id.ll_shopInfo).performClick();
        // Read without waiting: the shop click is expected to start its activity at once.
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(GSShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1001", shop.getStringExtra(GSShopDetailActivity.INTENT_PARAMS_ShopID));
        rows.getChildAt(0).findViewById(R.id.ll_task).performClick();
        // started waits and consumes this intent, so the next call sees only later starts.
        Intent tasks = started(list);
        assertEquals(GsTaskDetailActivityV1.class.getName(), tasks.getComponent().getClassName());
        assertEquals("1001", tasks.getStringExtra("shopId"));
    }

    @Test
    public void filterReturnsTheChosenChipsAndTheListReloadsWithThem() {
        // The same tile as in the first test; 23 is its total before any filter.
        GSTaskShopListActivity list = taskList(R.id.ll_todayWaitShop);
        waitText(list, R.id.tv_taskShopNum, "23");
        GsTaskTypeSelectActivity filter = openFilter(list);
        View chips = filter.findViewById(R.id.typeSelect);
        assertTrue(AppDriver.texts(chips).containsAll(Arrays.asList("跟进状态", "任务状态", "任务类型", "设备离线", "物料补充")));
        // The chip chosen by default is drawn in the teal colour, which is how the tests tell
        // chosen chips from the others.
        assertEquals(teal(), color(chips, "待跟进"));
        AppDriver.clickText(chips, "设备离线");
        tap(filter, R.id.tv_sure);
        // 123 is the result code the filter screen returns on confirm; the list screen is fed the
        // same code below.
        assertEquals(123, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // The chosen chips come back as lists of values per key: the clicked chip adds taskType
        // "1", and the default followed "0" is kept.
        Map<String, List<String>> params = ((GSSerializableMap) result.getSerializableExtra("taskParams")).getMap();
        assertEquals(Arrays.asList("1"), params.get("taskType"));
        assertEquals(Arrays.asList("0"), params.get("followed"));
        assertTrue(result.getStringExtra("cacheData").contains("设备离线"));

        // Hands the filter result to the list screen as if the filter had finished; the header
        // falls from 23 to 14.
        shadowOf(list).receiveResult(filter.getIntent(), 123, result);
        waitText(list, R.id.tv_taskShopNum, "14");
        // The reloaded list request carries the chosen task type inside model.searchKey.
        assertEquals("[\"1\"]", backend.last("/mnt/task/v2/shoplist").obj("model").getAsJsonObject("searchKey").get("taskType").toString());
        // The filter label turns teal while a filter is applied.
        assertEquals(teal(), ((TextView) list.findViewById(R.id.tv_select)).getCurrentTextColor());
    }

    @Test
    public void taskDetailShowsItsShopAndDeviceTasksAndLeadsToRecordsAndAddFollow() {
        GsTaskDetailActivityV1 detail = taskDetail();
        // The address is the first detail field waited on; once it shows, the detail reply has
        // been applied.
        waitText(detail, R.id.tv_address, "上海市静安区南京西路100号");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_ka).getVisibility());
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        // Each tab title carries its count: 12 shop tasks and 3 device tasks.
        assertEquals("门店任务(12)", tabs.getTabAt(0).getText().toString());
        assertEquals("设备任务(3)", tabs.getTabAt(1).getText().toString());
        RecyclerView shopTasks = list(detail, 0);
        // The first page holds TASK_PAGE rows plus the extra item, 11 in all.
        AppDriver.waitUntil(() -> shopTasks.getAdapter().getItemCount() == TASK_PAGE + 1);
        AppDriver.layout(shopTasks);
        assertTrue(AppDriver.texts(shopTasks.getChildAt(0)).containsAll(Arrays.asList("物料补充", "待跟进", "进行中", "任务说明：为门店补充台卡和桌贴")));

        tabs.getTabAt(1).select();
        AppDriver.layout(tabs);
        // Fragment 1 is the device tab; its view holds the unfinished count and the title tabs for
        // each device task type.
        View devices = detail.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("未完成任务 1", text(devices.findViewById(R.id.tv_notFinished)));
        RecyclerView offline = list(detail, 1);
        // The adapter may be set only after the device tab's child fragment loads, hence the null
        // check; 2 items means one offline task.
        AppDriver.waitUntil(() -> offline.getAdapter() != null && offline.getAdapter().getItemCount() == 2);
        AppDriver.layout(offline);
        assertTrue(AppDriver.texts(offline.getChildAt(0)).containsAll(Arrays.asList("MAC：AB0004000001", "设备离线", "已完成")));
        AppDriver.clickText(devices.findViewById(R.id.titleTabsLayout), "电量不足(2)");
        // Choosing the second device title tab asks again with taskType "2".
        AppDriver.waitUntil(() -> "2".equals(backend.last("/mnt/v2/task/detail/devices/list").obj("model").get("taskType").getAsString()));

        // The action bar opens the follow records only after a shop authority check that sends the
        // signed-in user's code.
        action(detail);
        Intent records = started(detail);
        assertEquals(GsFollowedTaskListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("1001", records.getStringExtra("shopId"));
        assertEquals("10086", backend.last("/mnt/v2/myshop/judgeShopAuthority").str("code"));
        // Add-follow first asks the authority service about shop 1001 and then starts the
        // add-follow screen.
        tap(detail, R.id.btn_addFollow);
        Intent add = started(detail);
        assertEquals(GsAddFollowActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1001", backend.last("/mnt/v2/myshop/authority").str("shopId"));
        // A successful add-follow result finishes the detail screen.
        shadowOf(detail).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("addFollowSuccess", true));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void taskDetailIsRebuiltAfterARotationOnItsDeviceTab() {
        GsTaskDetailActivityV1 detail = taskDetail();
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        // Waits until the device count has come in, so the tab switch below happens after the
        // detail reply.
        AppDriver.waitUntil(() -> "设备任务(3)".equals(tabs.getTabAt(1).getText().toString()));
        tabs.getTabAt(1).select();
        RecyclerView offline = list(detail, 1);
        AppDriver.waitUntil(() -> offline.getAdapter() != null && offline.getAdapter().getItemCount() == 2);
        // Kept by reference: recreate must produce a new request object, which the next wait
        // detects with !=.
        Req shown = backend.last("/mnt/v2/task/detail/devices/list");
        detail.recreate();
        AppDriver.waitUntil(() -> backend.last("/mnt/v2/task/detail/devices/list") != shown);
        // The rebuilt device tab asks for the same task type it showed before the rotation.
        assertEquals(shown.obj("model").get("taskType"), backend.last("/mnt/v2/task/detail/devices/list").obj("model").get("taskType"));
    }

    @Test
    public void addFollowOnAVisitSendsTheFixAndTheRecordShowsInTheFollowRecords() {
        // The unfollowed-shop count before the follow, read straight from the backend's home data
        // for user D100.
        int unfollowed = HomeApi.tasks(backend, "D100", "2").get("unFollowShop").getAsInt();
        GsTaskDetailActivityV1 detail = taskDetail();
        waitText(detail, R.id.tv_shopName, "星巴克(南京西路店)");
        tap(detail, R.id.btn_addFollow);
        GsAddFollowActivity add = AppDriver.next(detail, GsAddFollowActivity.class);
        waitText(add, R.id.tv_address, "上海市静安区南京西路100号");
        View page = add.getWindow().getDecorView();
        // Chooses the visit follow type, which brings up a distance rule under the choices.
        AppDriver.clickText(page, "到店");
        assertTrue(AppDriver.texts(page).contains("需在门店500米内提交"));
        AppDriver.clickText(page, "今日可完成");
        // A note long enough to pass the minimum-length check.
        AppDriver.type(add, R.id.et_tips, "检查了设备电源");
        tap(add, R.id.btn_sure_addTask);
        // The success dialog shows only after both checkAdd and add have been answered.
        Dialog done = dialog("提交成功");
        Req check = backend.last("/mnt/v2/task/follow/checkAdd");
        // 12 is the visit type id and 21 the chosen progress id, as sent.
        assertEquals("12", check.str("followTypeId"));
        assertEquals(String.valueOf(LNG), check.str("longitude"));
        Req sent = backend.last("/mnt/v2/task/follow/add");
        assertEquals("21", sent.str("taskScheduleTypeId"));
        assertEquals("检查了设备电源", sent.str("followInfo"));
        // The distance is computed from the setUp fix, about 60 m from the shop, so any value
        // between 30 and 100 passes.
        int meters = Integer.parseInt(sent.str("distance"));
        assertTrue(meters > 30 && meters < 100);
        // Confirming the success dialog finishes add-follow with RESULT_OK and the
        // addFollowSuccess flag the detail screen listens for.
        done.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("addFollowSuccess", false));

        action(detail);
        GsFollowedTaskListActivity records = AppDriver.next(detail, GsFollowedTaskListActivity.class);
        RecyclerView rows = records.findViewById(R.id.recyclerview);
        // 11 items: ten records on the first page plus the extra item, the new record first.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        AppDriver.layout(rows);
        assertTrue(AppDriver.texts(rows.getChildAt(0)).containsAll(Arrays.asList(
                "跟进类型：到店", meters + "m", "预计任务完成进度：今日可完成", "跟进内容：检查了设备电源")));
        // One fewer unfollowed shop after the follow.
        assertEquals(String.valueOf(unfollowed - 1), HomeApi.tasks(backend, "D100", "2").get("unFollowShop").getAsString());
    }

    @Test
    public void shopDetailOpensItsTasksAndItsFollowRecordsWhichPageOnScroll() {
        GSShopDetailActivity shop = shopDetail();
        // ll_taskFollow starts the task detail directly; the intent is consumed by started before
        // the next click.
        AppDriver.click(shop, R.id.ll_taskFollow);
        Intent tasks = started(shop);
        assertEquals(GsTaskDetailActivityV1.class.getName(), tasks.getComponent().getClassName());
        assertEquals("1001", tasks.getStringExtra("shopId"));
        AppDriver.click(shop, R.id.tv_goTaskFollow);
        GsFollowedTaskListActivity records = AppDriver.next(shop, GsFollowedTaskListActivity.class);
        // The records header shows the shop's group, address and KA mark from the records reply.
        waitText(records, R.id.tv_BDName, "华东一组");
        assertEquals("上海市静安区南京西路100号", text(records, R.id.tv_address));
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_ka).getVisibility());
        RecyclerView rows = records.findViewById(R.id.recyclerview);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        AppDriver.layout(rows);
        // Row 1 is an older record that shows a stored 120 m distance and its timestamp.
        assertTrue(AppDriver.texts(rows.getChildAt(1)).containsAll(Arrays.asList("跟进类型：到店", "120m", "预计任务完成进度：今日可完成", "2026-12-10 10:00:00")));
        // Records are fetched ten per page.
        assertEquals("10", backend.last("/mnt/v2/task/follow/list").str("pageSize"));
        rows.scrollBy(0, 100_000);
        // Page 2 adds a single record, so there are 11 records in all;
        // aVisitFarFromTheShopAsksToConfirmBeforeItIsAdded counts 12 after one more.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("2", backend.last("/mnt/v2/task/follow/list").str("pageIndex"));
        // A second scroll brings the last record into view so that its note can be found.
        rows.scrollBy(0, 100_000);
        AppDriver.layout(rows);
        assertTrue(AppDriver.texts(rows).contains("跟进内容：第1次跟进，已与店长沟通"));
    }

    @Test
    public void partsDialogBindsStockPartsAndTheShopsPartsTabShowsTheNewCount() {
        GSShopDetailActivity shop = shopDetail();
        TabLayout tabs = shop.findViewById(R.id.tab_layout);
        // Tab 1 of the shop detail is the parts tab, which shows how many parts are bound.
        tabs.getTabAt(1).select();
        View partsTab = shop.getSupportFragmentManager().getFragments().get(1).getView();
        AppDriver.waitUntil(() -> AppDriver.viewWithText(partsTab, "已绑定2个") != null);
        tap(shop, R.id.tv_managerParts);
        AppDriver.waitUntil(() -> AppDriver.latestDialog() instanceof ManagerPartsDialog);
        AppDriver.latestDialog().findViewById(R.id.tv_bindParts).performClick();
        GsPartsActivity parts = AppDriver.next(shop, GsPartsActivity.class);
        // operateType "0" marks binding; the unbind test uses the other dialog entry.
        assertEquals("0", backend.last("/mnt/parts/operation/authority").str("operateType"));
        RecyclerView rows = parts.findViewById(R.id.recyclerview);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        AppDriver.layout(rows);
        // One row read in order: name, available stock of 20, minus, count, plus.
        assertEquals(Arrays.asList("台卡", "当前可绑定20个", "-", "0", "+"), AppDriver.texts(rows.getChildAt(0)));
        // Two taps of plus raise the count to 2.
        rows.getChildAt(0).findViewById(R.id.tv_add).performClick();
        rows.getChildAt(0).findViewById(R.id.tv_add).performClick();
        tap(parts, R.id.tv_part_sure);
        dialog("确定绑定2个配件到星巴克(南京西路店)门店?").findViewById(R.id.submit).performClick();
        Dialog result = dialog("已绑定2个配件，门店：星巴克(南京西路店)");
        // Only rows with a non-zero count are sent, with the count as a string.
        assertEquals("[{\"partsName\":\"台卡\",\"partsNum\":\"2\",\"spuId\":\"SPU01\"}]", backend.last("/mnt/parts/shop/operate").body.get("partsList").toString());
        // A device in stock can be bound to the shop next: the scanner opens for it.
        AppDriver.clickText(result.getWindow().getDecorView(), "绑定设备");
        AppDriver.next(parts, CaptureActivity.class);
        // Leaving for the scanner also finishes the parts screen.
        assertTrue(parts.isFinishing());

        // Switching away and back makes the parts tab load again; 2 bound plus 2 new gives 4.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        AppDriver.waitUntil(() -> AppDriver.viewWithText(partsTab, "已绑定4个") != null);
    }

    @Test
    public void workTabPartsInventoryShowsBoundAndStockCounts() {
        AppDriver.click(main, R.id.ll_work);
        AppDriver.click(main, R.id.tv_partsList);
        GsPartsListActivity inventory = AppDriver.next(main, GsPartsListActivity.class);
        RecyclerView rows = inventory.findViewById(R.id.recyclerview);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        AppDriver.layout(rows);
        // Texts are read across all rows in order, three per row: name, then two counts.
        assertEquals(Arrays.asList("台卡", "3", "20", "桌贴", "4", "15", "收纳盒", "0", "0"), AppDriver.texts(rows));
    }

    @Test
    public void workTabDeviceInventoryShowsDevicesAndBatteriesAndOpensItsExplanation() {
        AppDriver.click(main, R.id.ll_work);
        AppDriver.click(main, R.id.tv_deviceList);
        GsProductListActivity inventory = AppDriver.next(main, GsProductListActivity.class);
        View list = inventory.findViewById(R.id.productList);
        AppDriver.waitUntil(() -> AppDriver.viewWithText(list, "5000mAh充电宝") != null);
        List<String> shown = AppDriver.texts(list);
        // The expected bound count is computed from the backend: each device of type 1 whose
        // primitive shopId is among the user's shops counts once.
        int bound = 0;
        for (JsonElement e : backend.list("devices")) {
            JsonObject device = e.getAsJsonObject();
            bound += device.get("deviceType").getAsInt() == 1 && device.has("shopId") && device.get("shopId").isJsonPrimitive() && HomeApi.shopIds(backend, "10086", "1").contains(device.get("shopId").getAsInt()) ? 1 : 0;
        }
        // The first six texts are the device header and the one device row, whose unbound count is
        // 0.
        assertEquals(Arrays.asList("设备", "已绑定", "未绑定", "大柜机", String.valueOf(bound), "0"), shown.subList(0, 6));
        assertTrue(shown.containsAll(Arrays.asList("产品", "库存", "5000mAh充电宝", "120", "10000mAh充电宝", "35")));
        action(inventory);
        Intent help = started(inventory);
        assertEquals(GSWebViewActivity.class.getName(), help.getComponent().getClassName());
        // The action bar opens the explanation page in the web view screen with its URL.
        assertEquals("http://resource.example/mnt/explain", help.getStringExtra(GSWebViewActivity.INTENT_PARAMS_url));
    }

    @Test
    public void addFollowPromptsForGpsMissingChoicesAndAShortNote() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off the screen has no position and prompts at once.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GsAddFollowActivity add = addFollow();
        // Cancel leaves the GPS prompt so that the form checks below can be reached.
        dialog("请在手机系统设置中打开GPS定位").findViewById(R.id.cancel).performClick();
        View page = add.getWindow().getDecorView();
        tap(add, R.id.btn_sure_addTask);
        // Each empty required field is reported in its own dialog, type first and progress next.
        dialog("跟进类型不能为空").findViewById(R.id.submit).performClick();
        AppDriver.clickText(page, "到店");
        // Choosing the visit type asks again for GPS; confirming starts the system location
        // settings.
        dialog("GPS未开启,是否打开GPS").findViewById(R.id.submit).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(add).getAction());
        tap(add, R.id.btn_sure_addTask);
        dialog("预计任务完成进度不能为空").findViewById(R.id.submit).performClick();
        // This progress choice makes the note required, as the changed title shows.
        AppDriver.clickText(page, "无法完成");
        assertEquals("跟进信息：(必填)", text(add, R.id.tv_followInfoTitle));
        tap(add, R.id.btn_sure_addTask);
        dialog("请输入跟进信息，至少5个字").findViewById(R.id.submit).performClick();
        // Four characters are still fewer than the minimum, so the same dialog returns.
        AppDriver.type(add, R.id.et_tips, "店长不在");
        tap(add, R.id.btn_sure_addTask);
        dialog("请输入跟进信息，至少5个字");
        // No check request is ever sent while the form is refused.
        assertEquals(null, backend.last("/mnt/v2/task/follow/checkAdd"));
    }

    @Test
    public void aVisitFarFromTheShopAsksToConfirmBeforeItIsAdded() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location far = new Location(LocationManager.GPS_PROVIDER);
        // A fix several kilometres from the shop, well beyond the visit distance limit.
        far.setLatitude(31.2400);
        far.setLongitude(121.4990);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, far);
        GsAddFollowActivity add = addFollow();
        View page = add.getWindow().getDecorView();
        AppDriver.clickText(page, "到店");
        AppDriver.clickText(page, "三日内完成");
        tap(add, R.id.btn_sure_addTask);
        Dialog confirm = dialog("是否继续提交");
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).toString().contains("超出500米"));
        confirm.findViewById(R.id.cancel).performClick();
        // Cancel sends nothing and only closes the dialog.
        assertEquals(null, backend.last("/mnt/v2/task/follow/add"));
        assertFalse(confirm.isShowing());
        tap(add, R.id.btn_sure_addTask);
        // Submitting again shows the same confirmation; this time it is confirmed.
        dialog("是否继续提交").findViewById(R.id.submit).performClick();
        dialog("提交成功");
        // The backend held 11 records before; the confirmed visit adds one.
        assertEquals(12, backend.list("followRecords").size());
        // 31.2400 prints as 31.24, which is the latitude sent.
        assertEquals(String.valueOf(31.24), backend.last("/mnt/v2/task/follow/add").str("latitude"));
    }

    @Test
    public void filterOpenedAgainShowsTheChipsChosenBeforeAndResetClearsThem() {
        // This tile starts with a different default chip than the waiting tile.
        GSTaskShopListActivity list = taskList(R.id.ll_todayFollowedShop);
        waitText(list, R.id.tv_taskShopNum, "23");
        GsTaskTypeSelectActivity filter = openFilter(list);
        View chips = filter.findViewById(R.id.typeSelect);
        assertEquals(teal(), color(chips, "未完成"));
        AppDriver.clickText(chips, "设备离线");
        AppDriver.clickText(chips, "电量不足");
        tap(filter, R.id.tv_sure);
        // The result intent is read from the filter itself and given to the list as its result.
        shadowOf(list).receiveResult(filter.getIntent(), 123, shadowOf(filter).getResultIntent());
        waitText(list, R.id.tv_taskShopNum, "23");
        // One chip request so far, made when the filter opened the first time.
        assertEquals(1, count("/mnt/task/v2/screen"));

        GsTaskTypeSelectActivity again = openFilter(list);
        View shown = again.findViewById(R.id.typeSelect);
        // The count stays at 1: the reopened filter rebuilds its chips from the data it returned,
        // not from a new request.
        assertEquals(1, count("/mnt/task/v2/screen"));
        for (String chosen : new String[]{"未完成", "设备离线", "电量不足"}) {
            assertEquals(chosen, teal(), color(shown, chosen));
        }
        // A chip never chosen stays in the plain colour.
        assertFalse(teal() == color(shown, "门店回访"));
        // Reset clears every chosen chip, including the default one.
        tap(again, R.id.tv_reset);
        assertFalse(teal() == color(shown, "设备离线"));
        tap(again, R.id.tv_sure);
        shadowOf(list).receiveResult(again.getIntent(), 123, shadowOf(again).getResultIntent());
        // With no chips chosen the list shows all 25 shops.
        waitText(list, R.id.tv_taskShopNum, "25");
    }

    @Test
    public void addFollowIsRefusedForAnotherBdsTaskAndWithoutOpenTasks() {
        GSTaskShopListActivity list = taskList(R.id.ll_todayWaitShop);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // At least one shop row must be present, since row 0 is clicked on each pass.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() > 1);
        AppDriver.layout(rows);
        // Two passes, each changing a field on shop 1001's open tasks: first giving them to
        // another user, then closing them; each pass expects its own refusal dialog.
        for (String[] change : new String[][]{{"bdCode", "20010", "该任务不属于您"}, {"taskStatus", "2", "该门店已没有可跟进任务"}}) {
            for (JsonElement e : backend.list("tasks")) {
                JsonObject task = e.getAsJsonObject();
                // Only status-0 tasks of shop 1001 are changed; the first pass leaves their status
                // at 0, so the second pass finds the same tasks.
                if (task.get("shopId").getAsInt() == 1001 && task.get("taskStatus").getAsInt() == 0) {
                    task.addProperty(change[0], change[1]);
                }
            }
            // The row is reopened on each pass so that the detail loads the changed tasks.
            rows.getChildAt(0).findViewById(R.id.ll_task).performClick();
            GsTaskDetailActivityV1 detail = AppDriver.next(list, GsTaskDetailActivityV1.class);
            waitText(detail, R.id.tv_shopName, "星巴克(南京西路店)");
            tap(detail, R.id.btn_addFollow);
            dialog(change[2]);
        }
        // Both refusals happen before the authority service is asked.
        assertEquals(null, backend.last("/mnt/v2/myshop/authority"));
    }

    @Test
    public void followRecordsOfAShopNoLongerTheUsersAreRefused() {
        GsTaskDetailActivityV1 detail = taskDetail();
        waitText(detail, R.id.tv_shopName, "星巴克(南京西路店)");
        // The shop is moved to another user after the detail loaded, so only the records check
        // sees the change.
        for (JsonElement shop : backend.list("shops")) {
            if (shop.getAsJsonObject().get("shopId").getAsInt() == 1001) {
                shop.getAsJsonObject().addProperty("bdCode", "20010");
            }
        }
        action(detail);
        dialog("该门店不属于您");
        // Refused: nothing is started from the detail screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void partsConfirmWantsACountAndRefusesMoreThanTheShopStillHas() {
        GSShopDetailActivity shop = shopDetail();
        tap(shop, R.id.tv_managerParts);
        AppDriver.waitUntil(() -> AppDriver.latestDialog() instanceof ManagerPartsDialog);
        AppDriver.latestDialog().findViewById(R.id.tv_unbindParts).performClick();
        GsPartsActivity parts = AppDriver.next(shop, GsPartsActivity.class);
        RecyclerView rows = parts.findViewById(R.id.recyclerview);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        AppDriver.layout(rows);
        // The unbind screen shows how many of each part the shop can give back.
        assertTrue(AppDriver.texts(rows).containsAll(Arrays.asList("当前可解绑2个", "当前可解绑4个")));
        tap(parts, R.id.tv_part_sure);
        // Confirming with every count at 0 is refused.
        dialog("请选择配件数量").findViewById(R.id.submit).performClick();
        rows.getChildAt(0).findViewById(R.id.tv_add).performClick();
        rows.getChildAt(0).findViewById(R.id.tv_add).performClick();
        // The third tap is ignored because 2 is all that row can unbind.
        rows.getChildAt(0).findViewById(R.id.tv_add).performClick();
        assertEquals("2", text(rows.getChildAt(0).findViewById(R.id.tv_num)));
        // The backend now has only one bound, so the server refuses the 2 already chosen on
        // screen.
        backend.list("shopParts").get(0).getAsJsonObject().addProperty("bindNum", 1);
        tap(parts, R.id.tv_part_sure);
        dialog("确定从星巴克(南京西路店)门店解绑2个配件?").findViewById(R.id.submit).performClick();
        dialog("提交失败，请重新提交");
        // The stock is left at 20 after the failed unbind.
        assertEquals(20, backend.list("partsStock").get(0).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void sortColumnsSendTheirOrderAndReorderTheRows() {
        GSTaskShopListActivity list = taskList(R.id.ll_todayWaitShop);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Both the fix request and a full first page must be present before order is checked.
        AppDriver.waitUntil(() -> listWithFix() != null && rows.getAdapter().getItemCount() == 21);
        settle();
        // The default order is orderBy "0" and orderStatus "1".
        assertOrder("0", "1");
        // column, orderBy and orderStatus sent ("1" descending), the row text the column sorts by
        String[][] taps = {{"ll_unfinishedNum", "0", "0", "未完成任务 "}, {"ll_deviceNum", "1", "1", "门店设备总数："},
            {"ll_deviceNum", "1", "0", "门店设备总数："}, {"ll_shopCreateTime", "2", "1", "门店创建时间："},
            {"ll_lastTaskTime", "3", "1", "最近任务时间："}, {"ll_distance", "4", "1", ""}};
        // Each tap must send a new list request whose model carries the column and direction, and
        // the shown rows must then be sorted that way; tapping ll_deviceNum twice flips it from
        // descending to ascending.
        for (String[] t : taps) {
            int sent = count("/mnt/task/v2/shoplist");
            // Column views are found by their id name, since the table gives names and not ids.
            list.findViewById(list.getResources().getIdentifier(t[0], "id", list.getPackageName())).performClick();
            AppDriver.waitUntil(() -> count("/mnt/task/v2/shoplist") > sent);
            assertOrder(t[1], t[2]);
            settle();
            AppDriver.layout(rows);
            List<String> shown = new ArrayList<>();
            // The last laid-out child is left out of the scan.
            for (int i = 0; i < rows.getChildCount() - 1; i++) {
                for (String text : AppDriver.texts(rows.getChildAt(i))) {
                    // An empty prefix selects distance texts such as 60m or 1.2km; otherwise the
                    // text after the prefix is the key.
                    if (t[3].isEmpty() ? text.matches("[0-9.]+k?m") : text.startsWith(t[3])) {
                        shown.add(sortKey(text.substring(t[3].length())));
                    }
                }
            }
            List<String> sorted = new ArrayList<>(shown);
            // A null comparator sorts in natural order; "1" means descending, hence the reversed
            // order.
            sorted.sort("1".equals(t[2]) ? java.util.Collections.reverseOrder() : null);
            // More than three keys are required, so a screen showing almost nothing cannot pass.
            assertTrue(t[0] + " " + shown, shown.size() > 3 && shown.equals(sorted));
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void detailTaskListsPageOnWithoutSkippingAPage() {
        // four pages each: the shop's tasks and its offline-device tasks
        for (int i = 0; i < 21; i++) {
            // 21 more shop tasks on top of the 12 shown before gives 33: pages of 11, 21, 31 and
            // then 34 items.
            addTask(1001, 5, null);
        }
        for (int i = 0; i < 31; i++) {
            // 31 more offline tasks on the same device plus the one before gives 32: the last page
            // ends at 33 items.
            addTask(1001, 1, "AB0004000001");
        }
        GsTaskDetailActivityV1 detail = taskDetail();
        RecyclerView shopTasks = list(detail, 0);
        AppDriver.waitUntil(() -> shopTasks.getAdapter().getItemCount() == TASK_PAGE + 1);
        scrollToEnd(shopTasks);
        AppDriver.waitUntil(() -> shopTasks.getAdapter().getItemCount() == 2 * TASK_PAGE + 1);
        scrollToEnd(shopTasks);
        AppDriver.waitUntil(() -> shopTasks.getAdapter().getItemCount() == 3 * TASK_PAGE + 1);
        scrollToEnd(shopTasks);
        // The fourth page holds the three remaining tasks: 33 rows plus the extra item.
        AppDriver.waitUntil(() -> shopTasks.getAdapter().getItemCount() == 34);
        // The list stays shown after the last page.
        assertEquals(View.VISIBLE, shopTasks.getVisibility());

        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The device tab holds its own list, paged the same way.
        RecyclerView offline = list(detail, 1);
        AppDriver.waitUntil(() -> offline.getAdapter() != null && offline.getAdapter().getItemCount() == TASK_PAGE + 1);
        scrollToEnd(offline);
        AppDriver.waitUntil(() -> offline.getAdapter().getItemCount() == 2 * TASK_PAGE + 1);
        scrollToEnd(offline);
        AppDriver.waitUntil(() -> offline.getAdapter().getItemCount() == 3 * TASK_PAGE + 1);
        scrollToEnd(offline);
        AppDriver.waitUntil(() -> offline.getAdapter().getItemCount() == 33);
        assertEquals(View.VISIBLE, offline.getVisibility());
    }

    /**
     * Reaches shop 1001's detail from the first row of the waiting list and waits for its name.
     */
    private GSShopDetailActivity shopDetail() {
        GSTaskShopListActivity list = taskList(R.id.ll_todayWaitShop);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() > 1);
        AppDriver.layout(rows);
        rows.getChildAt(0).findViewById(R.id.ll_shopInfo).performClick();
        GSShopDetailActivity shop = AppDriver.next(list, GSShopDetailActivity.class);
        waitText(shop, R.id.tv_shopName, "星巴克(南京西路店)");
        return shop;
    }

    /**
     * Reaches add-follow for shop 1001 through its task detail and waits until the progress
     * choices are drawn.
     */
    private GsAddFollowActivity addFollow() {
        GsTaskDetailActivityV1 detail = taskDetail();
        waitText(detail, R.id.tv_shopName, "星巴克(南京西路店)");
        tap(detail, R.id.btn_addFollow);
        GsAddFollowActivity add = AppDriver.next(detail, GsAddFollowActivity.class);
        AppDriver.waitUntil(() -> AppDriver.viewWithText(add.getWindow().getDecorView(), "无法完成") != null);
        return add;
    }

    /**
     * Adds an open, unfollowed task of the signed-in user to the backend; a non-null mac makes it
     * a device task.
     */
    private void addTask(int shopId, int type, String mac) {
        JsonObject task = new JsonObject();
        // The id is 6000 plus the list size, so each call adds one more task and gets a new id.
        task.addProperty("id", 6000 + backend.list("tasks").size());
        task.addProperty("shopId", shopId);
        task.addProperty("taskType", type);
        task.addProperty("taskStatus", 0);
        task.addProperty("followed", 0);
        task.addProperty("bdCode", "10086");
        task.addProperty("createTime", "2026-12-01 08:00:00");
        if (mac != null) {
            task.addProperty("mac", mac);
        }
        backend.list("tasks").add(task);
    }

    /**
     * Checks the sort fields of the latest shop list request.
     */
    private void assertOrder(String orderBy, String orderStatus) {
        JsonObject model = backend.last("/mnt/task/v2/shoplist").obj("model");
        assertEquals(orderBy, model.get("orderBy").getAsString());
        assertEquals(orderStatus, model.get("orderStatus").getAsString());
    }

    /** A shown count, distance or time, as text that sorts as it does. */
    private static String sortKey(String shown) {
        // Numbers and distances become fixed-width text of metres with two decimals, so text order
        // equals number order: "1.2km" becomes 1200.00 and then 000000001200.00, and "60m" becomes
        // 000000000060.00.
        if (shown.matches("[0-9.]+k?m?")) {
            return String.format("%015.2f", Double.parseDouble(shown.replaceAll("k?m", "")) * (shown.endsWith("km") ? 1000 : 1));
        }
        // Other text, such as a year-first timestamp, is returned as it is and already sorts as
        // text.
        return shown;
    }

    /** Drags the list up in short steps until its end, as a finger does. */
    private static void scrollToEnd(RecyclerView list) {
        AppDriver.layout(list);
        // Stops at the end or after 200 steps of 40 pixels, so a list that never ends cannot loop
        // forever.
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 40);
        }
    }

    /** Lets the replies on their way arrive and be shown. */
    private static void settle() {
        // At least half a second of real time passes before AppDriver.pass(1000) is run.
        long end = System.currentTimeMillis() + 500;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > end);
        AppDriver.pass(1000);
    }

    /** The dialog shown last, once it shows this text. */
    private static Dialog dialog(String text) {
        // Only a dialog that is showing and contains the text counts, so an older closed dialog is
        // not taken.
        AppDriver.waitUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).toString().contains(text));
        return AppDriver.latestDialog();
    }

    /**
     * Counts the recorded requests to one path, read under the list's lock as listWithFix does.
     */
    private int count(String path) {
        synchronized (backend.received) {
            return (int) backend.received.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    /**
     * Opens the task detail from the first row of the waiting list, which is shop 1001.
     */
    private GsTaskDetailActivityV1 taskDetail() {
        GSTaskShopListActivity list = taskList(R.id.ll_todayWaitShop);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() > 1);
        AppDriver.layout(rows);
        rows.getChildAt(0).findViewById(R.id.ll_task).performClick();
        return AppDriver.next(list, GsTaskDetailActivityV1.class);
    }

    /**
     * Opens the filter and waits until its chips are drawn, using one chip as the sign.
     */
    private GsTaskTypeSelectActivity openFilter(GSTaskShopListActivity list) {
        AppDriver.click(list, R.id.ll_screen);
        GsTaskTypeSelectActivity filter = AppDriver.next(list, GsTaskTypeSelectActivity.class);
        AppDriver.waitUntil(() -> AppDriver.viewWithText(filter.findViewById(R.id.typeSelect), "设备离线") != null);
        return filter;
    }

    /** The task list of the detail's page: 0 the shop tasks, 1 the device tab shown. */
    private static RecyclerView list(GsTaskDetailActivityV1 detail, int page) {
        // Both tabs must be attached before either is read.
        AppDriver.waitUntil(() -> detail.getSupportFragmentManager().getFragments().size() == 2);
        Fragment tab = detail.getSupportFragmentManager().getFragments().get(page);
        // The device tab holds its list in a child fragment, which appears later than the tab.
        if (page == 1) {
            AppDriver.waitUntil(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
            return tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        }
        return tab.getView().findViewById(R.id.recyclerView);
    }

    /** The intent the activity started last, after waiting for it. */
    private static Intent started(Activity activity) {
        // A one-element array lets the lambda store the intent it polled; Robolectric's
        // getNextStartedActivity removes the intent it returns.
        Intent[] next = new Intent[1];
        AppDriver.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps as a user does, after the app's double-tap guard has passed. */
    private static void tap(Activity activity, int id) {
        // The guard is reset before each tap, so taps in quick succession are not dropped.
        allowTap();
        AppDriver.click(activity, id);
    }

    private static void allowTap() {
        try {
            // The static long lastClickTime is set to 0 by reflection, as if no click had happened
            // yet.
            java.lang.reflect.Field tapped = CommonUtil.class.getDeclaredField("lastClickTime");
            tapped.setAccessible(true);
            tapped.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of letting taps be dropped quietly.
            throw new AssertionError(e);
        }
    }

    /** Touches the action bar's right-hand action, which reacts to the finger's lift. */
    private static void action(Activity activity) {
        View action = activity.findViewById(R.id.btnAction_lay);
        // A down and then an up at the origin; a click call alone would not fire an action that
        // reacts to the lift.
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppDriver.pass(0);
    }

    /**
     * The current text colour of the view whose text is the chip; compared with teal to tell
     * whether the chip is chosen.
     */
    private static int color(View root, String chip) {
        return AppDriver.viewWithText(root, chip).getCurrentTextColor();
    }

    /**
     * The colour chosen chips and the applied filter label are drawn in.
     */
    private static int teal() {
        return RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_29c1c2);
    }

    /**
     * The task list request that carried the location fix. The screen sends one before the fix
     * arrives and one after; the stand-in may receive them in either order.
     */
    private JsonObject listWithFix() {
        // Scans under the list's lock and returns the first shop list request whose model has a
        // latitude, or null before it arrives.
        synchronized (backend.received) {
            for (Req req : backend.received) {
                if (req.path.equals("/mnt/task/v2/shoplist") && req.obj("model").has("latitude")) {
                    return req.obj("model");
                }
            }
        }
        return null;
    }

    private GSTaskShopListActivity taskList(int tile) {
        // The home fragment tagged "100" holds the tiles; a tile reads empty or "-" until its
        // count arrives, and it is clicked only after that.
        View home = main.getSupportFragmentManager().findFragmentByTag("100").getView();
        AppDriver.waitUntil(() -> !text(home.findViewById(R.id.tv_todayWaitShop)).matches("-?"));
        AppDriver.click(main, tile);
        return AppDriver.next(main, GSTaskShopListActivity.class);
    }

    /**
     * Waits for the view to show the text; on timeout it fails again with assertEquals, naming the
     * view's resource and both values.
     */
    private static void waitText(Activity activity, int id, String expected) {
        try {
            AppDriver.waitUntil(() -> expected.equals(text(activity, id)));
        } catch (AssertionError e) {
            assertEquals(activity.getResources().getResourceEntryName(id), expected, text(activity, id));
        }
    }

    /**
     * Reads a TextView's text by id; the view must be a TextView.
     */
    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
