/*
 * Lets the user drill down through departments, groups and people, and pick one as the scope for
 * later queries. memberInfoList works as a breadcrumb stack. A queryMember response made while not
 * navigating back pushes that level together with its sub-departments and members. A tap on a
 * person pushes a person entry, and backEvent pops entries and redraws from the stored lists
 * without a new request. On start, history restores the stack that the confirm button saved in
 * SharedPreferences; otherwise the first level is chosen from the GSTokenEntity department list.
 * Confirm writes the choice into GSSelectGroupEntity, then either sets a result or opens the order
 * list with the original extras.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSDepartmentBean;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.activity.GSguiOrderListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.adapter.GSMemberAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.adapter.GSMemberGroupAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.adapter.GSMemberyunyingAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSCurrentGroupMemberBean;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSMemberEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSMemberInfoBean;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSNextDepartmentBean;

public class GSMemberSelectActivity extends BaseActivity {
    /**
     * Passed to setResult as the result code when the screen was started without time, device or
     * order extras.
     */
    public final static int GetKeyword_REQUEST_CODE = 0x79;
    private RecyclerView recyclerview;

    /**
     * These three extras default to -1 when absent; when all three are -1, confirm returns a
     * result instead of opening the order list.
     */
    private int timeParams;
    private int deviceType;
    private int orderType;
    private LinearLayout ll_group_back;
    private LinearLayout ll_no_data;
    private LinearLayout ll_content;
    private TextView tv_group_back;
    private TextView tv_middle_group_name, tv_position;
    private Button bt_middle_data;

    /**
     * 存放当前页面的群组成员 相关数据对象
     */
    private ArrayList<GSMemberInfoBean> memberInfoList;
    /**
     * The level or person now on screen. Its id, name and type become the selection at confirm.
     * Type 1 marks a single person, type 2 a group or department.
     */
    private GSMemberInfoBean currentMemberInfo;
    /**
     * Set true by backEvent and reset to false before each forward navigation. While it is true,
     * queryMember responses only redraw the screen and push nothing onto memberInfoList.
     */
    private boolean isClickBack = false;
    /**
     * These three adapters take turns on the one RecyclerView: sub-departments, people in a group,
     * and the top-level department list for users with several departments.
     */
    private GSMemberGroupAdapter gsMemberGroupAdapter;
    private GSMemberAdapter gsMemberAdapter;
    private GSMemberyunyingAdapter gsMemberyunyingAdapter;

    /**
     * Finishes the caller, so this screen replaces it on the back stack. Confirm later forwards
     * the same three values to the order list.
     */
    public static void lanuchActivity(Activity fromAct, int timeParams, int deviceType, int orderType) {
        Intent intent = new Intent(fromAct, GSMemberSelectActivity.class);
        intent.putExtra("time", timeParams);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("orderType", orderType);
        fromAct.startActivity(intent);
        fromAct.finish();
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_member_select);
        setPagePV("1010", "users");
        gsPage.setPage_id("1010");
        gsPage.setPage_name("users");
        Intent intent = getIntent();
        timeParams = intent.getIntExtra("time", -1);
        deviceType = intent.getIntExtra("deviceType", -1);
        orderType = intent.getIntExtra("orderType", -1);
        // Order matters here: initView creates the adapters that setListener attaches click
        // listeners to, and getMemberData needs the views to exist.
        initView();
        setListener();
        getMemberData();
    }

    private void initView() {
        ll_group_back = findViewById(R.id.ll_group_back);
        tv_group_back = findViewById(R.id.tv_group_back);
        tv_middle_group_name =  findViewById(R.id.tv_middle_group_name);
        tv_position = findViewById(R.id.tv_position);
        bt_middle_data = findViewById(R.id.bt_middle_data);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ll_no_data = findViewById(R.id.ll_no_data);
        ll_content = findViewById(R.id.ll_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        gsMemberAdapter = new GSMemberAdapter(GSMemberSelectActivity.this);
        gsMemberyunyingAdapter = new GSMemberyunyingAdapter(this);
        gsMemberGroupAdapter = new GSMemberGroupAdapter(GSMemberSelectActivity.this);
    }

    /**
     * 是否存放当前选中缓存信息
     */
    public boolean history() {
        Gson gson = new Gson();
        String saveMemberInfoList_str = (String) SharedPreferencesUtils.getParam(context, SharedPreferencesUtils.CURRENT_MEMBERINFOLIST, "");
        Type type = new TypeToken<ArrayList<GSMemberInfoBean>>() {
        }.getType();
        ArrayList<GSMemberInfoBean> saveMemberInfoList = (ArrayList<GSMemberInfoBean>) gson.fromJson(saveMemberInfoList_str, type);
        if (saveMemberInfoList != null) {
            GSTokenEntity gsTokenEntity = GSTokenEntity.getInstance();
            if(saveMemberInfoList.size()>0){
                if(saveMemberInfoList.size()==1){
                    if (gsTokenEntity.getDepartment().size() > 1) {
                        // The root entry of a multi-department user stores no lists, so it cannot
                        // be redrawn by backUpdateUI; the overview is rebuilt instead.
                        showZongCaiFirstPage(true);
                    }else {
                        memberInfoList = saveMemberInfoList;
                        currentMemberInfo = memberInfoList.get(memberInfoList.size() - 1);
                        // false means redraw the top entry only, with nothing popped, so the
                        // restored breadcrumb stays intact.
                        backEvent(false);
                    }
                }else{
                    memberInfoList = saveMemberInfoList;
                    currentMemberInfo = memberInfoList.get(memberInfoList.size() - 1);
                    backEvent(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 获取部门&组相关信息
     */
    private void getMemberData() {
        memberInfoList = new ArrayList<GSMemberInfoBean>();
        if (!history()) {
            GSTokenEntity gsTokenEntity = GSTokenEntity.getInstance();
            String departName = "";
            if (gsTokenEntity.getDepartment() != null && gsTokenEntity.getDepartment().size() > 0) {
                departName = gsTokenEntity.getDepartment().get(0).getDepartmentName();
            }
            // Default grade label used if the user never confirms. For example, first department
            // "A" and job name "B" give "A-B"; with no department it becomes "-B".
            GSSelectGroupEntity.groupGrade = departName + "-" + gsTokenEntity.getJobName();
            if (gsTokenEntity == null) {
                return;
            }
            if (gsTokenEntity.getDepartment() != null) {
                if (gsTokenEntity.getDepartment().size() > 1) {
                    if (gsTokenEntity.getShowGroup() != null && gsTokenEntity.getShowGroup().size()>0) {
                        showZongCaiFirstPage(true);
                    } else {
                        recyclerview.setVisibility(View.GONE);
                        ll_group_back.setVisibility(View.GONE);
                        tv_middle_group_name.setText(gsTokenEntity.getJobName());
                        if (!CheckUtil.isEmpty(gsTokenEntity.getTitle())) {
                            tv_position.setVisibility(View.VISIBLE);
                            tv_position.setText("(" + gsTokenEntity.getTitle() + ")");
                        } else {
                            tv_position.setVisibility(View.GONE);
                        }
                        // The user themself as a person entry keyed by job number. The stack stays
                        // empty, so at confirm getMaxGroupID and getMaxGroupType fall back to the
                        // logged-in job number and "1".
                        currentMemberInfo = new GSMemberInfoBean(gsTokenEntity.getJobName(), gsTokenEntity.getJobNumber(), 1);
                    }
                } else if (gsTokenEntity.getDepartment().size() == 1) {
                    GSDepartmentBean gsDepartmentBean = gsTokenEntity.getDepartment().get(0);
                    String departmentNumber = gsDepartmentBean.getDepartmentNumber();
                    ll_group_back.setVisibility(View.GONE);
                    if(gsDepartmentBean.getIsManager()==1){
                        recyclerview.setVisibility(View.VISIBLE);
                        // Only currentMemberInfo is set here; the stack entry for this department
                        // is pushed later by the queryMember response, because isClickBack starts
                        // false.
                        currentMemberInfo = new GSMemberInfoBean(gsTokenEntity.getJobName(), departmentNumber, 2);
                        queryMember(departmentNumber);
                    }else {
                        recyclerview.setVisibility(View.GONE);
                        tv_middle_group_name.setText(gsTokenEntity.getJobName());
                        if (!CheckUtil.isEmpty(gsTokenEntity.getTitle())) {
                            tv_position.setVisibility(View.VISIBLE);
                            tv_position.setText("(" + gsTokenEntity.getTitle() + ")");
                        } else {
                            tv_position.setVisibility(View.GONE);
                        }
                        currentMemberInfo = new GSMemberInfoBean(gsTokenEntity.getJobName(), gsTokenEntity.getJobNumber(), 1);
                    }
                } else if (gsTokenEntity.getDepartment().size() == 0) {
                    setMemberText(gsTokenEntity);
                }
            } else {
                setMemberText(gsTokenEntity);
            }
        }
    }

    /**
     * Shows only the user's own name and title with the list hidden, and selects the user as a
     * type 1 entry; used when there is no department to browse.
     */
    private void setMemberText(GSTokenEntity gsTokenEntity) {
        recyclerview.setVisibility(View.GONE);
        ll_group_back.setVisibility(View.GONE);
        tv_middle_group_name.setText(gsTokenEntity.getJobName());
        if (!CheckUtil.isEmpty(gsTokenEntity.getTitle())){
            tv_position.setVisibility(View.VISIBLE);
            tv_position.setText("(" + gsTokenEntity.getTitle() + ")");
        } else {
            tv_position.setVisibility(View.GONE);
        }
        currentMemberInfo = new GSMemberInfoBean(gsTokenEntity.getJobName(), gsTokenEntity.getJobNumber(), 1);
    }

    /**
     * 查询群组成员列表
     *
     * @param groupId
     */
    public void queryMember(String groupId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("groupId", groupId);
        tv_position.setVisibility(View.GONE);
        dialog = CommonFunction.showTransParentDialog(context);
        OkHttpUtils.requestPostJsonData(this, paramsMap, "/aps/center/groupListInfo",
                new GenericsCallback<GSMemberEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        dialog.show();
                        // Both panels are hidden while loading so that a previous error or old
                        // list is not shown under the dialog.
                        ll_no_data.setVisibility(View.GONE);
                        ll_content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(GSMemberEntity response, int id) {
                        if (this.getResultSuccess()) {
                            if (response != null) {
                                dialog.dismiss();
                                ll_content.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.VISIBLE);
                                ArrayList<GSNextDepartmentBean> gsNextDepartmentList = response.getNextDepartment();
                                ArrayList<GSCurrentGroupMemberBean> groupMemberList = response.getCurrentGroupMember();
                                //有子部门信息
                                if (gsNextDepartmentList != null) {
                                    if (gsNextDepartmentList.size() > 0) {
                                        recyclerview.setAdapter(gsMemberGroupAdapter);
                                        gsMemberGroupAdapter.setData(gsNextDepartmentList);
                                        tv_middle_group_name.setText(response.getGroupName());
                                    }else{
                                        recyclerview.setAdapter(gsMemberAdapter);
                                        gsMemberAdapter.setData(groupMemberList);
                                        tv_middle_group_name.setText(response.getGroupName());
                                    }
                                }
                                //展示群组成员
                                else {
                                    recyclerview.setAdapter(gsMemberAdapter);
                                    gsMemberAdapter.setData(groupMemberList);
                                    // Only the member branch guards against an empty group name,
                                    // writing "" in that case.
                                    if (!CheckUtil.isEmpty(response.getGroupName())) {
                                        tv_middle_group_name.setText(response.getGroupName());
                                    } else {
                                        tv_middle_group_name.setText("");
                                    }
                                }

                                // Only forward navigation pushes. The entry keeps both lists so
                                // that backUpdateUI can later redraw this level without a request.
                                // The stored label comes from getGroupNameShow, while the title
                                // above uses getGroupName.
                                if (!isClickBack) {
                                    String groupName = response.getGroupNameShow();
                                    String groupId = response.getGroupID();
                                    GSMemberInfoBean gsMemberInfoBean = new GSMemberInfoBean(groupName, groupId, 2);
                                    currentMemberInfo = gsMemberInfoBean;
                                    GSMemberInfoBean gsMemberInfoBean1 = new GSMemberInfoBean(groupName, groupId, 2, gsNextDepartmentList, groupMemberList);
                                    memberInfoList.add(gsMemberInfoBean1);
                                }
                            } else {
                                dialog.dismiss();
                                ll_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dialog.dismiss();
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Wires back navigation, the three adapter taps and the confirm button. All of them read or
     * change memberInfoList, so the list must already exist when they fire.
     */
    private void setListener() {
        ll_group_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回事件
                backEvent(true);
            }
        });
        //跳转到群组成员列表
        gsMemberGroupAdapter.setOnItemClickListener(new GSMemberGroupAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // The back label names the current top of the stack, the level being left. It is
                // read before queryMember pushes the new level.
                ll_group_back.setVisibility(View.VISIBLE);
                tv_group_back.setText("返回上级: " + memberInfoList.get(memberInfoList.size() - 1).getMemberGroupName());
                // Cleared so the coming response is pushed as a new breadcrumb level.
                isClickBack = false;
                GSNextDepartmentBean gsNextDepartmentBean = (GSNextDepartmentBean) object;
                String groupId = gsNextDepartmentBean.getGroupID();
                Log.i("member", "groupId:"+groupId);
                setPageMV("10304", "lower", groupId);//选择下级
                queryMember(groupId);
            }
        });

        //跳转到人员信息
        gsMemberAdapter.setOnItemClickListener(new GSMemberAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Selecting a person makes no request: it pushes a type 1 entry without lists and
                // hides the list, leaving only the name and title on screen.
                ll_group_back.setVisibility(View.VISIBLE);
                tv_group_back.setText("返回上级: " + memberInfoList.get(memberInfoList.size() - 1).getMemberGroupName());
                GSCurrentGroupMemberBean gsCurrentGroupMemberBean = (GSCurrentGroupMemberBean) object;
                String jobName = gsCurrentGroupMemberBean.getJobNameShow();
                String jobNumberId = gsCurrentGroupMemberBean.getJobNumber();
                String initials = gsCurrentGroupMemberBean.getInitials();
                String title = gsCurrentGroupMemberBean.getTitle();
                setPageMV("10304", "lower", jobNumberId);//选择下级
                tv_position.setVisibility(View.VISIBLE);
                // initials "1" marks a person who has left. The suffix also goes into the stored
                // name, so it appears in the breadcrumb and in the joined grade label.
                if (initials.equals("1")) {
                    jobName = jobName + "(已离职)";
                    tv_middle_group_name.setText(jobName);
                } else {
                    tv_middle_group_name.setText(jobName);
                }
                if (!CheckUtil.isEmpty(title)) {
                    tv_position.setVisibility(View.VISIBLE);
                    tv_position.setText("(" + title + ")");
                } else {
                    tv_position.setVisibility(View.GONE);
                }
                // The title is kept on the entry so that backEvent can show it again when
                // returning to this person.
                GSMemberInfoBean gsMemberInfoBean = new GSMemberInfoBean(jobName, jobNumberId, 1);
                gsMemberInfoBean.setTitle(title);
                currentMemberInfo = gsMemberInfoBean;
                memberInfoList.add(gsMemberInfoBean);
                recyclerview.setVisibility(View.GONE);
            }
        });

        // A tap on a top-level department queries it. Its response is pushed above the overview
        // entry already at the bottom of the stack.
        gsMemberyunyingAdapter.setOnItemClickListener(new GSMemberyunyingAdapter.onItemClickListener() {
                  @Override
                  public void onItemClick(View view, Object object, int position) {
                      GSDepartmentBean gsDepartmentBean = (GSDepartmentBean) object;
                      String  departmentNumber = gsDepartmentBean.getDepartmentNumber();
                      ll_group_back.setVisibility(View.VISIBLE);
                      isClickBack = false;
                      tv_group_back.setText("返回上级: " + memberInfoList.get(memberInfoList.size() - 1).getMemberGroupName());
                      queryMember(departmentNumber);
                  }
              });

        //确定
        bt_middle_data.setOnClickListener((view) -> {
                //上传选择群组成员
                setPageMV("10303", "showdata");
                // Joins the breadcrumb names with "-", for example ["Root","Region","Person"]
                // gives "Root-Region-Person". An empty stack yields "", which replaces the default
                // set in getMemberData.
                StringBuffer gradeStr = new StringBuffer();
                for (int i = 0; i < memberInfoList.size(); i++) {
                    String groupName = memberInfoList.get(i).getMemberGroupName();
                    if (i == memberInfoList.size() - 1) {
                        gradeStr.append(groupName);
                    } else {
                        gradeStr.append(groupName + "-");
                    }
                }
                GSSelectGroupEntity.groupGrade = gradeStr.toString();
                Gson gson = new Gson();
                //将此次选择的树结构，缓存一下
                SharedPreferencesUtils.setParam(context, SharedPreferencesUtils.CURRENT_MEMBERINFOLIST, gson.toJson(memberInfoList));
                Log.i("member", "currentMemberInfo:"+currentMemberInfo.toString());
                //进行对应群组信息赋值
                GSSelectGroupEntity.setInstance(new GSSelectGroupEntity(
                        currentMemberInfo.getMemberGroupId(),
                        currentMemberInfo.getMemberGroupName(),
                        currentMemberInfo.getType()+"",
                        getMaxGroupID(memberInfoList),
                        getMaxGroupType(memberInfoList)));
                //orderList
                if (timeParams == -1 && deviceType == -1 && orderType == -1){
                    // All three extras at -1 means the screen was not opened through
                    // lanuchActivity, so the caller only receives GetKeyword_REQUEST_CODE as the
                    // result code.
                    Intent intent = new Intent();
                    setResult(GetKeyword_REQUEST_CODE, intent);
                }else{
                    GSguiOrderListActivity.lanuchActivity(GSMemberSelectActivity.this, timeParams, orderType, deviceType);
                }
                finish();//返回正常返回上个页面
        });
    }

    /**
     * 获取已选的群组/人员 ID
     */
    private String getMaxGroupID(ArrayList<GSMemberInfoBean> memberInfoList) {
        String maxGroupID = "";
        if (memberInfoList != null && memberInfoList.size() > 0) {
            maxGroupID = memberInfoList.get(0).getMemberGroupId();
        } else {
            if (CommonUtil.checkIsLogined()) {
                GSTokenEntity gsTokenEntity = GSTokenEntity.getInstance();
                maxGroupID = gsTokenEntity.getJobNumber();
            }
        }
        return maxGroupID;
    }

    /**
     * 获取已选的群组/人员类型
     */
    private String getMaxGroupType(ArrayList<GSMemberInfoBean> memberInfoList) {
        String maxGroupType = "";
        if (memberInfoList != null && memberInfoList.size() > 0) {
            maxGroupType = String.valueOf(memberInfoList.get(0).getType());
        } else {
            if (CommonUtil.checkIsLogined()) {
                maxGroupType = "1";
            }
        }
        return maxGroupType;
    }

    /**
     * 返回方法
     */
    public void backEvent(boolean isBack) {
        isClickBack = true;
        tv_position.setVisibility(View.GONE);
        setPageMV("10302", "upper");
        // A single entry is never popped, even when isBack is true; it is just redrawn and the
        // back row is hidden.
        if (memberInfoList.size() == 1) {
            ll_group_back.setVisibility(View.GONE);
            backUpdateUI(memberInfoList.get(memberInfoList.size() - 1));
        } else {
            ll_group_back.setVisibility(View.VISIBLE);
            if (isBack) {
                memberInfoList.remove(memberInfoList.size() - 1);
            }
            currentMemberInfo = memberInfoList.get(memberInfoList.size() - 1);//此次才判断是否是人员群组
            if (currentMemberInfo.getType() == 1) {
                if (!CheckUtil.isEmpty(currentMemberInfo.getTitle())) {
                    tv_position.setVisibility(View.VISIBLE);
                    tv_position.setText("(" + currentMemberInfo.getTitle() + ")");
                } else {
                    tv_position.setVisibility(View.GONE);
                }
            } else {
                tv_position.setVisibility(View.GONE);
            }
            // Only the root is left. Multi-department users get the overview rebuilt without
            // pushing, since the root entry is already in the stack.
            if (memberInfoList.size() < 2) {
                ll_group_back.setVisibility(View.GONE);
                GSTokenEntity gsTokenEntity = GSTokenEntity.getInstance();
                if (gsTokenEntity.getDepartment().size() > 1) {
                    showZongCaiFirstPage(false);
                } else {
                    backUpdateUI(memberInfoList.get(memberInfoList.size() - 1));
                }
            } else {
                tv_group_back.setText("返回上级: " + memberInfoList.get(memberInfoList.size() - 2).getMemberGroupName());
                // A person entry has no lists, so only its name is restored.
                if (currentMemberInfo.getType() == 1) {
                    tv_middle_group_name.setText(currentMemberInfo.getMemberGroupName());
                } else {
                    backUpdateUI(currentMemberInfo);
                }
            }
        }
    }

    /**
     * Redraws a stored level from its saved lists with no network call. Non-empty sub-departments
     * take priority; otherwise its member list is handed to the member adapter.
     */
    public void backUpdateUI(GSMemberInfoBean gsMemberInfoBean) {
        ll_content.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        ArrayList<GSNextDepartmentBean> gsNextDepartmentList = gsMemberInfoBean.getNextDepartList();
        ArrayList<GSCurrentGroupMemberBean> groupMemberList = gsMemberInfoBean.getCurrentMemberList();
        if (gsNextDepartmentList != null && gsNextDepartmentList.size() > 0) {
            recyclerview.setAdapter(gsMemberGroupAdapter);
            gsMemberGroupAdapter.setData(gsNextDepartmentList);
            tv_middle_group_name.setText(gsMemberInfoBean.getMemberGroupName());
        } else {
            recyclerview.setAdapter(gsMemberAdapter);
            gsMemberAdapter.setData(groupMemberList);
            tv_middle_group_name.setText(gsMemberInfoBean.getMemberGroupName());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setPageMV("10301", "back");
    }

    /**
     * 进入组群查询页面
     */
    public void showZongCaiFirstPage(boolean isAddMemberList) {
        GSTokenEntity gsTokenEntity = GSTokenEntity.getInstance();
        GSDepartmentBean yunyingCenter = gsTokenEntity.getDepartment().get(0);
        tv_middle_group_name.setText(yunyingCenter.getShortName());
        ArrayList<GSDepartmentBean> gsDepartmentBeanArrayList = new ArrayList<>();//运营中心下面数据
        // The isZongCai case lists every department. The title ends as the name of the department
        // named "运营中心" if present, otherwise the first department's full name.
        if (CommonUtil.isZongCai(gsTokenEntity.getDepartment())) {
            for (int i = 0; i < gsTokenEntity.getDepartment().size(); i++) {
                GSDepartmentBean gsDepartmentBean = gsTokenEntity.getDepartment().get(i);
                if(gsDepartmentBean.getDepartmentName().equals("运营中心")){
                    yunyingCenter=gsDepartmentBean;
                }
                tv_middle_group_name.setText(yunyingCenter.getDepartmentName());
                gsDepartmentBeanArrayList.add(gsDepartmentBean);
            }
        } else {
            for (int i = 0; i < gsTokenEntity.getDepartment().size(); i++) {
                GSDepartmentBean gsDepartmentBean = gsTokenEntity.getDepartment().get(i);
                Log.i("member", "gsTokenEntity<<" + i + ">>" + gsDepartmentBean.getDepartmentName());
                // The other case lists only managed departments. Proxy users take one whose number
                // starts with "5", marked "(代理)"; others one starting with "1", marked "(直营)". The
                // last match wins, and with no match the first department stays root.
                if (gsDepartmentBean.getIsManager() == 1) {
                    if (CommonUtil.isDaiLi()) {
                        if (gsDepartmentBean.getDepartmentNumber().startsWith("5")) {
                            yunyingCenter = gsDepartmentBean;
                            tv_middle_group_name.setText(yunyingCenter.getShortName() + "(代理)");
                        }
                    } else {
                        if (gsDepartmentBean.getDepartmentNumber().startsWith("1")) {
                            yunyingCenter = gsDepartmentBean;
                            tv_middle_group_name.setText(yunyingCenter.getShortName() + "(直营)");
                        }
                    }
                    gsDepartmentBeanArrayList.add(gsDepartmentBean);
                }
            }
        }
        recyclerview.setAdapter(gsMemberyunyingAdapter);
        gsMemberyunyingAdapter.setData(gsDepartmentBeanArrayList);
        ll_group_back.setVisibility(View.GONE);
        // The root entry is stored as type 2 without lists. This is why backEvent rebuilds this
        // page for multi-department users instead of calling backUpdateUI.
        GSMemberInfoBean yunyingMemberInfo = new GSMemberInfoBean(yunyingCenter.getDepartmentName(), yunyingCenter.getDepartmentNumber(), 2);
        currentMemberInfo = yunyingMemberInfo;
        if (isAddMemberList) {
            memberInfoList.add(currentMemberInfo);
        }
    }
}
