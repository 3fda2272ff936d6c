/*
 * Handles a tap on a JPush notification. `ProcessIntent` reads the JSON in the
 * "cn.jpush.android.EXTRA" extra and opens a detail screen or `GSMainActivity`. `ProcessIntent`
 * runs from `onCreate` and `onNewIntent`, and sets `isPushProcessing`. `onStart` reads that flag
 * and closes the activity when the launch was not a push, first starting the splash screen if the
 * app is not running. `onStop` clears the flag again.
 */
package operation.enmonster.com.gsoperation.gsmodules.jpush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.GSDetailContractActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssplash.activity.GSSplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GSPushProcessActivity extends BaseActivity 
{
	/**
	 * Set only by `ProcessIntent` and cleared in `onStop`. `onCreate` runs before `onStart`, so a
	 * push launch has already set it when `onStart` checks it.
	 */
	private boolean isPushProcessing;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ProcessIntent(getIntent());
	}
	
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent, so `getIntent()` and the processing below see the newest
		// notification rather than the first one.
		setIntent(intent);
		ProcessIntent(getIntent());
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		//if this is NOT push, we do nothing and exit it 
		if (!isPushProcessing)
		{
			// Only when the app is not running does this start the splash screen, in a new task.
			// Otherwise the activity just closes and the user stays where they were.
			if (!((MyApplication) getApplication()).isRunning()) {
				Intent aIntent = new Intent();
				aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				aIntent.setClass(this, GSSplashActivity.class);
				startActivity(aIntent);
			}
			finish();
		}
	}

	/**
	 * Clearing here means a later start without a fresh push intent is treated as non-push and
	 * closes at once.
	 */
	protected void onStop()
	{
		super.onStop();
		//reset flag to false
		isPushProcessing = false;
	}
	
	private void ProcessIntent(Intent intent)
	{
		// Only `MyReceiver` sets this marker to true. Any launch without it falls through and
		// leaves the decision to `onStart`.
		boolean isPush = intent.getBooleanExtra("isPush",false);
		if (isPush)
		{
			isPushProcessing = true;
			// Clears the marker on this same intent object, so a later `ProcessIntent` call on it
			// is not handled as a push again.
			intent.putExtra("isPush",false);
			// `getExtras()` is non-null here because "isPush" was read as true from it.
			String jsonData = intent.getExtras().getString("cn.jpush.android.EXTRA");
			if (!CheckUtil.isEmpty(jsonData))
			{
				try
				{
					//json is NOT null
					JSONObject obj = new JSONObject(jsonData);
					if (obj.has("url"))
					{
						String url = obj.getString("url");
						Uri uri = Uri.parse(url);
						String id = uri.getQueryParameter("id");
						String type = uri.getQueryParameter("type");
						if (!CheckUtil.isEmpty(id) && !CheckUtil.isEmpty(type))
						{
							if (type.equals("1"))
							{
								//ka report,jump to detail activity
								GSDetailKaReportActivity.lanuchAct(this, id);
							}
							else if (type.equals("2"))
							{
								//ka contract,jump to detail act
								GSDetailContractActivity.lanuchAct(this, id);
							}
						}
						// Reached for any type other than "1" or "2", or when id or type is
						// missing. In those cases no screen is opened and this one still closes.
						finish();
					}
					else
					{
						//msg not contain  url key
						jumpToMain();
					}
				}catch(JSONException e) 
				 {
					 // Malformed JSON only prints the trace: no screen is opened, and this one closes.
					 e.printStackTrace();
					 finish();
				 }
			}
			else
			{
				//json is empty
				jumpToMain();
			}
		}
	}
	
	//go to msg alert
		private void goToMain(String title,String content)
		{
			// Passes the title and content as the "title" and "msg" extras that
			// `GSPushAlertMsgActivity` displays.
			Intent aIntent = new Intent();
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra("title", title);
			aIntent.putExtra("msg", content);
			aIntent.setClass(context, GSPushAlertMsgActivity.class);
			context.startActivity(aIntent);
			finish();
		}
	
	//jump to main
	private void jumpToMain()
	{
		// Used both when the JSON has no "url" key and when the extra is empty.
		Intent pushIntent = new Intent(context,
				GSMainActivity.class);
		startActivity(pushIntent);
		finish();
	}
}
