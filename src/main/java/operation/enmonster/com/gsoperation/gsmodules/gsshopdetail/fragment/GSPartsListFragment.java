/*
 * Shows the accessories bound to a shop, loaded in one response from "/mnt/parts/shop/info".
 * getInstance stores the shop id, and onCreateView rereads it from the arguments, records the page
 * view and sets up the list. Nothing is fetched until getListData receives a non-empty code. A
 * response with at least one item shows the list and hides the unbound panel; otherwise the panel
 * is shown instead. Tapping the panel asks the host GSShopDetailActivity to check operation
 * authority for this shop.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.adapter.GsBindPartsListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSBindPartsParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSbindPartsItemEntity;

public class GSPartsListFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_unBindParts;
    private RecyclerView recyclerView;
    private String shopDetailBD;
    private GSBindPartsParser parser;
    private GsBindPartsListAdapter gsBindPartsListAdapter;
    /**
     * Set by getInstance and overwritten from the arguments whenever they exist.
     */
    private String shopId;

    public static GSPartsListFragment getInstance(String shopId){
        GSPartsListFragment gsPartsListFragment = new GSPartsListFragment();
        gsPartsListFragment.shopId = shopId ;
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        gsPartsListFragment.setArguments(args);
        return gsPartsListFragment ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopId");
        }
        view = inflater.inflate(R.layout.fragment_unbind_parts, null);
        setPagePV("1027", "accessories_manage");
        initView() ;
        return view ;
    }

    private void initView() {

        //初始化视图
        ll_unBindParts = (LinearLayout) view.findViewById(R.id.ll_unBindParts);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        ll_unBindParts.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        //布局管理器
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // 设置适配器
        gsBindPartsListAdapter = new GsBindPartsListAdapter(getActivity());
        recyclerView.setAdapter(gsBindPartsListAdapter);
        // No paging footer: the whole list arrives in one response.
        gsBindPartsListAdapter.setHasMoreDataAndFooter(false, false);

        dialog = CommonFunction.ShowProgressDialog(activity);
    }

    /**
     * An empty code is ignored; each non-empty code refetches the whole list.
     */
    public void getListData(String BDCode) {
        if (!CheckUtil.isEmpty(BDCode)) {
            shopDetailBD = BDCode;
            getPartsList();
        }
    }

    /*获取已绑定列表*/
    private void getPartsList() {
        Map<String, Object> params = new HashMap<>();
        // Without a code no request is sent, so the views keep their previous state.
        if (!CheckUtil.isEmpty(shopDetailBD)) {
            params.put("code", shopDetailBD);
            params.put("codeType","1");
            params.put("shopId",shopId);

            OkHttpUtils.requestPostJsonData(MyApplication.getContext(), params,
                    "/mnt/parts/shop/info", new GenericsCallback<String>(new JsonGenericsSerializator()) {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
                                dialog.show();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Dismissed before parsing, so the dialog closes whatever the body
                            // holds.
                            dismissDialog();
                            if (!CheckUtil.isEmpty(response)) {
                                // A body Gson cannot parse is treated like an empty list, which
                                // shows the unbound panel instead of failing.
                                try {
                                    parser = new Gson().fromJson(response, GSBindPartsParser.class);
                                } catch (JsonParseException e) {
                                    parser = null;
                                }
                                // Views are updated only while the inflated view exists; an empty
                                // body below shows the panel without a message.
                                if (view != null) {
                                    if (parser != null && parser.getModel() != null && parser.getModel().size() > 0) {
                                        ll_unBindParts.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        upAdapterData(parser.getModel());
                                    } else {
                                        ll_unBindParts.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                ll_unBindParts.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }


                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network error shows a dialog only when the callback holds a
                            // response message.
                            dismissDialog();
                            if (!CheckUtil.isEmpty(getResponseMsg())) {
                                CommonUtil.showContentMsg(activity, getResponseMsg(), false);
                            }
                        }
                    });
        }

    }

    /**
     * Replaces the adapter's rows with the given list instead of appending.
     */
    public void upAdapterData(List<GSbindPartsItemEntity> gsbindpartList) {
        gsBindPartsListAdapter.getList().clear();
        gsBindPartsListAdapter.appendToList(gsbindpartList);
        gsBindPartsListAdapter.notifyDataSetChanged();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // Dismisses only while showing and while the host activity is not finishing.
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_unBindParts:
                setPageMV("10275", "operate");
               ((GSShopDetailActivity)activity).queryOperationAuthory("0" , shopId);
                break;
            default:
                break;
        }
    }
}
