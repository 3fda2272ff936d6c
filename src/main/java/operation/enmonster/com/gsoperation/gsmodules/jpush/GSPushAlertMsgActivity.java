/*
 * Shows a push message as a dialog and then routes the user onward. The title and message come
 * from the "title" and "msg" extras of the launching intent. Pressing the button opens the splash
 * screen when `MyApplication.isRunning()` is false, or the login screen otherwise. Either way,
 * this activity then closes.
 */
package operation.enmonster.com.gsoperation.gsmodules.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gsmodules.gslogin.activity.GSLoginActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssplash.activity.GSSplashActivity;

public class GSPushAlertMsgActivity extends BaseActivity {

	private TextView txtTitle ;   
    private TextView txtMsg ;  
    private Button btn ;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_msg_alert_dialog);
		txtTitle = (TextView)findViewById(R.id.title);
		txtMsg = (TextView)findViewById(R.id.message);
		btn = (Button)findViewById(R.id.btn);
		
		// A missing extra comes back as null, so that text view is left empty instead of the call
		// failing.
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("msg");
		txtTitle.setText(title);
		txtMsg.setText(msg);
		btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Both branches end with `finish()`, so this dialog never stays on the back stack
				// under the screen it opens.
				if (!((MyApplication) getApplication()).isRunning()) {
					Intent msgIntent = new Intent(context, GSSplashActivity.class);
					startActivity(msgIntent);
					finish();
				}
				else 
				{
					Intent msgIntent = new Intent(context, GSLoginActivity.class);
					startActivity(msgIntent);
					finish();
				}
			}	
		});
	}

}
