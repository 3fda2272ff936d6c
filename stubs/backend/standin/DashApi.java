package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * The lists behind the home screen's figures (desk devices, big and small cabinets) with their
 * totals, and the member picker's organisation tree (groups, and the members in orgMembers).
 * Everything is computed from the shops, devices and orders in the scope the request names
 * (code/codeType: "1" a person's job number, "2" a group with the groups under it) and, for the
 * date tabs, from the state's "today". Income counts every order, as the home figures do; status
 * "3" orders also fill the refund column, status "2" orders the cabinets' sold column. Desk devices
 * are types 3, 4 and 5, cabinets 1 (big) and 2 (small). A device sleeps once its lastOrderDays
 * reaches the tab's 7, 14 or 28 days.
 */
public class DashApi {
    /** Page size where the screen sends none. */
    static final int PAGE = 10;
    static final int[] DESK = {3, 4, 5};

    public static void register(final Backend b) {
        b.on("/mnt/v2/dashboard/page/index", req -> pageIndex(b, req));
        b.on("/mnt/v2/order/index", req -> req.page(shopRows(b, req, req.body, period(b, req.str("dateType")), null), 0, PAGE));
        b.on("/mnt/v2/shop/index", req -> {
            Boolean valid = "0".equals(req.str("isValid"));
            return req.page(shopRows(b, req, req.body, null, valid), 0, PAGE);
        });
        b.on("/mnt/v2/device/newdevice", req -> req.page(newDevices(b, req, req.body), 0, PAGE));
        b.on("/mnt/v2/device/sleeping/list", req -> req.page(sleepRows(b, req, req.obj("model")), 1, PAGE));
        b.on("/mnt/v2/shop/repaire", req -> req.page(repairRows(b, req), 0, PAGE));
        b.on("/mnt/v2/cabinet/status/online-num", req -> onlineNum(b, req));
        b.on("/mnt/v2/cabinetDashboardAggregation/detailData", req -> cabinetTotals(b, req));
        b.on("/mnt/v2/cabinet/order", req -> {
            JsonObject model = req.obj("model");
            return req.page(cabinetRows(b, req, new int[]{model.get("deviceType").getAsInt()},
                    period(b, str(model, "statisticType")), null, str(model, "searchKey"), model), 1, PAGE);
        });
        b.on("/mnt/v2/cabinet/data/bd/order", req -> {
            JsonArray rows = cabinetRows(b, req, new int[]{1, 2}, period(b, req.str("statisticType")), null, "",
                    new JsonObject());
            req.top.addProperty("totalCount", rows.size());
            return req.page(rows, 0, PAGE);
        });
        b.on("/mnt/v2/cabinet/shop/list", req -> {
            JsonObject model = req.obj("model");
            return req.page(cabinetShopRows(b, req, model), 1, PAGE);
        });
        b.on("/aps/center/groupListInfo", req -> groupListInfo(b, req.str("groupId")));
    }

    // region organisation and scope

    static JsonObject groupListInfo(Backend b, String groupId) throws Backend.Fail {
        JsonObject group = find(b.list("groups"), "groupId", groupId);
        if (group == null) {
            throw new Backend.Fail("APS400010", "未找到该组织");
        }
        JsonObject model = new JsonObject();
        model.addProperty("groupID", groupId);
        model.addProperty("groupName", str(group, "groupName"));
        JsonArray next = new JsonArray();
        for (JsonElement e : b.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (groupId.equals(str(g, "parentId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("groupID", str(g, "groupId"));
                item.addProperty("groupName", str(g, "groupName"));
                item.addProperty("shortName", str(g, "shortName"));
                next.add(item);
            }
        }
        JsonArray members = new JsonArray();
        for (JsonElement e : b.list("orgMembers")) {
            JsonObject m = e.getAsJsonObject();
            if (groupId.equals(str(m, "groupId"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"jobName", "jobNumber", "initials", "title"}) {
                    item.addProperty(key, str(m, key));
                }
                members.add(item);
            }
        }
        model.add("nextDepartment", next);
        model.add("currentGroupMember", members);
        return model;
    }

    /** The group and every group below it. */
    static Set<String> groupTree(Backend b, String root) {
        Set<String> tree = new HashSet<>();
        tree.add(root);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement e : b.list("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (tree.contains(str(g, "parentId")) && tree.add(str(g, "groupId"))) {
                    grew = true;
                }
            }
        }
        return tree;
    }

    /** The shops of the person or group that code/codeType name, filtered by a search key; an unknown group fails. */
    static List<JsonObject> scopeShops(Backend b, Req req, String search) throws Backend.Fail {
        String code = req.str("code");
        boolean person = "1".equals(req.str("codeType"));
        if (!person && find(b.list("groups"), "groupId", code) == null) {
            throw new Backend.Fail("MNT400011", "无权查看该组织的数据");
        }
        Set<String> groups = person ? null : groupTree(b, code);
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : b.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            boolean mine = person ? code.equals(str(shop, "bdCode")) : groups.contains(str(shop, "groupId"));
            if (mine && matches(search, str(shop, "shopName"), str(shop, "shopId"))) {
                shops.add(shop);
            }
        }
        return shops;
    }

    static boolean matches(String search, String... values) {
        if (search == null || search.isEmpty()) {
            return true;
        }
        for (String value : values) {
            if (value.contains(search)) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region dates

    /** First and last day of a dateType (0 today, 1 yesterday, 2 last 7 days, 5 this month), or null for all time. */
    static LocalDate[] period(Backend b, String dateType) {
        LocalDate today = LocalDate.parse(b.data.get("today").getAsString());
        switch (dateType) {
            case "0":
                return new LocalDate[]{today, today};
            case "1":
                return new LocalDate[]{today.minusDays(1), today.minusDays(1)};
            case "2":
                return new LocalDate[]{today.minusDays(6), today};
            case "5":
                return new LocalDate[]{today.withDayOfMonth(1), today};
            default:
                return null;
        }
    }

    static boolean within(LocalDate[] period, String dateTime) {
        if (period == null) {
            return true;
        }
        LocalDate day = LocalDate.parse(dateTime.substring(0, 10));
        return !day.isBefore(period[0]) && !day.isAfter(period[1]);
    }

    // endregion

    // region figures of a shop

    /** Devices, orders, income, refund and sales of a shop's devices of these types in a period. */
    static class Stat {
        int devices, offline, orders, sold;
        double income, refund;

        Stat(Backend b, String shopId, int[] types, LocalDate[] period) {
            for (JsonElement e : b.list("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "shopId").equals(shopId) && isType(d, types)) {
                    devices++;
                    if (!d.get("online").getAsBoolean()) {
                        offline++;
                    }
                }
            }
            for (JsonElement e : b.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "shopId").equals(shopId) && isType(o, types) && within(period, str(o, "orderDate"))) {
                    orders++;
                    double amount = Double.parseDouble(str(o, "income"));
                    income += amount;
                    if ("3".equals(str(o, "status"))) {
                        refund += amount;
                    }
                    if ("2".equals(str(o, "status"))) {
                        sold++;
                    }
                }
            }
        }

        double unitOrders() {
            return devices == 0 ? 0 : (double) orders / devices;
        }

        double unitIncome() {
            return devices == 0 ? 0 : income / devices;
        }
    }

    static boolean isType(JsonObject item, int[] types) {
        int type = item.get("deviceType").getAsInt();
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** Sorts rows by a figure: status 1 high to low, otherwise low to high; shop id breaks ties. */
    static JsonArray sorted(List<JsonObject> rows, ToDoubleFunction<JsonObject> key, int status) {
        Comparator<JsonObject> order = Comparator.comparingDouble(key);
        if (status == 1) {
            order = order.reversed();
        }
        rows.sort(order.thenComparing(r -> str(r, "shopId")));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static double num(JsonObject row, String key) {
        return row.get(key).getAsDouble();
    }

    // endregion

    // region desk lists

    /** Rows of the desk order list (shops with desk devices, a period) and of the valid/invalid shop list (valid set). */
    static JsonArray shopRows(Backend b, Req req, JsonObject params, LocalDate[] period, Boolean valid) throws Backend.Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : scopeShops(b, req, str(params, "searchText"))) {
            if (valid != null && shop.get("valid").getAsBoolean() != valid) {
                continue;
            }
            Stat stat = new Stat(b, str(shop, "shopId"), DESK, period);
            if (valid == null && stat.devices == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("shopId", str(shop, "shopId"));
            row.addProperty("shopName", str(shop, "shopName"));
            row.addProperty("bdName", str(shop, "bdName"));
            row.addProperty("groupName", str(shop, "groupName"));
            row.addProperty("deviceCount", stat.devices);
            row.addProperty("orderCount", stat.orders);
            row.addProperty("incomeSum", money(stat.income));
            row.addProperty("unitOrderCount", money(stat.unitOrders()));
            row.addProperty("unitIncomeSum", money(stat.unitIncome()));
            rows.add(row);
        }
        String[] keys = {"orderCount", "incomeSum", "unitOrderCount", "unitIncomeSum"};
        String key = keys[Math.max(0, Math.min(3, (int) num(params, "orderbyType", 0)))];
        return sorted(rows, r -> num(r, key), (int) num(params, "orderbyStatus", 1));
    }

    /** Desk devices bound in the period, per device. */
    static JsonArray newDevices(Backend b, Req req, JsonObject params) throws Backend.Fail {
        LocalDate[] period = period(b, str(params, "dateType"));
        String search = str(params, "searchText");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : scopeShops(b, req, null)) {
            for (JsonElement e : b.list("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (!str(d, "shopId").equals(str(shop, "shopId")) || !isType(d, DESK) || !within(period, str(d, "bindTime"))
                        || !matches(search, str(shop, "shopName"), str(d, "mac"))) {
                    continue;
                }
                int orders = 0;
                double income = 0;
                for (JsonElement oe : b.list("orders")) {
                    JsonObject o = oe.getAsJsonObject();
                    if (str(o, "mac").equals(str(d, "mac")) && within(period, str(o, "orderDate"))) {
                        orders++;
                        income += Double.parseDouble(str(o, "income"));
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("shopId", str(shop, "shopId"));
                row.addProperty("shopName", str(shop, "shopName"));
                row.addProperty("deviceId", str(d, "mac"));
                row.addProperty("deviceType", str(d, "deviceType"));
                row.addProperty("deviceName", str(d, "deviceTypeName"));
                row.addProperty("totalOrder", orders);
                row.addProperty("totalIncome", income);
                row.addProperty("bindAt", str(d, "bindTime"));
                rows.add(row);
            }
        }
        int type = (int) num(params, "orderbyType", 0);
        ToDoubleFunction<JsonObject> key = type == 4
                ? r -> LocalDateTime.parse(str(r, "bindAt").replace(' ', 'T')).toEpochSecond(ZoneOffset.UTC)
                : r -> num(r, type == 1 ? "totalIncome" : "totalOrder");
        return sorted(rows, key, (int) num(params, "orderbyStatus", 1));
    }

    /** Shops with desk devices that took no order for the tab's days: all of them, 2G (type 3), BLE (type 4). */
    static JsonArray sleepRows(Backend b, Req req, JsonObject model) throws Backend.Fail {
        int days = sleepDays(str(model, "dateType"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : scopeShops(b, req, str(model, "searchText"))) {
            int total = 0;
            int full = 0;
            int ble = 0;
            for (JsonElement e : b.list("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "shopId").equals(str(shop, "shopId")) && isType(d, DESK)
                        && d.get("lastOrderDays").getAsInt() >= days) {
                    total++;
                    full += d.get("deviceType").getAsInt() == 3 ? 1 : 0;
                    ble += d.get("deviceType").getAsInt() == 4 ? 1 : 0;
                }
            }
            if (total > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("shopId", str(shop, "shopId"));
                row.addProperty("shopName", str(shop, "shopName"));
                row.addProperty("totalCount", String.valueOf(total));
                row.addProperty("fullCount", String.valueOf(full));
                row.addProperty("bleCount", String.valueOf(ble));
                rows.add(row);
            }
        }
        String[] keys = {"totalCount", "fullCount", "bleCount"};
        String key = keys[Math.max(0, Math.min(2, (int) num(model, "orderType", 0)))];
        return sorted(rows, r -> num(r, key), (int) num(model, "orderStatus", 1));
    }

    static int sleepDays(String dateType) {
        return "2".equals(dateType) ? 7 : "4".equals(dateType) ? 28 : 14;
    }

    /** Shops awaiting maintenance: those with offline 2G desk devices, by their offline count. */
    static JsonArray repairRows(Backend b, Req req) throws Backend.Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : scopeShops(b, req, null)) {
            Stat stat = new Stat(b, str(shop, "shopId"), new int[]{3}, null);
            if (stat.offline > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("shopId", str(shop, "shopId"));
                row.addProperty("shopName", str(shop, "shopName"));
                row.addProperty("offlineDeviceTotal", stat.offline);
                rows.add(row);
            }
        }
        return sorted(rows, r -> num(r, "offlineDeviceTotal"), (int) num(req.body, "orderbyStatus", 1));
    }

    /** The totals above a desk list, by pageType: 1 new devices, 2 valid/invalid shops, 3 sleeping devices, 5 orders. */
    static JsonObject pageIndex(Backend b, Req req) throws Backend.Fail {
        String dateType = req.str("dateType");
        JsonObject totals = new JsonObject();
        switch (req.str("pageType")) {
            case "1": {
                JsonArray devices = newDevices(b, req, req.body);
                Set<String> shops = new HashSet<>();
                int orders = 0;
                double income = 0;
                for (JsonElement e : devices) {
                    shops.add(str(e.getAsJsonObject(), "shopId"));
                    orders += e.getAsJsonObject().get("totalOrder").getAsInt();
                    income += e.getAsJsonObject().get("totalIncome").getAsDouble();
                }
                totals.addProperty("newDeviceCount", devices.size());
                addDeskTotals(totals, shops.size(), devices.size(), orders, income);
                break;
            }
            case "3": {
                int sleeping = 0;
                JsonObject model = new JsonObject();
                model.addProperty("dateType", dateType);
                JsonArray rows = sleepRows(b, req, model);
                for (JsonElement e : rows) {
                    sleeping += Integer.parseInt(str(e.getAsJsonObject(), "totalCount"));
                }
                totals.addProperty("shopCount", rows.size());
                totals.addProperty("sleepDeviceCount", sleeping);
                totals.addProperty("totalDeviceCount", sleeping);
                break;
            }
            default: {
                JsonObject params = new JsonObject();
                JsonArray rows = "2".equals(req.str("pageType"))
                        ? shopRows(b, req, params, null, "6".equals(dateType))
                        : shopRows(b, req, params, period(b, dateType), null);
                int devices = 0;
                int orders = 0;
                double income = 0;
                for (JsonElement e : rows) {
                    devices += e.getAsJsonObject().get("deviceCount").getAsInt();
                    orders += e.getAsJsonObject().get("orderCount").getAsInt();
                    income += Double.parseDouble(str(e.getAsJsonObject(), "incomeSum"));
                }
                addDeskTotals(totals, rows.size(), devices, orders, income);
            }
        }
        return totals;
    }

    static void addDeskTotals(JsonObject totals, int shops, int devices, int orders, double income) {
        totals.addProperty("shopCount", shops);
        totals.addProperty("totalDeviceCount", devices);
        totals.addProperty("orderCount", orders);
        totals.addProperty("incomeSum", money(income));
        totals.addProperty("unitOrderCount", money(devices == 0 ? 0 : (double) orders / devices));
        totals.addProperty("unitIncomeSum", money(devices == 0 ? 0 : income / devices));
    }

    // endregion

    // region cabinet lists

    /** Shops with cabinets of these types, with their orders in a period (a cabinet order row each). */
    static JsonArray cabinetRows(Backend b, Req req, int[] types, LocalDate[] period, Boolean valid, String search,
                                 JsonObject sort) throws Backend.Fail {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : scopeShops(b, req, search)) {
            if (valid != null && shop.get("valid").getAsBoolean() != valid) {
                continue;
            }
            Stat stat = new Stat(b, str(shop, "shopId"), types, period);
            if (stat.devices == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("shopId", str(shop, "shopId"));
            row.addProperty("shopName", str(shop, "shopName"));
            row.addProperty("bdGroupName", str(shop, "groupName") + "：" + str(shop, "bdName"));
            row.addProperty("totalDevice", String.valueOf(stat.devices));
            row.addProperty("totalOrder", String.valueOf(stat.orders));
            row.addProperty("totalIncome", money(stat.income));
            row.addProperty("unitOrder", money(stat.unitOrders()));
            row.addProperty("unitIncome", money(stat.unitIncome()));
            row.addProperty("totalRefund", money(stat.refund));
            row.addProperty("totalSellDevice", String.valueOf(stat.sold));
            rows.add(row);
        }
        String[] keys = {"totalOrder", "totalIncome", "unitOrder", "unitIncome", "totalRefund", "totalSellDevice"};
        String key = keys[Math.max(0, Math.min(5, (int) num(sort, "orderType", 0)))];
        return sorted(rows, r -> num(r, key), (int) num(sort, "orderStatus", 1));
    }

    /** The cabinet valid/invalid shop list: isEffective "1" valid, "0" invalid; all-time figures. */
    static JsonArray cabinetShopRows(Backend b, Req req, JsonObject model) throws Backend.Fail {
        JsonArray rows = cabinetRows(b, req, new int[]{model.get("deviceType").getAsInt()}, null,
                "1".equals(str(model, "isEffective")), str(model, "queryKey"), new JsonObject());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("shopId", str(r, "shopId"));
            row.addProperty("shopName", str(r, "shopName"));
            row.addProperty("bdGroupName", str(r, "bdGroupName"));
            row.addProperty("totalDevice", Integer.parseInt(str(r, "totalDevice")));
            row.addProperty("totalDeviceOrder", str(r, "totalOrder"));
            row.addProperty("totalDeviceIncome", str(r, "totalIncome"));
            row.addProperty("unitDeviceOrder", str(r, "unitOrder"));
            row.addProperty("unitDeviceIncome", str(r, "unitIncome"));
            out.add(row);
        }
        String[] keys = {"totalDeviceOrder", "totalDeviceIncome", "unitDeviceOrder", "unitDeviceIncome"};
        String key = keys[Math.max(0, Math.min(3, (int) num(model, "orderType", 0)))];
        return sorted(out, r -> num(r, key), (int) num(model, "orderStatus", 1));
    }

    /** Totals above a cabinet list: statisticType 0/1/2/5 a period, 6 valid and 7 invalid shops. */
    static JsonObject cabinetTotals(Backend b, Req req) throws Backend.Fail {
        String type = req.str("statisticType");
        Boolean valid = "6".equals(type) ? Boolean.TRUE : "7".equals(type) ? Boolean.FALSE : null;
        JsonArray rows = cabinetRows(b, req, new int[]{req.num("deviceType", 1)}, valid == null ? period(b, type) : null,
                valid, "", new JsonObject());
        int devices = 0;
        int orders = 0;
        int sold = 0;
        double income = 0;
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            devices += Integer.parseInt(str(r, "totalDevice"));
            orders += Integer.parseInt(str(r, "totalOrder"));
            sold += Integer.parseInt(str(r, "totalSellDevice"));
            income += Double.parseDouble(str(r, "totalIncome"));
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("totalShops", String.valueOf(rows.size()));
        totals.addProperty("totalDevices", String.valueOf(devices));
        totals.addProperty("totalOrders", String.valueOf(orders));
        totals.addProperty("totalIncome", money(income));
        totals.addProperty("totalSellDevice", String.valueOf(sold));
        totals.addProperty("singleDeviceOrders", money(devices == 0 ? 0 : (double) orders / devices));
        totals.addProperty("singleDeviceIncome", money(devices == 0 ? 0 : income / devices));
        return totals;
    }

    /** Cabinets of a type per shop with their offline count; the page and its totals in the model. */
    static JsonObject onlineNum(Backend b, Req req) throws Backend.Fail {
        int deviceType = req.num("deviceType", 1);
        List<JsonObject> rows = new ArrayList<>();
        int devices = 0;
        int offline = 0;
        for (JsonObject shop : scopeShops(b, req, req.str("searchKey"))) {
            Stat stat = new Stat(b, str(shop, "shopId"), new int[]{deviceType}, null);
            if (stat.devices > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("shopId", str(shop, "shopId"));
                row.addProperty("shopName", str(shop, "shopName"));
                row.addProperty("groupName", str(shop, "groupName"));
                row.addProperty("totalDevice", String.valueOf(stat.devices));
                row.addProperty("offlineDevice", String.valueOf(stat.offline));
                rows.add(row);
                devices += stat.devices;
                offline += stat.offline;
            }
        }
        String key = req.num("orderBy", 0) == 1 ? "totalDevice" : "offlineDevice";
        JsonArray all = sorted(rows, r -> num(r, key), req.num("orderStatus", 1));
        JsonObject model = new JsonObject();
        model.add("shopDeviceNumList", req.page(all, 1, PAGE));
        model.add("hasNext", req.top.remove("hasNext"));
        model.addProperty("totalShop", String.valueOf(all.size()));
        model.addProperty("totalDevice", String.valueOf(devices));
        model.addProperty("offlineDevice", String.valueOf(offline));
        return model;
    }

    // endregion

    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        return o.get(key).getAsString();
    }

    static double num(JsonObject o, String key, double otherwise) {
        String v = str(o, key);
        try {
            return v.isEmpty() ? otherwise : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
