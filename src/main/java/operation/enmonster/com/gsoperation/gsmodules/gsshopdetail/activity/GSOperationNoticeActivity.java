/*
 * Shows an operation's notice. The caller passes the notice text and a title in the intent, and
 * onCreate reads them before initView fills the action bar, a "《title须知》" heading and the notice
 * body.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;

public class GSOperationNoticeActivity extends BaseActivity {

    public static final String NoticeParams = "noticeContent", TitleParams = "title";

    private int reasonType;
    private String noticeStr, title;

    private ActionBar action_bar;
    private TextView tv_notice, tv_noticeTitle;

    /**
     * Starts the notice screen. If title is null, the heading reads "《null须知》", because string
     * concatenation turns null into "null".
     */
    public static void lanuchAct(Activity from, int reasonType, String notice, String title) {
        Intent intent = new Intent(from, GSOperationNoticeActivity.class);
        intent.putExtra("reasonType", reasonType);
        intent.putExtra(NoticeParams, notice);
        intent.putExtra(TitleParams, title);

        from.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_notice);

        reasonType = getIntent().getIntExtra("reasonType", -1);
        noticeStr = getIntent().getStringExtra(NoticeParams);
        title = getIntent().getStringExtra(TitleParams);

        // initView must run after the extras are read, because it writes title and noticeStr into
        // the views.
        initView();
    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        tv_noticeTitle = (TextView) findViewById(R.id.tv_noticeTitle);
        tv_notice = (TextView) findViewById(R.id.tv_notice);

        action_bar.setTitle(title);
        tv_noticeTitle.setText("《"+title+"须知》");
        tv_notice.setText(noticeStr);

    }
}
