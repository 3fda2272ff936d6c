/*
 * Drives the KA contract and change-order screens from sign-in onward through AppDriver: each test
 * gets a freshly reset backend in setUp, opens a screen from the work tab, then types, taps and
 * confirms dialogs as a user would. After each action a test waits, either with the private
 * settle, which watches how many requests the backend has received, or with shows, which watches
 * the screen's texts. It then checks the screen, the backend's stored rows and the body of the
 * last request to a path. Status numbers on stored contracts follow the steps the tests take: 0
 * after a draft save, 1 after submitting, 2 after rejecting, 3 after agreeing and 4 after
 * retracting. Most helpers must run in order, because next reads the activity that the previous
 * step started.
 */
package operation.enmonster.com.gsoperation;

import static operation.enmonster.com.gsoperation.AppDriver.click;
import static operation.enmonster.com.gsoperation.AppDriver.clickRow;
import static operation.enmonster.com.gsoperation.AppDriver.clickText;
import static operation.enmonster.com.gsoperation.AppDriver.layout;
import static operation.enmonster.com.gsoperation.AppDriver.next;
import static operation.enmonster.com.gsoperation.AppDriver.shows;
import static operation.enmonster.com.gsoperation.AppDriver.root;
import static operation.enmonster.com.gsoperation.AppDriver.returnTo;
import static operation.enmonster.com.gsoperation.AppDriver.texts;
import static operation.enmonster.com.gsoperation.AppDriver.type;
import static operation.enmonster.com.gsoperation.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.AddBankActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.CommonExampleDialog;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsAddKaContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsBankDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsChooseBankActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.GsChooseReportActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.PicViewerActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.BankListParser;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSContractChangeDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSContractChangeListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSSearchChangeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GsAddKaContractChangeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSDetailContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSSearchContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSSearchReportActivity;
import standin.Backend;

