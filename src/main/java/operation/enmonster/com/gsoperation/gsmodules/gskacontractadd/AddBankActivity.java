/*
 * Form screen for adding or editing one bank account of a contract, returning the filled
 * KaContractBean.Account to the caller. The caller starts it with lauchActivity, which passes the
 * edit flag, the all-bank flag, the bank index and an optional account; onCreate reads these
 * extras and initView builds the form and, when needed, a shop list used to pick the shops bound
 * to this bank. Picking the bank itself goes through GsChooseBankActivity, whose result arrives in
 * onActivityResult and is kept in bankBean. The confirm button runs requestAddBank, which clears
 * error highlights, validates and copies inputs into account through getViewData, and returns it
 * with finishActivity.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.LastInputEditText;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.GsShopBankAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.BankListParser;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

public class AddBankActivity extends AppBaseActivity {

    private TextView tv_bank_name = null;
    private LastInputEditText edit_bank_custom_name = null, edit_bank_sub_name = null, edit_bank_count = null, //
            edit_bank_finance_name = null, edit_bank_finance_phone = null;
    private ActionBar action_bar = null;

    /**
     * 传递过来的对象
     */
    private KaContractBean.Account account = null;
    /**
     * isEdit fills the form from the passed account; isAllbank hides shop selection and skips the
     * rule that at least one shop must be chosen.
     */
    private boolean isEdit = false, isAllbank = false;
    /**
     * Index of the bank item within the contract, handed to the shop adapter; defaults to 0 when
     * the extra is absent.
     */
    private int iBankPostion = 0;
    private ArrayList<ShopBean> shopBeans = new ArrayList<>();


    /**
     * 初始化 - 跳转到上个页面传递过来的对象
     */
    public static void lauchActivity(Activity activity, boolean isAllBank, boolean isedit, int bankpos, KaContractBean.Account bean) {
        Intent intent = new Intent(activity, AddBankActivity.class);

        if (!CheckUtil.isEmpty(bean)) {
            bean.removeLocalP();
            intent.putExtra("INTENT_CODE_CHOOSE_BANKBEAN", bean);
        }

        intent.putExtra("INTENT_CODE_EDIT_REPORTBEAN", isedit);
        intent.putExtra("INTENT_CODE_CHOOSE_BANKTYPE", isAllBank);
        intent.putExtra("INTENT_CODE_CHOOSE_BANKPOS", bankpos);
        activity.startActivityForResult(intent, 2002);
    }

    /**
     * 返回上个页面，跟新数据
     */
    public void finishActivity(KaContractBean.Account bean) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_CODE_CHOOSE_BANKBEAN", bean);
        setResult(3004, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        // Missing extras fall back to false, false and 0, so a bare launch opens an empty add
        // form.
        isEdit = getIntent().getBooleanExtra("INTENT_CODE_EDIT_REPORTBEAN", false);
        isAllbank = getIntent().getBooleanExtra("INTENT_CODE_CHOOSE_BANKTYPE", false);
        iBankPostion = getIntent().getIntExtra("INTENT_CODE_CHOOSE_BANKPOS", 0);
        //外面点击添加/编辑按钮带过来的选中项
        account = (KaContractBean.Account) getIntent().getSerializableExtra("INTENT_CODE_CHOOSE_BANKBEAN");

        // A fresh Account ensures every later account getter and setter has an object to work on,
        // even when nothing was passed in.
        if (CheckUtil.isEmpty(account)) {
            account = new KaContractBean.Account();
        }
        initView();
    }

    /**
     * 初始化widget
     */
    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        action_bar.setOnClickHomeListener(onClickHomeListener);
        if (isEdit) {
            action_bar.setTitle(R.string.txt_report_bank_edit);
        } else {
            action_bar.setTitle(R.string.txt_report_bank_add);
        }
        edit_bank_custom_name = (LastInputEditText) findViewById(R.id.edit_bank_custom_name);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        edit_bank_sub_name = (LastInputEditText) findViewById(R.id.edit_bank_sub_name);
        edit_bank_count = (LastInputEditText) findViewById(R.id.edit_bank_count);
        edit_bank_finance_name = (LastInputEditText) findViewById(R.id.edit_bank_finance_name);
        edit_bank_finance_phone = (LastInputEditText) findViewById(R.id.edit_bank_finance_phone);

        // Each field gets a maximum length from an integer resource and its label string; only the
        // account number and phone fields also get an input filter from CommonUtil.
        edit_bank_custom_name.setFilter(getResources().getInteger(R.integer.int_length_32),
                getResources().getString(R.string.txt_bank_custom_name), null);
        edit_bank_sub_name.setFilter(getResources().getInteger(R.integer.int_length_50),
                getResources().getString(R.string.txt_bank_sub_name), null);
        edit_bank_count.setFilter(getResources().getInteger(R.integer.int_length_50),
                getResources().getString(R.string.txt_bank), CommonUtil.INPUT_NUM_FILTER);
        edit_bank_finance_name.setFilter(getResources().getInteger(R.integer.int_length_20),
                getResources().getString(R.string.txt_bank_finance_name), null);
        edit_bank_finance_phone.setFilter(getResources().getInteger(R.integer.int_length_11),
                getResources().getString(R.string.txt_bank_finance_phone), CommonUtil.INPUT_PHONE_FILTER);

        findViewById(R.id.ll_bank_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving for the bank chooser so it does not stay
                // open over the next screen.
                CommonUtil.hideKeyBoard(v);
                GsChooseBankActivity.lauchActivity(AddBankActivity.this);
            }
        });

        if (isEdit) {
            edit_bank_custom_name.setText(account.getAccountName());
            tv_bank_name.setText(account.getOpeningBank());
            edit_bank_sub_name.setText(account.getOpeningBranchBank());
            edit_bank_count.setText(account.getBankAccount());
            edit_bank_finance_name.setText(account.getFinancialContact());
            edit_bank_finance_phone.setText(account.getFinancialPhone());
        }
        // The shop list stays hidden for an all-bank account or when the account carries no shop
        // infos; in that case recycler_bank_shop and bankAdapter remain null.
        if (isAllbank || CheckUtil.isEmpty(account.getShopInfos())) {
            findViewById(R.id.ll_recycler_bank_shop).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_recycler_bank_shop).setVisibility(View.VISIBLE);
            recycler_bank_shop = (RecyclerView) findViewById(R.id.recycler_bank_shop);
            // A new account starts with every shop bound to this bank item, so the next tap on the
            // all control should unselect, hence false; in edit mode the flag is the inverse of
            // whether all shops are already bound.
            if (!isEdit) {
                bChooseAll = false;
                KaContractBean.setSelectAllBankShop(true, account.getiBinkBankItem(), account.getShopInfos());
            } else {
                bChooseAll = !KaContractBean.getBankShopChooseAll(account.getShopInfos());
            }


            switchBtAll();
            findViewById(R.id.ll_chooseshop_all_radio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the pending value to every shop, then flips the flag; e.g. with
                    // false pending, all shops become unbound and the next tap will bind them all
                    // again.
                    KaContractBean.setSelectAllBankShop(bChooseAll, account.getiBinkBankItem(), account.getShopInfos());
                    bChooseAll = !bChooseAll;
                    // The adapter is cleared and refilled from the same shop list so the rows
                    // reflect the changed binding flags.
                    bankAdapter.clear();
                    bankAdapter.appendToList(account.getShopInfos());
                    bankAdapter.notifyDataSetChanged();
                    switchBtAll();
                }
            });

            bankAdapter = new GsShopBankAdapter(AddBankActivity.this, iBankPostion, new IOnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object object, int position) {
                    // Toggles only the tapped shop's binding for this bank item, then recomputes
                    // the all flag so the all control icon matches the new state.
                    account.getShopInfos().get(position).setBindBank(!account.getShopInfos().get(position).isBindBank(), account.getiBinkBankItem());
                    bChooseAll = !KaContractBean.getBankShopChooseAll(account.getShopInfos());
                    switchBtAll();
                    bankAdapter.clear();
                    bankAdapter.appendToList(account.getShopInfos());
                    bankAdapter.notifyDataSetChanged();
                }
            });
            recycler_bank_shop.setLayoutManager(new WrapContentLinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false));
            // The list is fixed and short, so no load-more footer is shown.
            bankAdapter.setHasMoreDataAndFooter(false, false);
            recycler_bank_shop.setAdapter(bankAdapter);

            bankAdapter.clear();
            bankAdapter.appendToList(account.getShopInfos());
            bankAdapter.notifyDataSetChanged();
        }

        findViewById(R.id.tv_bank_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddBank();
            }
        });
    }

    /**
     * 当已绑定银行门店数 等于 全部门店数，全选按键选中
     */
    private boolean bChooseAll = true;

    private void switchBtAll() {
        ImageView img_choose_all = (ImageView) findViewById(R.id.img_chooseshop_all_radio);
        // A true flag shows the icon_radio image and a false flag shows icon_radio_select, i.e.
        // the selected look appears when all shops are bound.
        img_choose_all.setImageResource(bChooseAll ? R.mipmap.icon_radio : R.mipmap.icon_radio_select);
    }

    private RecyclerView recycler_bank_shop = null;
    private GsShopBankAdapter bankAdapter = null;

    /**
     * Resets all seven input rows to their normal style, so after a new submit only the field that
     * fails this time is highlighted.
     */
    private void setDefaultEdit() {

        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_bank_custom_name),
                (TextView) findViewById(R.id.tt_bank_custom_name));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_bank_name),
                (TextView) findViewById(R.id.tt_bank_name));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_bank_sub_name),
                (TextView) findViewById(R.id.tt_bank_sub_name));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_bank_count),
                (TextView) findViewById(R.id.tt_bank_count));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_bank_finance_name),
                (TextView) findViewById(R.id.tt_bank_finance_name));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_bank_finance_phone),
                (TextView) findViewById(R.id.tt_bank_finance_phone));
        setEditDefualtColor(true, (LinearLayout) findViewById(R.id.ll_recycler_bank_shop),
                (TextView) findViewById(R.id.tt_recycler_bank_shop));


    }

    /**
     * 获取输入框输入的数据
     */
    private boolean getViewData() {
        boolean isgetdata = true;
        String strTemp = "";
        if (CheckUtil.isEmpty(account)) {
            account = new KaContractBean.Account();
        }
        // Every space is removed before checking and storing, so a field of only spaces counts as
        // empty and an account number typed as "6222 0000" is saved as "62220000".
        strTemp = edit_bank_custom_name.getText().toString().replace(" ", "");
        if (CheckUtil.isEmpty(strTemp)) {
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_bank_custom_name),
                    (TextView) findViewById(R.id.tt_bank_custom_name));
            isgetdata = false;
            ToastUtils.showMsg(getResources().getString(R.string.txt_bank_custom_name) + getResources().getString(R.string.txt_not_null));
            return isgetdata;
        }

        account.setAccountName(strTemp);
        strTemp = tv_bank_name.getText().toString().replace(" ", "");

        // The bank row fails both when empty and when it still shows the placeholder text that
        // onActivityResult also sets for a nameless bank.
        if (CheckUtil.isEmpty(strTemp) || (!TextUtils.isEmpty(strTemp) && strTemp.equals("请选择"))) {
            isgetdata = false;
            ToastUtils.showMsg(getResources().getString(R.string.txt_bank_name) + getResources().getString(R.string.txt_not_null));
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_bank_name),
                    (TextView) findViewById(R.id.tt_bank_name));
            return isgetdata;
        } else {

            // Opening bank and bank id are overwritten only if a bank was picked in this session;
            // in edit mode without a new pick the account keeps its earlier values.
            if (!CheckUtil.isEmpty(bankBean)) {
                account.setOpeningBank(bankBean.getBankName());
                account.setBankId(bankBean.getBankId() + "");
            }
        }
        strTemp = edit_bank_sub_name.getText().toString().replace(" ", "");
        if (CheckUtil.isEmpty(strTemp)) {
            isgetdata = false;
            ToastUtils.showMsg(getResources().getString(R.string.txt_bank_sub_name) + getResources().getString(R.string.txt_not_null));
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_bank_sub_name),
                    (TextView) findViewById(R.id.tt_bank_sub_name));
            return isgetdata;
        }
        account.setOpeningBranchBank(strTemp);
        strTemp = edit_bank_count.getText().toString().replace(" ", "");

        if (CheckUtil.isEmpty(strTemp)) {
            isgetdata = false;
            ToastUtils.showMsg(getResources().getString(R.string.txt_bank) + getResources().getString(R.string.txt_not_null));
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_bank_count),
                    (TextView) findViewById(R.id.tt_bank_count));
            return isgetdata;
        }

        account.setBankAccount(strTemp);
        strTemp = edit_bank_finance_name.getText().toString().replace(" ", "");

        if (CheckUtil.isEmpty(strTemp)) {
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_bank_finance_name),
                    (TextView) findViewById(R.id.tt_bank_finance_name));
            ToastUtils.showMsg(getResources().getString(R.string.txt_bank_finance_name) + getResources().getString(R.string.txt_not_null));
            isgetdata = false;
            return isgetdata;
        }
        account.setFinancialContact(strTemp);
        strTemp = edit_bank_finance_phone.getText().toString().replace(" ", "");

        if (CheckUtil.isEmpty(strTemp)) {
            ToastUtils.showMsg(getResources().getString(R.string.txt_bank_finance_phone) + getResources().getString(R.string.txt_not_null));
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_bank_finance_phone),
                    (TextView) findViewById(R.id.tt_bank_finance_phone));
            isgetdata = false;
            return isgetdata;
        } else if (!strTemp.startsWith("1")) {
            ToastUtils.showMsg(getResources().getString(R.string.txt_bank_finance_phone) + "必须以1开头");
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_bank_finance_phone),
                    (TextView) findViewById(R.id.tt_bank_finance_phone));
            isgetdata = false;
            return isgetdata;
        } else if (!CommonUtil.isPhoneNumberValid(strTemp) || strTemp.length() != 11) {
            ToastUtils.showMsg("您输入的手机号格式不正确");
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_bank_finance_phone),
                    (TextView) findViewById(R.id.tt_bank_finance_phone));
            isgetdata = false;
            return isgetdata;
        }
        account.setFinancialPhone(strTemp);
        // Unless the account covers all banks, at least one shop must be bound; this failure does
        // not return early, but it is the last check so the result is the same.
        if (!isAllbank && CheckUtil.isEmpty(KaContractBean.getBankShopInfos(true, account.getShopInfos()))) {
            ToastUtils.showMsg(getResources().getString(R.string.txt_customshop_num_tip) + getResources().getString(R.string.txt_not_null));
            isgetdata = false;
            setEditDefualtColor(false, (LinearLayout) findViewById(R.id.ll_recycler_bank_shop),
                    (TextView) findViewById(R.id.tt_recycler_bank_shop));
        }

        return isgetdata;
    }

    /**
     * 拿到输入的数据，返回上个页面
     */
    private void requestAddBank() {
        // Highlights must be reset before validation, since getViewData only sets error styling
        // and never clears it.
        setDefaultEdit();
        if (getViewData()) {
            finishActivity(account);
        }
    }

    private BankListParser.BankBean bankBean = null;

    /**
     * The bank chooser's result is read when the request code is 2002 and data is present; a
     * result without a bank bean leaves the current choice unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2002 && !CheckUtil.isEmpty(data)) {
            BankListParser.BankBean temp = (BankListParser.BankBean) data.getSerializableExtra("INTENT_CODE_CHOOSE_BANKBEAN");
            if (!CheckUtil.isEmpty(temp)) {
                bankBean = temp;
                // A bank with an empty name puts the placeholder text back, which makes
                // getViewData reject the bank row.
                if (TextUtils.isEmpty(bankBean.getBankName())) {
                    tv_bank_name.setText("请选择");
                } else {
                    tv_bank_name.setText(bankBean.getBankName());
                }
            }
        }
    }
}
