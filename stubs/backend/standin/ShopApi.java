package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Shops: the store list and search, a shop's detail, authority, password reset, devices, parts and
 * orders within 7 days with their operations (reasons, the superior's SMS code, the operation log),
 * adding and editing a shop (categories, regions, photo, POI search), custom pricing and the shop's
 * Wi-Fi; and the map hosts' geocoder and place search, from "places".
 * The signed-in user (from the token) sees the shops he is the BD of or whose group he belongs to,
 * and may operate them when he is their BD or his group's manager. A user who does not manage the
 * shop's group needs his superior's SMS code for an order operation.
 * Orders: status "1" in use (cancel, stop billing), "2" finished (refund unless refunded), "3"
 * cancelled; each operation adds a row to "orderOperationLogs". Wi-Fi: "shopWifis"; pricing: the
 * catalogue "pricingStrategies" and each shop's choice in "shopPricing" (the first of each kind
 * until chosen; KA shops keep the platform's); categories "shopCategories"; regions "areas".
 */
public class ShopApi {
    private static final Random RANDOM = new Random();

    public static void register(final Backend b) {
        b.on("/mnt/v2/myshop/shoplistforselectcondition", req -> {
            JsonObject user = user(b, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : visibleShops(b, user, req.str("searchKey"))) {
                JsonObject item = listItem(b, shop);
                if (matchesTag(item, req.str("selectCondition")) && matchesTask(item, req.str("taskSelectCondition"))) {
                    rows.add(item);
                }
            }
            req.top.addProperty("totalCount", rows.size());
            return req.page(toArray(rows), 0, 20);
        });
        b.on("/mnt/v2/myshop/shoplistfordevice", req -> {
            JsonObject user = user(b, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : visibleShops(b, user, req.str("searchKey"))) {
                if (canOperate(user, shop)) {
                    rows.add(listItem(b, shop));
                }
            }
            req.top.addProperty("totalCount", rows.size());
            return req.page(toArray(rows), 0, 20);
        });
        b.on("/mnt/v2/myshop/shopinfounderbdm", req -> baseInfo(b, viewable(b, req)));
        b.on("/mnt/v2/myshop/authority", req -> {
            operable(b, req);
            JsonObject model = new JsonObject();
            model.addProperty("authority", true);
            return model;
        });
        b.on("/mnt/v2/myshop/loginpwd/reset", req -> {
            JsonObject shop = operable(b, req);
            JsonObject reset = new JsonObject();
            reset.addProperty("shopId", num(shop, "shopId"));
            reset.addProperty("kpphone", str(shop, "kpphone"));
            reset.addProperty("bdCode", req.str("bdCode"));
            reset.addProperty("time", now(b));
            b.list("shopPasswordResets").add(reset);
            return null;
        });
        b.on("/mnt/v2/myshop/device/list", req -> {
            JsonObject shop = viewable(b, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject device : devices(b, num(shop, "shopId"))) {
                if (str(device, "deviceType").equals(req.str("deviceType"))) {
                    rows.add(deviceRow(b, device));
                }
            }
            rows.sort(Comparator.comparing(r -> str(r, "mac")));
            return req.page(toArray(rows), 1, 20);
        });
        b.on("/mnt/parts/shop/info", req -> {
            JsonObject shop = viewable(b, req);
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("shopParts")) {
                JsonObject part = e.getAsJsonObject();
                if (num(part, "shopId") == num(shop, "shopId") && num(part, "bindNum") > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("partsName", str(part, "partsName"));
                    row.addProperty("partsNum", str(part, "bindNum"));
                    row.addProperty("spuId", str(part, "spuId"));
                    rows.add(row);
                }
            }
            return rows;
        });
        b.on("/mnt/parts/operation/authority", req -> {
            JsonObject user = user(b, req);
            JsonObject shop = operable(b, req);
            int bound = 0;
            int lost = 0;
            for (JsonElement e : b.list("shopParts")) {
                JsonObject part = e.getAsJsonObject();
                if (num(part, "shopId") == num(shop, "shopId")) {
                    bound += num(part, "bindNum");
                    lost += num(part, "lostNum");
                }
            }
            int stock = 0;
            for (JsonElement e : b.list("partsStock")) {
                if (str(e.getAsJsonObject(), "code").equals(str(user, "jobNumber"))) {
                    stock += num(e.getAsJsonObject(), "num");
                }
            }
            String type = req.str("operateType");
            String refusal = type.equals("0") ? (stock > 0 ? null : "您的库存中没有可绑定的配件")
                    : type.equals("3") ? (lost > 0 ? null : "该门店没有丢失的配件")
                    : (bound > 0 ? null : "该门店没有已绑定的配件");
            JsonObject model = new JsonObject();
            model.addProperty("operation", refusal == null);
            model.addProperty("message", refusal == null ? "" : refusal);
            return model;
        });
        b.on("/mnt/v2/myshop/orderlist", req -> orderList(b, req, viewable(b, req)));
        b.on("/mnt/v2/myshop/orderstatus/get", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject log : logs(b, orderOf(b, req.str("orderId")))) {
                rows.add(log.deepCopy());
            }
            return rows;
        });
        b.on("/mnt/v2/myshop/operating/order/title", req -> {
            JsonObject user = user(b, req);
            JsonObject shop = viewable(b, req);
            JsonObject order = shopOrder(b, shop, req.str("orderId"));
            JsonObject dict = operationDict(b, req.str("operatingType"));
            boolean approval = needsApproval(user, shop);
            JsonObject model = new JsonObject();
            model.addProperty("title", str(dict, "title"));
            String phone = str(order, "userPhone");
            model.addProperty("userPhone", phone.length() == 11 ? "用户手机：" + phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            model.addProperty("shopName", "门店：" + str(shop, "shopName"));
            model.addProperty("operatingIncome", "订单金额：" + str(order, "income") + "元");
            model.addProperty("opeartingDescriptionNotice", str(dict, approval ? "bdDescription" : "description"));
            JsonObject notice = new JsonObject();
            notice.addProperty("dictValue", str(dict, "notice"));
            model.add("notice", notice);
            JsonObject superior = superior(b, shop);
            model.addProperty("superiorName", superior == null ? "" : str(superior.getAsJsonObject("user"), "jobName"));
            model.addProperty("isBd", approval);
            model.add("dictList", dict.getAsJsonArray("reasons").deepCopy());
            return model;
        });
        b.on("/mnt/v2/myshop/operating/order/smsSend", req -> {
            JsonObject user = user(b, req);
            JsonObject shop = viewable(b, req);
            JsonObject order = shopOrder(b, shop, req.str("orderId"));
            JsonObject superior = superior(b, shop);
            if (!needsApproval(user, shop) || superior == null) {
                throw new Backend.Fail("MNT400061", "该操作无需主管验证码");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            JsonArray pending = b.list("orderSmsCodes");
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (str(pending.get(i).getAsJsonObject(), "orderId").equals(str(order, "orderId"))) {
                    pending.remove(i);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("orderId", str(order, "orderId"));
            entry.addProperty("operatingType", req.str("operatingType"));
            entry.addProperty("code", code);
            entry.addProperty("wrong", 0);
            pending.add(entry);
            b.smsCodes.put(str(superior, "phone"), code);
            System.out.println("[stand-in] SMS to " + str(superior, "phone") + ": 订单操作验证码 " + code);
            return null;
        });
        b.on("/mnt/v2/myshop/operating/order", req -> operate(b, req));
        b.on("/mnt/app/shop/detail", req -> shopDetail(b, viewable(b, req)));
        b.on("/mnt/app/common/shop-categories", req -> {
            JsonArray rows = new JsonArray();
            int parent = req.num("parentId", 0);
            for (JsonElement e : b.list("shopCategories")) {
                JsonObject cate = e.getAsJsonObject();
                if (num(cate, "parentId") == parent) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", num(cate, "id"));
                    row.addProperty("name", str(cate, "name"));
                    rows.add(row);
                }
            }
            return rows;
        });
        b.on("/mnt/app/shop/region/info", req -> {
            double lat = Double.parseDouble(req.str("lat"));
            double lon = Double.parseDouble(req.str("lon"));
            JsonObject district = null;
            for (JsonElement e : b.list("areas")) {
                JsonObject area = e.getAsJsonObject();
                if (area.has("lat") && (district == null || distance(lat, lon, area) < distance(lat, lon, district))) {
                    district = area;
                }
            }
            if (district == null || distance(lat, lon, district) > 50000) {
                throw new Backend.Fail("MNT400031", "未找到该位置所在的区县");
            }
            JsonObject city = area(b, num(district, "parentId"));
            JsonArray regions = new JsonArray();
            regions.add(areaRow(area(b, num(city, "parentId"))));
            regions.add(areaRow(city));
            regions.add(areaRow(district));
            return regions;
        });
        b.on("/mnt/app/common/area/list-by-parent", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("areas")) {
                if (num(e.getAsJsonObject(), "parentId") == req.num("parentId", -1)) {
                    rows.add(areaRow(e.getAsJsonObject()));
                }
            }
            return rows;
        });
        b.on("/mms/api/file/public/upload", req -> {
            if (!req.fields.containsKey("file.filename")) {
                throw new Backend.Fail("MMS400001", "没有收到文件");
            }
            JsonArray uploads = b.list("uploads");
            JsonObject file = new JsonObject();
            file.addProperty("fileKey", "upload" + (uploads.size() + 1));
            file.addProperty("originalName", req.fields.get("file.filename"));
            uploads.add(file.deepCopy());
            file.addProperty("fileUrl", b.url() + "/files/" + str(file, "fileKey") + ".jpg");
            return file;
        });
        b.on("/mnt/app/shop/create", req -> {
            JsonObject user = user(b, req);
            checkShopFields(req);
            for (JsonElement e : b.list("shops")) {
                JsonObject other = e.getAsJsonObject();
                if (str(other, "shopName").equals(req.str("shopName")) && str(other, "address").equals(req.str("address"))) {
                    throw new Backend.Fail("MNT400041", "该地址已有同名门店");
                }
            }
            JsonArray shops = b.list("shops");
            int id = 0;
            for (JsonElement e : shops) {
                id = Math.max(id, num(e.getAsJsonObject(), "shopId"));
            }
            JsonObject shop = new JsonObject();
            shop.addProperty("shopId", id + 1);
            shop.addProperty("poi", "P" + (30000 + id + 1 - 1001));
            shop.addProperty("bdCode", str(user, "jobNumber"));
            shop.addProperty("bdName", str(user, "jobName"));
            JsonObject group = ownGroup(b, user);
            shop.addProperty("groupId", str(group, "departmentNumber"));
            shop.addProperty("groupName", str(group, "departmentName"));
            shop.addProperty("isKa", false);
            shop.addProperty("active", "0");
            shop.addProperty("valid", true);
            shop.addProperty("createTime", now(b));
            writeShop(shop, req);
            shops.add(shop);
            return null;
        });
        b.on("/mnt/app/shop/modify", req -> {
            JsonObject shop = operable(b, req);
            checkShopFields(req);
            writeShop(shop, req);
            return null;
        });
        b.on("/mnt/app/shop/poi/search", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : b.list("places")) {
                if (str(e.getAsJsonObject(), "title").contains(req.str("query"))) {
                    found.add(e.getAsJsonObject());
                }
            }
            if (!req.str("lat").isEmpty() && !req.str("lon").isEmpty()) {
                double lat = Double.parseDouble(req.str("lat"));
                double lon = Double.parseDouble(req.str("lon"));
                found.sort(Comparator.comparingDouble(p -> distance(lat, lon, p)));
            }
            JsonArray items = new JsonArray();
            for (JsonObject place : found) {
                JsonObject item = new JsonObject();
                item.addProperty("shopName", str(place, "title"));
                item.addProperty("address", str(place, "address"));
                items.add(item);
            }
            JsonObject model = new JsonObject();
            model.add("items", items);
            return model;
        });
        b.on("/mnt/v2/myshop/pricingstrategies", req -> {
            JsonObject shop = viewable(b, req);
            JsonObject choice = pricing(b, shop);
            JsonObject model = new JsonObject();
            model.addProperty("authority", canOperate(user(b, req), shop) && !bool(shop, "isKa") ? 1 : 0);
            String[][] kinds = "1".equals(req.str("deviceType"))
                    ? new String[][]{{"desktop", "desktopPricingStrategies", "desktopPricingStrategyId"}, {"capping", "cappingTimes", "cappingTimeId"}}
                    : new String[][]{{"cabinetPricing", "cabinetPricingStrategies", "cabinetPricingStrategyId"}, {"cabinetFree", "cabinetFreeStrategies", "cabinetFreeStrategyId"}, {"capping", "cappingTimes", "cappingTimeId"}};
            for (String[] kind : kinds) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.list("pricingStrategies")) {
                    JsonObject strategy = e.getAsJsonObject();
                    if (str(strategy, "type").equals(kind[0])) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", num(strategy, "id"));
                        row.addProperty("messages", str(strategy, "messages"));
                        boolean selected = num(strategy, "id") == num(choice, kind[2]);
                        row.addProperty("selected", selected ? 1 : 0);
                        rows.add(row);
                        if (selected && kind == kinds[0]) {
                            model.addProperty("currentPricingStrategyName", str(strategy, "messages"));
                        }
                    }
                }
                model.add(kind[1], rows);
            }
            return model;
        });
        b.on("/mnt/v2/myshop/pricingstrategy", req -> {
            JsonObject shop = operable(b, req);
            if (bool(shop, "isKa")) {
                throw new Backend.Fail("MNT400071", "KA门店使用平台定价，不可修改");
            }
            JsonObject choice = pricing(b, shop);
            String[][] fields = {{"desktopPricingStrategyId", "desktop"}, {"cabinetPricingStrategyId", "cabinetPricing"},
                    {"cabinetFreeStrategyId", "cabinetFree"}, {"cappingTimeId", "capping"}};
            for (String[] field : fields) {
                if (!req.str(field[0]).isEmpty()) {
                    JsonObject strategy = strategy(b, req.num(field[0], 0));
                    if (strategy == null || !str(strategy, "type").equals(field[1])) {
                        throw new Backend.Fail("MNT400072", "计费策略不存在");
                    }
                    choice.addProperty(field[0], num(strategy, "id"));
                }
            }
            return null;
        });
        b.on("/mnt/v2/wifi/shop/wifiList", req -> {
            JsonObject shop = viewable(b, req);
            JsonArray rows = new JsonArray();
            for (JsonObject wifi : wifis(b, shop)) {
                int devices = 0;
                for (JsonObject device : devices(b, num(shop, "shopId"))) {
                    if (str(device, "wifiSsid").equals(str(wifi, "wifiSsid"))) {
                        devices++;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("wifiSsid", str(wifi, "wifiSsid"));
                row.addProperty("wifiPassword", str(wifi, "wifiPassword"));
                row.addProperty("deviceNum", String.valueOf(devices));
                rows.add(row);
            }
            return rows;
        });
        b.on("/mnt/v2/wifi/shop/addWifi", req -> {
            JsonObject shop = operable(b, req);
            if (wifi(b, shop, req.str("wifiSsid")) != null) {
                throw new Backend.Fail("MNT400081", "该门店已有同名WIFI");
            }
            JsonObject wifi = new JsonObject();
            wifi.addProperty("shopId", num(shop, "shopId"));
            wifi.addProperty("wifiSsid", req.str("wifiSsid"));
            wifi.addProperty("wifiPassword", req.str("wifiPassword"));
            b.list("shopWifis").add(wifi);
            return null;
        });
        b.on("/mnt/v2/wifi/shop/updateWifi", req -> {
            JsonObject wifi = wifi(b, operable(b, req), req.str("wifiSsid"));
            if (wifi == null) {
                throw new Backend.Fail("MNT400082", "该门店没有此WIFI");
            }
            wifi.addProperty("wifiPassword", req.str("wifiPassword"));
            return null;
        });
        b.on("/mnt/v2/wifi/shop/deleteWifi", req -> {
            JsonObject wifi = wifi(b, operable(b, req), req.str("wifiSsid"));
            if (wifi == null) {
                throw new Backend.Fail("MNT400082", "该门店没有此WIFI");
            }
            b.list("shopWifis").remove(wifi);
            return null;
        });
        // The map hosts the app calls directly: the geocoder (the POIs around a point, paged) and
        // the place search (by keyword in a city or around a point).
        b.raw("/ws/geocoder/v1/", req -> {
            String[] at = req.fields.get("location").split(",");
            double lat = Double.parseDouble(at[0]);
            double lng = Double.parseDouble(at[1]);
            int size = 10;
            int index = 1;
            for (String option : req.str("poi_options").split(";")) {
                String[] kv = option.split("=");
                if (kv[0].equals("page_size")) {
                    size = Integer.parseInt(kv[1]);
                } else if (kv[0].equals("page_index")) {
                    index = Integer.parseInt(kv[1]);
                }
            }
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : b.list("places")) {
                if (distance(lat, lng, e.getAsJsonObject()) < 5000) {
                    near.add(e.getAsJsonObject());
                }
            }
            near.sort(Comparator.comparingDouble(p -> distance(lat, lng, p)));
            JsonObject result = new JsonObject();
            JsonObject adInfo = new JsonObject();
            JsonArray pois = new JsonArray();
            if (!near.isEmpty()) {
                result.addProperty("address", str(near.get(0), "address"));
                adInfo.addProperty("city", str(near.get(0), "city"));
                for (int i = (index - 1) * size; i < Math.min(near.size(), index * size); i++) {
                    JsonObject poi = place(near.get(i));
                    poi.addProperty("_distance", Math.round(distance(lat, lng, near.get(i))));
                    pois.add(poi);
                }
            }
            result.add("ad_info", adInfo);
            result.add("pois", pois);
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.addProperty("message", "query ok");
            body.add("result", result);
            return new Backend.Raw("application/json;charset=utf-8", body.toString());
        });
        b.raw("/ws/place/v1/search", req -> {
            String keyword = req.str("keyword");
            String boundary = req.str("boundary");
            String inside = boundary.substring(boundary.indexOf('(') + 1, boundary.lastIndexOf(')'));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : b.list("places")) {
                JsonObject place = e.getAsJsonObject();
                if (!str(place, "title").contains(keyword)) {
                    continue;
                }
                if (boundary.startsWith("region(") && str(place, "city").equals(inside.split(",")[0])) {
                    found.add(place);
                } else if (boundary.startsWith("nearby(")) {
                    String[] p = inside.split(",");
                    if (distance(Double.parseDouble(p[0]), Double.parseDouble(p[1]), place) <= Double.parseDouble(p[2])) {
                        found.add(place);
                    }
                }
            }
            int size = req.num("page_size", 10);
            int index = req.num("page_index", 1);
            JsonArray data = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
                data.add(place(found.get(i)));
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.addProperty("message", "query ok");
            body.addProperty("count", found.size());
            body.add("data", data);
            return new Backend.Raw("application/json;charset=utf-8", body.toString());
        });
    }

    // ---- users and shops ----

    /** The signed-in user ("user" of the account), from the token login handed out. */
    static JsonObject user(Backend b, Req req) throws Backend.Fail {
        String token = req.header("X-APP-TOKEN");
        if (token != null && token.startsWith("tk") && token.indexOf('-') > 2) {
            String jobNumber = token.substring(2, token.indexOf('-'));
            for (JsonElement e : b.list("accounts")) {
                JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
                if (str(user, "jobNumber").equals(jobNumber)) {
                    return user;
                }
            }
        }
        throw new Backend.Fail(Backend.TOKEN_ERROR, "登录已失效，请重新登录");
    }

    private static boolean inGroup(JsonObject user, String groupId, boolean asManager) {
        for (JsonElement e : user.getAsJsonArray("department")) {
            JsonObject department = e.getAsJsonObject();
            if (str(department, "departmentNumber").equals(groupId) && (!asManager || num(department, "isManager") == 1)) {
                return true;
            }
        }
        return false;
    }

    static boolean canView(JsonObject user, JsonObject shop) {
        return str(shop, "bdCode").equals(str(user, "jobNumber")) || inGroup(user, str(shop, "groupId"), false);
    }

    static boolean canOperate(JsonObject user, JsonObject shop) {
        return str(shop, "bdCode").equals(str(user, "jobNumber")) || inGroup(user, str(shop, "groupId"), true);
    }

    /** A user who does not manage the shop's group needs his superior's code for an order operation. */
    static boolean needsApproval(JsonObject user, JsonObject shop) {
        return !inGroup(user, str(shop, "groupId"), true);
    }

    /** The account managing the shop's group, or else the group above it. */
    private static JsonObject superior(Backend b, JsonObject shop) {
        String groupId = str(shop, "groupId");
        while (!groupId.isEmpty()) {
            for (JsonElement e : b.list("accounts")) {
                if (inGroup(e.getAsJsonObject().getAsJsonObject("user"), groupId, true)) {
                    return e.getAsJsonObject();
                }
            }
            String parent = "";
            for (JsonElement e : b.list("groups")) {
                if (str(e.getAsJsonObject(), "groupId").equals(groupId)) {
                    parent = str(e.getAsJsonObject(), "parentId");
                }
            }
            groupId = parent;
        }
        return null;
    }

    /** The group a new shop of this user joins: his first department that is not the centre. */
    private static JsonObject ownGroup(Backend b, JsonObject user) {
        JsonArray departments = user.getAsJsonArray("department");
        for (JsonElement e : departments) {
            for (JsonElement g : b.list("groups")) {
                if (str(g.getAsJsonObject(), "groupId").equals(str(e.getAsJsonObject(), "departmentNumber"))
                        && !str(g.getAsJsonObject(), "parentId").isEmpty()) {
                    return e.getAsJsonObject();
                }
            }
        }
        return departments.get(departments.size() - 1).getAsJsonObject();
    }

    static JsonObject shop(Backend b, String shopId) throws Backend.Fail {
        for (JsonElement e : b.list("shops")) {
            if (str(e.getAsJsonObject(), "shopId").equals(shopId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail("MNT400010", "门店不存在");
    }

    /** The request's shop, which the user must be allowed to see. */
    private static JsonObject viewable(Backend b, Req req) throws Backend.Fail {
        JsonObject shop = shop(b, req.str("shopId"));
        if (!canView(user(b, req), shop)) {
            throw new Backend.Fail("MNT400008", "该门店不属于您");
        }
        return shop;
    }

    /** The request's shop, which the user must be allowed to operate. */
    private static JsonObject operable(Backend b, Req req) throws Backend.Fail {
        JsonObject shop = viewable(b, req);
        if (!canOperate(user(b, req), shop)) {
            throw new Backend.Fail("MNT400009", "您不是该门店的BD或组长，无权操作该门店");
        }
        return shop;
    }

    /** The shops the user sees whose name or POI number holds the key, newest first. */
    private static List<JsonObject> visibleShops(Backend b, JsonObject user, String searchKey) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : b.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (canView(user, shop) && (searchKey.isEmpty() || str(shop, "shopName").contains(searchKey) || str(shop, "poi").contains(searchKey))) {
                shops.add(shop);
            }
        }
        shops.sort(Comparator.comparing((JsonObject s) -> str(s, "createTime")).thenComparing(s -> num(s, "shopId")).reversed());
        return shops;
    }

    private static List<JsonObject> devices(Backend b, int shopId) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement e : b.list("devices")) {
            if (num(e.getAsJsonObject(), "shopId") == shopId) {
                devices.add(e.getAsJsonObject());
            }
        }
        return devices;
    }

    static int openTasks(Backend b, int shopId) {
        int open = 0;
        for (JsonElement e : b.list("tasks")) {
            if (num(e.getAsJsonObject(), "shopId") == shopId && num(e.getAsJsonObject(), "taskStatus") == 0) {
                open++;
            }
        }
        return open;
    }

    /** A row of the store list (GSShopDetailItemEntity). */
    private static JsonObject listItem(Backend b, JsonObject shop) {
        int shopId = num(shop, "shopId");
        int[] count = new int[6];
        int[] todayOrders = new int[6];
        int batteries = 0;
        int[] idle = new int[3];
        for (JsonObject device : devices(b, shopId)) {
            int type = num(device, "deviceType");
            count[type]++;
            batteries += batteries(device);
            int days = num(device, "lastOrderDays");
            idle[0] += days >= 7 ? 1 : 0;
            idle[1] += days >= 14 ? 1 : 0;
            idle[2] += days >= 28 ? 1 : 0;
        }
        for (JsonElement e : b.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (num(order, "shopId") == shopId && str(order, "orderDate").startsWith(today(b).toString())) {
                todayOrders[num(order, "deviceType")]++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("shopId", shopId);
        item.addProperty("shopName", str(shop, "shopName"));
        item.addProperty("active", String.valueOf(bool(shop, "valid")));
        item.addProperty("shopImage", str(shop, "shopImage"));
        item.addProperty("address", str(shop, "address"));
        item.addProperty("poi", str(shop, "poi"));
        item.addProperty("desktopCount", count[3] + count[4]);
        item.addProperty("desktopOrder", todayOrders[3] + todayOrders[4]);
        item.addProperty("stakeCount", count[1] + count[2]);
        item.addProperty("stakeDeviceCount", batteries);
        item.addProperty("stakeOrder", todayOrders[1] + todayOrders[2]);
        item.addProperty("chargingCableCount", count[5]);
        item.addProperty("chargingCableOrder", todayOrders[5]);
        item.addProperty("noOrderOneWeek", idle[0]);
        item.addProperty("noOrderTwoWeek", idle[1]);
        item.addProperty("noOrderFourWeek", idle[2]);
        item.addProperty("match", !str(shop, "poi").isEmpty());
        item.addProperty("longitude", str(shop, "longitude"));
        item.addProperty("latitude", str(shop, "latitude"));
        item.addProperty("isKa", bool(shop, "isKa"));
        item.addProperty("isTaskExisted", openTasks(b, shopId) > 0);
        return item;
    }

    /** selectCondition: "1" unmatched, "2"/"3"/"4" devices without orders for 7/14/28 days, else all. */
    private static boolean matchesTag(JsonObject item, String condition) {
        switch (condition) {
            case "1":
                return !bool(item, "match");
            case "2":
                return num(item, "noOrderOneWeek") > 0;
            case "3":
                return num(item, "noOrderTwoWeek") > 0;
            case "4":
                return num(item, "noOrderFourWeek") > 0;
            default:
                return true;
        }
    }

    /** taskSelectCondition: "1" with open tasks, "0" without, else all. */
    private static boolean matchesTask(JsonObject item, String condition) {
        return condition.equals("1") ? bool(item, "isTaskExisted") : !condition.equals("0") || !bool(item, "isTaskExisted");
    }

    /** The shop detail's head (GSShopBaseInfo). */
    private static JsonObject baseInfo(Backend b, JsonObject shop) {
        int shopId = num(shop, "shopId");
        int[] count = new int[6];
        int batteries = 0;
        for (JsonObject device : devices(b, shopId)) {
            count[num(device, "deviceType")]++;
            batteries += batteries(device);
        }
        JsonObject info = new JsonObject();
        info.addProperty("shopId", shopId);
        info.addProperty("shopName", str(shop, "shopName"));
        info.addProperty("shopImage", str(shop, "shopImage"));
        info.addProperty("address", str(shop, "address"));
        info.addProperty("kpName", str(shop, "kpName"));
        info.addProperty("kpphone", str(shop, "kpphone"));
        info.addProperty("poi", str(shop, "poi"));
        info.addProperty("longitude", shop.get("longitude").getAsDouble());
        info.addProperty("latitude", shop.get("latitude").getAsDouble());
        info.addProperty("bdName", str(shop, "bdName"));
        info.addProperty("bdCodeBelong", str(shop, "bdCode"));
        info.addProperty("deskNum", count[3] + count[4]);
        info.addProperty("pileNum", count[1] + count[2]);
        info.addProperty("batterNum", batteries);
        info.addProperty("chargingCableCount", count[5]);
        info.addProperty("unfinishTaskCount", openTasks(b, shopId));
        info.addProperty("desktopStrategies", count[3] + count[4] > 0 ? 1 : 0);
        info.addProperty("cabinetStrategies", count[1] + count[2] > 0 ? 1 : 0);
        return info;
    }

    /** The shop as the add/edit screen loads it (GSShopDetail). */
    private static JsonObject shopDetail(Backend b, JsonObject shop) {
        JsonObject d = new JsonObject();
        d.addProperty("shopId", num(shop, "shopId"));
        d.addProperty("shopName", str(shop, "shopName"));
        d.addProperty("bigCateId", num(shop, "categoryId"));
        d.addProperty("bigCateName", str(shop, "categoryName"));
        d.addProperty("smallCateId", num(shop, "smallCateId"));
        d.addProperty("smallCateName", str(shop, "smallCateName"));
        d.addProperty("shopImg", str(shop, "shopImage"));
        for (String level : new String[]{"province", "city", "district"}) {
            d.addProperty(level, str(shop, level));
            d.addProperty(level + "Oid", shop.has(level + "Oid") ? num(shop, level + "Oid") : areaId(b, str(shop, level), level));
        }
        d.addProperty("address", str(shop, "address"));
        d.addProperty("longitude", shop.get("longitude").getAsDouble());
        d.addProperty("latitude", shop.get("latitude").getAsDouble());
        d.addProperty("kp", str(shop, "kpName"));
        d.addProperty("kpphone", str(shop, "kpphone"));
        for (String field : new String[]{"businessHours", "floor", "tables", "remarks"}) {
            d.addProperty(field, str(shop, field));
        }
        d.addProperty("hasWifi", bool(shop, "hasWifi"));
        d.addProperty("hasPatchBoard", bool(shop, "hasPatchBoard"));
        return d;
    }

    private static void checkShopFields(Req req) throws Backend.Fail {
        if (req.str("shopName").isEmpty() || req.str("address").isEmpty() || req.num("bigCateId", 0) <= 0) {
            throw new Backend.Fail("MNT400040", "门店名称、地址和品类不能为空");
        }
    }

    /** Writes the add/edit screen's fields onto a shop. */
    private static void writeShop(JsonObject shop, Req req) {
        shop.addProperty("shopName", req.str("shopName"));
        shop.addProperty("address", req.str("address"));
        shop.addProperty("longitude", Double.parseDouble(req.str("longitude")));
        shop.addProperty("latitude", Double.parseDouble(req.str("latitude")));
        shop.addProperty("shopImage", req.str("shopImg"));
        shop.addProperty("kpName", req.str("kp"));
        shop.addProperty("kpphone", req.str("kpphone"));
        for (String level : new String[]{"province", "city", "district"}) {
            shop.addProperty(level, req.str(level));
            shop.addProperty(level + "Oid", req.num(level + "Oid", 0));
        }
        shop.addProperty("categoryId", req.num("bigCateId", 0));
        shop.addProperty("categoryName", req.str("bigCateName"));
        shop.addProperty("smallCateId", req.num("smallCateId", 0));
        shop.addProperty("smallCateName", req.str("smallCateName"));
        for (String field : new String[]{"businessHours", "floor", "tables", "remarks"}) {
            shop.addProperty(field, req.str(field));
        }
        shop.addProperty("hasWifi", Boolean.parseBoolean(req.str("hasWifi")));
        shop.addProperty("hasPatchBoard", Boolean.parseBoolean(req.str("hasPatchBoard")));
    }

    private static int batteries(JsonObject device) {
        int batteries = 0;
        if (device.has("slots")) {
            for (JsonElement slot : device.getAsJsonArray("slots")) {
                String status = str(slot.getAsJsonObject(), "status");
                batteries += status.equals("1") || status.equals("2") ? 1 : 0;
            }
        }
        return batteries;
    }

    /** A row of the shop's device list (GSDeviceInfoEntity). */
    private static JsonObject deviceRow(Backend b, JsonObject device) {
        JsonObject row = new JsonObject();
        row.addProperty("mac", str(device, "mac"));
        row.addProperty("isOnline", String.valueOf(bool(device, "online")));
        row.addProperty("assetModel", str(device, "deviceTypeName"));
        String last = "";
        for (JsonElement e : b.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "mac").equals(str(device, "mac")) && str(order, "orderDate").compareTo(last) > 0) {
                last = str(order, "orderDate");
            }
        }
        if (!last.isEmpty()) {
            row.addProperty("lastOrderTime", last);
        }
        if (device.has("slots")) {
            int locked = 0;
            for (JsonElement slot : device.getAsJsonArray("slots")) {
                locked += bool(slot.getAsJsonObject(), "locked") ? 1 : 0;
            }
            row.addProperty("batteryNum", String.valueOf(batteries(device)));
            row.addProperty("lockedWareNum", String.valueOf(locked));
        }
        if (num(device, "deviceType") == 5) {
            row.addProperty("status", bool(device, "online") ? "1" : "0");
            row.addProperty("statusDes", bool(device, "online") ? "工作正常" : "未工作");
        }
        return row;
    }

    // ---- orders ----

    /** The app's numeric form of an order id: its digits ("OD2612170000" is 2612170000). */
    private static long orderNo(JsonObject order) {
        return Long.parseLong(str(order, "orderId").replaceAll("\\D", ""));
    }

    private static JsonObject orderOf(Backend b, String orderNo) throws Backend.Fail {
        for (JsonElement e : b.list("orders")) {
            if (String.valueOf(orderNo(e.getAsJsonObject())).equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail("MNT400051", "订单不存在");
    }

    private static JsonObject shopOrder(Backend b, JsonObject shop, String orderNo) throws Backend.Fail {
        JsonObject order = orderOf(b, orderNo);
        if (num(order, "shopId") != num(shop, "shopId")) {
            throw new Backend.Fail("MNT400051", "订单不存在");
        }
        return order;
    }

    private static List<JsonObject> logs(Backend b, JsonObject order) {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : b.list("orderOperationLogs")) {
            if (str(e.getAsJsonObject(), "orderId").equals(str(order, "orderId"))) {
                logs.add(e.getAsJsonObject());
            }
        }
        return logs;
    }

    /** The operation types ("0" cancel, "1" refund, "2" stop billing) the order's state allows. */
    private static boolean allows(JsonObject order, String operatingType) {
        String status = str(order, "status");
        return operatingType.equals("1") ? status.equals("2") && !bool(order, "refunded") : status.equals("1");
    }

    /** The shop's orders of one device type within the 7 days up to selectDate, newest first, after maxOrderId. */
    private static JsonObject orderList(Backend b, Req req, JsonObject shop) {
        LocalDate last = req.str("selectDate").isEmpty() ? today(b) : LocalDate.parse(req.str("selectDate"));
        String from = last.minusDays(6).toString();
        String to = last.plusDays(1).toString();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : b.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            String date = str(order, "orderDate");
            if (num(order, "shopId") == num(shop, "shopId") && str(order, "deviceType").equals(req.str("deviceType"))
                    && date.compareTo(from) >= 0 && date.compareTo(to) < 0) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JsonObject o) -> str(o, "orderDate")).thenComparingLong(ShopApi::orderNo).reversed());
        int start = 0;
        if (!req.str("maxOrderId").isEmpty()) {
            while (start < orders.size() && String.valueOf(orderNo(orders.get(start))).compareTo(req.str("maxOrderId")) != 0) {
                start++;
            }
            start++;
        }
        int size = req.num("pageSize", 20);
        JsonArray rows = new JsonArray();
        for (int i = start; i < Math.min(orders.size(), start + size); i++) {
            rows.add(orderRow(b, orders.get(i)));
        }
        JsonObject model = new JsonObject();
        model.add("orderList", rows);
        model.addProperty("hasNext", start + size < orders.size());
        return model;
    }

    /** A row of the order list (GSOrderInfoEntity). */
    private static JsonObject orderRow(Backend b, JsonObject order) {
        String status = str(order, "status");
        JsonObject row = new JsonObject();
        row.addProperty("orderId", orderNo(order));
        row.addProperty("status", status.equals("1") ? "租借中" : status.equals("3") ? "已取消" : bool(order, "refunded") ? "已退款" : "已完成");
        row.addProperty("income", str(order, "income"));
        row.addProperty("showFlag", logs(b, order).isEmpty() ? 0 : 1);
        row.addProperty("stop", bool(order, "stop"));
        JsonObject buttons = new JsonObject();
        if (allows(order, "0")) {
            buttons.addProperty("CANCEL", "取消订单");
            buttons.addProperty("STOPTIME", "停止计费");
        }
        if (allows(order, "1")) {
            buttons.addProperty("REFUND", "退款");
        }
        row.add("btnMaps", buttons);
        row.addProperty("orderDate", str(order, "orderDate").substring(0, 10));
        row.addProperty("orderTime", str(order, "orderDate").substring(11, 16));
        row.addProperty("lastTime", status.equals("1") ? "使用中" : "-");
        return row;
    }

    private static JsonObject operationDict(Backend b, String operatingType) throws Backend.Fail {
        for (JsonElement e : b.list("orderOperationTitles")) {
            if (str(e.getAsJsonObject(), "operatingType").equals(operatingType)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail("MNT400053", "不支持的订单操作");
    }

    /** Cancels, refunds or stops an order; a user needing approval sends his superior's code. */
    private static JsonObject operate(Backend b, Req req) throws Backend.Fail {
        JsonObject user = user(b, req);
        JsonObject shop = viewable(b, req);
        JsonObject order = shopOrder(b, shop, req.str("orderId"));
        String type = req.str("operatingType");
        String title = str(operationDict(b, type), "title");
        if (!allows(order, type)) {
            throw new Backend.Fail("MNT400052", "该订单当前状态不能" + title);
        }
        if (needsApproval(user, shop)) {
            JsonArray pending = b.list("orderSmsCodes");
            JsonObject entry = null;
            for (JsonElement e : pending) {
                if (str(e.getAsJsonObject(), "orderId").equals(str(order, "orderId")) && str(e.getAsJsonObject(), "operatingType").equals(type)) {
                    entry = e.getAsJsonObject();
                }
            }
            if (entry == null) {
                throw new Backend.Fail("MNT400060", "验证码已失效，请重新获取");
            }
            if (num(entry, "wrong") >= 3) {
                throw new Backend.Fail("MNT400063", "验证码错误次数过多，请重新获取");
            }
            if (!str(entry, "code").equals(req.str("verificationCode"))) {
                entry.addProperty("wrong", num(entry, "wrong") + 1);
                throw new Backend.Fail("MNT400062", "验证码不正确");
            }
            pending.remove(entry);
        }
        if (type.equals("0")) {
            order.addProperty("status", "3");
        } else if (type.equals("1")) {
            order.addProperty("refunded", true);
        } else {
            order.addProperty("status", "2");
            order.addProperty("stop", true);
        }
        JsonObject log = new JsonObject();
        log.addProperty("orderId", str(order, "orderId"));
        log.addProperty("title", title);
        log.addProperty("refundIncome", type.equals("2") ? "" : str(order, "income"));
        log.addProperty("gmtCreate", now(b));
        log.addProperty("remarks", req.str("dictValue") + (req.str("reason").isEmpty() ? "" : ":" + req.str("reason")));
        log.addProperty("operatorName", str(user, "jobName"));
        log.addProperty("operatorCode", str(user, "jobNumber"));
        b.list("orderOperationLogs").add(log);
        JsonObject model = new JsonObject();
        model.addProperty("success", true);
        model.addProperty("msg", title + "成功");
        return model;
    }

    // ---- pricing, wifi, areas, places ----

    /** The shop's pricing choice, the first strategy of each kind until one is chosen. */
    private static JsonObject pricing(Backend b, JsonObject shop) {
        for (JsonElement e : b.list("shopPricing")) {
            if (num(e.getAsJsonObject(), "shopId") == num(shop, "shopId")) {
                return e.getAsJsonObject();
            }
        }
        JsonObject choice = new JsonObject();
        choice.addProperty("shopId", num(shop, "shopId"));
        String[][] kinds = {{"desktop", "desktopPricingStrategyId"}, {"cabinetPricing", "cabinetPricingStrategyId"},
                {"cabinetFree", "cabinetFreeStrategyId"}, {"capping", "cappingTimeId"}};
        for (String[] kind : kinds) {
            for (JsonElement e : b.list("pricingStrategies")) {
                if (str(e.getAsJsonObject(), "type").equals(kind[0]) && !choice.has(kind[1])) {
                    choice.addProperty(kind[1], num(e.getAsJsonObject(), "id"));
                }
            }
        }
        b.list("shopPricing").add(choice);
        return choice;
    }

    private static JsonObject strategy(Backend b, int id) {
        for (JsonElement e : b.list("pricingStrategies")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> wifis(Backend b, JsonObject shop) {
        List<JsonObject> wifis = new ArrayList<>();
        for (JsonElement e : b.list("shopWifis")) {
            if (num(e.getAsJsonObject(), "shopId") == num(shop, "shopId")) {
                wifis.add(e.getAsJsonObject());
            }
        }
        return wifis;
    }

    private static JsonObject wifi(Backend b, JsonObject shop, String ssid) {
        for (JsonObject wifi : wifis(b, shop)) {
            if (str(wifi, "wifiSsid").equals(ssid)) {
                return wifi;
            }
        }
        return null;
    }

    private static JsonObject area(Backend b, int areaId) {
        for (JsonElement e : b.list("areas")) {
            if (num(e.getAsJsonObject(), "areaId") == areaId) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The id of a province ("parentId" 0), city or district of that name. */
    private static int areaId(Backend b, String name, String level) {
        for (JsonElement e : b.list("areas")) {
            JsonObject area = e.getAsJsonObject();
            boolean top = num(area, "parentId") == 0;
            if (str(area, "areaName").equals(name) && (level.equals("province") == top)) {
                return num(area, "areaId");
            }
        }
        return 0;
    }

    private static JsonObject areaRow(JsonObject area) {
        JsonObject row = new JsonObject();
        row.addProperty("areaId", num(area, "areaId"));
        row.addProperty("areaName", str(area, "areaName"));
        row.addProperty("parent_oid", num(area, "parentId"));
        return row;
    }

    /** A place as the map services answer it (id, title, address, category, location). */
    private static JsonObject place(JsonObject place) {
        JsonObject poi = new JsonObject();
        poi.addProperty("id", str(place, "id"));
        poi.addProperty("title", str(place, "title"));
        poi.addProperty("address", str(place, "address"));
        poi.addProperty("category", str(place, "category"));
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.get("lat").getAsDouble());
        location.addProperty("lng", place.get("lng").getAsDouble());
        poi.add("location", location);
        return poi;
    }

    /** Metres between a point and a place or area ("lat" with "lng" or "lon"). */
    private static double distance(double lat, double lng, JsonObject to) {
        double toLat = to.get("lat").getAsDouble();
        double toLng = (to.has("lng") ? to.get("lng") : to.get("lon")).getAsDouble();
        double dLat = Math.toRadians(toLat - lat);
        double dLng = Math.toRadians(toLng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(toLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- small helpers ----

    private static LocalDate today(Backend b) {
        return b.data.has("today") ? LocalDate.parse(b.data.get("today").getAsString()) : LocalDate.now();
    }

    private static String now(Backend b) {
        return today(b) + " " + LocalTime.now().withNano(0);
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        String value = str(o, key);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }
}
