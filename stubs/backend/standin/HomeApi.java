package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The home screen's figures: pay-code authority, notice and tips, task and GMV summaries, the desk
 * dashboard (dateType "0" today, "5" this month and the standing indicators) and the cabinet
 * dashboards, each computed from the shops, devices, orders and tasks in the scope of the
 * requested code and codeType ("1" a BD's job number, "2" a group and the groups under it). "Today"
 * is the state's "today" date. Also the update package at Constant.downloadUrl's path.
 */
public class HomeApi {
    /** Days without an order after which a device counts as sleeping (the list opens on 14). */
    static final int SLEEP_DAYS = 14;

    public static void register(final Backend b) {
        b.on("/mnt/v2/dashboard/authority", req -> {
            JsonObject model = new JsonObject();
            JsonObject account = accountOf(b, req.str("code"));
            model.addProperty("isAuthority", account != null && account.has("isAuthority") ? account.get("isAuthority").getAsInt() : 1);
            return model;
        });
        b.on("/mnt/v2/dashboard/notice", req -> notice(b, req.str("code")));
        b.on("/mnt/task/dashboard/index", req -> tasks(b, req.str("code"), req.str("codeType")));
        b.on("/mnt/gmv/index", req -> gmv(b, req.str("code"), req.str("codeType")));
        b.on("/mnt/v2/dashboard/index", req -> desk(b, req.str("code"), req.str("codeType"), req.str("dateType")));
        b.on("/mnt/v2/dashboard/cabinet/index", req -> cabinet(b, req.str("code"), req.str("codeType"), req.num("deviceType", 1)));
        // The update package (Constant.downloadUrl's path on the resource host).
        b.raw("/mnt/app/gsoperation.apk", req -> new Backend.Raw("application/vnd.android.package-archive", apk(b)));
    }

    /** The bytes served as the latest version's package. */
    public static byte[] apk(Backend b) {
        // These bytes are only a text line padded with dots and newlines to 4096 bytes. They are
        // not a ZIP-format APK that Android's package installer could open, unlike a real update
        // package served at this path.
        JsonObject info = b.data.getAsJsonObject("latestVersion").getAsJsonObject("info");
        StringBuilder sb = new StringBuilder("PK gsoperation ").append(info.get("version").getAsString()).append('\n');
        while (sb.length() < 4096) {
            sb.append(sb.length() % 64 == 0 ? '\n' : '.');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The latest notice, and the figure tips of the user's kind (agent or direct). */
    public static JsonObject notice(Backend b, String jobNumber) {
        JsonObject model = new JsonObject();
        JsonObject latest = null;
        for (JsonElement e : b.list("notices")) {
            if (latest == null || e.getAsJsonObject().get("date").getAsString().compareTo(latest.get("date").getAsString()) > 0) {
                latest = e.getAsJsonObject();
            }
        }
        if (latest != null) {
            model.add("notice", latest);
        }
        JsonObject account = accountOf(b, jobNumber);
        String bdType = account == null ? "1" : account.getAsJsonObject("user").get("bdType").getAsString();
        JsonArray tips = new JsonArray();
        for (JsonElement e : b.list("dashboardTips")) {
            if (e.getAsJsonObject().get("bdType").getAsString().equals(bdType)) {
                tips.add(e);
            }
        }
        model.add("2".equals(bdType) ? "agent" : "direct", tips);
        return model;
    }

    /** Today's task summary of the scope: shops to follow, followed shops, open tasks, rate. */
    public static JsonObject tasks(Backend b, String code, String codeType) {
        Set<Integer> shops = shopIds(b, code, codeType);
        Set<String> unFollowed = new HashSet<>();
        Set<String> followed = new HashSet<>();
        int undone = 0;
        int done = 0;
        for (JsonElement e : b.list("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!task.has("shopId") || !shops.contains(task.get("shopId").getAsInt())) {
                continue;
            }
            String shop = task.get("shopId").getAsString();
            int status = task.has("taskStatus") ? task.get("taskStatus").getAsInt() : 0;
            boolean isFollowed = task.has("followed") && task.get("followed").getAsInt() == 1;
            if (isFollowed) {
                followed.add(shop);
            }
            if (status == 0) {
                undone++;
                if (!isFollowed) {
                    unFollowed.add(shop);
                }
            } else if (status == 1) {
                done++;
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("unFollowShop", String.valueOf(unFollowed.size()));
        model.addProperty("followedShop", String.valueOf(followed.size()));
        model.addProperty("unDoneTaskCount", String.valueOf(undone));
        model.addProperty("completionRete", percent(done, done + undone));
        return model;
    }

    /** The month's GMV of the scope (all devices) against the target kept for that code. */
    public static JsonObject gmv(Backend b, String code, String codeType) {
        Set<Integer> shops = shopIds(b, code, codeType);
        BigDecimal income = BigDecimal.ZERO;
        for (JsonElement e : b.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (shops.contains(order.get("shopId").getAsInt()) && order.get("orderDate").getAsString().startsWith(month(b))) {
                income = income.add(new BigDecimal(order.get("income").getAsString()));
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("gmvTotalIncome", income.toPlainString());
        for (JsonElement e : b.list("gmvTargets")) {
            JsonObject target = e.getAsJsonObject();
            if (target.get("code").getAsString().equals(code) && target.get("codeType").getAsString().equals(codeType)) {
                BigDecimal gole = new BigDecimal(target.get("gmvGole").getAsString());
                model.addProperty("gmvGole", gole.toPlainString());
                model.addProperty("gmvRate", gole.signum() == 0 ? "0"
                        : income.multiply(BigDecimal.valueOf(100)).divide(gole, 2, RoundingMode.HALF_UP).toPlainString());
            }
        }
        return model;
    }

    /**
     * The desk devices' dashboard (2G and Bluetooth desk devices and cables: every device that is
     * not a cabinet). dateType "0": today's orders, income and new devices. "5": the month's, plus
     * valid shops, sleeping devices, channel stock, shops with offline 2G devices, 2G online and
     * offline.
     */
    public static JsonObject desk(Backend b, String code, String codeType, String dateType) {
        Set<Integer> shops = shopIds(b, code, codeType);
        String day = "0".equals(dateType) ? today(b) : month(b);
        JsonObject model = new JsonObject();
        int[] orders = new int[1];
        model.addProperty("incomeSum", income(b, shops, day, 0, orders).toPlainString());
        model.addProperty("orderCount", orders[0]);
        int newDevices = 0;
        int sleeping = 0;
        int online = 0;
        int offline = 0;
        Set<Integer> repair = new HashSet<>();
        for (JsonElement e : b.list("devices")) {
            JsonObject device = e.getAsJsonObject();
            int type = device.get("deviceType").getAsInt();
            if (type <= 2 || !inShops(device, shops)) {
                continue;
            }
            if (device.get("bindTime").getAsString().startsWith(day)) {
                newDevices++;
            }
            if (device.get("lastOrderDays").getAsInt() >= SLEEP_DAYS) {
                sleeping++;
            }
            if (type == 3) {
                if (device.get("online").getAsBoolean()) {
                    online++;
                } else {
                    offline++;
                    repair.add(device.get("shopId").getAsInt());
                }
            }
        }
        model.addProperty("newDeviceCount", newDevices);
        if ("5".equals(dateType)) {
            int valid = 0;
            for (JsonElement e : b.list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (shops.contains(shop.get("shopId").getAsInt()) && shop.get("valid").getAsBoolean()) {
                    valid++;
                }
            }
            int stock = 0;
            for (JsonElement e : b.list("devices")) {
                JsonElement shopId = e.getAsJsonObject().get("shopId");
                if (shopId == null || shopId.isJsonNull() || shopId.getAsInt() == 0) {
                    stock++;
                }
            }
            model.addProperty("shopCount", valid);
            model.addProperty("sleepDeviceCount", sleeping);
            model.addProperty("channelInventory", stock);
            model.addProperty("repaireShop", repair.size());
            model.addProperty("onlineDeviceNum", online);
            model.addProperty("offlineDeviceNum", offline);
        }
        return model;
    }

    /** One cabinet type's dashboard: cabinets, online share, invalid shops, month and today orders. */
    public static JsonObject cabinet(Backend b, String code, String codeType, int deviceType) {
        Set<Integer> shops = shopIds(b, code, codeType);
        int total = 0;
        int online = 0;
        Set<Integer> cabinetShops = new HashSet<>();
        for (JsonElement e : b.list("devices")) {
            JsonObject device = e.getAsJsonObject();
            if (device.get("deviceType").getAsInt() == deviceType && inShops(device, shops)) {
                total++;
                if (device.get("online").getAsBoolean()) {
                    online++;
                }
                cabinetShops.add(device.get("shopId").getAsInt());
            }
        }
        int invalid = 0;
        for (JsonElement e : b.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (cabinetShops.contains(shop.get("shopId").getAsInt()) && !shop.get("valid").getAsBoolean()) {
                invalid++;
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("totalCabinet", total);
        model.addProperty("totalOnlineCabinet", online);
        model.addProperty("totalOfflineCabinet", String.valueOf(total - online));
        model.addProperty("onlinePercent", percent(online, total));
        model.addProperty("totalInValidShop", invalid);
        int[] orders = new int[1];
        model.addProperty("totalIncome", income(b, shops, month(b), deviceType, orders).toPlainString());
        model.addProperty("totalOrder", orders[0]);
        model.addProperty("todayIncome", income(b, shops, today(b), deviceType, orders).toPlainString());
        model.addProperty("todayOrder", orders[0]);
        return model;
    }

    /**
     * The shop ids in the scope: codeType "1" the shops whose BD has this job number, "2" the
     * shops of this group and of every group under it.
     */
    public static Set<Integer> shopIds(Backend b, String code, String codeType) {
        Set<String> groups = new HashSet<>();
        groups.add(code);
        for (boolean grown = true; grown; ) {
            grown = false;
            for (JsonElement e : b.list("groups")) {
                JsonObject group = e.getAsJsonObject();
                if (groups.contains(group.get("parentId").getAsString()) && groups.add(group.get("groupId").getAsString())) {
                    grown = true;
                }
            }
        }
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : b.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if ("1".equals(codeType) ? shop.get("bdCode").getAsString().equals(code) : groups.contains(shop.get("groupId").getAsString())) {
                ids.add(shop.get("shopId").getAsInt());
            }
        }
        return ids;
    }

    /** The state's current date (yyyy-MM-dd). */
    public static String today(Backend b) {
        return b.data.get("today").getAsString();
    }

    static String month(Backend b) {
        return today(b).substring(0, 7);
    }

    /** Income of the scope's orders dated with this prefix, of one cabinet type or (0) of desk devices. */
    private static BigDecimal income(Backend b, Set<Integer> shops, String datePrefix, int deviceType, int[] count) {
        BigDecimal sum = BigDecimal.ZERO;
        count[0] = 0;
        for (JsonElement e : b.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            int type = order.get("deviceType").getAsInt();
            if ((deviceType == 0 ? type > 2 : type == deviceType) && shops.contains(order.get("shopId").getAsInt())
                    && order.get("orderDate").getAsString().startsWith(datePrefix)) {
                sum = sum.add(new BigDecimal(order.get("income").getAsString()));
                count[0]++;
            }
        }
        return sum;
    }

    private static boolean inShops(JsonObject device, Set<Integer> shops) {
        JsonElement shopId = device.get("shopId");
        return shopId != null && !shopId.isJsonNull() && shops.contains(shopId.getAsInt());
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : BigDecimal.valueOf(part * 100L).divide(BigDecimal.valueOf(whole), 2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject accountOf(Backend b, String jobNumber) {
        for (JsonElement e : b.list("accounts")) {
            if (e.getAsJsonObject().getAsJsonObject("user").get("jobNumber").getAsString().equals(jobNumber)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
