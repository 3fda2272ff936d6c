package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

/**
 * A device as the scan resolves it, binding and unbinding, a cable line's password, a small
 * cabinet's network setting, and a cabinet's slots: online check, slot status, ejecting (the
 * command waits until the cabinet is online to answer its result), forced opening and locking.
 * Each operation changes the device in "devices" and adds a row to "deviceLogs" (newest first),
 * which the two operation logs page through. A device with shopId 0 is bound to no shop.
 */
public class DeviceApi {
    private static final Random RANDOM = new Random();
    private static final String[] TYPE_CODES = {"", "Cabt", "sCab", "Full", "Ble", "SPL"};

    public static void register(final Backend b) {
        b.on("/mnt/v2/device/qrcode/scanning", req -> scan(b, req.str("mac"), req.str("code")));
        b.on("/mnt/v2/device/binding", req -> {
            JsonObject device = device(b, req.str("mac"));
            JsonObject shop = shop(b, req.num("shopId", 0));
            if (shopId(device) != 0) {
                throw new Backend.Fail("MNT400111", "该设备已绑定至其他门店，请先解绑");
            }
            if (shop == null) {
                throw new Backend.Fail("MNT400112", "门店不存在");
            }
            device.addProperty("shopId", shop.get("shopId").getAsInt());
            device.addProperty("bindTime", HomeApi.today(b) + " " + now());
            log(b, device, "绑定至" + shop.get("shopName").getAsString(), "", "1", req.str("code"));
            return null;
        });
        b.on("/mnt/v2/device/qrcode/hasCharger", req -> {
            for (JsonElement slot : slots(device(b, req.str("mac")))) {
                String status = slot.getAsJsonObject().get("status").getAsString();
                if (status.equals("1") || status.equals("2")) {
                    return true;
                }
            }
            return false;
        });
        b.on("/mnt/v2/device/unbinding", req -> {
            JsonObject device = device(b, req.str("mac"));
            JsonObject shop = shop(b, shopId(device));
            if (shop == null || shopId(device) != req.num("shopId", -1)) {
                throw new Backend.Fail("MNT400113", "该设备未绑定至此门店");
            }
            device.addProperty("shopId", 0);
            log(b, device, "从" + shop.get("shopName").getAsString() + "解绑", "", "0", req.str("code"));
            return null;
        });
        b.on("/mnt/cable/password/resert", req -> {
            JsonObject device = device(b, req.str("mac"));
            if (device.get("deviceType").getAsInt() != 5) {
                throw new Backend.Fail("MNT400121", "该设备不是充电线");
            }
            String password = String.format("%06d", RANDOM.nextInt(1000000));
            device.addProperty("password", password);
            log(b, device, "重置密码", "新密码" + password, "2", req.str("code"));
            return null;
        });
        b.on("/mnt/v2/wifi/scab/showNetworkSetting", req -> {
            JsonObject device = device(b, req.str("mac"));
            JsonObject model = new JsonObject();
            model.addProperty("netMode", device.get("netMode").getAsString());
            model.addProperty("netModeDesc", device.get("netMode").getAsString().equals("3") ? "当前联网方式：2G+WIFI" : "当前联网方式：2G");
            model.addProperty("wifiSsid", device.get("wifiSsid").getAsString());
            model.addProperty("wifiPassword", device.get("wifiPassword").getAsString());
            return model;
        });
        b.on("/mnt/v2/wifi/scab/setDeviceWifi", req -> {
            JsonObject device = device(b, req.str("mac"));
            boolean wifi = req.str("workMode").equals("3");
            if (wifi && req.str("wifiSsid").isEmpty()) {
                throw new Backend.Fail("MNT400131", "请输入WIFI名称");
            }
            device.addProperty("netMode", wifi ? "3" : "1");
            device.addProperty("wifiSsid", wifi ? req.str("wifiSsid") : "");
            device.addProperty("wifiPassword", wifi ? req.str("wifiPassword") : "");
            if (wifi && req.str("isSyncToShop").equals("1")) {
                syncShopWifi(b, req.num("shopId", 0), req.str("wifiSsid"), req.str("wifiPassword"));
            }
            log(b, device, wifi ? "网络设置为2G+WIFI(" + req.str("wifiSsid") + ")" : "网络设置为2G", "", "3", req.str("code"));
            return null;
        });
        b.on("/mnt/v2/cabinet/status/online", req -> {
            JsonObject model = new JsonObject();
            model.addProperty("online", device(b, req.str("mac")).get("online").getAsBoolean() ? 1 : 0);
            return model;
        });
        b.on("/mnt/v2/device/piledevice/findingstatus", req -> {
            JsonObject device = device(b, req.str("mac"));
            JsonArray list = new JsonArray();
            for (JsonElement e : slots(device)) {
                JsonObject slot = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("sn", slot.get("sn").getAsInt());
                // A locked slot reads as "can't be taken" ("可解锁" on the lock grid).
                item.addProperty("status", slot.get("locked").getAsBoolean() ? 2 : slot.get("status").getAsInt());
                list.add(item);
            }
            JsonObject model = new JsonObject();
            model.addProperty("code", device.get("sn").getAsString());
            model.addProperty("mac", device.get("mac").getAsString());
            model.add("deviceList", list);
            return model;
        });
        b.on("/mnt/v2/device/cabinet/forceOpenWarehouse", req -> {
            JsonObject device = device(b, req.str("mac"));
            JsonObject slot = slot(device, req.num("cabinetIndex", 0));
            if (!device.get("online").getAsBoolean()) {
                throw new Backend.Fail("MNT400141", "设备已离线，无法强制弹宝");
            }
            if (slot.get("status").getAsString().equals("3")) {
                throw new Backend.Fail("MNT400142", "该仓位没有充电宝");
            }
            slot.addProperty("status", "3");
            log(b, device, "强制弹出" + (slot.get("sn").getAsInt() - 1) + "号仓", "", "3", req.str("code"));
            return null;
        });
        // The command is kept until the cabinet is online; its result is worked out then.
        b.on("/mnt/v2/device/piledevice/ejectedDevice", req -> {
            JsonObject device = device(b, req.str("mac"));
            JsonArray sns = req.body.has("deviceList") ? req.body.getAsJsonArray("deviceList") : new JsonArray();
            if (shopId(device) == 0 || sns.size() == 0) {
                throw new Backend.Fail("MNT400151", "请选择要弹出的仓位");
            }
            for (JsonElement sn : sns) {
                slot(device, sn.getAsInt());
            }
            JsonObject eject = new JsonObject();
            eject.addProperty("sn", "EJ" + (b.list("ejects").size() + 1) + "-" + device.get("mac").getAsString());
            eject.addProperty("mac", device.get("mac").getAsString());
            eject.add("slots", sns);
            eject.addProperty("operator", req.str("code"));
            b.list("ejects").add(eject);
            JsonObject model = new JsonObject();
            model.addProperty("sn", eject.get("sn").getAsString());
            return model;
        });
        b.on("/mnt/v2/device/piledevice/ejectedResult", req -> {
            JsonObject eject = null;
            for (JsonElement e : b.list("ejects")) {
                if (e.getAsJsonObject().get("sn").getAsString().equals(req.str("sn"))) {
                    eject = e.getAsJsonObject();
                }
            }
            if (eject == null) {
                throw new Backend.Fail("MNT400152", "弹宝记录不存在");
            }
            JsonObject device = device(b, eject.get("mac").getAsString());
            if (!eject.has("successNum") && device.get("online").getAsBoolean()) {
                int ok = 0;
                for (JsonElement sn : eject.getAsJsonArray("slots")) {
                    JsonObject slot = slot(device, sn.getAsInt());
                    if (slot.get("status").getAsString().equals("1") && !slot.get("locked").getAsBoolean()) {
                        slot.addProperty("status", "3");
                        ok++;
                    }
                }
                eject.addProperty("successNum", ok);
                eject.addProperty("failNum", eject.getAsJsonArray("slots").size() - ok);
                log(b, device, "弹出充电宝" + eject.getAsJsonArray("slots").size() + "个，成功" + ok + "个", "", "2",
                        eject.get("operator").getAsString());
            }
            JsonObject shop = shop(b, shopId(device));
            JsonObject model = new JsonObject();
            model.addProperty("success", eject.has("successNum"));
            model.addProperty("successNum", eject.has("successNum") ? eject.get("successNum").getAsInt() : 0);
            model.addProperty("failNum", eject.has("failNum") ? eject.get("failNum").getAsInt() : 0);
            model.addProperty("shopName", shop == null ? "" : shop.get("shopName").getAsString());
            return model;
        });
        b.on("/mnt/v2/device/piledevice/lock/dictionary", req -> {
            JsonArray reasons = new JsonArray();
            for (JsonElement e : b.list("lockReasons")) {
                if (e.getAsJsonObject().get("lockType").getAsString().equals(req.str("lockType"))) {
                    reasons.add(e);
                }
            }
            return reasons;
        });
        b.on("/mnt/v2/device/piledevice/lockWarehouse", req -> {
            JsonObject device = device(b, req.str("mac"));
            JsonObject slot = slot(device, req.num("cabinetIndex", 0));
            boolean lock = req.str("lockStatus").equals("1");
            JsonObject reason = null;
            for (JsonElement e : b.list("lockReasons")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("lockType").getAsString().equals(req.str("lockStatus")) && r.get("questionCode").getAsString().equals(req.str("questionCode"))) {
                    reason = r;
                }
            }
            if (reason == null || reason.get("isReasonRequire").getAsBoolean() && req.str("reason").isEmpty()) {
                throw new Backend.Fail("MNT400161", "请选择理由");
            }
            if (slot.get("locked").getAsBoolean() == lock) {
                throw new Backend.Fail("MNT400162", lock ? "该仓位已锁定" : "该仓位未锁定");
            }
            slot.addProperty("locked", lock);
            if (!lock && slot.get("status").getAsString().equals("2")) {
                slot.addProperty("status", "1");
            }
            String text = reason.get("description").getAsString() + (req.str("reason").isEmpty() ? "" : "：" + req.str("reason"));
            log(b, device, (lock ? "锁定" : "解锁") + (slot.get("sn").getAsInt() - 1) + "号仓", text, lock ? "1" : "0", req.str("code"));
            return null;
        });
        b.on("/mnt/v2/device/piledevice/operation/log/list", req -> logs(b, req, false));
        b.on("/mnt/cable/operate/log", req -> logs(b, req, true));
    }

    /**
     * The device as the scan screens read it (GSQrcodeEntity). processStatus 0 unbound, 1 bound,
     * 2 a code that names no device; operable is "false" when the device is in another BD's shop.
     */
    static JsonObject scan(Backend b, String mac, String jobNumber) {
        JsonObject model = new JsonObject();
        model.addProperty("mac", mac);
        JsonObject device = find(b, mac);
        if (device == null) {
            model.addProperty("processStatus", 2);
            model.addProperty("errorCode", "MNT400101");
            model.addProperty("errorMessage", "未查询到设备" + mac + "，请确认二维码是否正确");
            return model;
        }
        int type = device.get("deviceType").getAsInt();
        boolean online = device.get("online").getAsBoolean();
        boolean wifi = device.get("netMode").getAsString().equals("3");
        JsonObject shop = shop(b, shopId(device));
        model.addProperty("processStatus", shop == null ? 0 : 1);
        model.addProperty("operable", String.valueOf(shop == null || shop.get("bdCode").getAsString().equals(jobNumber)));
        model.addProperty("typeName", device.get("deviceTypeName").getAsString());
        model.addProperty("deviceTypeCode", TYPE_CODES[type]);
        model.addProperty("netMode", !online ? 0 : wifi ? 2 : 1);
        model.addProperty("netModeDesc", !online ? "离线" : wifi ? "WIFI在线" : "2G在线");
        model.addProperty("wifiAvailable", type == 2);
        if (wifi) {
            model.addProperty("wifiName", device.get("wifiSsid").getAsString());
            model.addProperty("linkStatus", online ? 2 : 0);
            model.addProperty("rssiLevel", 2);
        }
        if (type == 5) {
            model.addProperty("deviceStatus", online ? 1 : 2);
            model.addProperty("deviceStatusDesc", online ? "正常" : "离线");
        }
        if (shop != null) {
            model.addProperty("shopId", shop.get("shopId").getAsString());
            model.addProperty("shopName", shop.get("shopName").getAsString());
            model.addProperty("bdName", shop.get("bdName").getAsString());
            model.addProperty("unfinishTaskCount", ShopApi.openTasks(b, shop.get("shopId").getAsInt()));
        }
        return model;
    }

    /** One page of a device's log, newest first, in the cabinet's or the cable line's fields. */
    private static JsonArray logs(Backend b, Req req, boolean cable) {
        String mac = req.obj("model").has("mac") ? req.obj("model").get("mac").getAsString() : req.str("mac");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.list("deviceLogs")) {
            JsonObject log = e.getAsJsonObject();
            if (!log.get("mac").getAsString().equals(mac)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty(cable ? "operation" : "operationTitle", log.get("operationTitle").getAsString());
            row.addProperty(cable ? "message" : "reason", log.get("reason").getAsString());
            row.addProperty(cable ? "operateTime" : "operationTime", log.get("operationTime").getAsString());
            row.addProperty("operationType", log.get("operationType").getAsString());
            if (cable) {
                row.addProperty("operator", log.get("operator").getAsString());
            }
            rows.add(row);
        }
        return req.page(rows, 1, 20);
    }

    /** Adds a row at the top of the operation log. */
    private static void log(Backend b, JsonObject device, String title, String reason, String type, String jobNumber) {
        String operator = jobNumber;
        for (JsonElement e : b.list("accounts")) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            if (user.get("jobNumber").getAsString().equals(jobNumber)) {
                operator = user.get("jobName").getAsString();
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("mac", device.get("mac").getAsString());
        row.addProperty("operationTitle", title);
        row.addProperty("reason", reason);
        row.addProperty("operationTime", HomeApi.today(b) + " " + now());
        row.addProperty("operationType", type);
        row.addProperty("operator", operator);
        JsonArray logs = b.list("deviceLogs");
        JsonArray all = new JsonArray();
        all.add(row);
        all.addAll(logs);
        b.data.add("deviceLogs", all);
    }

    /** Keeps a Wi-Fi set on a device in its shop's Wi-Fi list (ShopApi's), unless the shop has it already. */
    private static void syncShopWifi(Backend b, int shopId, String ssid, String password) {
        for (JsonElement e : b.list("shopWifis")) {
            JsonObject wifi = e.getAsJsonObject();
            if (wifi.get("shopId").getAsInt() == shopId && wifi.get("wifiSsid").getAsString().equals(ssid)) {
                wifi.addProperty("wifiPassword", password);
                return;
            }
        }
        JsonObject wifi = new JsonObject();
        wifi.addProperty("shopId", shopId);
        wifi.addProperty("wifiSsid", ssid);
        wifi.addProperty("wifiPassword", password);
        b.list("shopWifis").add(wifi);
    }

    static JsonObject find(Backend b, String mac) {
        for (JsonElement e : b.list("devices")) {
            if (e.getAsJsonObject().get("mac").getAsString().equals(mac)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject device(Backend b, String mac) throws Backend.Fail {
        JsonObject device = find(b, mac);
        if (device == null) {
            throw new Backend.Fail("MNT400101", "未查询到设备" + mac);
        }
        return device;
    }

    private static JsonArray slots(JsonObject device) {
        return device.has("slots") ? device.getAsJsonArray("slots") : new JsonArray();
    }

    private static JsonObject slot(JsonObject device, int sn) throws Backend.Fail {
        for (JsonElement e : slots(device)) {
            if (e.getAsJsonObject().get("sn").getAsInt() == sn) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail("MNT400171", "仓位不存在");
    }

    static int shopId(JsonObject device) {
        JsonElement shopId = device.get("shopId");
        return shopId == null || shopId.isJsonNull() ? 0 : shopId.getAsInt();
    }

    static JsonObject shop(Backend b, int shopId) {
        for (JsonElement e : b.list("shops")) {
            if (e.getAsJsonObject().get("shopId").getAsInt() == shopId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }
}
