/*
 * Shows the departments directly under one organization group and lets the user step into one of
 * them. getInstance sets the group id and name, onCreateView inflates the layout, and initView
 * wires the list and back row before initRequest posts the group id to the server. The returned
 * department list goes through initData into the adapter. Tapping a department hands this fragment
 * and the chosen bean to the hosting GSMemberSelectV1Activity, and the back row pops the fragment
 * back stack. The group fields and the department list are copied into the arguments Bundle when
 * the view is destroyed or the instance state is saved, and read back when the fragment is shown
 * again after being hidden.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectV1Activity;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.adapter.GSMemberAdapterV1;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSMemberEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSNextDepartmentBean;

/**
 * 用于显示各个组织架构
 *
 */

public class GSMemberSelectFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_group_back, ll_title;
    private TextView tv_group_back, tv_middle_group_name, tv_position;
    private Button bt_middle_data;
    private ImageView iv_back;
    private View viewLine;

    private RecyclerView recyclerview;
    private GSMemberAdapterV1 gsMemberAdapter;
    private String groupNum;//当前组织机构id
    private String groupName;
    private List<GSNextDepartmentBean> nextDepartment;
    /**
     * Last snapshot written to or read from the arguments Bundle under "savedViewState".
     */
    private Bundle savedState;

    /**
     * Sets the fields directly instead of through setArguments, so they survive only as long as
     * this instance does; the snapshot code below is what carries them across a destroyed view.
     */
    public static GSMemberSelectFragment getInstance(String groupNum, String groupName) {
        GSMemberSelectFragment fragment = new GSMemberSelectFragment();
        fragment.groupNum = groupNum;
        fragment.groupName = groupName;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("GSMemberSelectFragment", ">>onActivityCreated>>");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i("GSMemberSelectFragment", ">>onCreateView>>" + getTag());
        view = inflater.inflate(R.layout.fragment_member_select, null);

        initView();

        return view;
    }

    /**
     * Restoring only when the fragment becomes visible refreshes the title and list without a new
     * request. The log call itself invokes restoreStateFromArguments, so the restore and the
     * adapter reset run twice each time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.i("GSMemberSelectFragment", ">>onHiddenChanged>>" + getTag() + "," + restoreStateFromArguments());

            restoreStateFromArguments();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("GSMemberSelectFragment", ">>onSaveInstanceState>>");
        saveStateToArguments();
    }

    /**
     * Saving here, as well as in onSaveInstanceState, keeps the current list when the view is torn
     * down while the fragment stays in the back stack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveStateToArguments();
        Log.i("GSMemberSelectFragment", ">>onDestroyView>>");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("GSMemberSelectFragment", ">>onPause>>");
    }

    /**
     * Puts the snapshot inside the fragment's arguments Bundle so that it outlives the view and
     * can be read by restoreStateFromArguments.
     */
    private void saveStateToArguments() {
        savedState = saveSate();
        if (savedState != null) {
            Bundle b = getArguments();
            b.putBundle("savedViewState", savedState);
        }
    }

    /**
     * Returns true only when a snapshot was found and applied; with no snapshot the fields and
     * views are left as they are.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        savedState = b.getBundle("savedViewState");
        if (savedState != null) {
            restoreState();
            return true;
        }
        return false;
    }

    /**
     * The cast needs the list's runtime type to be Serializable. This holds for the ArrayList
     * returned by GSMemberEntity, but another List type would throw ClassCastException here.
     */
    private Bundle saveSate() {
        Bundle state = new Bundle();
        state.putString("groupNum", groupNum);
        state.putString("groupName", groupName);
        state.putSerializable("nextDepartment", (Serializable) nextDepartment);

        return state;
    }

    private void restoreState() {
        if (savedState != null) {
            resetData();
        }
    }

    /**
     * Needs initView to have run first, since it writes to tv_middle_group_name and the adapter;
     * the list is shown again from the snapshot without another network call.
     */
    private void resetData() {
        groupName = savedState.getString("groupName");
        groupNum = savedState.getString("groupNum");
        nextDepartment = (List<GSNextDepartmentBean>) savedState.getSerializable("nextDepartment");
        tv_middle_group_name.setText(groupName);
        initData(nextDepartment);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_group_back:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    private void initView() {
        ll_group_back = (LinearLayout) view.findViewById(R.id.ll_group_back);
        tv_group_back = (TextView) view.findViewById(R.id.tv_group_back);//返回组织
        tv_middle_group_name = (TextView) view.findViewById(R.id.tv_middle_group_name);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        bt_middle_data = (Button) view.findViewById(R.id.bt_middle_data);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        viewLine = view.findViewById(R.id.view_line);
        ll_group_back.setOnClickListener(this);

        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        gsMemberAdapter = new GSMemberAdapterV1(activity);
        gsMemberAdapter.setHasMoreDataAndFooter(false, false);
        recyclerview.setAdapter(gsMemberAdapter);
        // The click handler casts the host activity to GSMemberSelectV1Activity, so this fragment
        // only works inside that activity; the item at the clicked position is taken to be a
        // GSNextDepartmentBean.
        gsMemberAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                GSNextDepartmentBean select = (GSNextDepartmentBean) gsMemberAdapter.getItem(position);
                ((GSMemberSelectV1Activity) activity).selectNextGroup(GSMemberSelectFragment.this, select);
            }
        });
        tv_middle_group_name.setText(groupName);
        // Runs on every onCreateView, so a recreated view fetches the department list again even
        // when a snapshot exists.
        initRequest();

    }

    /**
     * Posts {"groupId": groupNum} to /aps/center/groupListInfo. The adapter is updated only when
     * getResultSuccess() is true and the response is non-null. The error callback is empty, so
     * after a failure the list keeps whatever it showed before.
     */
    private void initRequest() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupNum);
        OkHttpUtils.requestPostJsonData(activity, params, "/aps/center/groupListInfo", new GenericsCallback<GSMemberEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(GSMemberEntity response, int id) {
                if (getResultSuccess() && null != response) {
                    initData(response.getNextDepartment());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Keeping the list in the field is what lets saveSate snapshot it later.
     */
    private void initData(List<GSNextDepartmentBean> nextDepartment) {
        this.nextDepartment = nextDepartment;
        gsMemberAdapter.setData(nextDepartment);

        // The back row is shown only when there is more than one back stack entry: with 1 entry it
        // is hidden, and with 2 or more it is visible.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            ll_group_back.setVisibility(View.VISIBLE);
        } else {
            ll_group_back.setVisibility(View.GONE);
        }
    }
}
