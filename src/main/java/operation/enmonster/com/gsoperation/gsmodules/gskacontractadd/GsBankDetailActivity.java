/*
 * Shows one bank account's details and the shops bound to it, taking the account either from an
 * Account object passed in the launching Intent or from the server by contract id and bank account
 * id. onCreate picks the source by whether a contract id was passed. initView binds the views and
 * draws whatever account is already present. The network callback stores the fetched account in
 * the shared account field and draws again through setViewValue. Both launchers start it for a
 * result with request code 2000.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsBdShopAdapter;

public class GsBankDetailActivity extends AppBaseActivity {

    /**
     * Extra keys shared by the two launchers and onCreate; both sides must use these constants for
     * the hand-off to match.
     */
    public static final String INTENT_PARAMS_ACCOUNTID = "INTENT_PARAMS_ACCOUNTID";
    public static final String INTENT_PARAMS_CONTRACTID = "INTENT_PARAMS_CONTRACTID";
    public static final String INTENT_PARAMS_ACCOUNT_BEAN = "INTENT_PARAMS_ACCOUNT_BEAN";
    public static final String INTENT_PARAMS_CONTRACTTYPE = "INTENT_PARAMS_CONTRACT_TYPE";

    private String contractId = null;
    private String bankaccountId = null;
    /**
     * The default "1" is replaced in onCreate by the Intent extra, which is null when the
     * account-bean launcher was used.
     */
    private String contractType = "1";

    /**
     * Set either from the Intent or from a successful server response; setViewValue draws nothing
     * while it is empty.
     */
    private KaContractBean.Account account = null;

    private TextView tv_bank_name = null;
    private TextView tv_bank_accountname = null;
    private TextView tv_bank_sub_name = null;
    private TextView tv_bank_account = null;
    private TextView tv_bank_finance_name = null;
    private TextView tv_bank_finance_phone = null;


    private RecyclerView bdshop_recyclerview = null;
    private GsBdShopAdapter shopAdapter = null;


    /**
     * Fetch mode: contractId must be non-empty for onCreate to take the request path, and type
     * picks the endpoint in requestData, "1" for one path and any other value for the other.
     */
    public static void lanuchAct(Activity fromAct, String contractId, String bankaccountId, String type) {
        Intent intent = new Intent(fromAct, GsBankDetailActivity.class);
        intent.putExtra(INTENT_PARAMS_CONTRACTID, contractId);
        intent.putExtra(INTENT_PARAMS_ACCOUNTID, bankaccountId);
        intent.putExtra(INTENT_PARAMS_CONTRACTTYPE, type);
        fromAct.startActivityForResult(intent, 2000);
    }

    /**
     * Bean mode: no contract id is passed, so onCreate reads this Serializable account from the
     * Intent and sends no request.
     */
    public static void lanuchAct(Activity fromAct, KaContractBean.Account account) {
        Intent intent = new Intent(fromAct, GsBankDetailActivity.class);
        intent.putExtra(INTENT_PARAMS_ACCOUNT_BEAN, account);
        fromAct.startActivityForResult(intent, 2000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kacontract_bankdetail);
        contractId = getIntent().getStringExtra(INTENT_PARAMS_CONTRACTID);
        contractType = getIntent().getStringExtra(INTENT_PARAMS_CONTRACTTYPE);
        // An empty contract id means the account came in the Intent; otherwise the account id is
        // read and a fetch is started.
        if (CheckUtil.isEmpty(contractId)) {
            account = (KaContractBean.Account) getIntent().getSerializableExtra(INTENT_PARAMS_ACCOUNT_BEAN);
        } else {
            bankaccountId = getIntent().getStringExtra(INTENT_PARAMS_ACCOUNTID);
            requestData();
        }
        // initView ends with setViewValue, so in bean mode the details show at once; in fetch mode
        // the screen is drawn again when the response is handled.
        initView();
    }

    private void initView() {
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_accountname = (TextView) findViewById(R.id.tv_bank_accountname);
        tv_bank_sub_name = (TextView) findViewById(R.id.tv_bank_sub_name);
        tv_bank_account = (TextView) findViewById(R.id.tv_bank_account);
        tv_bank_finance_name = (TextView) findViewById(R.id.tv_bank_finance_name);
        tv_bank_finance_phone = (TextView) findViewById(R.id.tv_bank_finance_phone);

        bdshop_recyclerview = (RecyclerView) findViewById(R.id.bdshop_recyclerview);
        shopAdapter = new GsBdShopAdapter(this);
        bdshop_recyclerview.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bdshop_recyclerview.setLayoutManager(wrapContentLinearLayoutManager);
        // Paging is off because the whole shop list comes inside the account object.
        shopAdapter.setHasMoreDataAndFooter(false, false);
        bdshop_recyclerview.setAdapter(shopAdapter);
        setViewValue();

    }

    private void setViewValue() {
        // Guards the fetch path, where account stays null until a successful response arrives.
        if (!CheckUtil.isEmpty(account)) {
            tv_bank_name.setText(account.getAccountName());
            tv_bank_accountname.setText(account.getOpeningBank());
            tv_bank_sub_name.setText(account.getOpeningBranchBank());
            tv_bank_account.setText(account.getBankAccount());
            tv_bank_finance_name.setText(account.getFinancialContact());
            tv_bank_finance_phone.setText(account.getFinancialPhone());

            // An empty shop list hides the whole shop section; otherwise the adapter contents are
            // cleared before appending, so a repeated call does not duplicate rows.
            if (CheckUtil.isEmpty(account.getShopInfos())) {
                findViewById(R.id.ly_shop_list).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ly_shop_list).setVisibility(View.VISIBLE);
                shopAdapter.clear();
                shopAdapter.appendToList(account.getShopInfos());
                shopAdapter.notifyDataSetChanged();
            }
        }
    }

    private void requestData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("contractId", contractId);
        paramsMap.put("bankAccountId", bankaccountId);
        // Type "1" posts to the first path and anything else to the second; both replies are
        // parsed into a single Account.
        OkHttpUtils.requestPostJsonWithLoginCode(GsBankDetailActivity.this, paramsMap, contractType.equals("1") ? "/mnt/approcal/contract/bank-info" : "/mnt/contract/modify/bank-info", new GenericsCallback<KaContractBean.Account>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged; the screen keeps whatever it showed before.
                Log.d(e.toString());
            }

            @Override
            public void onResponse(KaContractBean.Account response, int id) {
                // A null body and a non-success flag both show the server message; only a
                // successful, non-null reply replaces account and redraws.
                if (response != null) {
                    if (getResultSuccess()) {
                        GsBankDetailActivity.this.account = response;
                        setViewValue();
                    } else {
                        ToastUtils.showMsg(getResponseMsg());
                    }
                } else {
                    ToastUtils.showMsg(getResponseMsg());
                }
            }
        });
    }
}
