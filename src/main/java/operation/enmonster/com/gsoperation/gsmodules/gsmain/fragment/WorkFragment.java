/*
 * Presents the work tab as a set of entries, each of which opens a list or search screen. init
 * routes every entry's click to this fragment's onClick, which switches on the view id. init also
 * shows the customer section only when CommonUtil.isZhiying() returns true. A page view event is
 * logged each time the view is created.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.GSSearchCustomActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSSearchChangeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSSearchContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.activity.GsPartsListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.activity.GsProductListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSSearchReportActivity;

public class WorkFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout ll_customer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_work, null);
        // Logs the page view with code "1042" on every onCreateView, so a recreated view logs it
        // again.
        setPagePV("1042", "work");
        init();
        return view;
    }


    @Override
    public void onClick(View v) {
        // Each case logs an event and then launches its screen, except tv_kaauditing and
        // tv_kaconchange, which launch without logging.
        switch (v.getId()) {
            case R.id.tv_deviceList://设备管理
                setPageMV("10280", "product_manager");
                GsProductListActivity.lanuchAct(getActivity());
                break;
            case R.id.tv_partsList://物料统计
                setPageMV("10281", "equipment_management");
                GsPartsListActivity.lanuchAct(getActivity());
                break;
            // This case and tv_kareport send the same event code and name as tv_partsList
            // ("10281", "equipment_management").
            case R.id.tv_mycustomer:
                setPageMV("10281", "equipment_management");
                GSSearchCustomActivity.lanuchAct(getActivity());
                break;
            case R.id.tv_kareport://KA客户报备
                setPageMV("10281", "equipment_management");
                GSSearchReportActivity.lanuchAct(getActivity());
                break;
            case R.id.tv_kaauditing:
                GSSearchChangeActivity.lanuchAct(getActivity());
                break;
            case R.id.tv_kaconchange:
                GSSearchContractActivity.lanuchAct(getActivity());
                break;
        }
    }

    private void init() {
        ll_customer = (LinearLayout) view.findViewById(R.id.ll_customer);
        // When isZhiying returns false the customer section is set to GONE, so it takes no layout
        // space.
        if (CommonUtil.isZhiying()) {
            ll_customer.setVisibility(View.VISIBLE);
        } else {
            ll_customer.setVisibility(View.GONE);
        }
        // An entry launches a screen only when its id is bound here and also has a case in
        // onClick's switch.
        view.findViewById(R.id.tv_deviceList).setOnClickListener(this);
        view.findViewById(R.id.tv_partsList).setOnClickListener(this);
        view.findViewById(R.id.tv_mycustomer).setOnClickListener(this);
        view.findViewById(R.id.tv_kareport).setOnClickListener(this);
        view.findViewById(R.id.tv_kaauditing).setOnClickListener(this);
        view.findViewById(R.id.tv_kaconchange).setOnClickListener(this);
    }

}
