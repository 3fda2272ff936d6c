package operation.enmonster.com.gsoperation.gscommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store. Values are typed by the default passed in.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * Login entity as JSON.
     */
    public static final String TOKEN = "token";
    /**
     * Phone number last used to log in.
     */
    public static final String PHONE_KEY = "phone_key";
    /**
     * Member selection path of the member select screen, as JSON.
     */
    public static final String CURRENT_MEMBERINFOLIST = "current_memberinfolist";

    /**
     * Stores a String, Integer, Boolean, Float or Long under its own type; anything else as its
     * toString().
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.commit();
    }

    /**
     * Reads the value with the type of defaultObject, or defaultObject when the key is absent.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * Clears every stored value except the login entity (TOKEN) and the login phone (PHONE_KEY).
     */
    public static void clearData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String token = sp.getString(TOKEN, null);
        String phone = sp.getString(PHONE_KEY, null);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        if (token != null) {
            editor.putString(TOKEN, token);
        }
        if (phone != null) {
            editor.putString(PHONE_KEY, phone);
        }
        editor.commit();
    }
}
