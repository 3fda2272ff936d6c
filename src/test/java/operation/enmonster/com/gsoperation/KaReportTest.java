/*
 * End-to-end Robolectric tests for the KA report and customer screens. Each test signs in, opens
 * the main screen's work tab, and walks through list, detail, form and picker screens using the
 * AppDriver helpers (next, returnTo, shows, waitUntil). Assertions check three things: the text on
 * screen, the requests the Backend recorded (backend.last by path, or backend.received in order),
 * and the Backend's JSON data. setUp replaces the Backend before every test, so data edited
 * through report(...) or merchant(...) lasts only for that test. Waiting is done by polling,
 * either for a condition (waitUntil) or for request traffic to go quiet (settle).
 */
package operation.enmonster.com.gsoperation;

import static operation.enmonster.com.gsoperation.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity.GsAddClientActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity.GsClientSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity.GsAddKaActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity.GsAddKaSearchClientActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAddShopActivity;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.GSDetailCustomActivity;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.GSSearchCustomActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsAddKaContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.PicViewerActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.GsReportShopIncomeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSSearchReportActivity;
import standin.Backend;
import standin.Req;

/** The KA report and customer jobs, from the app's start against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class KaReportTest {
    /**
     * Request paths that the tests look up with backend.last to read the most recent body sent to
     * that path, or to filter backend.received.
     */
    private static final String LIST = "/mnt/report/approval/list/search", BUTTON = "/mnt/report/approval/update/status",
            INCOME = "/mnt/report/approval/list/shopincome", CUSTOMERS = "/mnt/approval/merchant/list", SAVE = "/mnt/report/approval/save",
            SHOPS = "/mnt/merchant/shop/search";
    /**
     * Replaced by boot() before every test, so each test starts from whatever data boot() returns.
     */
    private Backend backend;
    /**
     * Null until fromWorkTab has run. It is kept so a test can return down the screen stack to the
     * main screen and read the activity it starts.
     */
    private GSMainActivity main;

    @Before
    public void setUp() {
        backend = boot();
    }

    @Test
    public void reportListPagesByStatusTabAndSearchKey() {
        GSSearchReportActivity list = fromWorkTab(R.id.tv_kareport, GSSearchReportActivity.class);
        shows(list, "审批中 (21)");
        shows(list, "已通过 (3)");
        RecyclerView rows = shownList(list);
        // The first page must be in before scrolling, or the scroll would have nothing to pass and
        // no next page would be asked for.
        waitUntil(() -> rows.getAdapter().getItemCount() >= 20);
        rows.scrollBy(0, 100000);
        // A scroll of 100000 pixels goes well past any content, so the load-more asks for page 2.
        // The status sent with that page must be the one for the tab on show.
        waitUntil(() -> backend.last(LIST).body.get("pageIndex").getAsInt() == 2);
        assertEquals(4, backend.last(LIST).body.getAsJsonObject("model").get("status").getAsInt());
        // 21 rows is 20 from page one plus 1 from page two, which matches the tab's count of 21.
        waitUntil(() -> ((GSBaseLoadMoreRecyclerAdapter<?, ?>) rows.getAdapter()).getList().size() == 21);

        search(list, "海底捞");
        waitUntil(() -> backend.last(LIST).str("model").contains("海底捞"));
        shows(list, "报备编号：KA26120302");
        // The search must narrow the rows, so a row for another customer has to be gone from the
        // visible texts, not just pushed down.
        assertFalse(texts(root(list)).contains("客户名称：沪上餐饮集团"));

        // Clears the key first, so the approved tab's request carries no key from the earlier
        // search.
        search(list, "");
        clickText(root(list), "已通过 (3)");
        waitUntil(() -> backend.last(LIST).body.getAsJsonObject("model").get("status").getAsInt() == 3);
        shows(list, "报备编号：KA26120325");

        tapAction(list);
        next(list, GsAddKaActivity.class);
    }

    @Test
    public void reportListAsksForEachPageOnceWhileScrolling() {
        // Adds 20 deep copies of report 304 with new ids (401 to 420), numbers and creation times.
        // The in-approval count rises from 21 to 41, which needs exactly three pages of 20 (20 +
        // 20 + 1). deepCopy keeps report 304 itself unchanged.
        for (int i = 0; i < 20; i++) {
            JsonObject older = report(304).deepCopy();
            older.addProperty("reportId", 401 + i);
            older.addProperty("reportNo", "KA2611" + (401 + i));
            older.addProperty("gmtCreate", "2026-11-" + (10 + i) + " 10:00:00");
            backend.list("kaReports").add(older);
        }
        GSSearchReportActivity list = fromWorkTab(R.id.tv_kareport, GSSearchReportActivity.class);
        shows(list, "审批中 (41)");
        RecyclerView rows = shownList(list);
        waitUntil(() -> rows.getAdapter().getItemCount() >= 20);
        // Lets the first requests finish before scrolling, so they don't interleave with the
        // paging under test.
        settle();
        for (int page = 2; page <= 3; page++) {
            // Each round lays the list out again so the rows added by the last page are measured.
            // It then scrolls in 40 small steps of 300 px, so the scroll listener fires many times
            // per page. settle lets each page's answer arrive before the next round.
            layout(rows);
            for (int step = 0; step < 40; step++) {
                rows.scrollBy(0, 300);
            }
            settle();
        }
        List<Integer> pages = new ArrayList<>();
        // Iterates over a copy, because the app can still add requests to backend.received while
        // this loop runs. A page asked for twice, or a fourth page, would break the [2, 3]
        // assertion below.
        for (Req req : new ArrayList<>(backend.received)) {
            if (req.path.equals(LIST) && req.body.get("pageIndex").getAsInt() > 1) {
                pages.add(req.body.get("pageIndex").getAsInt());
            }
        }
        assertEquals(Arrays.asList(2, 3), pages);
        assertEquals(41, ((GSBaseLoadMoreRecyclerAdapter<?, ?>) rows.getAdapter()).getList().size());
    }

    @Test
    public void reportDetailShowsTheReportAndAgreeMovesItToItsTab() {
        GSSearchReportActivity list = fromWorkTab(R.id.tv_kareport, GSSearchReportActivity.class);
        // The exact report number narrows the list to one row, so row 0 is that report.
        search(list, "KA26120303");
        shows(list, "客户名称：全家便利店上海公司");
        clickRow(shownList(list), 0);
        GSDetailKaReportActivity detail = next(list, GSDetailKaReportActivity.class);
        for (String text : new String[]{"报备编号：KA26120303", "审批中", "等待王运维审批", "全家便利店上海公司", "大柜机: 1", "0 -  以上", "提交审批", "李运维"}) {
            shows(detail, text);
        }
        // The copy icon must put the bare report number on the clipboard, without the label shown
        // before it in the detail.
        click(detail, R.id.img_kareportcopy);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KA26120303", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickText(root(detail), "同意");
        // Agreeing opens a comment dialog. Its confirm button sends the status request, and the
        // test expects operateType 3 for agree.
        Dialog comment = latestDialog();
        ((EditText) comment.findViewById(R.id.et_confrom)).setText("门店位置好");
        comment.findViewById(R.id.btn_toconfrom).performClick();
        waitUntil(() -> backend.last(BUTTON) != null);
        assertEquals(3, backend.last(BUTTON).body.get("operateType").getAsInt());
        confirm("同意成功");
        // report() returns the Backend's live object, so these lines read the status and last
        // approval comment that the Backend stored.
        assertEquals(3, report(303).get("status").getAsInt());
        assertEquals("门店位置好", last(report(303), "approvalList").get("comment").getAsString());

        // On return, one report moves from the in-approval count to the approved count (21 to 20,
        // 3 to 4), and the list asks for status 3, the tab the report moved to.
        returnTo(detail, list);
        shows(list, "审批中 (20)");
        shows(list, "已通过 (4)");
        waitUntil(() -> backend.last(LIST).body.getAsJsonObject("model").get("status").getAsInt() == 3);
        shows(list, "报备编号：KA26120303");
    }

    @Test
    public void rejectNeedsACommentAndAFailedButtonShowsTheBackendsMessage() {
        GSDetailKaReportActivity detail = openReport("KA26120304");
        clickText(root(detail), "打回");
        Dialog comment = latestDialog();
        ((EditText) comment.findViewById(R.id.et_confrom)).setText("  ");
        comment.findViewById(R.id.btn_toconfrom).performClick();
        assertEquals("打回原因不能为空，请输入打回原因!", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isShowing());
        assertNull(backend.last(BUTTON));

        // meanwhile the report was agreed elsewhere
        report(304).addProperty("status", 3);
        ((EditText) comment.findViewById(R.id.et_confrom)).setText("费用不合理");
        comment.findViewById(R.id.btn_toconfrom).performClick();
        waitUntil(() -> "MNT400201报备当前为已通过，不能打回".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void approvedReportOffersAContractAndIsInvalidatedAfterAConfirm() {
        GSDetailKaReportActivity detail = openReport("已通过 (3)", "KA26120324");
        shows(detail, "36月");
        shows(detail, "长期合作");
        clickText(root(detail), "+新增KA合同");
        // Only the intent is checked, through the next started activity; the contract screen
        // itself is not driven.
        assertEquals(GsAddKaContractActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        clickText(root(detail), "失效");
        // Invalidating takes two dialogs, a question and then a success notice. It sends
        // operateType 2, stores status 5, and hands the new status back as the string "5" in the
        // result intent.
        confirm("是否确认失效该报备");
        confirm("失效成功");
        assertEquals(2, backend.last(BUTTON).body.get("operateType").getAsInt());
        assertEquals(5, report(324).get("status").getAsInt());
        assertEquals("5", shadowOf(detail).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void draftIsDeletedAfterAConfirm() {
        GSDetailKaReportActivity detail = openReport("草稿 (1)", "KA26120322");
        shows(detail, "提交审批");
        clickText(root(detail), "删除报备");
        confirm("确定要删除该草稿吗？");
        confirm("草稿已删除");
        // Result code 3003 is what the detail sets after deleting a draft; the test checks it as a
        // fixed value.
        assertEquals(3003, shadowOf(detail).getResultCode());
        assertFalse(backend.list("kaReports").toString().contains("KA26120322"));
    }

    @Test
    public void rejectedReportIsEditedAndResubmitted() {
        GSDetailKaReportActivity detail = openReport("已打回 (1)", "KA26120323");
        shows(detail, "进场费过高");
        clickText(root(detail), "修改");
        GsAddKaActivity form = next(detail, GsAddKaActivity.class);
        // The edit form fills itself from the edit endpoint, so its fields are read only after
        // that request has been made.
        waitUntil(() -> backend.last("/mnt/report/approval/edit") != null);
        shows(form, "修改KA报备");
        shows(form, "客户名称：沪上餐饮集团");
        shows(form, "共有3家门店已选择1家");
        shows(form, "星巴克(南京西路店)（已报备）");
        assertEquals("3000", ((EditText) form.findViewById(R.id.edit_money)).getText().toString());
        type(form, R.id.edit_money, "6000");
        clickText(root(form), "提交审批");
        confirm("是否确认提交报备");
        confirm("报备已提交审批");
        // The update carries the report id as a string and only the single selected shop (1002),
        // even though the client has 3 shops.
        JsonObject sent = backend.last("/mnt/report/approval/update").body;
        assertEquals("323", sent.get("reportId").getAsString());
        assertEquals(1, sent.getAsJsonArray("shopInfos").size());
        assertEquals("1002", sent.getAsJsonArray("shopInfos").get(0).getAsJsonObject().get("shopId").getAsString());
        assertEquals(4, report(323).get("status").getAsInt());
        assertEquals("6000", report(323).get("predictIncome").getAsString());
        assertEquals("4", shadowOf(form).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void anEditKeepsTheReportsDeviceCountsAndTermWhenTheDictionaryAnswersLast() throws ReflectiveOperationException {
        // The dictionary's answer is held until the report's answer has come.
        CountDownLatch edited = new CountDownLatch(1);
        // OkHttpUtils is a singleton holding its client in a private field. The test swaps in a
        // copy of that client with an extra interceptor, and the finally block puts the original
        // back so later tests get the unchanged client.
        Field field = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        field.set(OkHttpUtils.getInstance(), client.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            // Requests to the add path block until the edit answer has been received, or for at
            // most 10 seconds. They then wait another 200 ms, so the add answer arrives after the
            // edit answer rather than alongside it.
            if (path.equals("/mnt/report/approval/add")) {
                try {
                    edited.await(10, TimeUnit.SECONDS);
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An OkHttp interceptor may only throw IOException, so an interrupt is wrapped
                    // in one.
                    throw new IOException(e);
                }
            }
            okhttp3.Response response = chain.proceed(chain.request());
            // The latch is released only after proceed has returned the edit response, so the edit
            // answer is already back when the add request goes on.
            if (path.equals("/mnt/report/approval/edit")) {
                edited.countDown();
            }
            return response;
        }).build());
        // Gives draft 322 a term and remark before the form opens, so the assertions can show that
        // these values survive the late dictionary answer.
        report(322).addProperty("contractTerm", "36");
        report(322).addProperty("contractTermRemark", "长期合作");
        try {
            GSDetailKaReportActivity detail = openReport("草稿 (1)", "KA26120322");
            clickText(root(detail), "修改");
            GsAddKaActivity form = next(detail, GsAddKaActivity.class);
            waitUntil(() -> backend.last("/mnt/report/approval/add") != null);
            settle();
            clickText(root(form), "提交审批");
            confirm("是否确认提交报备");
            confirm("报备已提交审批");
            // The second device row must still hold the report's count of 2, and the term must
            // still be "36", after submitting.
            assertEquals(2, report(322).getAsJsonArray("devices").get(1).getAsJsonObject().get("counts").getAsInt());
            assertEquals("36", report(322).get("contractTerm").getAsString());
        } finally {
            field.set(OkHttpUtils.getInstance(), client);
        }
    }

    @Test
    public void aClearedDeviceCountCannotBeTakenBelowZero() {
        GsAddKaActivity form = newReportForm();
        addDevice(form, 0);
        View row = ((RecyclerView) form.findViewById(R.id.shebei_recyclerview)).findViewHolderForAdapterPosition(0).itemView;
        ((EditText) row.findViewById(R.id.et_num)).setText("");
        assertFalse(row.findViewById(R.id.tv_minus).isClickable());
    }

    @Test
    public void newReportFormShowsItsOwnPromptForEachMissingField() {
        GsAddKaActivity form = newReportForm();
        String[] prompts = {"报备门店不能为空", "请输入预计铺设备，总数不可以为0", "预期收益情况不能为空", "预期收益情况不能为0"};
        // Each pass fills one more field before submitting and expects the prompt for the first
        // field still missing. Pass 0 fills nothing. Pass 1 picks a client. Pass 2 adds a device.
        // Pass 3 types 0 as the income. Because every pass stops at validation, no save request is
        // ever sent.
        for (int step = 0; step < prompts.length; step++) {
            if (step == 1) {
                pickClient(form, "徐汇", "徐汇美食广场");
            } else if (step == 2) {
                addDevice(form, 1);
            } else if (step == 3) {
                type(form, R.id.edit_money, "0");
            }
            clickText(root(form), "提交审批");
            confirm("是否确认提交报备");
            assertEquals(prompts[step], ShadowToast.getTextOfLatestToast());
        }
        assertNull(backend.last(SAVE));
    }

    @Test
    public void shopsThatMayNotBeReportedAreSkipped() {
        GsAddKaActivity form = newReportForm();
        pickClient(form, "沪上", "沪上餐饮集团");
        // The client has 3 shops, but one is already reported. Only 2 are preselected, and tapping
        // the reported shop leaves the count at 2.
        shows(form, "共有3家门店已选择2家");
        clickText(root(form), "星巴克(南京西路店)（已报备）");
        shows(form, "共有3家门店已选择2家");
        // Select-all toggles between none and every shop that may be reported, so it returns to 2
        // and never reaches 3.
        click(form, R.id.ll_allSelect);
        shows(form, "共有3家门店已选择0家");
        click(form, R.id.ll_allSelect);
        shows(form, "共有3家门店已选择2家");
        addDevice(form, 0);
        type(form, R.id.edit_money, "5000");
        clickText(root(form), "保存草稿");
        confirm("是否确认保存该审批");
        confirm("报备已成功保存");
        // Saving a draft stores status 0 and only the two allowed shop ids.
        assertEquals("[1002,1006]", last(backend.data, "kaReports").get("shopIds").toString());
        assertEquals(2, backend.last(SAVE).body.getAsJsonObject("merchantInfo").getAsJsonArray("shopInfos").size());
        assertEquals(0, last(backend.data, "kaReports").get("status").getAsInt());
    }

    @Test
    public void shopIncomeShowsADeviceTypeTabPerType() {
        GSDetailKaReportActivity detail = openReport("已通过 (3)", "KA26120325");
        shows(detail, "24.00元");
        shows(detail, "华东一组收益");
        clickText(root(detail), "收益详情 >");
        GsReportShopIncomeActivity income = next(detail, GsReportShopIncomeActivity.class);
        shows(income, "大柜机");
        shows(income, "2G桌面");
        shows(income, "全家便利店(中山公园店)(华东一组)");
        shows(income, "24");
        clickText(root(income), "2G桌面");
        // Each device type has its own tab. Tapping the second tab asks again with that tab's
        // device type, sent as "3", and the same report id.
        waitUntil(() -> "3".equals(backend.last(INCOME).body.getAsJsonObject("model").get("deviceType").getAsString()));
        assertEquals("325", backend.last(INCOME).body.getAsJsonObject("model").get("reportId").getAsString());
    }

    @Test
    public void customerListFiltersByStatusTagAndPages() {
        GSSearchCustomActivity customers = fromWorkTab(R.id.tv_mycustomer, GSSearchCustomActivity.class);
        RecyclerView rows = customers.findViewById(R.id.recyclerView);
        // The customer list loads 20 rows per page. Scrolling to the bottom loads the remaining 4,
        // giving 24.
        waitUntil(() -> ((GSBaseLoadMoreRecyclerAdapter<?, ?>) rows.getAdapter()).getList().size() == 20);
        shows(customers, "客户名称：沪上餐饮集团");
        layout(rows);
        rows.scrollBy(0, 100000);
        waitUntil(() -> ((GSBaseLoadMoreRecyclerAdapter<?, ?>) rows.getAdapter()).getList().size() == 24);

        click(customers, R.id.ll_tag);
        View tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickText(tags, "已报备");
        // Pulls merchantStatus out of the serialized model, quoted or not and possibly negative.
        // For example, {"merchantStatus":3,...} and {"merchantStatus":"3"} both give "3". If the
        // key is missing, replaceAll returns the whole string, so the wait continues.
        waitUntil(() -> "3".equals(backend.last(CUSTOMERS).str("model").replaceAll(".*\"merchantStatus\":\"?(-?\\d+).*", "$1")));
        waitUntil(() -> ((GSBaseLoadMoreRecyclerAdapter<?, ?>) rows.getAdapter()).getList().size() == 3);
        shows(customers, "客户名称：海底捞上海公司");

        tapAction(customers);
        next(customers, GsAddClientActivity.class);
    }

    @Test
    public void customerDetailShowsInfoShopsLicencesAndTabsAndDeletes() {
        GSSearchCustomActivity customers = fromWorkTab(R.id.tv_mycustomer, GSSearchCustomActivity.class);
        GSDetailCustomActivity detail = openCustomer(customers, "沪上餐饮集团");
        for (String text : new String[]{"(报备中)", "连锁", "城市", "陈总", "13911110001", "上海市上海市", "包含门店  (3)", "麦当劳(长寿路店)",
                "总部营业执照", "KA报备(3)", "审核记录(" + count("kaContracts", "merchantId", 8001) + ")"}) {
            shows(detail, text);
        }
        assertEquals(View.GONE, detail.findViewById(R.id.btn_delete).getVisibility());
        clickText(root(detail), "查看");
        PicViewerActivity photo = next(detail, PicViewerActivity.class);
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.viewPager)).getAdapter().getCount());
        shows(detail, "KA26120301");
        clickText(root(detail), "新建报备");
        next(detail, GsAddKaActivity.class);
        tapAction(detail);
        next(detail, GsAddClientActivity.class);

        // The first detail is finished before opening the second customer, so next() and the
        // dialogs refer to the new screen.
        detail.finish();
        GSDetailCustomActivity other = openCustomer(customers, "张杨路外婆家餐饮");
        shows(other, "KA报备(0)");
        clickText(root(other), "删除客户");
        confirm("确定要删除该客户吗？");
        confirm("客户已删除");
        // Deleting a customer with no reports ends the detail with result code 2000 and removes
        // the customer from the Backend's merchants.
        assertEquals(2000, shadowOf(other).getResultCode());
        assertFalse(backend.list("merchants").toString().contains("张杨路外婆家餐饮"));
    }

    @Test
    public void newReportWithAPickedClientIsSubmittedAndListed() {
        GSSearchReportActivity list = fromWorkTab(R.id.tv_kareport, GSSearchReportActivity.class);
        shows(list, "审批中 (21)");
        tapAction(list);
        GsAddKaActivity form = next(list, GsAddKaActivity.class);
        // Waits for the form's first request before picking a client, so the picked client is not
        // overwritten by the form's own load.
        waitUntil(() -> backend.last("/mnt/report/approval/get/proportionstencil") != null);
        pickClient(form, "徐汇", "徐汇美食广场");
        addDevice(form, 0);
        type(form, R.id.edit_money, "5000");
        clickText(root(form), "提交审批");
        confirm("是否确认提交报备");
        confirm("报备已提交审批");
        JsonObject sent = backend.last(SAVE).body;
        assertEquals("8003", sent.getAsJsonObject("merchantInfo").get("merchantId").getAsString());
        // saveType "2" is sent for a submit. The stored report has status 4, the client's two
        // shops, and one device type with count 1, stored as strings.
        assertEquals("2", sent.get("saveType").getAsString());
        JsonObject created = last(backend.data, "kaReports");
        assertEquals(4, created.get("status").getAsInt());
        assertEquals("[1004,1005]", created.get("shopIds").toString());
        assertEquals("[{\"deviceType\":\"1\",\"counts\":\"1\"}]", created.get("devices").toString());

        returnTo(form, list);
        // The list's in-approval count goes from 21 to 22 after returning, and the new report's
        // detail offers withdrawal.
        shows(list, "审批中 (22)");
        GSDetailKaReportActivity detail = openReport(list, "KA26120328");
        shows(detail, "5000元/月");
        shows(detail, "肯德基(四川北路店)");
        shows(detail, "撤回");
    }

    @Test
    public void pickingAClientReturnsItOrOpensTheNewCustomerScreen() {
        GsAddKaActivity form = newReportForm();
        clickText(root(form), "选择已有客户");
        GsAddKaSearchClientActivity search = next(form, GsAddKaSearchClientActivity.class);
        searchClient(search, "瑞幸");
        shows(search, "客户名称：瑞幸咖啡上海公司");
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        // This customer appears in the results, but its row is not clickable, so it cannot be
        // chosen for a report.
        assertFalse(rows.findViewHolderForAdapterPosition(0).itemView.isClickable());
        searchClient(search, "不存在的客户");
        shows(search, "未找到相关客户");
        clickText(root(search), "+ 新建客户");
        next(search, GsAddClientActivity.class);

        searchClient(search, "徐汇");
        shows(search, "客户名称：徐汇美食广场");
        clickRow(rows, 0);
        // Choosing a client ends the search screen with result code 2001. The form then shows
        // every shop of that client selected (2 of 2).
        assertEquals(2001, shadowOf(search).getResultCode());
        returnTo(search, form);
        shows(form, "客户名称：徐汇美食广场");
        shows(form, "共有2家门店已选择2家");
    }

    @Test
    public void newCustomerIsCheckedThenGoesOnToReport() {
        GSSearchCustomActivity customers = fromWorkTab(R.id.tv_mycustomer, GSSearchCustomActivity.class);
        shows(customers, "客户名称：沪上餐饮集团");
        tapAction(customers);
        GsAddClientActivity form = next(customers, GsAddClientActivity.class);
        // Lets the form's first requests finish before its pickers are opened.
        settle();
        clickText(root(form), "请选择客户类型");
        pick("单店");
        type(form, R.id.edit_clientName, "绿茶虹桥餐饮");
        click(form, R.id.tv_select_clientScale);
        pick("城市");
        click(form, R.id.tv_select_clientCity);
        pick("上海市");
        shows(form, "上海市上海市");
        type(form, R.id.et_clientContact, "林经理");
        type(form, R.id.et_ContactPhone, "13911112222");
        GsClientSearchStoreActivity stores = openStores(form);
        chooseStore(stores, "绿茶", "绿茶餐厅(虹桥路店)");
        click(stores, R.id.tv_confirmNum);
        returnTo(stores, form);
        shows(form, "已选1家门店");

        // Going on to report first sends a check with the typed name and the chosen shop ids, and
        // only then opens the report form.
        click(form, R.id.tv_baobei);
        waitUntil(() -> backend.last("/mnt/approval/merchant/check") != null);
        JsonObject check = backend.last("/mnt/approval/merchant/check").body;
        assertEquals("绿茶虹桥餐饮", check.get("merchantName").getAsString());
        assertEquals("[{\"shopId\":\"1009\"}]", check.get("shopInfos").toString());
        GsAddKaActivity report = next(form, GsAddKaActivity.class);
        shows(report, "客户名称：绿茶虹桥餐饮");
        shows(report, "共有1家门店已选择1家");
        // A report started from a new customer offers no draft button.
        assertEquals(View.GONE, report.findViewById(R.id.tv_saveDraft).getVisibility());
        addDevice(report, 0);
        type(report, R.id.edit_money, "8000");
        clickText(root(report), "提交审批");
        confirm("是否确认提交报备");
        confirm("报备已提交审批");
        assertEquals("绿茶虹桥餐饮", last(backend.data, "merchants").get("merchantName").getAsString());
        assertEquals("[1009]", last(backend.data, "kaReports").get("shopIds").toString());

        // the new report's result closes the customer screens and the main screen opens the list
        returnTo(report, form);
        returnTo(form, customers);
        returnTo(customers, main);
        GSSearchReportActivity list = next(main, GSSearchReportActivity.class);
        assertEquals(4, list.getIntent().getIntExtra(GSSearchReportActivity.UPDATE_STATUS, -1));
        shows(list, "审批中 (22)");
        shows(list, "客户名称：绿茶虹桥餐饮");
    }

    @Test
    public void changedCustomerIsSavedAndAReportedShopCannotBeRemoved() {
        GSSearchCustomActivity customers = fromWorkTab(R.id.tv_mycustomer, GSSearchCustomActivity.class);
        GSDetailCustomActivity detail = openCustomer(customers, "沪上餐饮集团");
        shows(detail, "包含门店  (3)");
        tapAction(detail);
        GsAddClientActivity form = next(detail, GsAddClientActivity.class);
        // The edit form fills in after the update-flag check, so the shop rows are read only after
        // that request.
        waitUntil(() -> backend.last("/mnt/approval/merchant/check/updateFlag") != null);
        shows(form, "已选3家门店");
        RecyclerView shops = form.findViewById(R.id.recyclerview);
        layout(shops);
        // The first shop's delete control is hidden, so it cannot be removed. The third shop's
        // delete asks the Backend for permission with shopId 1006 before the count drops to 2.
        assertEquals(View.GONE, shops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_deleteStore).getVisibility());
        shops.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_delete).performClick();
        waitUntil(() -> backend.last("/mnt/approval/merchant/delete-authory") != null);
        assertEquals("1006", backend.last("/mnt/approval/merchant/delete-authory").str("shopId"));
        shows(form, "已选2家门店");
        type(form, R.id.et_clientContact, "陈总监");
        click(form, R.id.tv_save);
        confirm("是否确认保存客户");
        confirm("更新客户信息成功!");
        // Saving an edited customer ends the form with result code 3008. The Backend's merchant
        // 8001 then has the new contact and only the two remaining shops.
        assertEquals(3008, shadowOf(form).getResultCode());
        JsonObject saved = merchant(8001);
        assertEquals("陈总监", saved.get("contactName").getAsString());
        assertEquals("[1001,1002]", saved.get("shopIds").toString());
    }

    @Test
    public void storeSearchPicksShopsOfTheChosenAreaAndOffersANewShop() {
        GSSearchCustomActivity customers = fromWorkTab(R.id.tv_mycustomer, GSSearchCustomActivity.class);
        shows(customers, "客户名称：沪上餐饮集团");
        tapAction(customers);
        GsAddClientActivity form = next(customers, GsAddClientActivity.class);
        GsClientSearchStoreActivity stores = openStores(form);
        settle();
        click(stores, R.id.ll_clientLocCity);
        pick("上海市");
        shows(stores, "上海市");
        settle();
        EditText key = stores.findViewById(R.id.et_search);
        // Setting the text alone starts a store search, with no editor action; settle waits for
        // its answer.
        key.setText("南京西路");
        settle();
        shows(stores, "已属沪上餐饮集团");
        // The search carries the area picked above, as a province id and a city id of "0".
        JsonObject model = backend.last(SHOPS).body.getAsJsonObject("model");
        assertEquals("310000", model.get("provinceId").getAsString());
        assertEquals("0", model.get("cityId").getAsString());
        key.setText("外婆家");
        settle();
        shows(stores, "外婆家(张杨路店)");
        key.setText("没有的店");
        settle();
        shows(stores, "未找到相关门店");
        clickText(root(stores), "+ 新增门店");
        next(stores, GSAddShopActivity.class);
    }

    // ---- helpers

    private <T extends Activity> T fromWorkTab(int entry, Class<T> screen) {
        // Signs in again on every call and keeps the main screen in the main field. It then opens
        // the work tab and the entry with the given id, and returns the screen that entry starts.
        main = signIn(backend);
        click(main, R.id.ll_work);
        click(main, entry);
        return next(main, screen);
    }

    private GSDetailKaReportActivity openReport(String reportNo) {
        // Opens the report from the list's default tab.
        return openReport(fromWorkTab(R.id.tv_kareport, GSSearchReportActivity.class), reportNo);
    }

    private GSDetailKaReportActivity openReport(String tab, String reportNo) {
        GSSearchReportActivity list = fromWorkTab(R.id.tv_kareport, GSSearchReportActivity.class);
        shows(list, tab);
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        int index = 0;
        // Finds the index of the tab whose label matches exactly. A label that no tab carries
        // makes getTabAt return null past the last tab, and the loop then fails with an exception.
        while (!tabs.getTabAt(index).getText().toString().equals(tab)) {
            index++;
        }
        clickText(root(list), tab);
        // Copied into a new local because the lambda needs an effectively final value. The wait
        // makes sure the search goes to the page of the chosen tab.
        int shown = index;
        waitUntil(() -> list.getShowId() == shown);
        return openReport(list, reportNo);
    }

    private GSDetailKaReportActivity openReport(GSSearchReportActivity list, String reportNo) {
        search(list, reportNo);
        // Waits until the searched report's row is shown, so row 0 is that report.
        shows(list, "报备编号：" + reportNo);
        clickRow(shownList(list), 0);
        GSDetailKaReportActivity detail = next(list, GSDetailKaReportActivity.class);
        shows(detail, "报备编号：" + reportNo);
        return detail;
    }

    private GSDetailCustomActivity openCustomer(GSSearchCustomActivity customers, String name) {
        // Waits for any customer row and for traffic to settle before searching, so the first
        // page's answer cannot replace the search results.
        shows(customers, "客户名称：");
        settle();
        EditText key = customers.findViewById(R.id.tv_search);
        key.setText(name);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search counts as answered only once a request whose model contains the name has been
        // recorded.
        waitUntil(() -> backend.last(CUSTOMERS).str("model").contains(name));
        shows(customers, "客户名称：" + name);
        clickRow(customers.findViewById(R.id.recyclerView), 0);
        GSDetailCustomActivity detail = next(customers, GSDetailCustomActivity.class);
        shows(detail, name);
        return detail;
    }

    private GsAddKaActivity newReportForm() {
        GSSearchReportActivity list = fromWorkTab(R.id.tv_kareport, GSSearchReportActivity.class);
        shows(list, "审批中 (21)");
        tapAction(list);
        GsAddKaActivity form = next(list, GsAddKaActivity.class);
        // Returns only after the form's first request, so callers act on a form that has started
        // loading.
        waitUntil(() -> backend.last("/mnt/report/approval/get/proportionstencil") != null);
        return form;
    }

    /** Picks a client on the client search screen and brings it back to the report form. */
    private void pickClient(GsAddKaActivity form, String key, String name) {
        clickText(root(form), "选择已有客户");
        GsAddKaSearchClientActivity search = next(form, GsAddKaSearchClientActivity.class);
        searchClient(search, key);
        shows(search, "客户名称：" + name);
        // Row 0 of the results is chosen, so the key must bring the named client to the top.
        clickRow(search.findViewById(R.id.recyclerView), 0);
        returnTo(search, form);
        shows(form, "客户名称：" + name);
    }

    private static void searchClient(GsAddKaSearchClientActivity search, String key) {
        EditText text = search.findViewById(R.id.et_search);
        text.setText(key);
        // The search is started by the keyboard's search action, not by the text change alone.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Adds one device of the device row at this position. */
    private static void addDevice(GsAddKaActivity form, int position) {
        RecyclerView devices = form.findViewById(R.id.shebei_recyclerview);
        // Lays the list out first, since findViewHolderForAdapterPosition returns null for rows
        // that have not been laid out.
        layout(devices);
        devices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_add).performClick();
    }

    private static GsClientSearchStoreActivity openStores(GsAddClientActivity form) {
        click(form, R.id.tv_shopName);
        return next(form, GsClientSearchStoreActivity.class);
    }

    private static void chooseStore(GsClientSearchStoreActivity stores, String key, String shop) {
        ((EditText) stores.findViewById(R.id.et_search)).setText(key);
        shows(stores, shop);
        clickText(root(stores), shop);
    }

    /** In the option picker shown last, taps this option of the first column, then 确定. */
    private static void pick(String option) {
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        View root = latestDialog().getWindow().getDecorView();
        ListView column = firstList(root);
        // Reads each option's text by building its view through the adapter. It taps the first
        // exact match and then the confirm button. If no option matches, it fails with an
        // AssertionError.
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            if (option.equals(((TextView) column.getAdapter().getView(i, null, column)).getText().toString())) {
                column.performItemClick(null, i, i);
                clickText(root, "确定");
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static ListView firstList(View view) {
        // Depth-first, in child order, so the first ListView found is the outermost-leftmost one.
        // Returns null if there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles until the app has sent nothing for 300 ms, so the answers it waits for are handled. */
    private void settle() {
        // quiet[0] holds the time the request count last changed, and quiet[1] the count last
        // seen. Starting at -1 makes the first poll record the count. For example, counts 5, 5, 6,
        // 6, ... restart the clock at 6, and settle returns once 300 ms pass with no new request.
        // Only requests are counted, not answers.
        long[] quiet = {0, -1};
        waitUntil(() -> {
            if (backend.received.size() != quiet[1]) {
                quiet[1] = backend.received.size();
                quiet[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quiet[0] > 300;
        });
    }

    private int count(String list, String field, int value) {
        int n = 0;
        for (JsonElement e : backend.list(list)) {
            // Every entry in the list must have the field, or getAsInt on a missing value throws.
            n += e.getAsJsonObject().get(field).getAsInt() == value ? 1 : 0;
        }
        return n;
    }

    private JsonObject merchant(int id) {
        for (JsonElement m : backend.list("merchants")) {
            if (m.getAsJsonObject().get("merchantId").getAsInt() == id) {
                // Returns the Backend's own object, not a copy, so tests can read and change the
                // Backend's data through it.
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError("no merchant " + id);
    }

    private JsonObject report(int id) {
        for (JsonElement r : backend.list("kaReports")) {
            // Also returns the live object; an unknown id fails the test.
            if (r.getAsJsonObject().get("reportId").getAsInt() == id) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError("no report " + id);
    }

    private static JsonObject last(JsonObject o, String list) {
        // Takes the array's last element. An empty array fails with an index error.
        return o.getAsJsonArray(list).get(o.getAsJsonArray(list).size() - 1).getAsJsonObject();
    }

    /** Searches the report list once its first pages are in, and waits for the answer. */
    private void search(Activity activity, String key) {
        // Settles before searching so the earlier page answers cannot land after the search, and
        // settles again afterwards so the search answer is in.
        settle();
        EditText search = activity.findViewById(R.id.tv_search);
        search.setText(key);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The list in the page the pager shows. */
    private static RecyclerView shownList(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Looks up the fragment for the pager's current item. That fragment's view must already
        // exist.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Taps the action bar's right-hand action. */
    private static void tapAction(Activity activity) {
        View action = activity.findViewById(R.id.btnAction_lay);
        // The action must be visible first, so a hidden action fails the test. The action is then
        // sent a single ACTION_UP at the view's origin through touch dispatch.
        assertEquals(View.VISIBLE, action.getVisibility());
        long now = SystemClock.uptimeMillis();
        action.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Confirms the dialog shown last, after checking its text. */
    private static void confirm(String text) {
        // Waits for the most recent dialog to be showing with the given text before pressing its
        // submit button, so a notice that appears late is still found.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && texts(latestDialog().getWindow().getDecorView()).contains(text));
        latestDialog().findViewById(R.id.submit).performClick();
    }

}
