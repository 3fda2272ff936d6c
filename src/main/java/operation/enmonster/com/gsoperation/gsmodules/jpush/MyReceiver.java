/*
 * Receives JPush broadcasts and mostly logs them. Every broadcast first tries to start
 * `PushService`, then logs its extras through `printBundle`, then branches on the action string.
 * Only "NOTIFICATION_OPENED" leads further: the same intent is redirected to
 * `GSPushProcessActivity` with "isPush" set to true, which is the marker that activity checks
 * before processing.
 */
package operation.enmonster.com.gsoperation.gsmodules.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.service.PushService;

import java.util.Iterator;

import operation.enmonster.com.gsoperation.gscommon.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *silent push receiver,processing origin and extra message
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		//start the push service here
		Intent i = new Intent(context, PushService.class);
		try
		{ 
		// If starting the service throws, the error is only logged and the broadcast is still
		// handled.
		context.startService(i);
		}
		catch (Exception e)
		{
			 Log.d(TAG, "[MyReceiver] onReceive - Exception" + e.toString());
		}
		bundle.getString("cn.jpush.android.REGISTRATION_ID");
		
		//print out receiver msg during debugging
		Log.i("receiver " + action);
		Log.d(TAG, "[MyReceiver] onReceive - " + action + ", extras: " + printBundle(bundle));
		
		if ("cn.jpush.android.intent.REGISTRATION".equals(action)) 
		{
			//get registration ID
			String registrationID = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + registrationID);
		} 
		else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) 
		{
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
		} 
		else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action))
		{
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// `getInt` returns 0 when the ID extra is absent.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} 
		else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) 
		{
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			Log.d(TAG, "intent=" + intent.toUri(0));
			// Reusing the incoming intent carries all JPush extras, including
			// "cn.jpush.android.EXTRA", into `GSPushProcessActivity`. `FLAG_ACTIVITY_NEW_TASK` is
			// required because a receiver's context is not an activity.
			intent.setClass(context, GSPushProcessActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//use this tag to process push-msg
			intent.putExtra("isPush", true);  
			context.startActivity(intent);
		} 
		else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) 
		{
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		}
		else if("cn.jpush.android.intent.CONNECTION".equals(action)) 
		{
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} 
		else 
		{
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the type JPush uses for it: int for the notification ID, boolean
		// for the connection flag, and string otherwise.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}
			else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} 
			else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty EXTRA string is logged and skipped, so it adds nothing to the output.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty())
				{
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					// Each top-level JSON key becomes its own line. For example, {"url":"u"}
					// produces "key:cn.jpush.android.EXTRA, value: [url - u]".
					Iterator<String> it = json.keys();
					
					while (it.hasNext()) 
					{
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A parse failure drops only the EXTRA entry; the loop goes on with the
					// remaining keys.
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				// `Bundle.getString` yields null for a value that is not a String, so such keys
				// print as "null".
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