/** The KA contract and change-order jobs, from the app's start against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    /**
     * The contract list endpoint; tests read the paging index and the model of its last request
     * body to see which page, status and search key the screen asked for.
     */
    private static final String LIST = "/mnt/approcal/contract/list";
    /**
     * The endpoint that the detail screens' status buttons call; its last request body carries the
     * contractId and, for a reject, operateType 4 and the comment.
     */
    private static final String BUTTON = "/mnt/approcal/contract/update/status";
    private Backend backend;

    @Before
    public void setUp() {
        // The backend is reset on every boot, so the counts and numbers each test expects come
        // from the same seeded data and not from earlier tests.
        backend = AppDriver.boot();
    }

    @Test
    public void contractCentreListsContractsAndOrdersByStatus() {
        // The contract centre shows contracts and change orders on two pagers, and each status tab
        // title carries a count.
        GSSearchChangeActivity centre = fromWorkTab("合同变更", GSSearchChangeActivity.class);
        assertEquals("合同变更", title(centre, R.id.txtTitle));
        shows(centre, "审批中 (1)");
        clickTab(centre, "已通过");
        RecyclerView list = shownList(centre, R.id.view_con_pager);
        // The first page holds 20 rows. Scrolling far past the end triggers the load-more, which
        // asks for pageIndex 2 and adds the one remaining contract, giving 21.
        assertEquals(20, rows(list));
        list.scrollBy(0, 100000);
        // This is the class's own settle, which counts the backend's received requests. The
        // unqualified call does not reach AppDriver.settle, which watches the OkHttp dispatcher.
        settle();
        assertEquals(2, backend.last(LIST).body.get("pageIndex").getAsInt());
        assertEquals(21, rows(list));

        search(centre, "谭鸭血");
        settle();
        // The search keeps the chosen tab's filter: the 已通过 tab sends contractStatus 3, the same
        // status that agreeing sets on a contract.
        assertEquals(3, model(LIST).get("contractStatus").getAsInt());
        assertEquals(1, rows(list));
        assertTrue(texts(list).contains("合同编号：HT20260020"));
        // The centre starts the detail screen, so next reads that start from the centre and not
        // from the list.
        clickRow(list, 0);
        shows(next(centre, GSDetailContractActivity.class), "HT20260020");

        // Switches the centre to its change-order pager, which has its own list under
        // view_cha_pager.
        clickText(root(centre), "合同修改单");
        settle();
        RecyclerView orders = shownList(centre, R.id.view_cha_pager);
        assertTrue(texts(orders).contains("修改单编号：XG20260002"));
        clickRow(orders, 0);
        shows(next(centre, GSContractChangeDetailActivity.class), "XG20260002");
    }

    @Test
    public void contractSearchListsContractsOfAStatusBySearchKey() {
        GSSearchContractActivity contracts = fromWorkTab("KA合同", GSSearchContractActivity.class);
        assertEquals("KA合同", title(contracts, R.id.txtTitle));
        // The 已通过 tab counts 21 contracts, which matches the 20 + 1 rows the paging test loads.
        shows(contracts, "已通过 (21)");
        clickTab(contracts, "已打回");
        assertTrue(texts(shownList(contracts, R.id.view_pager)).contains("合同编号：HT20260024"));
        clickTab(contracts, "已通过");
        // Searching from the 已通过 tab with a contract number sends it as searchKey, and only that
        // contract comes back.
        search(contracts, "HT20260005");
        settle();
        assertEquals("HT20260005", model(LIST).get("searchKey").getAsString());
        RecyclerView list = shownList(contracts, R.id.view_pager);
        assertEquals(1, rows(list));
        clickRow(list, 0);
        shows(next(contracts, GSDetailContractActivity.class), "HT20260005");
    }

    @Test
    public void newContractFromTheCentreIsSubmittedAndShowsInTheCentre() throws IOException {
        GSSearchChangeActivity centre = centre();
        GsAddKaContractActivity form = newContract(centre);
        click(form, R.id.tv_choosereport);
        GsChooseReportActivity reports = next(form, GsChooseReportActivity.class);
        // The picker lists reports before any search, so this wait also confirms that the first
        // load arrived.
        shows(reports, "海底捞上海公司的KA审批报备");
        search(reports, "全家");
        settle();
        assertEquals("全家", model("/mnt/approcal/contract/report/list").get("searchKey").getAsString());
        RecyclerView list = reports.findViewById(R.id.recyclerView);
        layout(list);
        // The report that this search returns is listed but its row is disabled, so a user cannot
        // choose it.
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.isEnabled());
        search(reports, "海底捞");
        settle();
        // Searching again for a report that can be chosen; picking its first row finishes the
        // picker with a result that returnTo hands to the form.
        clickRow(list, 0);
        returnTo(reports, form);
        // The chosen report fills in the customer, its shop and the term on the form.
        shows(form, "客户名称：海底捞上海公司");
        shows(form, "海底捞(陆家嘴环路店)");
        shows(form, "36月");

        // Opening the BD chooser shows a search box; typing triggers a search, and settle waits
        // for its answer before row 0 is tapped.
        click(form, R.id.tv_input_bdname);
        type(form, R.id.edit_input_searchname, "李运维");
        settle();
        clickRow(form.findViewById(R.id.recycler_choose_bd), 0);
        type(form, R.id.edit_input_contractno, "HT20269001");
        type(form, R.id.edit_input_contractcompary, "海底捞餐饮有限公司");
        // The contract photo is taken from the photo grid's add cell, and the licence from its own
        // text. Each upload reaches the backend, so two uploads must be stored before submitting.
        addPhoto(form, R.id.recycler_photo);
        clickText(root(form), "上传总执照");
        pickImage(form);
        waitUntil(() -> backend.list("uploads").size() == 2);
        settle();
        click(form, R.id.bt_bank_add);
        // Adds a bank account through the account form; fillAccount returns the result to the
        // contract form before the commit below.
        fillAccount(next(form, AddBankActivity.class), form, "招商银行");

        click(form, R.id.btn_commit_kareport);
        // Submitting takes two dialogs: a confirmation, then a success message that is also
        // confirmed.
        confirm("是否确认提交合同？");
        confirm("合同已提交审批");
        JsonObject saved = contract("HT20269001");
        assertEquals(1, saved.get("status").getAsInt());
        // reportId, bdCode and shopIds come from the chosen report and BD. The fileKeys upload1
        // and upload2 follow the upload order, photo first, then the licence under key 8002.
        assertEquals(324, saved.get("reportId").getAsInt());
        assertEquals("10087", saved.get("bdCode").getAsString());
        assertEquals("[1003]", saved.get("shopIds").toString());
        assertEquals("upload1", saved.getAsJsonArray("contractPhotoList").get(0).getAsJsonObject().get("fileKey").getAsString());
        assertEquals("upload2", saved.getAsJsonObject("licenseMap").getAsJsonObject("8002").get("fileKey").getAsString());
        assertEquals("[1003]", saved.getAsJsonArray("bankAccountList").get(0).getAsJsonObject().get("shopIds").toString());
        // After the success dialog the form starts the centre again, which now counts two
        // contracts under 审批中.
        GSSearchChangeActivity after = next(form, GSSearchChangeActivity.class);
        shows(after, "审批中 (2)");
        shows(after, "合同编号：HT20269001");
    }

    @Test
    public void personalCustomersContractTakesCustomerPhotosAndShowsTheExample() throws IOException {
        GsAddKaContractActivity form = newContract(centre());
        click(form, R.id.tv_choosereport);
        GsChooseReportActivity reports = next(form, GsChooseReportActivity.class);
        search(reports, "林晓雯");
        settle();
        clickRow(reports.findViewById(R.id.recyclerView), 0);
        returnTo(reports, form);
        // A report for a personal customer makes the form show the customer-photo grid, with 0 of
        // 10 photos.
        shows(form, "客户信息  (0/10)");
        click(form, R.id.txt_customphoto_example);
        // The example link opens a CommonExampleDialog; its cancel button closes it before the
        // photo is added.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonExampleDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        addPhoto(form, R.id.recycler_custom_photo);
        waitUntil(() -> backend.list("uploads").size() == 1);
        shows(form, "客户信息  (1/10)");
    }

    @Test
    public void draftContractIsEditedAndSavedAgain() {
        GSDetailContractActivity detail = openContract(centre(), "草稿", "HT20260023");
        clickText(root(detail), "修改");
        GsAddKaContractActivity form = next(detail, GsAddKaContractActivity.class);
        // The edit screen loads the draft from the edit endpoint; the wait makes sure that load
        // has arrived before the company field is read and overwritten.
        waitUntil(() -> backend.last("/mnt/approcal/contract/edit") != null);
        shows(form, "海底捞(陆家嘴环路店)");
        EditText company = form.findViewById(R.id.edit_input_contractcompary);
        assertEquals("海底捞上海公司", company.getText().toString());
        company.setText("海底捞餐饮管理有限公司");
        click(form, R.id.btn_save_kareport);
        confirm("是否确认保存草稿合同？");
        confirm("合同已成功保存");
        JsonObject saved = contract("HT20260023");
        assertEquals("海底捞餐饮管理有限公司", saved.get("companyName").getAsString());
        assertEquals(0, saved.get("status").getAsInt());
        // Saving an edited draft updates the stored contract, still at status 0, without a request
        // to the save endpoint.
        assertNull(backend.last("/mnt/approcal/contract/save"));
        next(form, GSSearchChangeActivity.class);
    }

    @Test
    public void bankAccountIsAddedToAPrefilledContractFromTheReport() {
        GSSearchReportActivity reports = fromWorkTab("KA客户报备", GSSearchReportActivity.class);
        shows(reports, "已通过 (");
        clickTab(reports, "已通过");
        search(reports, "KA26120324");
        shows(reports, "报备编号：KA26120324");
        settle();
        clickRow(shownList(reports, R.id.view_pager), 0);
        GSDetailKaReportActivity report = next(reports, GSDetailKaReportActivity.class);
        clickText(root(report), "+新增KA合同");
        GsAddKaContractActivity form = next(report, GsAddKaContractActivity.class);
        shows(form, "海底捞(陆家嘴环路店)");
        // Choosing the second option of the bank section before adding an account. The account
        // form then hides its shop list, and after one account the form hides the add button.
        form.findViewById(R.id.ll_bank_choose).findViewById(R.id.ll_choose_2).performClick();
        click(form, R.id.bt_bank_add);
        AddBankActivity bank = next(form, AddBankActivity.class);
        assertEquals(View.GONE, bank.findViewById(R.id.ll_recycler_bank_shop).getVisibility());
        fillAccount(bank, form, "中国银行");
        shows(form, "中国银行");
        assertEquals(View.GONE, form.findViewById(R.id.bt_bank_add).getVisibility());
    }

    @Test
    public void contractDetailShowsTheContractAndRetractMovesItInTheCentre() {
        GSSearchChangeActivity centre = centre();
        clickRow(shownList(centre, R.id.view_con_pager), 0);
        GSDetailContractActivity detail = next(centre, GSDetailContractActivity.class);
        // Each of these texts must show on the detail screen: number, approver line, shops, bank,
        // finance contact and the button for the next step.
        for (String text : new String[]{"HT20260022", "等待王运维审批", "徐汇美食广场", "肯德基(四川北路店)", "招商银行", "李会计", "提交审批"}) {
            shows(detail, text);
        }
        clickRow(detail.findViewById(R.id.recyclerview_bank), 0);
        GsBankDetailActivity bank = next(detail, GsBankDetailActivity.class);
        shows(bank, "6225880000050220");
        // The bank row opens its detail by bankAccountId, here 9043 for this contract's account.
        assertEquals("9043", backend.last("/mnt/approcal/contract/bank-info").body.get("bankAccountId").getAsString());

        clickText(root(detail), "撤回");
        confirm("确认撤回该合同吗？合同撤回后，将只能重新发起审批进行流转。");
        // The success dialog's confirm finishes the detail screen, and returnTo hands its result
        // to the centre, which reloads and counts the retracted contract.
        confirm("撤回成功，是否进入合同列表");
        assertEquals(4, contract("HT20260022").get("status").getAsInt());
        returnTo(detail, centre);
        shows(centre, "已撤回 (1)");
        settle();
        assertTrue(texts(shownList(centre, R.id.view_con_pager)).contains("合同编号：HT20260022"));
    }

    @Test
    public void ordersOfAContractOpenTheirDetail() {
        GSDetailContractActivity detail = openContract(centre(), "已通过", "HT20260001");
        // On an approved contract the action bar's right-hand action opens the contract's change
        // orders, which are asked for by contractId.
        tapAction(detail);
        GSContractChangeListActivity orders = next(detail, GSContractChangeListActivity.class);
        shows(orders, "修改单编号：XG20260001");
        assertEquals("5001", model("/mnt/contract/modify/modify-list").get("contractId").getAsString());
        clickRow(orders.findViewById(R.id.recyclerView), 0);
        shows(next(orders, GSContractChangeDetailActivity.class), "XG20260001");
        // The launcher that takes only an id loads the same order.
        GSContractChangeDetailActivity.lanuchAct(orders, "7001");
        shows(next(orders, GSContractChangeDetailActivity.class), "XG20260001");
    }

    @Test
    public void changeOrderIsMadeForAnApprovedContractAndItsDetailOpens() throws IOException {
        GSDetailContractActivity detail = openContract(centre(), "已通过", "HT20260004");
        clickText(root(detail), "申请变更");
        GsAddKaContractChangeActivity form = next(detail, GsAddKaContractChangeActivity.class);
        EditText phone = form.findViewById(R.id.edit_input_cphone);
        // The form prefills the phone from the contract's loaded data; waiting for all 11 digits
        // keeps that load from overwriting the number typed next.
        waitUntil(() -> phone.getText().length() == 11);
        phone.setText("13922223333");
        addPhoto(form, R.id.recycler_agreementPhoto);
        waitUntil(() -> backend.list("uploads").size() == 1);
        click(form, R.id.btn_commit_kareport);
        confirm("确定要将该合同修改单提交审批吗？");
        GSContractChangeDetailActivity order = next(form, GSContractChangeDetailActivity.class);
        shows(order, "XG20260004");
        shows(order, "联系电话（已修改）");
        // The new order is stored as modifyContractId 7004 at status 1, with the typed phone and
        // the one uploaded agreement photo.
        JsonObject saved = row("contractOrders", "modifyContractId", 7004);
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals("13922223333", saved.get("contactPhone").getAsString());
        assertEquals(1, saved.getAsJsonArray("addPactPhotoList").size());
    }

    @Test
    public void changeOrderIsRetractedResubmittedAndAgreedOntoItsContract() {
        GSContractChangeDetailActivity order = openOrder(centre());
        shows(order, "联系电话（已修改）");
        shows(order, "13911112222");
        clickRow(order.findViewById(R.id.recyclerview_bank), 0);
        shows(next(order, GsBankDetailActivity.class), "李会计");
        // An order's bank row asks for bank info by the order's contractId, 5002, not by the
        // account.
        assertEquals("5002", backend.last("/mnt/contract/modify/bank-info").body.get("contractId").getAsString());

        clickText(root(order), "撤回");
        confirm("是否确认撤回该合同变更？");
        assertEquals(4, row("contractOrders", "modifyContractId", 7002).get("status").getAsInt());
        // Retracting an order sets it to 4 and opens it again in the change form, loaded through
        // edit-get by its modifyContractId.
        GsAddKaContractChangeActivity form = next(order, GsAddKaContractChangeActivity.class);
        shows(form, "13911112222");
        assertEquals("7002", backend.last("/mnt/contract/modify/edit-get").body.get("modifyContractId").getAsString());
        click(form, R.id.btn_commit_kareport);
        confirm("确定要将该合同修改单提交审批吗？");
        order = next(form, GSContractChangeDetailActivity.class);
        // Resubmitting saves under the same modifyContractId 7002 rather than creating a new
        // order.
        assertEquals(7002, backend.last("/mnt/contract/modify/save").body.get("modifyContractId").getAsInt());
        shows(order, "审批中");
        settle();
        clickText(root(order), "同意");
        // Agreeing opens a comment dialog; its confirm button is pressed with the comment left
        // empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_toconfrom).performClick();
        confirm("同意成功");
        assertEquals("5002", backend.last(BUTTON).body.get("contractId").getAsString());
        assertEquals(3, row("contractOrders", "modifyContractId", 7002).get("status").getAsInt());
        // Once the order is agreed (status 3), its changed phone shows on contract HT20260002, the
        // contract with id 5002.
        assertEquals("13911112222", contract("HT20260002").get("contactPhone").getAsString());
    }

    @Test
    public void draftContractsAndOrdersAreDeleted() {
        GSSearchChangeActivity centre = centre();
        GSDetailContractActivity detail = openContract(centre, "草稿", "HT20260023");
        clickText(root(detail), "删除草稿");
        confirm("确定要删除该草稿吗？");
        confirm("草稿已删除");
        // 25 contracts are seeded, so one deletion leaves 24. The request names the draft by
        // contractId 5023.
        assertEquals(25 - 1, backend.list("kaContracts").size());
        assertEquals("5023", backend.last("/mnt/approcal/contract/delContract").body.get("contractId").getAsString());

        clickText(root(centre), "合同修改单");
        settle();
        // In the order pager, tab titles are used as plain text here; clickText matches only
        // exact, trimmed text.
        clickText(root(centre), "草稿");
        settle();
        clickRow(shownList(centre, R.id.view_cha_pager), 0);
        GSContractChangeDetailActivity order = next(centre, GSContractChangeDetailActivity.class);
        shows(order, "XG20260003");
        settle();
        clickText(root(order), "删除草稿");
        confirm("确定要删除该草稿吗？");
        confirm("草稿已删除");
        assertEquals("7003", backend.last("/mnt/modifyContract/delModifyContract").body.get("modifyContractId").getAsString());
        // Deleting the draft order 7003 leaves two stored orders.
        assertEquals(2, backend.list("contractOrders").size());
    }

    @Test
    public void photoViewerPagesThroughContractPhotosAndShowsTheLicence() {
        GSDetailContractActivity detail = openContract(centre(), "已通过", "HT20260003");
        RecyclerView photos = detail.findViewById(R.id.recyclerview_contractphoto);
        // The photo list fills after the detail screen's load, so the test waits for both photos
        // before tapping the second.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        clickRow(photos, 1);
        PicViewerActivity viewer = next(detail, PicViewerActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens at the tapped photo, index 1 of 2. Laying out the pager builds its
        // pages, so the PhotoView can be found.
        assertEquals(1, pager.getCurrentItem());
        layout(pager);
        assertTrue(pager.findViewById(R.id.photoView) instanceof uk.co.senab.photoview.PhotoView);

        click(detail, R.id.tv_license_all_showimg);
        ViewPager licence = next(detail, PicViewerActivity.class).findViewById(R.id.viewPager);
        // The licence link opens the same viewer with the single licence image.
        assertEquals(1, licence.getAdapter().getCount());
    }

    // ---- rules and error paths

    @Test
    public void aPastedContractNumberIsStrippedAndCutToItsLength() {
        GsAddKaContractActivity form = newContract(centre());
        // Worked example: the dashes are removed, leaving HT + 2026 + 9001 + 00000000001, which is
        // 21 characters. The field keeps the first 20, giving HT202690010000000000.
        type(form, R.id.edit_input_contractno, "HT-2026-9001-00000000001");
        assertEquals("HT202690010000000000", ((EditText) form.findViewById(R.id.edit_input_contractno)).getText().toString());
    }

    @Test
    public void missingFieldsShowTheFormsOwnPrompts() {
        GsAddKaContractActivity form = newContract(centre());
        click(form, R.id.btn_commit_kareport);
        // With nothing filled in, the first failing check is the missing report; every later
        // prompt needs the report chosen first.
        assertEquals("报备信息不能为空", ShadowToast.getTextOfLatestToast());
        chooseReport(form);
        // Each step gives the expected toast and the field to fill before the next commit. Filling
        // the fields in this order shows that the form checks BD, number, company and photos in
        // turn.
        String[][] steps = {{"签约BD不能为空", ""}, {"合同编号不能为空", "bd"}, {"乙方公司名称不能为空", "no"}, {"合同照片不能为空", "company"}};
        for (String[] step : steps) {
            if (step[1].equals("bd")) {
                click(form, R.id.tv_input_bdname);
                type(form, R.id.edit_input_searchname, "王运维");
                settle();
                clickRow(form.findViewById(R.id.recycler_choose_bd), 0);
            } else if (step[1].equals("no")) {
                type(form, R.id.edit_input_contractno, "HT20269002");
            } else if (step[1].equals("company")) {
                type(form, R.id.edit_input_contractcompary, "海底捞");
            }
            click(form, R.id.btn_commit_kareport);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
        }
        // A 7-digit phone fails the format check. No save request reaches the backend through any
        // of these failed commits.
        type(form, R.id.edit_input_cphone, "1380013");
        click(form, R.id.btn_commit_kareport);
        assertEquals("您输入的手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/mnt/approcal/contract/save"));

        click(form, R.id.bt_bank_add);
        AddBankActivity bank = next(form, AddBankActivity.class);
        // The account form checks the account name first, then the bank, and stays open while
        // either is missing.
        click(bank, R.id.tv_bank_sure);
        assertEquals("开户名称不能为空", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.edit_bank_custom_name, "海底捞");
        click(bank, R.id.tv_bank_sure);
        assertEquals("开户银行不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(bank.isFinishing());
    }

    @Test
    public void rejectNeedsACommentAndSubmitAndAgreeMoveTheContract() {
        GSSearchChangeActivity centre = centre();
        GSDetailContractActivity detail = openContract(centre, "审批中", "HT20260022");
        clickText(root(detail), "打回");
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_confrom)).setText("  ");
        comment.findViewById(R.id.btn_toconfrom).performClick();
        assertEquals("打回原因不能为空，请输入打回原因!", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isShowing());
        assertNull(backend.last(BUTTON));
        ((EditText) comment.findViewById(R.id.et_confrom)).setText("公司名称与执照不符");
        comment.findViewById(R.id.btn_toconfrom).performClick();
        confirm("打回成功");
        // A reject sends operateType 4, sets the contract to status 2 and adds the comment as the
        // last entry of its approvalList.
        assertEquals(4, backend.last(BUTTON).body.get("operateType").getAsInt());
        assertEquals(2, contract("HT20260022").get("status").getAsInt());
        assertEquals("公司名称与执照不符", last(contract("HT20260022"), "approvalList").get("comment").getAsString());

        detail = openContract(centre, "已打回", "HT20260022");
        shows(detail, "公司名称与执照不符");
        // The rejected contract is resubmitted from its detail screen, which returns it to status
        // 1.
        clickText(root(detail), "确认提交");
        confirm("是否确认提交");
        confirm("合同已提交审批");
        assertEquals(1, contract("HT20260022").get("status").getAsInt());

        detail = openContract(centre, "审批中", "HT20260022");
        clickText(root(detail), "同意");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_toconfrom).performClick();
        confirm("同意成功");
        // An agree with an empty comment sends no comment field at all.
        assertFalse(backend.last(BUTTON).body.has("comment"));
        assertEquals(3, contract("HT20260022").get("status").getAsInt());
    }

    @Test
    public void aRefreshedContractShowsOnlyTheButtonsOfItsNewStatus() {
        GSDetailContractActivity detail = openContract(centre(), "审批中", "HT20260022");
        // Sets status 3 on the backend's row for this contract, so the reload that onRefresh
        // starts sees it approved and the reject button goes away.
        contract("HT20260022").addProperty("status", 3);
        detail.onRefresh();
        waitUntil(() -> !texts(root(detail)).contains("打回"));
    }

    @Test
    public void aFailedButtonShowsTheBackendsMessage() {
        GSSearchChangeActivity centre = centre();
        GSDetailContractActivity detail = openContract(centre, "审批中", "HT20260022");
        // meanwhile the contract was approved elsewhere
        contract("HT20260022").addProperty("status", 3);
        clickText(root(detail), "撤回");
        confirm("确认撤回该合同吗？合同撤回后，将只能重新发起审批进行流转。");
        // The backend refuses the retract of a contract that is now approved; the toast shows the
        // backend's code and message joined, and the screen stays open.
        waitUntil(() -> "MNT400301合同当前为已通过，不能撤回".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());

        GSContractChangeDetailActivity order = openOrder(centre);
        // The same kind of refusal for a change order, after its stored row is set to approved.
        row("contractOrders", "modifyContractId", 7002).addProperty("status", 3);
        clickText(root(order), "撤回");
        waitUntil(() -> "MNT400301修改单当前为已通过，不能撤回".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
    }

    @Test
    public void bankPickerOffersTheTypedNameAsABankOfItsOwn() {
        GsAddKaContractActivity form = newContract(centre());
        chooseReport(form);
        click(form, R.id.bt_bank_add);
        AddBankActivity bank = next(form, AddBankActivity.class);
        click(bank, R.id.ll_bank_name);
        GsChooseBankActivity banks = next(bank, GsChooseBankActivity.class);
        shows(banks, "中国工商银行");
        type(banks, R.id.tv_search, "银行");
        settle();
        GSBaseLoadMoreRecyclerAdapter<?, ?> adapter = (GSBaseLoadMoreRecyclerAdapter<?, ?>) ((RecyclerView) banks.findViewById(R.id.recyclerView)).getAdapter();
        // Searching 银行 gives 9 entries, the first with bankId -1: the typed text offered as a bank
        // of its own ahead of the matches.
        assertEquals(9, adapter.getList().size());
        assertEquals(-1, ((BankListParser.BankBean) adapter.getList().get(0)).getBankId());
        type(banks, R.id.tv_search, "宁波银行");
        settle();
        // An exact name with no other match leaves only the typed entry, still with bankId -1, and
        // picking it fills the account form with that name.
        assertEquals(1, adapter.getList().size());
        BankListParser.BankBean typed = (BankListParser.BankBean) adapter.getList().get(0);
        assertEquals(-1, typed.getBankId());
        assertEquals("宁波银行", typed.getBankName());
        clickRow(banks.findViewById(R.id.recyclerView), 0);
        returnTo(banks, bank);
        shows(bank, "宁波银行");
    }

    // ---- helpers

    /** Signed in, the work tab, then its entry with this label. */
    private <T extends Activity> T fromWorkTab(String label, Class<T> screen) {
        // Every call signs in afresh from the launcher; tests reach the screen under test only
        // through this path.
        GSMainActivity main = AppDriver.signIn(backend);
        click(main, R.id.ll_work);
        clickText(root(main), label);
        return next(main, screen);
    }

    private static String title(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The contract centre, opened from the work tab. */
    private GSSearchChangeActivity centre() {
        GSSearchChangeActivity centre = fromWorkTab("合同变更", GSSearchChangeActivity.class);
        // The 审批中 tab's count appears only after the list answer arrives; settle then lets the
        // loads it started finish.
        shows(centre, "审批中 (");
        settle();
        return centre;
    }

    /** In the centre, a status tab, the contract found by its number, its detail. */
    private GSDetailContractActivity openContract(GSSearchChangeActivity centre, String status, String contractNo) {
        // Tab, search and first row: the search must return the contract as the first row of the
        // shown list.
        clickTab(centre, status);
        search(centre, contractNo);
        settle();
        clickRow(shownList(centre, R.id.view_con_pager), 0);
        GSDetailContractActivity detail = next(centre, GSDetailContractActivity.class);
        shows(detail, contractNo);
        settle();
        return detail;
    }

    /** Taps the status tab whose title starts with this status, as "已通过 (21)". */
    private void clickTab(Activity activity, String status) {
        // Tab titles carry a count, as in 已通过 (21), so they are matched by the status plus " ("
        // prefix. The get throws if no such tab is shown.
        clickText(root(activity), texts(root(activity)).stream().filter(t -> t.startsWith(status + " (")).findFirst().get());
        settle();
    }

    /** In the centre, the change orders, the first one waiting for approval. */
    private GSContractChangeDetailActivity openOrder(GSSearchChangeActivity centre) {
        // Takes the first row of the order pager's default tab; the tests use it as the seeded
        // order 7002, which is awaiting approval.
        clickText(root(centre), "合同修改单");
        settle();
        clickRow(shownList(centre, R.id.view_cha_pager), 0);
        GSContractChangeDetailActivity order = next(centre, GSContractChangeDetailActivity.class);
        settle();
        return order;
    }

    /** The centre's new-contract action. */
    private GsAddKaContractActivity newContract(GSSearchChangeActivity centre) {
        // Checks that the right-hand action reads 新增合同 before tapping it, so a screen whose action
        // differs fails here.
        assertEquals("新增合同", title(centre, R.id.txtAction));
        tapAction(centre);
        GsAddKaContractActivity form = next(centre, GsAddKaContractActivity.class);
        assertEquals("新建合同", title(form, R.id.txtTitle));
        settle();
        return form;
    }

    /** Chooses report KA26120324 for the new contract. */
    private void chooseReport(GsAddKaContractActivity form) {
        click(form, R.id.tv_choosereport);
        GsChooseReportActivity reports = next(form, GsChooseReportActivity.class);
        shows(reports, "海底捞上海公司的KA审批报备");
        // Row 0 of the unfiltered list is report KA26120324, the one the tests expect the form to
        // fill from.
        clickRow(reports.findViewById(R.id.recyclerView), 0);
        returnTo(reports, form);
        shows(form, "海底捞(陆家嘴环路店)");
    }

    /** Fills the bank-account form, picking the bank by name, and hands the account back. */
    private void fillAccount(AddBankActivity bank, Activity form, String bankName) {
        type(bank, R.id.edit_bank_custom_name, "海底捞餐饮有限公司");
        click(bank, R.id.ll_bank_name);
        GsChooseBankActivity banks = next(bank, GsChooseBankActivity.class);
        type(banks, R.id.tv_search, bankName);
        settle();
        // Row 0 is the typed-name entry with bankId -1, so row 1 picks the first bank the list
        // matched.
        clickRow(banks.findViewById(R.id.recyclerView), 1);
        returnTo(banks, bank);
        type(bank, R.id.edit_bank_sub_name, "上海分行");
        type(bank, R.id.edit_bank_count, "6222000011112222");
        type(bank, R.id.edit_bank_finance_name, "王会计");
        type(bank, R.id.edit_bank_finance_phone, "13755556666");
        click(bank, R.id.tv_bank_sure);
        // The form's result arrives only after the account form finishes, which tv_bank_sure does
        // once every field passes its checks.
        returnTo(bank, form);
    }

    /** Taps the add cell of a photo grid and picks one image in Android's picker. */
    private void addPhoto(Activity form, int grid) throws IOException {
        RecyclerView photos = form.findViewById(grid);
        // The add cell is the grid's last item, after any photos already added.
        clickRow(photos, photos.getAdapter().getItemCount() - 1);
        pickImage(form);
    }

    /** Answers the picker the screen opened with a small image in the app's cache. */
    private static void pickImage(Activity activity) throws IOException {
        // Reads the picker intent that the last tap started, so this must follow that tap
        // directly, before anything else starts an activity.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // uptimeMillis in the name keeps a second image in the same test from reusing the first
        // one's file.
        File image = new File(activity.getCacheDir(), "photo" + SystemClock.uptimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Returns the file's Uri as the picker's data with RESULT_OK, which the screen then
        // uploads.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /**
     * Looks a contract up in the backend's kaContracts by number; throws if none matches.
     */
    private JsonObject contract(String contractNo) {
        for (JsonElement c : backend.list("kaContracts")) {
            if (c.getAsJsonObject().get("contractNo").getAsString().equals(contractNo)) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no contract " + contractNo);
    }

    /**
     * Finds a row of the named backend list by an integer key, such as an order by
     * modifyContractId.
     */
    private JsonObject row(String list, String key, int id) {
        for (JsonElement r : backend.list(list)) {
            if (r.getAsJsonObject().get(key).getAsInt() == id) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + id);
    }

    /**
     * The model object inside the last request body sent to this path; fails if that path was
     * never called.
     */
    private JsonObject model(String path) {
        return backend.last(path).body.getAsJsonObject("model");
    }

    private static JsonObject last(JsonObject o, String list) {
        // The last element of the named array, such as the newest approval entry; fails on an
        // empty array.
        return o.getAsJsonArray(list).get(o.getAsJsonArray(list).size() - 1).getAsJsonObject();
    }

    /** Waits until the stand-in has had no request for a while and the answers are shown. */
    private void settle() {
        // seen holds the last count and how many polls in a row it stayed the same. It starts at
        // -1 so the first poll never counts. Ten unchanged polls, each idling the looper and
        // sleeping 20 ms, mean at least about 200 ms with no new request.
        int[] seen = {-1, 0};
        waitUntil(() -> {
            int now = backend.received.size();
            seen[1] = now == seen[0] ? seen[1] + 1 : 0;
            seen[0] = now;
            return seen[1] >= 10;
        });
    }
    private static void search(Activity activity, String key) {
        EditText search = activity.findViewById(R.id.tv_search);
        search.setText(key);
        // Setting the text alone does not search; the search runs on the keyboard's search action,
        // sent here directly.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The list of the page the pager with this id shows. */
    private static RecyclerView shownList(Activity activity, int pager) {
        ViewPager viewPager = activity.findViewById(pager);
        // Lays out the pager first, so the current page is attached before its view is read.
        layout(viewPager);
        View page = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).getView();
        return page.findViewById(R.id.recyclerView);
    }

    private static int rows(RecyclerView list) {
        layout(list);
        // Counts the adapter's list of loaded items, not the rows bound on screen, so rows below
        // the fold are counted too.
        return ((GSBaseLoadMoreRecyclerAdapter<?, ?>) list.getAdapter()).getList().size();
    }

    /** Taps the action bar's right-hand action. */
    private static void tapAction(Activity activity) {
        View action = activity.findViewById(R.id.btnAction_lay);
        assertEquals(View.VISIBLE, action.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Sends a single ACTION_UP at 0,0 as a touch event instead of calling performClick on the
        // action layout.
        action.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Confirms the shown dialog with this text. */
    private static void confirm(String text) {
        Dialog[] dialog = new Dialog[1];
        // Dialogs show after a backend answer, so the wait polls the shown dialogs for a visible
        // one that contains the text.
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                    dialog[0] = d;
                    return true;
                }
            }
            return false;
        });
        // Presses the dialog's submit button; for a success dialog this is also what moves the app
        // on to the next screen.
        dialog[0].findViewById(R.id.submit).performClick();
    }

}
