/*
 * Shows the signed-in user's name, title, first department and a version label, and wires three
 * rows: exit, avatar and chat. Exit works in two network steps. requestJpushOut first posts a
 * push-unbind request for this device's registration ID, and whatever the outcome it calls
 * loginOut. loginOut asks for confirmation and then posts the token to the logout endpoint. The
 * avatar click handler and onResume share the count field to detect five taps. Chat setup in
 * initUdesk runs once per view creation and only for a logged-in user.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.debug.GSDebugActivity;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.CircleImageView;
import operation.enmonster.com.gsoperation.gsmodules.gsUdesk.gsUDeskManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSDepartmentBean;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;

public class MineFragment extends BaseFragment {
    private RelativeLayout rl_exit;
    private TextView tv_Name, tv_Job, tv_versionName, tv_Department;
    private CircleImageView circleImageView;
    /**
     * Taps on the avatar since the view was built or the fragment last resumed; only the exact
     * value 5 opens the debug screen.
     */
    private int count;
    private RelativeLayout rl_im;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_mine, null);
        // The same page-view event is sent again from onHiddenChanged whenever the fragment
        // becomes visible, so tab switches are counted too.
        setPagePV("1011", "me");
        initView(view);
        return view;
    }

    private void initView(View view) {
        rl_exit = (RelativeLayout) view.findViewById(R.id.rl_exit);
        tv_Name = (TextView) view.findViewById(R.id.tv_name);
        tv_Job = (TextView) view.findViewById(R.id.tv_job);
        tv_versionName = (TextView) view.findViewById(R.id.tv_versionName);
        tv_Department = (TextView) view.findViewById(R.id.tv_department);
        circleImageView = (CircleImageView) view.findViewById(R.id.user_photo);
        rl_im = (RelativeLayout) view.findViewById(R.id.rl_im);
        count = 0;
        // Header texts are filled only when a token entity exists; otherwise the layout's defaults
        // stay.
        if (GSTokenEntity.getInstance() != null) {
            tv_Name.setText(GSTokenEntity.getInstance().getJobName());
            tv_Job.setText(GSTokenEntity.getInstance().getTitle());
            // Only the first department's short name is shown; an empty list leaves the field
            // unchanged.
            if (GSTokenEntity.getInstance().getDepartment().size() > 0)
                tv_Department.setText(((GSDepartmentBean) GSTokenEntity.getInstance().getDepartment().get(0)).getShortName());
        }
        rl_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-double-click guard keeps one exit tap from starting two
                // unbind-and-logout chains.
                if (!CommonUtil.isFastDoubleClick())
                    requestJpushOut();
            }
        });
        setVersionData();

        // tapping the avatar five times opens the debug page
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count += 1;
                // The check is equality, so taps 6, 7 and so on do nothing until onResume sets
                // count back to 0. For example, the fifth tap opens the debug screen, and
                // returning from it resumes this fragment and clears the counter.
                if (count == 5) {
                    Intent intent = new Intent(getActivity(), GSDebugActivity.class);
                    startActivity(intent);
                }
            }
        });
        initUdesk();
        rl_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    gsUDeskManager.getInstance().goUdeskConversation(activity);
                }
            }
        });

    }

    private void initUdesk() {
        // Without a login there is no job number or name to register, so chat is left
        // uninitialised.
        if (CommonUtil.checkIsLogined()) {
            // The stored phone defaults to "" when none was saved, so initUDesk always receives a
            // non-null string.
            String phone = (String) SharedPreferencesUtils.getParam(MyApplication.getContext(),
                    SharedPreferencesUtils.PHONE_KEY, "");
            gsUDeskManager.getInstance().initUDesk(activity,
                    GSTokenEntity.getInstance().getJobNumber(),
                    GSTokenEntity.getInstance().getJobName(), phone, null);
            // These custom-field values are pushed after initUDesk and before the style call, in
            // that order.
            Map<String, String> map = new HashMap<>();
            map.put("TextField_26457", GSTokenEntity.getInstance().getJobName());
            map.put("TextField_26458", GSTokenEntity.getInstance().getJobNumber());
            map.put("TextField_26460", GSTokenEntity.getInstance().getBDTypeName());
            map.put("TextField_26459", GSTokenEntity.getInstance().getShortName());
            gsUDeskManager.getInstance().upDateTextField(map);
            gsUDeskManager.getInstance().UIStyleEnmonster();
        }

    }

    /**
     * 版本签名
     */
    private void setVersionData() {
        String versionStr = "";
        String bdType = GSTokenEntity.getInstance().getBdType();
        // A bdType of "1" or "2" selects one of the two label prefixes; any other value, or an
        // empty one, gives no prefix.
        if (!CheckUtil.isEmpty(bdType)) {
            if (bdType.equals("1")) {
                versionStr = "直营端";
            } else if (bdType.equals("2")) {
                versionStr = "代理端";
            }
        }
        // The version name is prefixed with " V" and passed through getEnvironmentStatus before
        // being appended. With bdType "2" the label is the second prefix followed by that call's
        // result.
        versionStr = versionStr + CommonUtil.getEnvironmentStatus(" V" + CommonUtil.getVersionName());
        tv_versionName.setText(versionStr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here means the five taps must all happen within one visible session of the
        // fragment.
        count = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setPagePV("1011", "me");
        }
    }

    public void loginOut() {        // 退出登录
        Log.i("fxg","loginOut");
        // Skips the dialog when the host activity is gone or closing, since showing a dialog on it
        // would fail.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The progress dialog is only created here; it is shown in onBefore once the request
            // actually starts, so cancelling the confirmation never displays it.
            dialog = CommonFunction.ShowProgressDialog(getActivity());
            new CommonDialog(getActivity(), R.style.dialog, true, getResources().getString(R.string.txt_confirm_exit), new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog confirmDialog, boolean confirm) {
                    // Cancelling just closes the confirmation, and the user stays logged in.
                    if (confirm) {
                        Map<String, Object> paramsMap = new HashMap<>();
                        String token = GSTokenEntity.getInstance().getToken();
                        paramsMap.put("token", token);
                        OkHttpUtils.requestPostJsonData(getActivity(), paramsMap, "/aps/login/out", new GenericsCallback<String>(new JsonGenericsSerializator()) {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                dialog.show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                dialog.dismiss();
                                // Local login state is cleared and the login screen started only
                                // when the server reports success and a body is present; otherwise
                                // the spinner closes and nothing else happens.
                                if (getResultSuccess()) {
                                    if (response != null) {
                                        CommonUtil.loginOutAction(getContext());
                                        CommonUtil.startLogin(MyApplication.getInstance());
                                        getActivity().finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure keeps the user logged in and shows a toast.
                                dialog.dismiss();
                                ToastUtils.showMsg(getActivity(), "返回数据失败");
                            }
                        });
                    }
                }
            }).setPositiveButton("确定").setNegativeButton("取消").setTitle(getResources().getString(R.string.txt_tip)).show();
        }

    }

    public void requestJpushOut() {
        // The push registration ID of this device is what the server unbinds, sent as clientId.
        final String regiterId = JPushInterface.getRegistrationID(activity);

        Map<String, Object> paramsMap = new HashMap<>();
        // Both code and userId are the job number and are added only when logged in; codeType and
        // clientType are fixed values.
        if (CommonUtil.checkIsLogined())
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        paramsMap.put("codeType", "1");
        if (CommonUtil.checkIsLogined())
            paramsMap.put("userId", GSTokenEntity.getInstance().getJobNumber());
        paramsMap.put("clientId", regiterId);
        paramsMap.put("clientType", "2");
        OkHttpUtils.requestPostJsonData(activity, paramsMap, "/mnt/v2/message-push/unbind-phone", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loginOut();
            }

            @Override
            public void onResponse(String response, int id) {
                // Both branches call loginOut, so a failed or rejected unbind never blocks the
                // logout confirmation.
                if (getResultSuccess()) {
                    loginOut();
                } else {
                    loginOut();
                }


            }
        });
    }
}
