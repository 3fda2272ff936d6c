package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * KA contracts and their change orders: the contract centre's tabs and lists, the new and edit
 * forms with their dictionaries, reports, BDs, banks and uploads, the details with their bank
 * accounts, and the status buttons. Contracts ("kaContracts", which the report screens read too)
 * and change orders ("contractOrders") keep shops and bank-account shops as shop ids of "shops";
 * an answer expands them and adds the report (KaReportApi's model of "kaReports"), texts and
 * buttons. The statuses are the reports' ones. A change order holds a whole copy of its
 * contract's fields; agreeing it writes them onto the contract. The seeded operator approves every
 * contract.
 */
public class ContractApi {
    static final int DRAFT = 0, PENDING = 1, REJECTED = 2, APPROVED = 3, RETRACTED = 4, INVALID = 5;
    /** Status, text and colour, in the order of the status tabs. */
    static final String[][] STATUS = {{"1", "审批中", "#FF9500"}, {"3", "已通过", "#29C1C2"}, {"2", "已打回", "#FF491C"},
            {"4", "已撤回", "#999999"}, {"0", "草稿", "#999999"}, {"5", "已失效", "#D1D1D1"}};
    /** The operations of update/status, by operateType 1-5. */
    static final String[] OPERATION = {"", "撤回", "失效", "同意", "打回", "提交审批"};
    static final String[] PHOTO_LISTS = {"merchantPhotoList", "contractPhotoList", "addPactPhotoList"};
    /** A bank account as kept (with its shopIds). */
    static final String[] ACCOUNT_FIELDS = {"bankAccountId", "accountName", "openingBank", "openingBranchBank", "bankAccount",
            "financialContact", "financialPhone"};
    /** A 1x1 image: what every kept file shows. */
    static final byte[] IMAGE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** The fields a change order carries for its contract. */
    static final String[] ORDER_FIELDS = {"reportId", "merchantId", "merchantName", "bdCode", "bdName", "contractNo", "companyName",
            "contactName", "contactPhone", "contractType", "contractTypeDesc", "licensePhotoType", "bankAccountType", "cycleTime",
            "contractTerm", "expiryDate", "shopIds", "merchantPhotoList", "contractPhotoList", "licenseMap", "bankAccountList"};

    public static void register(final Backend b) {
        b.on("/mnt/approcal/contract/count-list", req -> {
            JsonObject model = new JsonObject();
            model.add("object", tabs(b.list("kaContracts")));
            model.addProperty("ifShow", 1);
            return model;
        });
        b.on("/mnt/contract/modify/tab", req -> {
            req.top.addProperty("ifShow", 1);
            return tabs(b.list("contractOrders"));
        });
        // Contracts by status and search key (merchant name or contract number), newest first.
        b.on("/mnt/approcal/contract/list", req -> {
            JsonObject model = req.obj("model");
            String key = str(model, "searchKey");
            JsonArray rows = new JsonArray();
            for (JsonObject c : newest(b.list("kaContracts"))) {
                if ((!model.has("contractStatus") || num(c, "status") == num(model, "contractStatus"))
                        && (str(c, "merchantName").contains(key) || str(c, "contractNo").contains(key))) {
                    rows.add(view(b, c, false, req.str("code")));
                }
            }
            return req.page(rows, 1, 20);
        });
        b.on("/mnt/contract/modify/list", req -> orderPage(b, req, "status", str(req.obj("model"), "status")));
        b.on("/mnt/contract/modify/modify-list", req -> orderPage(b, req, "contractId", str(req.obj("model"), "contractId")));

        // The new and edit forms.
        b.on("/mnt/approcal/contract/add", req -> {
            JsonObject model = new JsonObject();
            model.addProperty("code", req.str("code"));
            model.addProperty("codeType", req.num("codeType", 1));
            JsonObject contractNo = new JsonObject();
            contractNo.addProperty("dictKey", "contractNo");
            contractNo.addProperty("dictValue", "HT");
            model.add("contractNoInit", contractNo);
            model.add("contractTermList", KaReportApi.dicts(b).get("contractTermList").deepCopy());
            model.add("cycleTimeList", KaReportApi.dicts(b).get("cycleTimeList").deepCopy());
            return model;
        });
        b.on("/mnt/approcal/contract/report/list", req -> reportPage(b, req, ""));
        b.on("/mnt/contract/modify/report/list", req -> reportPage(b, req, str(req.obj("model"), "merchantId")));
        b.on("/mnt/approcal/contract/report-info", req -> reportInfo(b, req.str("reportId"), req.str("contractId"), req.str("code")));
        b.on("/mnt/contract/modify/report-info", req -> reportInfo(b, req.str("reportId"), req.str("contractId"), req.str("code")));
        // BDs by name or job number.
        b.on("/mnt/approcal/contract/name-search", req -> {
            JsonArray bds = new JsonArray();
            for (JsonElement e : b.list("orgMembers")) {
                if (str(e.getAsJsonObject(), "jobName").contains(req.str("searchKey")) || str(e.getAsJsonObject(), "jobNumber").contains(req.str("searchKey"))) {
                    JsonObject bd = new JsonObject();
                    bd.addProperty("bdCode", str(e.getAsJsonObject(), "jobNumber"));
                    bd.addProperty("bdName", str(e.getAsJsonObject(), "jobName"));
                    bds.add(bd);
                }
            }
            return bds;
        });
        b.on("/mnt/approcal/contract/list/bank", req -> {
            JsonArray banks = new JsonArray();
            for (JsonElement e : b.list("banks")) {
                if (str(e.getAsJsonObject(), "bankName").contains(req.str("searchKey"))) {
                    banks.add(e);
                }
            }
            return banks;
        });
        // Kept files are shown from /file?key=...; uploads are kept in "uploads" by key and name.
        b.raw("/file", req -> new Backend.Raw("image/png", IMAGE));
        b.on("/mnt/common/api/file/upload", req -> {
            JsonArray uploads = b.list("uploads");
            JsonObject file = new JsonObject();
            file.addProperty("fileKey", "upload" + (uploads.size() + 1));
            file.addProperty("originalName", req.fields.get("file.filename"));
            uploads.add(file.deepCopy());
            file.addProperty("fileUrl", url(b, str(file, "fileKey")));
            return file;
        });
        b.on("/mnt/approcal/contract/edit", req -> editView(b, contract(b, req.str("contractId")), false, req.str("code")));
        b.on("/mnt/contract/modify/edit-get", req -> editView(b, order(b, req.str("modifyContractId")), true, req.str("code")));
        b.on("/mnt/approcal/contract/save", req -> {
            JsonObject c = new JsonObject();
            c.addProperty("contractId", nextId(b.list("kaContracts"), "contractId", 5001));
            fill(b, c, req);
            b.list("kaContracts").add(c);
            return statusModel(c);
        });
        b.on("/mnt/approcal/contract/update", req -> {
            JsonObject c = contract(b, req.str("contractId"));
            if (!buttons(b, c, false).has("edit")) {
                throw new Backend.Fail("MNT400302", "合同当前为" + statusDesc(b, c) + "，不能编辑");
            }
            fill(b, c, req);
            return statusModel(c);
        });
        // A new change order of the contract, or the edit of the one named; answers its id.
        b.on("/mnt/contract/modify/save", req -> {
            JsonObject c = contract(b, req.str("contractId"));
            boolean isNew = !req.body.has("modifyContractId");
            JsonObject o;
            if (!isNew) {
                o = order(b, req.str("modifyContractId"));
                if (!buttons(b, o, true).has("edit") && !buttons(b, o, true).has("applyEdit")) {
                    throw new Backend.Fail("MNT400302", "修改单当前为" + statusDesc(b, o) + "，不能编辑");
                }
            } else {
                if (!buttons(b, c, false).has("applyEdit")) {
                    throw new Backend.Fail("MNT400303", "合同当前不能发起修改");
                }
                o = new JsonObject();
                int id = nextId(b.list("contractOrders"), "modifyContractId", 7001);
                o.addProperty("modifyContractId", id);
                o.addProperty("modifyContractNo", String.format("XG2026%04d", id - 7000));
                o.addProperty("contractId", num(c, "contractId"));
                for (String field : ORDER_FIELDS) {
                    o.add(field, c.get(field).deepCopy());
                }
            }
            fill(b, o, req);
            if (isNew) {
                b.list("contractOrders").add(o);
            }
            return str(o, "modifyContractId");
        });

        // The details.
        b.on("/mnt/approcal/contract/get", req -> view(b, contract(b, req.str("contractId")), false, req.str("code")));
        b.on("/mnt/contract/modify/get", req -> view(b, order(b, req.str("modifyContractId")), true, req.str("code")));
        b.on("/mnt/approcal/contract/bank-info", req -> account(b, contract(b, req.str("contractId")), req.str("bankAccountId")));
        b.on("/mnt/contract/modify/bank-info", req -> {
            for (JsonObject o : orders(b, req.str("contractId"))) {
                JsonObject account = account(b, o, req.str("bankAccountId"));
                if (account != null) {
                    return account;
                }
            }
            throw new Backend.Fail("MNT400300", "打款账号不存在");
        });
        // One path for both details: the order screen names the bd contractBdCode and acts on
        // the contract's order in progress; the contract screen names it createBdCode.
        b.on("/mnt/approcal/contract/update/status", req -> {
            JsonObject c = contract(b, req.str("contractId"));
            JsonObject target = c;
            if (req.body.has("contractBdCode")) {
                target = openOrder(b, c);
                if (target == null) {
                    throw new Backend.Fail("MNT400300", "该合同没有进行中的修改单");
                }
            }
            int type = req.num("operateType", 0);
            String[] keys = {"", "retract", "invalid", "agree", "reject", "submitApproval"};
            if (type < 1 || type > 5 || !buttons(b, target, target != c).has(keys[type])) {
                throw new Backend.Fail("MNT400301", (target != c ? "修改单" : "合同") + "当前为" + statusDesc(b, target) + "，不能" + OPERATION[Math.max(0, Math.min(type, 5))]);
            }
            if (type == 4 && req.str("comment").trim().isEmpty()) {
                throw new Backend.Fail("MNT400304", "打回原因不能为空");
            }
            int[] next = {0, RETRACTED, INVALID, APPROVED, REJECTED, PENDING};
            move(b, target, next[type], OPERATION[type], req.str("comment"));
            if (target != c && next[type] == APPROVED) {
                for (String field : ORDER_FIELDS) {
                    c.add(field, target.get(field).deepCopy());
                }
                c.addProperty("gmtModify", target.get("gmtModify").getAsString());
            }
            return statusModel(target);
        });
        // The order's retract: allowed while it waits for approval; the edit screen follows.
        b.on("/mnt/contract/modify/checkRecall", req -> {
            JsonObject o = order(b, req.str("modifyContractId"));
            if (!buttons(b, o, true).has("retract")) {
                throw new Backend.Fail("MNT400301", "修改单当前为" + statusDesc(b, o) + "，不能撤回");
            }
            move(b, o, RETRACTED, OPERATION[1], "");
            return null;
        });
        b.on("/mnt/approcal/contract/delContract", req -> remove(b, b.list("kaContracts"), contract(b, req.str("contractId"))));
        b.on("/mnt/modifyContract/delModifyContract", req -> remove(b, b.list("contractOrders"), order(b, req.str("modifyContractId"))));
    }

    /** The status tabs with the number of rows in each. */
    static JsonArray tabs(JsonArray rows) {
        JsonArray tabs = new JsonArray();
        for (String[] s : STATUS) {
            int count = 0;
            for (JsonElement r : rows) {
                count += str(r.getAsJsonObject(), "status").equals(s[0]) ? 1 : 0;
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("status", Integer.parseInt(s[0]));
            tab.addProperty("statusDesc", s[1]);
            tab.addProperty("totalCount", count);
            tabs.add(tab);
        }
        return tabs;
    }

    static JsonArray orderPage(Backend b, Req req, String field, String value) throws Backend.Fail {
        JsonArray rows = new JsonArray();
        for (JsonObject o : newest(b.list("contractOrders"))) {
            if (value.isEmpty() || str(o, field).equals(value)) {
                rows.add(view(b, o, true, req.str("code")));
            }
        }
        return req.page(rows, 1, 20);
    }

    /** A contract or an order as the lists and details read it (KaContractBean). */
    static JsonObject view(Backend b, JsonObject row, boolean isOrder, String me) throws Backend.Fail {
        JsonObject v = row.deepCopy();
        JsonObject contract = isOrder ? contract(b, str(row, "contractId")) : row;
        boolean pending = num(row, "status") == PENDING;
        String approver = str(approver(b), "jobName");
        v.addProperty("timeDesc", "更新于 " + str(row, "gmtModify"));
        v.addProperty("currentApprovalUserDesc", pending ? "待" + approver + "审批" : "");
        v.add("shopInfos", shops(b, row.getAsJsonArray("shopIds"), true));
        v.remove("shopIds");
        JsonArray accounts = new JsonArray();
        for (JsonElement a : row.getAsJsonArray("bankAccountList")) {
            accounts.add(account(b, row, str(a.getAsJsonObject(), "bankAccountId")));
        }
        v.add("bankAccountList", accounts);
        for (String list : PHOTO_LISTS) {
            v.add(list, photos(b, row.getAsJsonArray(list)));
        }
        JsonObject licenses = new JsonObject();
        for (Map.Entry<String, JsonElement> l : row.getAsJsonObject("licenseMap").entrySet()) {
            licenses.add(l.getKey(), photo(b, l.getValue().getAsJsonObject()));
        }
        v.add("licenseMap", licenses);
        JsonObject report = reportInfo(b, str(row, "reportId"), str(contract, "contractId"), me);
        v.add("reportInfo", report);
        v.addProperty("isDivide", str(report, "isDivide"));
        v.addProperty("cycleTimeDesc", KaReportApi.dictValue(b, "cycleTimeList", str(row, "cycleTime")));
        JsonArray history = row.getAsJsonArray("approvalList");
        JsonObject info = new JsonObject();
        info.addProperty("approvalNo", (isOrder ? "XGSP" : "HTSP") + str(row, isOrder ? "modifyContractId" : "contractId"));
        info.addProperty("waitApprovalDesc", pending ? "等待" + approver + "审批" : "");
        info.addProperty("waitTime", pending ? "提交于 " + str(row, "gmtModify") : "");
        info.addProperty("comment", history.size() == 0 ? "" : str(history.get(history.size() - 1).getAsJsonObject(), "comment"));
        v.add("approvalInfo", info);
        v.addProperty("hasModifyContract", !orders(b, str(contract, "contractId")).isEmpty());
        v.add("buttons", buttons(b, row, isOrder));
        if (isOrder) {
            JsonObject changed = new JsonObject();
            for (String field : ORDER_FIELDS) {
                if (!row.get(field).equals(contract.get(field))) {
                    changed.addProperty(field.equals("shopIds") ? "shopInfos" : field, 1);
                }
            }
            v.add("updateKeys", changed);
        }
        return v;
    }

    /**
     * The buttons of a contract or an order in its status. An approved contract offers a new
     * change order only while none is in progress.
     */
    static JsonObject buttons(Backend b, JsonObject row, boolean isOrder) {
        String[] keys;
        switch (num(row, "status")) {
            case DRAFT:
                keys = new String[]{"edit", "submitApproval", "delete"};
                break;
            case PENDING:
                keys = new String[]{"retract", "agree", "reject"};
                break;
            case REJECTED:
            case RETRACTED:
                keys = new String[]{isOrder ? "applyEdit" : "edit", "invalid", "submitApproval"};
                break;
            case APPROVED:
                keys = isOrder ? new String[]{"addContract"} : openOrder(b, row) == null ? new String[]{"applyEdit", "invalid"} : new String[]{"invalid"};
                break;
            default:
                keys = isOrder ? new String[0] : new String[]{"addContract"};
        }
        JsonObject buttons = new JsonObject();
        for (String key : keys) {
            buttons.addProperty(key, 1);
        }
        return buttons;
    }

    /** The edit form's answer: the view with the dictionaries. */
    static JsonObject editView(Backend b, JsonObject row, boolean isOrder, String me) throws Backend.Fail {
        JsonObject v = view(b, row, isOrder, me);
        v.add("contractTermList", KaReportApi.dicts(b).get("contractTermList").deepCopy());
        v.add("cycleTimeList", KaReportApi.dicts(b).get("cycleTimeList").deepCopy());
        return v;
    }

    /**
     * The report a contract is made from (CSKaReportEntity): its shops, each selectable unless
     * another contract waiting for approval or approved holds it, and the licences of the
     * merchant's last approved contract.
     */
    static JsonObject reportInfo(Backend b, String reportId, String contractId, String me) throws Backend.Fail {
        JsonObject r = KaReportApi.findReport(b, reportId);
        JsonObject v = KaReportApi.report(b, r, me, true);
        Set<String> taken = new HashSet<>();
        JsonObject licenses = new JsonObject();
        for (JsonObject c : newest(b.list("kaContracts"))) {
            if ((num(c, "status") == PENDING || num(c, "status") == APPROVED) && !str(c, "contractId").equals(contractId)) {
                for (JsonElement id : c.getAsJsonArray("shopIds")) {
                    taken.add(id.getAsString());
                }
            }
            if (str(c, "merchantId").equals(str(r, "merchantId")) && num(c, "status") == APPROVED && licenses.size() == 0) {
                JsonObject map = new JsonObject();
                for (Map.Entry<String, JsonElement> l : c.getAsJsonObject("licenseMap").entrySet()) {
                    map.add(l.getKey(), photo(b, l.getValue().getAsJsonObject()));
                }
                licenses.add(num(c, "licensePhotoType") == 2 ? "merchantLicenseMap" : "shopLicenseMap", map);
            }
        }
        JsonArray shops = shops(b, r.getAsJsonArray("shopIds"), false);
        for (JsonElement s : shops) {
            s.getAsJsonObject().addProperty("ifSelect", !taken.contains(str(s.getAsJsonObject(), "shopId")));
        }
        v.add("shopInfos", shops);
        v.add("licensePhotosVo", licenses);
        return v;
    }

    /**
     * Approved reports to make a contract from (of one merchant for a change order), by search key
     * (merchant or shop name); one with no free shop cannot be chosen.
     */
    static JsonArray reportPage(Backend b, Req req, String merchantId) throws Backend.Fail {
        JsonObject model = req.obj("model");
        String key = str(model, "searchKey");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.list("kaReports")) {
            JsonObject r = e.getAsJsonObject();
            if (num(r, "status") != KaReportApi.APPROVED || (!merchantId.isEmpty() && !str(r, "merchantId").equals(merchantId))) {
                continue;
            }
            JsonObject info = reportInfo(b, str(r, "reportId"), str(model, "contractId"), req.str("code"));
            boolean match = str(info, "merchantName").contains(key);
            boolean free = false;
            for (JsonElement s : info.getAsJsonArray("shopInfos")) {
                match |= str(s.getAsJsonObject(), "shopName").contains(key);
                free |= s.getAsJsonObject().get("ifSelect").getAsBoolean();
            }
            if (match) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"reportId", "reportNo", "status", "statusDesc", "statusColor", "merchantId",
                        "merchantName", "merchantStatus", "merchantStatusDesc", "merchantStatusColor", "shopCount"}) {
                    item.addProperty(field, str(info, field));
                }
                item.addProperty("ifSelect", free);
                item.add("shopInfos", info.get("shopInfos"));
                rows.add(item);
            }
        }
        return req.page(rows, 1, 20);
    }

    /** Writes the form's fields onto a contract or an order; saveType 1 keeps a draft, 2 submits. */
    static void fill(Backend b, JsonObject row, Req req) throws Backend.Fail {
        JsonObject body = req.body;
        String contractNo = body.get("contractNo").getAsString();
        String self = str(row, "contractId");
        for (JsonElement e : b.list("kaContracts")) {
            JsonObject other = e.getAsJsonObject();
            if (str(other, "contractNo").equals(contractNo) && num(other, "status") != INVALID && !str(other, "contractId").equals(self)) {
                throw new Backend.Fail("MNT400305", "合同编号" + contractNo + "已存在");
            }
        }
        JsonObject report = KaReportApi.report(b, KaReportApi.findReport(b, body.get("reportId").getAsString()), req.str("code"), false);
        for (String field : new String[]{"reportId", "merchantId", "licensePhotoType", "bankAccountType"}) {
            row.addProperty(field, body.get(field).getAsInt());
        }
        for (String field : new String[]{"contractNo", "companyName", "contactName", "contactPhone", "contractTerm", "expiryDate", "cycleTime"}) {
            row.addProperty(field, body.has(field) ? body.get(field).getAsString() : "");
        }
        row.addProperty("merchantName", str(report, "merchantName"));
        row.addProperty("contractType", body.get("merchantType").getAsInt());
        row.addProperty("contractTypeDesc", str(report, "merchantTypeDesc"));
        String bdCode = body.has("bdCode") ? body.get("bdCode").getAsString() : str(row, "bdCode");
        JsonObject bd = KaReportApi.member(b, bdCode);
        row.addProperty("bdCode", bdCode);
        row.addProperty("bdName", bd.has("jobName") ? str(bd, "jobName") : KaReportApi.groupName(b, bdCode));
        row.addProperty("createBdCode", req.str("code"));
        row.add("shopIds", KaReportApi.shopIds(body.getAsJsonArray("shopInfos")));
        for (String list : PHOTO_LISTS) {
            JsonArray photos = new JsonArray();
            for (JsonElement p : body.has(list) ? body.getAsJsonArray(list) : new JsonArray()) {
                photos.add(file(p.getAsJsonObject()));
            }
            row.add(list, photos);
        }
        JsonObject licenses = new JsonObject();
        for (Map.Entry<String, JsonElement> l : body.getAsJsonObject("licenseMap").entrySet()) {
            licenses.add(l.getKey(), file(l.getValue().getAsJsonObject()));
        }
        row.add("licenseMap", licenses);
        JsonArray accounts = new JsonArray();
        long next = nextAccountId(b);
        for (JsonElement e : body.getAsJsonArray("bankAccountList")) {
            JsonObject a = new JsonObject();
            for (String field : ACCOUNT_FIELDS) {
                a.add(field, e.getAsJsonObject().get(field));
            }
            if (a.get("bankAccountId").getAsLong() == 0) {
                a.addProperty("bankAccountId", next++);
            }
            a.add("shopIds", num(row, "bankAccountType") == 2 ? row.get("shopIds").deepCopy()
                    : KaReportApi.shopIds(e.getAsJsonObject().getAsJsonArray("shopInfos")));
            accounts.add(a);
        }
        row.add("bankAccountList", accounts);
        if (!row.has("approvalList")) {
            row.add("approvalList", new JsonArray());
        }
        boolean submit = body.get("saveType").getAsInt() == 2;
        move(b, row, submit ? PENDING : DRAFT, submit ? OPERATION[5] : "保存草稿", "");
    }

    /** Moves a contract or an order to its new status and writes the step into its history. */
    static void move(Backend b, JsonObject row, int status, String step, String comment) {
        String[] status0 = status(status);
        row.addProperty("status", status);
        row.addProperty("statusDesc", status0[1]);
        row.addProperty("statusColor", status0[2]);
        row.addProperty("gmtModify", KaReportApi.now(b));
        JsonObject user = approver(b);
        JsonObject entry = new JsonObject();
        entry.addProperty("userName", str(user, "jobName"));
        entry.addProperty("userPost", str(user, "title"));
        entry.addProperty("approvalResultDesc", step);
        entry.addProperty("approvalResultColor", status0[2]);
        entry.addProperty("gmtCreate", str(row, "gmtModify"));
        entry.addProperty("comment", comment);
        row.getAsJsonArray("approvalList").add(entry);
    }

    static JsonObject statusModel(JsonObject row) {
        JsonObject model = new JsonObject();
        model.addProperty("status", str(row, "status"));
        return model;
    }

    static Object remove(Backend b, JsonArray rows, JsonObject row) throws Backend.Fail {
        if (num(row, "status") != DRAFT) {
            throw new Backend.Fail("MNT400306", "当前为" + statusDesc(b, row) + "，只有草稿可以删除");
        }
        rows.remove(row);
        return null;
    }

    /** A bank account of a contract or an order (KaContractBean.Account), or null. */
    static JsonObject account(Backend b, JsonObject row, String bankAccountId) {
        for (JsonElement e : row.getAsJsonArray("bankAccountList")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "bankAccountId").equals(bankAccountId)) {
                JsonObject v = a.deepCopy();
                v.add("shopInfos", shops(b, a.getAsJsonArray("shopIds"), true));
                v.remove("shopIds");
                return v;
            }
        }
        return null;
    }

    /** Shops as the contract's ShopBean, from shop ids; selected as a contract holds them. */
    static JsonArray shops(Backend b, JsonArray ids, boolean selected) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject shop = KaReportApi.shopBean(b, id.getAsInt());
            shop.addProperty("ifSelect", true);
            shop.addProperty("isSelect", selected);
            out.add(shop);
        }
        return out;
    }

    static JsonArray photos(Backend b, JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement p : list) {
            out.add(photo(b, p.getAsJsonObject()));
        }
        return out;
    }

    /** A file as kept: its key and name. */
    static JsonObject file(JsonObject photo) {
        JsonObject f = new JsonObject();
        f.add("fileKey", photo.get("fileKey"));
        f.add("originalName", photo.get("originalName"));
        return f;
    }

    /** A kept file as PhotoInfo, with the url it is shown from. */
    static JsonObject photo(Backend b, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("url", url(b, str(p, "fileKey")));
        return v;
    }

    static String url(Backend b, String fileKey) {
        return b.url() + "/file?key=" + fileKey;
    }

    static String statusDesc(Backend b, JsonObject row) {
        return status(num(row, "status"))[1];
    }

    static String[] status(int status) {
        for (String[] s : STATUS) {
            if (s[0].equals(String.valueOf(status))) {
                return s;
            }
        }
        return new String[]{String.valueOf(status), "", ""};
    }

    /** The approver of every contract and order: the seeded operator. */
    static JsonObject approver(Backend b) {
        return b.list("accounts").get(0).getAsJsonObject().getAsJsonObject("user");
    }

    static JsonObject contract(Backend b, String id) throws Backend.Fail {
        JsonObject c = find(b.list("kaContracts"), "contractId", id);
        if (c == null) {
            throw new Backend.Fail("MNT400300", "合同不存在");
        }
        return c;
    }

    static JsonObject order(Backend b, String id) throws Backend.Fail {
        JsonObject o = find(b.list("contractOrders"), "modifyContractId", id);
        if (o == null) {
            throw new Backend.Fail("MNT400300", "修改单不存在");
        }
        return o;
    }

    static List<JsonObject> orders(Backend b, String contractId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list("contractOrders")) {
            if (str(e.getAsJsonObject(), "contractId").equals(contractId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The contract's change order that is neither approved nor invalid, or null. */
    static JsonObject openOrder(Backend b, JsonObject contract) {
        for (JsonObject o : orders(b, str(contract, "contractId"))) {
            if (num(o, "status") != APPROVED && num(o, "status") != INVALID) {
                return o;
            }
        }
        return null;
    }

    /** Rows newest first (gmtModify). */
    static List<JsonObject> newest(JsonArray rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            out.add(e.getAsJsonObject());
        }
        out.sort((x, y) -> str(y, "gmtModify").compareTo(str(x, "gmtModify")));
        return out;
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int nextId(JsonArray rows, String key, int first) {
        int next = first;
        for (JsonElement e : rows) {
            next = Math.max(next, num(e.getAsJsonObject(), key) + 1);
        }
        return next;
    }

    static long nextAccountId(Backend b) {
        long next = 9001;
        for (String list : new String[]{"kaContracts", "contractOrders"}) {
            for (JsonElement e : b.list(list)) {
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("bankAccountList")) {
                    next = Math.max(next, a.getAsJsonObject().get("bankAccountId").getAsLong() + 1);
                }
            }
        }
        return next;
    }

    static String str(JsonObject o, String key) {
        return KaReportApi.str(o, key);
    }

    static int num(JsonObject o, String key) {
        return KaReportApi.num(o, key);
    }
}
