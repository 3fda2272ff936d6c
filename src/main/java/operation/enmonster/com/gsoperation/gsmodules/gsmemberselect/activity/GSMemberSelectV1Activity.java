/*
 * Runs a drill-down picker in which each level is a GSMemberSelectFragment in the rl_content
 * container. onCreate adds a root fragment and puts it on the back stack. selectNextGroup stacks a
 * sub-group fragment over the fragment that asked for it. The back key pops one level at a time
 * until only the root is left, then closes the activity. All fragment work goes through the
 * inherited fm manager, so onKeyDown reads its back stack count.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSDepartmentBean;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSNextDepartmentBean;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSsaveStateMemberEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.fragment.GSMemberSelectFragment;

public class GSMemberSelectV1Activity extends BaseActivity {
    private String groupNum = "";
    private GSDepartmentBean initDepartment;
    private List<GSDepartmentBean> departmentBeanList;
    private GSMemberSelectFragment lastFragment;
    private List<GSsaveStateMemberEntity> ssaveStateMemberEntityList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_select_v1);
        initFragment();
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // The department list comes from the shared GSTokenEntity singleton. Only a list with
        // exactly one department sets the root group. A null, empty or longer list leaves groupNum
        // at its field initializer.
        departmentBeanList = GSTokenEntity.getInstance().getDepartment();
        ssaveStateMemberEntityList = new ArrayList<>();
        if (departmentBeanList != null && departmentBeanList.size() > 0) {
            if (departmentBeanList.size() == 1) {
                initDepartment = departmentBeanList.get(0);
                groupNum = initDepartment.getDepartmentNumber();
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The root gets the job name as its second argument, where selectNextGroup passes a group
        // name.
        lastFragment = GSMemberSelectFragment.getInstance(groupNum, GSTokenEntity.getInstance().getJobName());
        lastFragment.setArguments(new Bundle());
        ft.add(R.id.rl_content, lastFragment, groupNum);
        // Putting the root on the back stack makes the count one at startup, and onKeyDown treats
        // that count as the last level.
        ft.addToBackStack(groupNum);
        // commitAllowingStateLoss commits even after state has been saved, but the transaction may
        // then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * The lastFragment parameter shadows the field, so the new fragment hides the caller's
     * fragment, not the stored root. The group ID goes to CommonUtil.hideAndAddFragment twice,
     * after the container id.
     */
    public void selectNextGroup(GSMemberSelectFragment lastFragment, GSNextDepartmentBean item) {
        GSMemberSelectFragment fragment = GSMemberSelectFragment.getInstance(item.getGroupID(), item.getGroupName());
        fragment.setArguments(new Bundle());
        CommonUtil.hideAndAddFragment(fm, lastFragment, fragment, R.id.rl_content, item.getGroupID
                (), item.getGroupID());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("wx", ">>GSMemberSelectV1Activity>>onKeyDown>>" + fm.getBackStackEntryCount());

        // popBackStack(null, 0) pops only the top entry. At a count of one, the root screen stays
        // and back closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && fm.getBackStackEntryCount() > 1) {
            fm.popBackStack(null, 0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
