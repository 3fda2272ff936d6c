/*
 * Reads and writes the system screen brightness and brightness-mode settings through the
 * application's content resolver, and after each write notifies observers of that setting's URI.
 * The getters return -1 when the setting is not found. setScreenMode prints and swallows any
 * exception, while any exception from setScreenBrightness reaches the caller.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import android.net.Uri;
import android.provider.Settings;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;

/**
 * 屏幕管理类
 */
public class ScreenManager
{

	public static int getScreenMode(){
        int screenMode = -1;
        try{
            screenMode = Settings.System.getInt(MyApplication.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        return screenMode;
    } 
  
     
    public static int getScreenBrightness(){
        int screenBrightness = -1;
        try{
        	screenBrightness = Settings.System.getInt(
        			MyApplication.getInstance().getContentResolver(), 
        			Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        return screenBrightness;
    }
     
    public static void setScreenMode(int paramInt){
        try
        {
            Settings.System.putInt(MyApplication.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, paramInt);
            // Notifying the setting's URI lets content observers registered on it see the new
            // value.
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
            MyApplication.getInstance().getContentResolver().notifyChange(uri, null);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
     
    public static void setScreenBrightness(int paramInt){
    	Settings.System.putInt(MyApplication.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, paramInt);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        MyApplication.getInstance().getContentResolver().notifyChange(uri, null);
    }
}
