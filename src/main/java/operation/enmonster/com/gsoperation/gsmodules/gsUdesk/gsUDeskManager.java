package operation.enmonster.com.gsoperation.gsmodules.gsUdesk;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import cn.udesk.UdeskChat;
import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;

/**
 * 在线客服: hands the signed-in user's details to the chat service and opens the conversation.
 */
public class gsUDeskManager {
    private static gsUDeskManager instance;
    private String sdkToken;

    public static synchronized gsUDeskManager getInstance() {
        if (instance == null) {
            instance = new gsUDeskManager();
        }
        return instance;
    }

    /**
     * sdkToken identifies the user to the chat service (the job number); empty phone or email is
     * left out. The description is the user's title and department from the stored token.
     */
    public void initUDesk(Context context, String sdkToken, String name, String phone, String email) {
        this.sdkToken = sdkToken;
        Map<String, String> info = new HashMap<>();
        info.put(UdeskChat.USER_TOKEN, sdkToken);
        info.put(UdeskChat.USER_NAME, name);
        if (!CheckUtil.isEmpty(phone)) {
            info.put(UdeskChat.USER_CELLPHONE, phone);
        }
        if (!CheckUtil.isEmpty(email)) {
            info.put(UdeskChat.USER_EMAIL, email);
        }
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        if (tokenEntity != null) {
            String description = "";
            if (!CheckUtil.isEmpty(tokenEntity.getTitle())) {
                description = tokenEntity.getTitle();
            }
            if (!CheckUtil.isEmpty(tokenEntity.getShortName())) {
                description = description.length() > 0 ? description + " " + tokenEntity.getShortName() : tokenEntity.getShortName();
            }
            if (description.length() > 0) {
                info.put(UdeskChat.USER_DESCRIPTION, description);
            }
        }
        UdeskChat.getInstance().setUser(sdkToken, info);
    }

    /**
     * 客服后台的自定义字段, key 为字段名 (如 TextField_26457)
     */
    public void upDateTextField(Map<String, String> textField) {
        UdeskChat.getInstance().setCustomFields(textField);
    }

    /**
     * The chat screen in the app's colours: teal bar, white title.
     */
    public void UIStyleEnmonster() {
        Context context = MyApplication.getContext();
        UdeskChat.getInstance().setStyle(ContextCompat.getColor(context, R.color.color_29c1c2),
                ContextCompat.getColor(context, R.color.white), "在线客服");
    }

    /**
     * Opens the conversation. If the signed-in user was not handed over yet, it is done here from the
     * stored token and phone; without a signed-in user nothing opens.
     */
    public void goUdeskConversation(Context context) {
        if (!CommonUtil.checkIsLogined() || GSTokenEntity.getInstance() == null) {
            ToastUtils.showMsg(context, "请先登录");
            return;
        }
        if (CheckUtil.isEmpty(sdkToken) || !sdkToken.equals(GSTokenEntity.getInstance().getJobNumber())) {
            String phone = (String) SharedPreferencesUtils.getParam(MyApplication.getContext(),
                    SharedPreferencesUtils.PHONE_KEY, "");
            initUDesk(context, GSTokenEntity.getInstance().getJobNumber(),
                    GSTokenEntity.getInstance().getJobName(), phone, null);
            UIStyleEnmonster();
        }
        UdeskChat.getInstance().openChat(context);
    }
}
