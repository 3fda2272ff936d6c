// Stand-in for the Udesk customer-service chat SDK (cn.udesk): keeps the user's fields and the
// chat screen's style, and opens a plain conversation screen. It connects to no chat server and
// sends nothing; messages typed on the screen stay in this process.
package cn.udesk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UdeskChat {

    /** Keys of the user's own fields. */
    public static final String USER_TOKEN = "sdk_token";
    public static final String USER_NAME = "nick_name";
    public static final String USER_CELLPHONE = "cellphone";
    public static final String USER_EMAIL = "email";
    public static final String USER_DESCRIPTION = "description";

    private static UdeskChat instance;

    private String userToken;
    private final Map<String, String> userInfo = new LinkedHashMap<>();
    private final Map<String, String> customFields = new LinkedHashMap<>();
    private final List<String> messages = new ArrayList<>();
    private String title = "在线客服";
    private int titleBarColor = Color.parseColor("#585858");
    private int titleTextColor = Color.WHITE;

    public static synchronized UdeskChat getInstance() {
        if (instance == null) {
            instance = new UdeskChat();
        }
        return instance;
    }

    /**
     * A new token starts a new conversation: the earlier user's messages are dropped.
     */
    public synchronized void setUser(String token, Map<String, String> info) {
        if (token == null || !token.equals(userToken)) {
            messages.clear();
        }
        userToken = token;
        userInfo.clear();
        if (info != null) {
            userInfo.putAll(info);
        }
    }

    public synchronized void setCustomFields(Map<String, String> fields) {
        customFields.clear();
        if (fields != null) {
            customFields.putAll(fields);
        }
    }

    public synchronized void setStyle(int titleBarColor, int titleTextColor, String title) {
        this.titleBarColor = titleBarColor;
        this.titleTextColor = titleTextColor;
        if (title != null) {
            this.title = title;
        }
    }

    /** Opens the conversation screen for the user set with setUser. */
    public void openChat(Context context) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    synchronized Map<String, String> getUserInfo() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(userInfo));
    }

    synchronized Map<String, String> getCustomFields() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customFields));
    }

    synchronized List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    synchronized void addMessage(String message) {
        messages.add(message);
    }

    synchronized String getTitle() {
        return title;
    }

    synchronized int getTitleBarColor() {
        return titleBarColor;
    }

    synchronized int getTitleTextColor() {
        return titleTextColor;
    }
}
