package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * KA reports and customers (merchants) of the stand-in backend.
 * <p>
 * State: "merchants" (merchantId, merchantNo, merchantName, merchantType, regionType, provinceId,
 * cityId, contactName, contactPhone, bdCode, shopIds, merchantLicense, shopLicenses[{shopId,url}]),
 * "kaReports" (reportId, reportNo, status, merchantId, reportBdCode, shopIds, approverCode,
 * gmtCreate, predictIncome, enterFeeType, enterMoney, isDivide, cycleTime, isNoDuty, contractTerm,
 * contractExpiryDate, remark and the *Remark reasons, comment, devices[{deviceType,counts}],
 * ruleList[{startAmount,endAmount,proportion}], approvalList[{userCode,approvalResultDesc,
 * approvalResultColor,gmtCreate,comment}]), "kaDicts" (dictionaries; reportStatus: 0 草稿,
 * 1 已撤回, 2 已打回, 3 已通过, 4 审批中 (the tab the main screen opens after a new report), 5 已失效), "areas" (areaId, areaName, parentId) and
 * "kaStaff" (approvers who are not in orgMembers). Shops, devices, orders, groups and orgMembers
 * are the shared collections; "kaContracts" belongs to the contracts area and is only read here
 * (rows with reportId / merchantId). {@link #report(Backend, JsonObject, String, boolean)} gives
 * the report model that the app's CSKaReportEntity reads.
 */
public class KaReportApi {
    static final int DRAFT = 0, RETRACTED = 1, REJECTED = 2, APPROVED = 3, PENDING = 4, INVALID = 5;
    static final String UPPER_APPROVER = "10001";

    public static void register(final Backend b) {
        // 报备列表的状态页签及各状态条数
        b.on("/mnt/report/approval/list", req -> {
            JsonArray tabs = new JsonArray();
            for (JsonElement e : dicts(b).getAsJsonArray("reportStatus")) {
                JsonObject tab = e.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement r : b.list("kaReports")) {
                    count += num(r, "status") == num(tab, "status") ? 1 : 0;
                }
                tab.addProperty("totalCount", count);
                tabs.add(tab);
            }
            JsonObject model = new JsonObject();
            model.add("tabList", tabs);
            model.addProperty("ifAuth", isBdUser(b, req.str("code")));
            return model;
        });
        // 报备列表：按状态、搜索词（报备编号、客户名称、合同编号），新的在前，每页 20
        b.on("/mnt/report/approval/list/search", req -> {
            JsonObject model = req.obj("model");
            String key = str(model, "searchKey");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("kaReports")) {
                JsonObject r = e.getAsJsonObject();
                if (model.has("status") && num(r, "status") != num(model, "status")) {
                    continue;
                }
                JsonObject row = report(b, r, req.str("code"), false);
                if (!key.isEmpty() && !(str(row, "reportNo").contains(key) || str(row, "merchantName").contains(key)
                        || str(row, "contractNo").contains(key))) {
                    continue;
                }
                rows.add(row);
            }
            rows.sort((x, y) -> str(y, "timeDesc").compareTo(str(x, "timeDesc")));
            return req.page(toArray(rows), 1, 20);
        });
        b.on("/mnt/report/approval/get", req -> report(b, findReport(b, req.str("reportId")), req.str("code"), true));
        // 状态按钮：1 撤回 2 失效 3 同意 4 打回 5 提交审批，仅当前状态下该用户有此按钮时可操作
        b.on("/mnt/report/approval/update/status", req -> {
            JsonObject r = findReport(b, req.str("reportId"));
            String me = req.str("code");
            int type = req.num("operateType", 0);
            String[] keys = {"", "retract", "invalid", "agree", "reject", "submitApproval"};
            if (type < 1 || type > 5) {
                throw new Backend.Fail("MNT400200", "未知的操作");
            }
            if (!buttons(r, me).has(keys[type])) {
                throw new Backend.Fail("MNT400201", "报备当前为" + str(status(b, num(r, "status")), "statusDesc") + "，不能" + OPERATIONS[type]);
            }
            if (type == 4 && req.str("comment").trim().isEmpty()) {
                throw new Backend.Fail("MNT400202", "打回原因不能为空");
            }
            int[] next = {0, RETRACTED, INVALID, APPROVED, REJECTED, PENDING};
            move(b, r, me, next[type], OPERATIONS[type], req.str("comment"));
            if (type == 4) {
                r.addProperty("comment", req.str("comment"));
            }
            return statusModel(r);
        });
        b.on("/mnt/report/approval/delReport", req -> {
            JsonObject r = findReport(b, req.str("reportId"));
            if (!buttons(r, req.str("code")).has("delete")) {
                throw new Backend.Fail("MNT400203", "只能删除本人的草稿");
            }
            b.list("kaReports").remove(r);
            return null;
        });
        // 门店收益：报备门店上有的设备类型为页签，每页为各门店该类设备的收益
        b.on("/mnt/report/approval/get/shopincome", req -> {
            JsonObject r = findReport(b, req.str("reportId"));
            JsonArray tabs = new JsonArray();
            for (JsonElement t : dicts(b).getAsJsonArray("deviceTypes")) {
                int type = num(t, "dictKey"), shopCount = 0;
                for (JsonElement s : r.getAsJsonArray("shopIds")) {
                    shopCount += devices(b, s.getAsInt(), type).isEmpty() ? 0 : 1;
                }
                if (shopCount > 0) {
                    JsonObject tab = new JsonObject();
                    tab.addProperty("deviceType", type);
                    tab.addProperty("deviceTypeDesc", str(t, "dictValue"));
                    tab.addProperty("shopCount", shopCount);
                    tabs.add(tab);
                }
            }
            JsonObject model = new JsonObject();
            model.addProperty("merchantName", str(findMerchant(b, num(r, "merchantId")), "merchantName"));
            model.addProperty("shopCount", r.getAsJsonArray("shopIds").size());
            model.add("tabList", tabs);
            return model;
        });
        b.on("/mnt/report/approval/list/shopincome", req -> {
            JsonObject model = req.obj("model");
            JsonObject r = findReport(b, str(model, "reportId"));
            int type = num(model, "deviceType");
            JsonArray rows = new JsonArray();
            for (JsonElement s : r.getAsJsonArray("shopIds")) {
                List<JsonObject> devices = devices(b, s.getAsInt(), type);
                if (!devices.isEmpty()) {
                    JsonObject shop = findShop(b, s.getAsInt());
                    JsonObject row = income(b, devices);
                    row.addProperty("shopName", str(shop, "shopName"));
                    row.addProperty("groupName", groupName(b, str(shop, "groupId")));
                    row.addProperty("createTime", str(shop, "createTime"));
                    rows.add(row);
                }
            }
            return req.page(rows, 1, 20);
        });

        // 客户状态标签
        b.on("/mnt/approval/merchant/merchant-status", req -> dicts(b).getAsJsonArray("merchantStatus"));
        // 客户列表：按搜索词（客户名称、编号、联系人）和客户状态（-1 全部），每页 20
        b.on("/mnt/approval/merchant/list", req -> {
            JsonObject model = req.obj("model");
            String key = str(model, "searchKey"), status = str(model, "merchantStatus");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("merchants")) {
                JsonObject m = merchant(b, e.getAsJsonObject());
                if ((status.isEmpty() || "-1".equals(status) || status.equals(str(m, "merchantStatus")))
                        && (key.isEmpty() || str(m, "merchantName").contains(key) || str(m, "merchantNo").contains(key)
                        || str(m, "contactName").contains(key))) {
                    rows.add(m);
                }
            }
            req.top.addProperty("pageIndex", req.num("pageIndex", 1));
            req.top.addProperty("ifShow", isBdUser(b, req.str("code")) ? 1 : 0);
            return req.page(rows, 1, 20);
        });
        b.on("/mnt/approval/merchant/info", req -> {
            JsonObject m = findMerchant(b, req.num("merchantId", 0));
            String me = req.str("code");
            boolean mine = me.equals(str(m, "bdCode"));
            boolean reportable = false, hasReport = false;
            for (JsonElement s : m.getAsJsonArray("shopIds")) {
                reportable |= reportable(b, s.getAsInt(), 0);
            }
            for (JsonElement r : b.list("kaReports")) {
                hasReport |= num(r, "merchantId") == num(m, "merchantId");
            }
            req.top.addProperty("updateButton", mine ? 1 : 0);
            req.top.addProperty("reportButton", mine && reportable ? 1 : 0);
            req.top.addProperty("deleteButton", mine && !hasReport ? 1 : 0);
            return merchant(b, m);
        });
        b.on("/mnt/report/approval/list/bymerchantId", req -> {
            int id = num(req.obj("model"), "merchantId");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("kaReports")) {
                if (num(e, "merchantId") == id) {
                    rows.add(report(b, e.getAsJsonObject(), req.str("code"), false));
                }
            }
            return req.page(rows, 1, 20);
        });
        b.on("/mnt/approval/merchant/contract-list", req -> req.page(contracts(b, "merchantId", num(req.obj("model"), "merchantId")), 1, 20));
        b.on("/mnt/approval/merchant/delMerchant", req -> {
            JsonObject m = findMerchant(b, req.num("merchantId", 0));
            for (JsonElement r : b.list("kaReports")) {
                if (num(r, "merchantId") == num(m, "merchantId")) {
                    throw new Backend.Fail("MNT400301", "该客户已有报备，不能删除");
                }
            }
            b.list("merchants").remove(m);
            return null;
        });

        // 新建报备的字典、设备类型和分成模板
        b.on("/mnt/report/approval/add", req -> {
            JsonObject model = dictLists(b);
            JsonArray devices = new JsonArray();
            for (JsonElement t : dicts(b).getAsJsonArray("deviceTypes")) {
                JsonObject d = new JsonObject();
                d.addProperty("deviceType", str(t, "dictKey"));
                d.addProperty("deviceTypeDesc", str(t, "dictValue"));
                d.addProperty("counts", "0");
                devices.add(d);
            }
            model.add("devices", devices);
            return model;
        });
        b.on("/mnt/report/approval/get/proportionstencil", req -> {
            JsonArray model = new JsonArray();
            for (JsonElement t : dicts(b).getAsJsonArray("usuallyUseDivideTemplateList")) {
                if (str(t, "dictKey").equals(req.str("dictKey"))) {
                    model.add(t);
                }
            }
            return model;
        });
        // 编辑报备：报备本身、其客户的全部门店（ifSelect 是否可报）和字典
        b.on("/mnt/report/approval/edit", req -> {
            JsonObject r = findReport(b, req.str("reportId"));
            JsonObject model = report(b, r, req.str("code"), true);
            JsonArray shops = new JsonArray();
            for (JsonElement s : findMerchant(b, num(r, "merchantId")).getAsJsonArray("shopIds")) {
                shops.add(shopBean(b, s.getAsInt(), num(r, "reportId")));
            }
            model.add("shopInfos", shops);
            for (java.util.Map.Entry<String, JsonElement> e : dictLists(b).entrySet()) {
                model.add(e.getKey(), e.getValue());
            }
            return model;
        });
        // 保存报备：saveType 1 草稿，2 提交审批；merchantInfo 无 merchantId 时新建客户
        b.on("/mnt/report/approval/save", req -> {
            JsonObject info = req.obj("merchantInfo");
            JsonObject m;
            if (info.has("merchantId")) {
                m = findMerchant(b, num(info, "merchantId"));
            } else if (!str(info, "merchantName").isEmpty()) {
                m = newMerchant(b, info, req.str("code"));
            } else {
                throw new Backend.Fail("MNT400101", "请选择客户");
            }
            JsonObject r = new JsonObject();
            int id = 300;
            for (JsonElement e : b.list("kaReports")) {
                id = Math.max(id, num(e, "reportId"));
            }
            r.addProperty("reportId", id + 1);
            r.addProperty("reportNo", String.format("KA2612%04d", id + 1));
            r.addProperty("status", DRAFT);
            r.addProperty("merchantId", num(m, "merchantId"));
            r.addProperty("reportBdCode", req.str("code"));
            r.addProperty("approverCode", "");
            r.addProperty("gmtCreate", now(b));
            r.addProperty("comment", "");
            r.add("approvalList", new JsonArray());
            fill(r, req);
            b.list("kaReports").add(r);
            if ("2".equals(req.str("saveType"))) {
                move(b, r, req.str("code"), PENDING, OPERATIONS[5], "");
            }
            return statusModel(r);
        });
        b.on("/mnt/report/approval/update", req -> {
            JsonObject r = findReport(b, req.str("reportId"));
            if (!buttons(r, req.str("code")).has("edit")) {
                throw new Backend.Fail("MNT400204", "报备当前为" + str(status(b, num(r, "status")), "statusDesc") + "，不能修改");
            }
            if (req.body.has("merchantId")) {
                r.addProperty("merchantId", req.num("merchantId", 0));
            }
            fill(r, req);
            if ("2".equals(req.str("saveType"))) {
                move(b, r, req.str("code"), PENDING, OPERATIONS[5], "");
            } else if (num(r, "status") != DRAFT) {
                r.addProperty("status", DRAFT);
            }
            return statusModel(r);
        });
        // 报备时选择已有客户：按客户名称或门店名称；已在审批中或已通过报备里的门店不可再报，客户无可报门店时不可选
        b.on("/mnt/report/approval/search/merchant", req -> {
            String key = str(req.obj("model"), "searchKey");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("merchants")) {
                JsonObject m = e.getAsJsonObject();
                boolean match = str(m, "merchantName").contains(key), selectable = false;
                JsonArray shops = new JsonArray();
                for (JsonElement s : m.getAsJsonArray("shopIds")) {
                    JsonObject shop = findShop(b, s.getAsInt());
                    match |= str(shop, "shopName").contains(key);
                    selectable |= reportable(b, s.getAsInt(), 0);
                    JsonObject item = new JsonObject();
                    item.addProperty("shopId", str(shop, "shopId"));
                    item.addProperty("shopName", str(shop, "shopName"));
                    item.addProperty("poi", str(shop, "poi"));
                    item.addProperty("ifSelect", reportable(b, s.getAsInt(), 0) ? "1" : "0");
                    shops.add(item);
                }
                if (match) {
                    JsonObject row = new JsonObject();
                    row.addProperty("merchantId", str(m, "merchantId"));
                    row.addProperty("merchantName", str(m, "merchantName"));
                    row.addProperty("merchantStatusDesc", str(merchant(b, m), "merchantStatusDesc"));
                    row.addProperty("shopNum", String.valueOf(shops.size()));
                    row.addProperty("ifSelect", selectable);
                    row.add("shopInfos", shops);
                    rows.add(row);
                }
            }
            return req.page(rows, 1, 20);
        });

        // 新建客户的客户类型、规模和省份
        b.on("/mnt/approval/merchant/add", req -> {
            JsonObject model = new JsonObject();
            model.add("merchantTypeList", dicts(b).get("merchantTypeList"));
            model.add("regionTypeList", dicts(b).get("regionTypeList"));
            JsonArray provinces = new JsonArray();
            for (JsonElement a : b.list("areas")) {
                if (num(a, "parentId") == 0) {
                    provinces.add(a);
                }
            }
            model.add("areaList", provinces);
            return model;
        });
        // 无 areaId 为省份；有 areaId 为其下城市，operateType 1 时首项“全部”（areaId 0）表示全省
        b.on("/mnt/common/api/list/area", req -> {
            JsonArray model = new JsonArray();
            int parent = req.num("areaId", 0);
            if (parent != 0 && req.num("operateType", 0) == 1) {
                model.add(area("0", "全部"));
            }
            for (JsonElement a : b.list("areas")) {
                if (num(a, "parentId") == parent) {
                    model.add(area(str(a, "areaId"), str(a, "areaName")));
                }
            }
            return model;
        });
        b.on("/mnt/approval/merchant/check", req -> {
            checkMerchant(b, req.str("merchantName"), req.body.getAsJsonArray("shopInfos"), 0);
            return null;
        });
        // 在审批中或已通过的报备里的客户，名称与类型不能再改
        b.on("/mnt/approval/merchant/check/updateFlag", req -> {
            boolean reported = !activeShops(b, req.num("merchantId", 0)).isEmpty();
            JsonObject model = new JsonObject();
            for (String f : new String[]{"bdCode", "cityName", "regionType", "currentBdCode", "contactName", "provinceName", "cityId",
                    "contactPhone", "provinceId", "shopInfos"}) {
                model.addProperty(f, true);
            }
            model.addProperty("merchantName", !reported);
            model.addProperty("merchantType", !reported);
            return model;
        });
        b.on("/mnt/approval/merchant/merchant-info-update", req -> {
            JsonObject m = findMerchant(b, req.num("merchantId", 0));
            checkMerchant(b, req.str("merchantName"), req.body.getAsJsonArray("shopInfos"), num(m, "merchantId"));
            for (String f : new String[]{"merchantName", "contactName", "contactPhone"}) {
                m.addProperty(f, req.str(f));
            }
            for (String f : new String[]{"merchantType", "regionType", "provinceId", "cityId"}) {
                m.addProperty(f, req.num(f, 0));
            }
            m.add("shopIds", shopIds(req.body.getAsJsonArray("shopInfos")));
            return null;
        });
        b.on("/mnt/approval/merchant/delete-authory", req -> {
            if (activeShops(b, req.num("merchantId", 0)).contains(req.num("shopId", 0))) {
                throw new Backend.Fail("MNT400302", "该门店已在报备中，不能删除");
            }
            return null;
        });
        // 客户选门店：按门店名称、POI、地址及省市；已属其他客户的门店不可选
        b.on("/mnt/merchant/shop/search", req -> {
            JsonObject model = req.obj("model");
            String key = str(model, "searchKey"), province = areaName(b, str(model, "provinceId")), city = areaName(b, str(model, "cityId"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("shops")) {
                JsonObject s = e.getAsJsonObject();
                if ((province.isEmpty() || province.equals(str(s, "province"))) && (city.isEmpty() || city.equals(str(s, "city")))
                        && (key.isEmpty() || str(s, "shopName").contains(key) || str(s, "poi").contains(key) || str(s, "address").contains(key))) {
                    JsonObject owner = ownerOf(b, num(s, "shopId"));
                    JsonObject row = new JsonObject();
                    for (String f : new String[]{"shopId", "shopName", "poi", "address", "bdName"}) {
                        row.addProperty(f, str(s, f));
                    }
                    row.addProperty("areaName", str(s, "district") + " ");
                    row.addProperty("ifSelect", owner == null ? 1 : 0);
                    row.addProperty("statusDesc", owner == null ? "" : "已属" + str(owner, "merchantName"));
                    rows.add(row);
                }
            }
            return req.page(rows, 1, 20);
        });
    }

    static final String[] OPERATIONS = {"", "撤回", "失效", "同意", "打回", "提交审批"};

    /** The report as CSKaReportEntity reads it: list row, or the whole detail when full. */
    public static JsonObject report(Backend b, JsonObject r, String me, boolean full) {
        JsonObject m = findMerchant(b, num(r, "merchantId"));
        JsonObject model = new JsonObject();
        JsonObject status = status(b, num(r, "status"));
        JsonArray contracts = contracts(b, "reportId", num(r, "reportId"));
        String approver = str(member(b, str(r, "approverCode")), "jobName");
        for (String f : new String[]{"reportId", "reportNo", "status", "merchantId", "comment", "reportBdCode"}) {
            model.add(f, r.get(f));
        }
        model.addProperty("statusDesc", str(status, "statusDesc"));
        model.addProperty("statusColor", str(status, "statusColor"));
        model.addProperty("contractNo", contracts.size() == 0 ? "" : str(contracts.get(0), "contractNo"));
        model.addProperty("currentApprovalUserDesc", num(r, "status") == PENDING ? "待" + approver + "审批" : "");
        model.addProperty("waitApprovalDesc", num(r, "status") == PENDING ? "等待" + approver + "审批" : "");
        model.addProperty("reportBdName", str(member(b, str(r, "reportBdCode")), "jobName"));
        model.addProperty("applyUserDesc", "申请人：" + str(model, "reportBdName"));
        model.addProperty("timeDesc", str(r, "gmtCreate"));
        JsonObject merchant = merchant(b, m);
        for (String f : new String[]{"merchantNo", "merchantName", "merchantStatus", "merchantStatusDesc", "merchantType", "merchantTypeDesc",
                "contactName", "contactPhone"}) {
            model.add(f, merchant.get(f));
        }
        model.addProperty("merchantStatusColor", str(merchant, "wordColor"));
        if (!full) {
            return model;
        }
        model.addProperty("shopCount", r.getAsJsonArray("shopIds").size());
        for (String f : new String[]{"predictIncome", "enterFeeType", "enterMoney", "isDivide", "cycleTime", "isNoDuty", "contractTerm",
                "contractExpiryDate", "remark", "enterFeeRemark", "divideRemark", "noDutyRemark", "contractTermRemark", "ruleList"}) {
            if (r.has(f)) {
                model.add(f, r.get(f));
            }
        }
        String feeType = dictValue(b, "enterFeeTypeList", str(r, "enterFeeType"));
        model.addProperty("enterFeeTypeDesc", feeType);
        model.addProperty("enterMoneyUnit", num(r, "enterFeeType") == 5 ? "元" : "元/" + feeType.replace("每", ""));
        model.addProperty("isDivideDesc", dictValue(b, "isOrNotDivideList", str(r, "isDivide")));
        model.addProperty("cycleTimeDesc", dictValue(b, "cycleTimeList", str(r, "cycleTime")));
        model.addProperty("isNoDutyDesc", dictValue(b, "deskNoDutyList", str(r, "isNoDuty")));
        model.addProperty("contractTermDesc", dictValue(b, "contractTermList", str(r, "contractTerm")));
        model.addProperty("isBd", me.equals(str(r, "reportBdCode")));
        model.add("buttons", buttons(r, me));
        JsonArray shops = new JsonArray(), devices = new JsonArray(), history = new JsonArray(), incomes = new JsonArray();
        List<JsonObject> reportDevices = new ArrayList<>();
        for (JsonElement s : r.getAsJsonArray("shopIds")) {
            shops.add(shopBean(b, s.getAsInt(), num(r, "reportId")));
            reportDevices.addAll(devices(b, s.getAsInt(), 0));
        }
        for (JsonElement d : r.getAsJsonArray("devices")) {
            JsonObject device = d.getAsJsonObject().deepCopy();
            device.addProperty("deviceTypeDesc", dictValue(b, "deviceTypes", str(d, "deviceType")));
            devices.add(device);
        }
        for (JsonElement h : r.getAsJsonArray("approvalList")) {
            JsonObject item = h.getAsJsonObject().deepCopy();
            JsonObject who = member(b, str(h, "userCode"));
            item.addProperty("userName", str(who, "jobName"));
            item.addProperty("userPost", str(who, "title"));
            history.add(item);
        }
        JsonObject income = income(b, reportDevices);
        income.addProperty("groupName", str(merchant, "groupName"));
        incomes.add(income);
        model.add("shopInfos", shops);
        model.add("devices", devices);
        model.add("approvalList", history);
        model.add("groupIncomes", incomes);
        model.add("contracts", contracts);
        return model;
    }

    /** The buttons this user has on the report in its status. */
    static JsonObject buttons(JsonObject r, String me) {
        boolean mine = me.equals(str(r, "reportBdCode"));
        List<String> keys = new ArrayList<>();
        switch (num(r, "status")) {
            case DRAFT:
                if (mine) {
                    keys.add("edit");
                    keys.add("submitApproval");
                    keys.add("delete");
                }
                break;
            case PENDING:
                if (mine) {
                    keys.add("retract");
                }
                if (me.equals(str(r, "approverCode"))) {
                    keys.add("agree");
                    keys.add("reject");
                }
                break;
            case APPROVED:
                if (mine) {
                    keys.add("edit");
                    keys.add("invalid");
                    keys.add("addContract");
                }
                break;
            case REJECTED:
            case RETRACTED:
                if (mine) {
                    keys.add("edit");
                    keys.add("invalid");
                    keys.add("submitApproval");
                }
                break;
            default:
                break;
        }
        JsonObject buttons = new JsonObject();
        for (String key : keys) {
            buttons.addProperty(key, 1);
        }
        return buttons;
    }

    /** Moves the report to its new status and writes the step into its approval history. */
    static void move(Backend b, JsonObject r, String me, int status, String step, String comment) {
        r.addProperty("status", status);
        if (status == PENDING) {
            r.addProperty("approverCode", me.equals(str(r, "reportBdCode")) ? UPPER_APPROVER : me);
            r.addProperty("comment", "");
        }
        JsonObject item = new JsonObject();
        item.addProperty("userCode", me);
        item.addProperty("approvalResultDesc", step);
        item.addProperty("approvalResultColor", str(status(b, status), "statusColor"));
        item.addProperty("gmtCreate", now(b));
        item.addProperty("comment", comment);
        r.getAsJsonArray("approvalList").add(item);
    }

    /** Copies the form's fields of a save or update into the report. */
    static void fill(JsonObject r, Req req) {
        for (String f : new String[]{"predictIncome", "enterMoney", "remark", "enterFeeRemark", "divideRemark", "noDutyRemark",
                "contractTerm", "contractExpiryDate", "contractTermRemark"}) {
            r.addProperty(f, req.str(f));
        }
        for (String f : new String[]{"enterFeeType", "isDivide", "cycleTime", "isNoDuty"}) {
            r.addProperty(f, req.num(f, 0));
        }
        if (r.get("enterMoney").getAsString().isEmpty()) {
            r.addProperty("enterMoney", "0");
        }
        r.add("shopIds", shopIds(req.body.getAsJsonArray("shopInfos")));
        JsonArray devices = new JsonArray();
        for (JsonElement d : req.body.getAsJsonArray("devices")) {
            if (num(d, "counts") > 0) {
                devices.add(d);
            }
        }
        r.add("devices", devices);
        r.add("ruleList", req.body.has("ruleList") ? req.body.getAsJsonArray("ruleList") : new JsonArray());
    }

    static JsonObject newMerchant(Backend b, JsonObject info, String me) throws Backend.Fail {
        checkMerchant(b, str(info, "merchantName"), info.getAsJsonArray("shopInfos"), 0);
        int id = 8000;
        for (JsonElement e : b.list("merchants")) {
            id = Math.max(id, num(e, "merchantId"));
        }
        JsonObject m = new JsonObject();
        m.addProperty("merchantId", id + 1);
        m.addProperty("merchantNo", String.format("KH%05d", id + 1));
        for (String f : new String[]{"merchantName", "contactName", "contactPhone"}) {
            m.addProperty(f, str(info, f));
        }
        for (String f : new String[]{"merchantType", "regionType", "provinceId", "cityId"}) {
            m.addProperty(f, num(info, f));
        }
        m.addProperty("bdCode", me);
        m.add("shopIds", shopIds(info.getAsJsonArray("shopInfos")));
        m.add("shopLicenses", new JsonArray());
        b.list("merchants").add(m);
        return m;
    }

    /** A customer's name must be free and its shops must belong to no other customer. */
    static void checkMerchant(Backend b, String name, JsonArray shops, int self) throws Backend.Fail {
        for (JsonElement e : b.list("merchants")) {
            if (num(e, "merchantId") != self && str(e, "merchantName").equals(name)) {
                throw new Backend.Fail("MNT400303", "客户名称已存在");
            }
        }
        for (JsonElement s : shopIds(shops)) {
            JsonObject owner = ownerOf(b, s.getAsInt());
            if (owner != null && num(owner, "merchantId") != self) {
                throw new Backend.Fail("MNT400304", str(findShop(b, s.getAsInt()), "shopName") + "已属于" + str(owner, "merchantName"));
            }
        }
    }

    /** The merchant as CSCustomBean reads it. */
    static JsonObject merchant(Backend b, JsonObject m) {
        JsonObject model = m.deepCopy();
        model.remove("shopIds");
        model.remove("shopLicenses");
        String status = "1";
        for (JsonElement r : b.list("kaReports")) {
            if (num(r, "merchantId") == num(m, "merchantId")) {
                status = num(r, "status") == APPROVED ? "3" : num(r, "status") == PENDING && !"3".equals(status) ? "2" : status;
            }
        }
        JsonObject bd = member(b, str(m, "bdCode"));
        model.addProperty("merchantStatus", Integer.parseInt(status));
        model.addProperty("merchantStatusDesc", dictValue(b, "merchantStatus", status));
        model.addProperty("wordColor", str(dicts(b).getAsJsonObject("merchantStatusColor"), status));
        model.addProperty("merchantTypeDesc", dictValue(b, "merchantTypeList", str(m, "merchantType")));
        model.addProperty("regionTypeDesc", dictValue(b, "regionTypeList", str(m, "regionType")));
        model.addProperty("provinceName", areaName(b, str(m, "provinceId")));
        model.addProperty("cityName", areaName(b, str(m, "cityId")));
        model.addProperty("bdName", str(bd, "jobName"));
        model.addProperty("groupName", groupName(b, str(bd, "groupId")));
        model.addProperty("shopNum", m.getAsJsonArray("shopIds").size());
        List<Integer> active = activeShops(b, num(m, "merchantId"));
        JsonArray shops = new JsonArray(), licenses = new JsonArray();
        for (JsonElement s : m.getAsJsonArray("shopIds")) {
            JsonObject shop = findShop(b, s.getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("shopId", str(shop, "shopId"));
            item.addProperty("shopName", str(shop, "shopName"));
            item.addProperty("poi", str(shop, "poi"));
            item.addProperty("ifSelect", reportable(b, s.getAsInt(), 0) ? "1" : "0");
            item.addProperty("ifDelete", active.contains(s.getAsInt()) ? "0" : "1");
            shops.add(item);
        }
        model.add("shopInfos", shops);
        if (m.has("merchantLicense")) {
            model.add("merchantLicense", license(str(m, "merchantName"), str(m, "merchantLicense")));
        }
        for (JsonElement l : m.getAsJsonArray("shopLicenses")) {
            licenses.add(license(str(findShop(b, num(l, "shopId")), "shopName"), str(l, "url")));
        }
        model.add("shopLicense", licenses);
        return model;
    }

    /** Income of these devices from the orders: totals, per-box figures and the offline (lost) count. */
    static JsonObject income(Backend b, List<JsonObject> devices) {
        double income = 0;
        int orders = 0, lost = 0;
        for (JsonObject d : devices) {
            lost += d.get("online").getAsBoolean() ? 0 : 1;
            for (JsonElement o : b.list("orders")) {
                if (str(o, "mac").equals(str(d, "mac"))) {
                    orders++;
                    income += Double.parseDouble(str(o, "income"));
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("totalIncome", String.format("%.2f", income));
        row.addProperty("totalOrder", String.valueOf(orders));
        row.addProperty("unitOrder", String.format("%.2f", devices.isEmpty() ? 0 : (double) orders / devices.size()));
        row.addProperty("unitIncome", String.format("%.2f", devices.isEmpty() ? 0 : income / devices.size()));
        row.addProperty("totalLostDevice", String.valueOf(lost));
        return row;
    }

    /** The devices of a shop, of one type (0: all). */
    static List<JsonObject> devices(Backend b, int shopId, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement d : b.list("devices")) {
            if (num(d, "shopId") == shopId && (type == 0 || num(d, "deviceType") == type)) {
                out.add(d.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject shopBean(Backend b, int shopId) {
        return shopBean(b, shopId, 0);
    }

    /** A shop as the report's ShopBean reads it (ifSelect a boolean there). */
    static JsonObject shopBean(Backend b, int shopId, int exceptReport) {
        JsonObject s = findShop(b, shopId), bean = new JsonObject();
        for (String f : new String[]{"shopId", "shopName", "poi", "address", "bdName", "bdCode"}) {
            bean.add(f, s.get(f));
        }
        bean.addProperty("groupName", groupName(b, str(s, "groupId")));
        bean.addProperty("ifSelect", reportable(b, shopId, exceptReport));
        return bean;
    }

    /** Shops of a merchant's reports that are waiting for approval or approved. */
    static List<Integer> activeShops(Backend b, int merchantId) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement r : b.list("kaReports")) {
            if (num(r, "merchantId") == merchantId && (num(r, "status") == PENDING || num(r, "status") == APPROVED)) {
                for (JsonElement s : r.getAsJsonObject().getAsJsonArray("shopIds")) {
                    out.add(s.getAsInt());
                }
            }
        }
        return out;
    }

    /** A shop may be reported unless a report other than this one waits for approval or is approved with it. */
    static boolean reportable(Backend b, int shopId, int exceptReport) {
        for (JsonElement r : b.list("kaReports")) {
            if (num(r, "reportId") != exceptReport && (num(r, "status") == PENDING || num(r, "status") == APPROVED)
                    && r.getAsJsonObject().getAsJsonArray("shopIds").contains(new com.google.gson.JsonPrimitive(shopId))) {
                return false;
            }
        }
        return true;
    }

    static JsonObject ownerOf(Backend b, int shopId) {
        for (JsonElement m : b.list("merchants")) {
            for (JsonElement s : m.getAsJsonObject().getAsJsonArray("shopIds")) {
                if (s.getAsInt() == shopId) {
                    return m.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The contracts of a report or merchant, with the status texts of the contracts area. */
    static JsonArray contracts(Backend b, String field, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement c : b.list("kaContracts")) {
            if (num(c, field) == id) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"contractId", "contractNo", "status", "reportId", "merchantId", "merchantName"}) {
                    row.add(f, c.getAsJsonObject().get(f));
                }
                String[] status = ContractApi.status(num(c, "status"));
                row.addProperty("statusDesc", status[1]);
                row.addProperty("statusColor", status[2]);
                out.add(row);
            }
        }
        return out;
    }

    static JsonArray shopIds(JsonArray shopInfos) {
        JsonArray ids = new JsonArray();
        if (shopInfos != null) {
            for (JsonElement s : shopInfos) {
                ids.add(num(s, "shopId"));
            }
        }
        return ids;
    }

    static JsonObject statusModel(JsonObject r) {
        JsonObject model = new JsonObject();
        model.addProperty("status", str(r, "status"));
        return model;
    }

    static JsonObject dictLists(Backend b) {
        JsonObject model = new JsonObject();
        for (String f : new String[]{"enterFeeTypeList", "isOrNotDivideList", "cycleTimeList", "deskNoDutyList", "contractTermList",
                "divideLadderList", "usuallyUseDivideTemplateList", "standardDivideList"}) {
            model.add(f, dicts(b).get(f));
        }
        return model;
    }

    static JsonObject dicts(Backend b) {
        return b.data.getAsJsonObject("kaDicts");
    }

    static String dictValue(Backend b, String dict, String key) {
        for (JsonElement e : dicts(b).getAsJsonArray(dict)) {
            if (str(e, "dictKey").equals(key)) {
                return str(e, "dictValue");
            }
        }
        return "";
    }

    static JsonObject status(Backend b, int status) {
        for (JsonElement e : dicts(b).getAsJsonArray("reportStatus")) {
            if (num(e, "status") == status) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** A staff member (jobNumber, jobName, title, groupId) by job number, or an empty object. */
    static JsonObject member(Backend b, String code) {
        for (String list : new String[]{"orgMembers", "kaStaff"}) {
            for (JsonElement e : b.list(list)) {
                if (str(e, "jobNumber").equals(code)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    static boolean isBdUser(Backend b, String code) {
        for (JsonElement a : b.list("accounts")) {
            if (str(a.getAsJsonObject().get("user"), "jobNumber").equals(code)) {
                return "1".equals(str(a.getAsJsonObject().get("user"), "bdType"));
            }
        }
        return false;
    }

    static String groupName(Backend b, String groupId) {
        for (JsonElement g : b.list("groups")) {
            if (str(g, "groupId").equals(groupId)) {
                return str(g, "groupName");
            }
        }
        return "";
    }

    static String areaName(Backend b, String areaId) {
        for (JsonElement a : b.list("areas")) {
            if (str(a, "areaId").equals(areaId)) {
                return str(a, "areaName");
            }
        }
        return "";
    }

    static JsonObject area(String id, String name) {
        JsonObject a = new JsonObject();
        a.addProperty("areaId", id);
        a.addProperty("areaName", name);
        return a;
    }

    static JsonObject license(String shopName, String url) {
        JsonObject l = new JsonObject();
        l.addProperty("shopName", shopName);
        l.addProperty("url", url);
        return l;
    }

    static JsonObject findReport(Backend b, String id) throws Backend.Fail {
        for (JsonElement e : b.list("kaReports")) {
            if (str(e, "reportId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail("MNT400200", "报备不存在");
    }

    static JsonObject findMerchant(Backend b, int id) {
        for (JsonElement e : b.list("merchants")) {
            if (num(e, "merchantId") == id) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no merchant " + id);
    }

    static JsonObject findShop(Backend b, int id) {
        for (JsonElement e : b.list("shops")) {
            if (num(e, "shopId") == id) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no shop " + id);
    }

    static String now(Backend b) {
        return str(b.data, "today") + " " + java.time.LocalTime.now().withNano(0);
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject() || !o.getAsJsonObject().has(key) || o.getAsJsonObject().get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.getAsJsonObject().get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonElement o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
