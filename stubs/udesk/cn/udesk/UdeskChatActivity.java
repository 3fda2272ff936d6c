// Stand-in for the Udesk customer-service chat SDK (cn.udesk): its conversation screen, plain. A
// title bar, the user's fields, the message list and an input row; a sent message only joins the
// list (nothing leaves the device).
package cn.udesk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

public class UdeskChatActivity extends Activity {

    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UdeskChat chat = UdeskChat.getInstance();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(chat.getTitleBarColor());
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(chat.getTitleTextColor());
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText(chat.getTitle());
        title.setTextColor(chat.getTitleTextColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        TextView fields = new TextView(this);
        fields.setText(describeUser(chat));
        fields.setTextColor(Color.parseColor("#666666"));
        fields.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        fields.setPadding(pad, pad, pad, pad);
        fields.setBackgroundColor(Color.parseColor("#F5F4F9"));
        root.addView(fields, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chat.getMessages());
        list.setAdapter(adapter);
        TextView empty = new TextView(this);
        empty.setText("暂无消息");
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(Color.parseColor("#999999"));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        input = new EditText(this);
        input.setHint("请输入消息");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputRow.addView(send);
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String name = UdeskChat.getInstance().getUserInfo().get(UdeskChat.USER_NAME);
        String message = (TextUtils.isEmpty(name) ? "我" : name) + "：" + text;
        UdeskChat.getInstance().addMessage(message);
        adapter.add(message);
        input.setText("");
    }

    private static String describeUser(UdeskChat chat) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : chat.getUserInfo().entrySet()) {
            appendLine(sb, label(entry.getKey()), entry.getValue());
        }
        for (Map.Entry<String, String> entry : chat.getCustomFields().entrySet()) {
            appendLine(sb, entry.getKey(), entry.getValue());
        }
        return sb.toString();
    }

    private static void appendLine(StringBuilder sb, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(key).append("：").append(value);
    }

    private static String label(String key) {
        switch (key) {
            case UdeskChat.USER_TOKEN:
                return "用户标识";
            case UdeskChat.USER_NAME:
                return "姓名";
            case UdeskChat.USER_CELLPHONE:
                return "手机";
            case UdeskChat.USER_EMAIL:
                return "邮箱";
            case UdeskChat.USER_DESCRIPTION:
                return "描述";
            default:
                return key;
        }
    }
}
