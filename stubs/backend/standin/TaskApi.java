package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Tasks, follow records and parts: the task shop list and its totals, the filter chips, a shop's
 * task detail with its shop and device tasks, adding and listing follow records, the parts a shop
 * can bind, unbind, report lost or recover and the operation itself, and the user's parts and
 * device inventory. Tasks ("tasks") belong to a shop and, for device tasks, to a device's mac;
 * taskStatus 0 open, 1 finished, 2 closed; followed 1 once a follow record was added after them.
 * Parts are kept per shop ("shopParts": bound and lost counts) and in the user's stock
 * ("partsStock").
 */
public class TaskApi {
    /** Page size of the lists whose screen sends none. */
    static final int SHOP_PAGE = 20;
    static final int TASK_PAGE = 10;

    public static void register(final Backend b) {
        b.on("/mnt/task/v2/shoptotal", req -> {
            List<JsonObject> shops = taskShops(b, req.str("code"), req.str("codeType"), req.obj("searchKey"));
            int open = 0;
            for (JsonObject shop : shops) {
                open += count(b, shop, 0, null);
            }
            JsonObject model = new JsonObject();
            model.addProperty("taskShopTotal", String.valueOf(shops.size()));
            model.addProperty("unCompleteTask", String.valueOf(open));
            return model;
        });
        b.on("/mnt/task/v2/shoplist", req -> {
            JsonObject model = req.obj("model");
            JsonObject searchKey = model.has("searchKey") && model.get("searchKey").isJsonObject() ? model.getAsJsonObject("searchKey") : new JsonObject();
            JsonArray rows = new JsonArray();
            for (JsonObject shop : taskShops(b, req.str("code"), req.str("codeType"), searchKey)) {
                rows.add(taskShopRow(b, shop, model));
            }
            return req.page(sortRows(rows, str(model, "orderBy"), str(model, "orderStatus")), 1, SHOP_PAGE);
        });
        b.on("/mnt/task/v2/screen", req -> {
            JsonArray groups = b.list("taskScreen").deepCopy();
            for (JsonElement e : groups) {
                if ("taskType".equals(e.getAsJsonObject().get("code").getAsString())) {
                    JsonArray children = e.getAsJsonObject().getAsJsonArray("children");
                    for (JsonElement t : b.list("taskTypes")) {
                        JsonObject chip = new JsonObject();
                        chip.addProperty("code", t.getAsJsonObject().get("taskType").getAsString());
                        chip.addProperty("codeName", t.getAsJsonObject().get("taskDesc").getAsString());
                        children.add(chip);
                    }
                }
            }
            return groups;
        });
        b.on("/mnt/v2/task/detail", req -> taskDetail(b, shop(b, req.str("shopId"))));
        b.on("/mnt/v2/task/detail/shop/list", req -> {
            JsonObject shop = shop(b, str(req.obj("model"), "shopId"));
            return req.page(taskRows(b, shop, null), 1, TASK_PAGE);
        });
        b.on("/mnt/v2/task/detail/devices/list", req -> {
            JsonObject model = req.obj("model");
            return req.page(taskRows(b, shop(b, str(model, "shopId")), str(model, "taskType")), 1, TASK_PAGE);
        });
        b.on("/mnt/v2/myshop/judgeShopAuthority", req -> {
            JsonObject model = new JsonObject();
            model.addProperty("authority", shop(b, req.str("shopId")).get("bdCode").getAsString().equals(req.str("code")));
            return model;
        });
        b.on("/mnt/v2/task/follow/getReadyData", req -> {
            JsonObject shop = shop(b, req.str("shopId"));
            JsonObject model = new JsonObject();
            model.add("followTypes", b.list("followTypes"));
            model.add("scheduleTypes", b.list("scheduleTypes"));
            model.add("distance", b.data.get("followDistance"));
            JsonObject info = new JsonObject();
            info.addProperty("shopName", shop.get("shopName").getAsString());
            info.addProperty("shopAddress", shop.get("address").getAsString());
            info.add("longitude", shop.get("longitude"));
            info.add("latitude", shop.get("latitude"));
            info.add("isKa", shop.get("isKa"));
            model.add("shopInfo", info);
            return model;
        });
        b.on("/mnt/v2/task/follow/checkAdd", req -> {
            JsonObject shop = checkFollow(b, req);
            if (byId(b.list("followTypes"), req.str("followTypeId")).get("hasLocation").getAsInt() == 1) {
                int limit = b.data.get("followDistance").getAsInt();
                if (req.str("latitude").isEmpty() || req.str("longitude").isEmpty()) {
                    throw new Backend.Fail("TMS100007", "未获取到您的位置，是否继续提交？");
                }
                long meters = Math.round(distance(Double.parseDouble(req.str("latitude")), Double.parseDouble(req.str("longitude")), shop));
                if (meters > limit) {
                    throw new Backend.Fail("TMS100007", "您距离门店" + meters + "米，超出" + limit + "米，是否继续提交？");
                }
            }
            return new JsonPrimitive(true);
        });
        b.on("/mnt/v2/task/follow/add", req -> {
            JsonObject shop = checkFollow(b, req);
            JsonArray records = b.list("followRecords");
            JsonObject record = new JsonObject();
            record.addProperty("id", 7001 + records.size());
            record.add("shopId", shop.get("shopId"));
            record.addProperty("code", req.str("code"));
            record.addProperty("followTypeId", req.num("followTypeId", 0));
            record.addProperty("taskScheduleTypeId", req.num("taskScheduleTypeId", 0));
            record.addProperty("followInfo", req.str("followInfo"));
            if (!req.str("distance").isEmpty()) {
                record.addProperty("distance", req.num("distance", 0));
            }
            record.addProperty("gmtCreate", HomeApi.today(b) + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            records.add(record);
            for (JsonObject task : tasks(b, shop)) {
                if (task.get("taskStatus").getAsInt() == 0) {
                    task.addProperty("followed", 1);
                }
            }
            return new JsonPrimitive(true);
        });
        b.on("/mnt/v2/task/follow/shopinfo", req -> {
            JsonObject shop = shop(b, req.str("shopId"));
            JsonObject model = new JsonObject();
            model.addProperty("shopName", shop.get("shopName").getAsString());
            model.addProperty("address", shop.get("address").getAsString());
            model.addProperty("groupName", shop.get("groupName").getAsString());
            model.addProperty("ka", shop.get("isKa").getAsBoolean() ? "1" : "0");
            return model;
        });
        b.on("/mnt/v2/task/follow/list", req -> {
            JsonObject shop = shop(b, str(req.obj("model"), "shopId"));
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement e : b.list("followRecords")) {
                if (e.getAsJsonObject().get("shopId").equals(shop.get("shopId"))) {
                    records.add(e.getAsJsonObject());
                }
            }
            records.sort(Comparator.comparing((JsonObject r) -> r.get("gmtCreate").getAsString()).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject r : records) {
                JsonObject type = byId(b.list("followTypes"), r.get("followTypeId").getAsString());
                JsonObject schedule = byId(b.list("scheduleTypes"), r.get("taskScheduleTypeId").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("followType", type.get("followType").getAsString());
                row.addProperty("followTypeDesc", type.get("followTypeToStr").getAsString());
                row.addProperty("taskScheduleType", schedule.get("taskScheduleType").getAsString());
                row.addProperty("taskScheduleTypeDesc", schedule.get("taskScheduleTypeToStr").getAsString());
                if (r.has("distance")) {
                    row.addProperty("distance", r.get("distance").getAsString());
                }
                row.addProperty("followInfo", r.get("followInfo").getAsString());
                row.addProperty("gmtCreate", r.get("gmtCreate").getAsString());
                rows.add(row);
            }
            return req.page(rows, 1, TASK_PAGE);
        });
        b.on("/mnt/parts/shop/operation", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject part : operable(b, req.str("operateType"), req.str("code"), shop(b, req.str("shopId")))) {
                JsonObject row = new JsonObject();
                row.add("spuId", part.get("spuId"));
                row.add("partsName", part.get("partsName"));
                row.addProperty("partsNum", String.valueOf(available(part, req.str("operateType"))));
                rows.add(row);
            }
            return rows;
        });
        b.on("/mnt/parts/shop/operate", req -> partsOperate(b, req));
        b.on("/mnt/asset/parts/shop/modify", req -> {
            Set<Integer> shops = HomeApi.shopIds(b, req.str("code"), "1");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("partsStock")) {
                JsonObject stock = e.getAsJsonObject();
                if (!stock.get("code").getAsString().equals(req.str("code"))) {
                    continue;
                }
                int bound = 0;
                for (JsonElement p : b.list("shopParts")) {
                    JsonObject part = p.getAsJsonObject();
                    if (part.get("spuId").equals(stock.get("spuId")) && shops.contains(part.get("shopId").getAsInt())) {
                        bound += part.get("bindNum").getAsInt();
                    }
                }
                JsonObject row = new JsonObject();
                row.add("partsName", stock.get("partsName"));
                row.addProperty("bindNum", String.valueOf(bound));
                row.addProperty("unbindNum", stock.get("num").getAsString());
                rows.add(row);
            }
            return rows;
        });
        b.on("/mnt/asset/device/list/info", req -> {
            Set<Integer> shops = HomeApi.shopIds(b, req.str("code"), "1");
            JsonArray devices = new JsonArray();
            for (int type = 1; type <= 5; type++) {
                int bound = 0;
                int unbound = 0;
                String name = null;
                for (JsonElement e : b.list("devices")) {
                    JsonObject device = e.getAsJsonObject();
                    if (device.get("deviceType").getAsInt() != type) {
                        continue;
                    }
                    name = device.get("deviceTypeName").getAsString();
                    JsonElement shopId = device.get("shopId");
                    if (shopId == null || shopId.isJsonNull()) {
                        unbound++;
                    } else if (shops.contains(shopId.getAsInt())) {
                        bound++;
                    }
                }
                if (name != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("deviceName", name);
                    row.addProperty("type", type);
                    row.addProperty("bindNum", bound);
                    row.addProperty("unBindNum", unbound);
                    devices.add(row);
                }
            }
            JsonArray batteries = new JsonArray();
            for (JsonElement e : b.list("batteryStock")) {
                if (e.getAsJsonObject().get("code").getAsString().equals(req.str("code"))) {
                    batteries.add(e);
                }
            }
            JsonObject model = new JsonObject();
            model.add("deviceList", devices);
            model.add("channelInventory", batteries);
            return model;
        });
    }

    /** The scope's shops that have tasks and pass the filter chips (values "" mean any). */
    static List<JsonObject> taskShops(Backend b, String code, String codeType, JsonObject searchKey) {
        Set<Integer> scope = HomeApi.shopIds(b, code, codeType);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (scope.contains(shop.get("shopId").getAsInt()) && !tasks(b, shop).isEmpty()
                    && matches(searchKey, "followed", v -> ("0".equals(v)) == pending(b, shop))
                    && matches(searchKey, "status", v -> count(b, shop, Integer.parseInt(v), null) > 0)
                    && matches(searchKey, "taskType", v -> count(b, shop, -1, v) > 0)) {
                out.add(shop);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject searchKey, String key, java.util.function.Predicate<String> test) {
        if (!searchKey.has(key) || !searchKey.get(key).isJsonArray()) {
            return true;
        }
        boolean any = false;
        for (JsonElement v : searchKey.getAsJsonArray(key)) {
            if (v.getAsString().trim().isEmpty()) {
                continue;
            }
            if (test.test(v.getAsString())) {
                return true;
            }
            any = true;
        }
        return !any;
    }

    private static JsonObject taskShopRow(Backend b, JsonObject shop, JsonObject model) {
        JsonObject row = new JsonObject();
        row.add("shopId", shop.get("shopId"));
        row.add("shopName", shop.get("shopName"));
        row.add("address", shop.get("address"));
        row.addProperty("ka", shop.get("isKa").getAsBoolean() ? "1" : "0");
        row.addProperty("longtitude", shop.get("longitude").getAsString());
        row.addProperty("latitude", shop.get("latitude").getAsString());
        int devices = 0;
        for (JsonElement e : b.list("devices")) {
            if (shop.get("shopId").equals(e.getAsJsonObject().get("shopId"))) {
                devices++;
            }
        }
        row.addProperty("deviceTotal", String.valueOf(devices));
        row.addProperty("createTime", shop.get("createTime").getAsString());
        row.addProperty("shopStatus", pending(b, shop) ? 0 : 1);
        int open = count(b, shop, 0, null);
        row.addProperty("unCompleteTask", String.valueOf(open));
        row.addProperty("completeTask", String.valueOf(count(b, shop, 1, null)));
        row.addProperty("closeTask", String.valueOf(count(b, shop, 2, null)));
        row.addProperty("taskLabel", open > 0 ? "0" : "2");
        String lastTask = "";
        for (JsonObject task : tasks(b, shop)) {
            lastTask = max(lastTask, task.get("createTime").getAsString());
        }
        row.addProperty("lastTaskDate", lastTask);
        String lastFollow = "";
        for (JsonElement e : b.list("followRecords")) {
            if (e.getAsJsonObject().get("shopId").equals(shop.get("shopId"))) {
                lastFollow = max(lastFollow, e.getAsJsonObject().get("gmtCreate").getAsString());
            }
        }
        if (!lastFollow.isEmpty()) {
            row.addProperty("lastFollowDate", lastFollow);
        }
        if (!str(model, "latitude").isEmpty() && !str(model, "longitude").isEmpty()) {
            row.addProperty("distance", String.valueOf(Math.round(distance(Double.parseDouble(str(model, "latitude")), Double.parseDouble(str(model, "longitude")), shop))));
        }
        return row;
    }

    /** orderBy 0 open tasks, 1 devices, 2 shop creation, 3 last task, 4 distance; orderStatus "1" descending. */
    private static JsonArray sortRows(JsonArray rows, String orderBy, String orderStatus) {
        final String[] keys = {"unCompleteTask", "deviceTotal", "createTime", "lastTaskDate", "distance"};
        int by = orderBy.isEmpty() ? 0 : Integer.parseInt(orderBy);
        final String key = keys[by];
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        if (by == 4 && !list.isEmpty() && !list.get(0).has("distance")) {
            return rows;
        }
        Comparator<JsonObject> order = by == 0 || by == 1 || by == 4
                ? Comparator.comparingDouble((JsonObject r) -> Double.parseDouble(r.get(key).getAsString()))
                : Comparator.comparing((JsonObject r) -> r.get(key).getAsString());
        if ("1".equals(orderStatus)) {
            order = order.reversed();
        }
        list.sort(order.thenComparingInt(r -> r.get("shopId").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject r : list) {
            out.add(r);
        }
        return out;
    }

    private static JsonObject taskDetail(Backend b, JsonObject shop) {
        JsonObject model = new JsonObject();
        model.add("shopId", shop.get("shopId"));
        model.add("shopName", shop.get("shopName"));
        model.add("shopAddress", shop.get("address"));
        model.add("isKa", shop.get("isKa"));
        model.add("latitude", shop.get("latitude"));
        model.add("longitude", shop.get("longitude"));
        model.add("shopBdCode", shop.get("bdCode"));
        int shopTasks = 0;
        int deviceTasks = 0;
        int[] deviceStatus = new int[3];
        String latest = "";
        String taskBd = "";
        boolean latestOpen = false;
        for (JsonObject task : tasks(b, shop)) {
            int status = task.get("taskStatus").getAsInt();
            if (task.has("mac")) {
                deviceTasks++;
                deviceStatus[status]++;
            } else {
                shopTasks++;
            }
            boolean open = status == 0;
            String time = task.get("createTime").getAsString();
            // the BD of the newest open task, or of the newest task when none is open
            if ((open && !latestOpen) || (open == latestOpen && time.compareTo(latest) > 0)) {
                latest = time;
                latestOpen = open;
                taskBd = task.get("bdCode").getAsString();
            }
        }
        model.addProperty("unFinishedTaskCount", count(b, shop, 0, null));
        model.addProperty("unFinishedDevicesTaskCount", deviceStatus[0]);
        model.addProperty("finishedDevicesTaskCount", deviceStatus[1]);
        model.addProperty("closedDevicesTaskCount", deviceStatus[2]);
        model.addProperty("shopTaskCount", String.valueOf(shopTasks));
        model.addProperty("deviceTaskCount", String.valueOf(deviceTasks));
        model.addProperty("taskBdCode", taskBd);
        JsonArray tabs = new JsonArray();
        for (JsonElement e : b.list("taskTypes")) {
            JsonObject type = e.getAsJsonObject();
            int n = 0;
            for (JsonObject task : tasks(b, shop)) {
                if (task.has("mac") && task.get("taskType").equals(type.get("taskType"))) {
                    n++;
                }
            }
            if (n > 0) {
                JsonObject tab = new JsonObject();
                tab.add("taskType", type.get("taskType"));
                tab.add("taskDesc", type.get("taskDesc"));
                tab.addProperty("taskCount", n);
                tabs.add(tab);
            }
        }
        model.add("tabList", tabs);
        return model;
    }

    /** The shop's tasks (taskType null: the shop tasks; else the device tasks of that type), open ones first, newest first. */
    private static JsonArray taskRows(Backend b, JsonObject shop, String taskType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject task : tasks(b, shop)) {
            if (taskType == null ? !task.has("mac") : task.has("mac") && task.get("taskType").getAsString().equals(taskType)) {
                list.add(task);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject t) -> t.get("taskStatus").getAsInt() == 0 ? 0 : 1)
                .thenComparing(t -> t.get("createTime").getAsString(), Comparator.reverseOrder()));
        JsonArray rows = new JsonArray();
        for (JsonObject task : list) {
            JsonObject type = byId(b.list("taskTypes"), "taskType", task.get("taskType").getAsString());
            int status = task.get("taskStatus").getAsInt();
            JsonObject row = new JsonObject();
            row.add("id", task.get("id"));
            row.add("taskName", type.get("taskDesc"));
            row.add("taskContent", type.get("content"));
            row.addProperty("taskStatus", status);
            row.addProperty("status", status);
            row.addProperty("statusDesc", new String[]{"进行中", "已完成", "已关闭"}[status]);
            row.add("followed", task.get("followed"));
            row.addProperty("followedDesc", task.get("followed").getAsInt() == 1 ? "已跟进" : "待跟进");
            JsonArray tags = new JsonArray();
            tags.add(type.get("taskDesc"));
            row.add("tagList", tags);
            if (task.has("overTime")) {
                row.addProperty("overTime", (status == 1 ? "完成于 " : "关闭于 ") + task.get("overTime").getAsString());
            }
            if (task.has("mac")) {
                row.add("mac", task.get("mac"));
                for (JsonElement e : b.list("devices")) {
                    if (e.getAsJsonObject().get("mac").equals(task.get("mac"))) {
                        // the screen's kinds: 1 desk, 2 big cabinet, 3 small cabinet
                        row.addProperty("deviceType", new int[]{0, 2, 3, 1, 1, 0}[e.getAsJsonObject().get("deviceType").getAsInt()]);
                    }
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** The follow's shop, after the checks the add and its pre-check share. */
    private static JsonObject checkFollow(Backend b, Req req) throws Backend.Fail {
        JsonObject shop = shop(b, req.str("shopId"));
        if (!shop.get("bdCode").getAsString().equals(req.str("code"))) {
            throw new Backend.Fail("TMS100002", "该门店不属于您");
        }
        if (count(b, shop, 0, null) == 0) {
            throw new Backend.Fail("TMS100001", "该门店已没有可跟进任务");
        }
        byId(b.list("followTypes"), req.str("followTypeId"));
        JsonObject schedule = byId(b.list("scheduleTypes"), req.str("taskScheduleTypeId"));
        if (schedule.get("hasMust").getAsInt() == 1 && req.str("followInfo").length() < 5) {
            throw new Backend.Fail("TMS100003", "请输入跟进信息，至少5个字");
        }
        return shop;
    }

    /** The parts this operation can act on: 0 bind from the stock, 1 unbind and 2 report lost the shop's bound, 3 recover its lost. */
    private static List<JsonObject> operable(Backend b, String type, String code, JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        if ("0".equals(type)) {
            for (JsonElement e : b.list("partsStock")) {
                if (e.getAsJsonObject().get("code").getAsString().equals(code) && available(e.getAsJsonObject(), type) > 0) {
                    out.add(e.getAsJsonObject());
                }
            }
        } else {
            for (JsonElement e : b.list("shopParts")) {
                if (e.getAsJsonObject().get("shopId").equals(shop.get("shopId")) && available(e.getAsJsonObject(), type) > 0) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static int available(JsonObject part, String type) {
        return part.get("0".equals(type) ? "num" : "3".equals(type) ? "lostNum" : "bindNum").getAsInt();
    }

    private static JsonObject partsOperate(Backend b, Req req) throws Backend.Fail {
        String type = req.str("operateType");
        JsonObject shop = shop(b, req.str("shopId"));
        String code = req.str("code");
        JsonArray asked = req.body.has("partsList") ? req.body.getAsJsonArray("partsList") : new JsonArray();
        List<JsonObject> operable = operable(b, type, code, shop);
        JsonObject result = new JsonObject();
        int total = 0;
        for (JsonElement e : asked) {
            JsonObject one = e.getAsJsonObject();
            JsonObject part = null;
            for (JsonObject p : operable) {
                if (p.get("spuId").equals(one.get("spuId"))) {
                    part = p;
                }
            }
            int n = one.get("partsNum").getAsInt();
            if (part == null || n <= 0 || n > available(part, type)) {
                result.addProperty("success", false);
                result.addProperty("message", one.get("partsName").getAsString() + "可操作数量不足");
                return result;
            }
            total += n;
        }
        if (total == 0) {
            throw new Backend.Fail("MNT500101", "请选择配件数量");
        }
        for (JsonElement e : asked) {
            JsonObject one = e.getAsJsonObject();
            int n = one.get("partsNum").getAsInt();
            JsonObject stock = null;
            for (JsonElement s : b.list("partsStock")) {
                if (s.getAsJsonObject().get("code").getAsString().equals(code) && s.getAsJsonObject().get("spuId").equals(one.get("spuId"))) {
                    stock = s.getAsJsonObject();
                }
            }
            JsonObject onShop = null;
            for (JsonElement s : b.list("shopParts")) {
                if (s.getAsJsonObject().get("shopId").equals(shop.get("shopId")) && s.getAsJsonObject().get("spuId").equals(one.get("spuId"))) {
                    onShop = s.getAsJsonObject();
                }
            }
            if (onShop == null) {
                onShop = new JsonObject();
                onShop.add("shopId", shop.get("shopId"));
                onShop.add("spuId", one.get("spuId"));
                onShop.add("partsName", one.get("partsName"));
                onShop.addProperty("bindNum", 0);
                onShop.addProperty("lostNum", 0);
                b.list("shopParts").add(onShop);
            }
            if (stock == null) {
                stock = new JsonObject();
                stock.addProperty("code", code);
                stock.add("spuId", one.get("spuId"));
                stock.add("partsName", one.get("partsName"));
                stock.addProperty("num", 0);
                b.list("partsStock").add(stock);
            }
            switch (type) {
                case "0":
                    add(stock, "num", -n);
                    add(onShop, "bindNum", n);
                    break;
                case "1":
                    add(onShop, "bindNum", -n);
                    add(stock, "num", n);
                    break;
                case "2":
                    add(onShop, "bindNum", -n);
                    add(onShop, "lostNum", n);
                    break;
                default:
                    add(onShop, "lostNum", -n);
                    add(onShop, "bindNum", n);
                    break;
            }
        }
        String shopName = shop.get("shopName").getAsString();
        int devices = 0;
        for (JsonElement e : b.list("devices")) {
            JsonElement shopId = e.getAsJsonObject().get("shopId");
            boolean unbound = DeviceApi.shopId(e.getAsJsonObject()) == 0;
            // bind: devices in stock to bind to the shop next; unbind: the shop's devices
            if ("0".equals(type) ? unbound : !unbound && shopId.equals(shop.get("shopId"))) {
                devices++;
            }
        }
        result.addProperty("success", true);
        result.addProperty("operation", ("0".equals(type) || "1".equals(type)) && devices > 0);
        result.addProperty("deviceNum", String.valueOf(devices));
        result.addProperty("message", new String[]{"已绑定", "已解绑", "已报失", "已找回"}[Integer.parseInt(type)] + total + "个配件，门店：" + shopName);
        return result;
    }

    static JsonObject shop(Backend b, String shopId) throws Backend.Fail {
        for (JsonElement e : b.list("shops")) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail("MNT400010", "门店不存在");
    }

    static List<JsonObject> tasks(Backend b, JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list("tasks")) {
            if (e.getAsJsonObject().get("shopId").equals(shop.get("shopId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The shop's tasks with this status (-1 any) and of this type (null any). */
    private static int count(Backend b, JsonObject shop, int status, String taskType) {
        int n = 0;
        for (JsonObject task : tasks(b, shop)) {
            if ((status < 0 || task.get("taskStatus").getAsInt() == status)
                    && (taskType == null || task.get("taskType").getAsString().equals(taskType))) {
                n++;
            }
        }
        return n;
    }

    /** An open task not followed yet: the shop waits for a follow today. */
    private static boolean pending(Backend b, JsonObject shop) {
        for (JsonObject task : tasks(b, shop)) {
            if (task.get("taskStatus").getAsInt() == 0 && task.get("followed").getAsInt() == 0) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject byId(JsonArray rows, String id) throws Backend.Fail {
        JsonObject row = byId(rows, "id", id);
        if (row == null) {
            throw new Backend.Fail("TMS100004", "跟进选项不存在");
        }
        return row;
    }

    private static JsonObject byId(JsonArray rows, String key, String id) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double distance(double lat, double lng, JsonObject shop) {
        double lat2 = shop.get("latitude").getAsDouble();
        double lng2 = shop.get("longitude").getAsDouble();
        double dPhi = Math.toRadians(lat2 - lat);
        double dLambda = Math.toRadians(lng2 - lng);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static void add(JsonObject row, String key, int n) {
        row.addProperty(key, row.get(key).getAsInt() + n);
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
