package operation.enmonster.com.gsoperation.gscommon.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InterruptedIOException;
import java.math.RoundingMode;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import operation.enmonster.com.gsoperation.BuildConfig;
import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSDepartmentBean;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gslogin.activity.GSLoginActivity;

/**
 * App-wide helpers: login state, request parameters, input filters, dialogs, formatting and
 * system actions.
 */
public class CommonUtil {
    /**
     * Debug build: test host, logs and the debug screen. Switchable on the debug screen.
     */
    public static boolean isDebug = BuildConfig.ENABLE_DEBUG;
    /**
     * Floating log view switched on from the debug screen.
     */
    public static boolean showLog = false;

    public static final SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Names: Chinese, letters, digits, blanks and the marks names carry (brackets, dot, dash).
     */
    public static final InputFilter INPUT_NAME_FILTER =
            new RegexInputFilter("[^\\u4e00-\\u9fa5a-zA-Z0-9 ()（）·.\\-_]");
    /**
     * Free text: as INPUT_NAME_FILTER plus common punctuation; other symbols and emoji are
     * dropped.
     */
    public static final InputFilter INPUT_NAME_FILTER_BIAODIAN =
            new RegexInputFilter("[^\\u4e00-\\u9fa5a-zA-Z0-9\\s()（）·.\\-_，。！？、；：“”‘’,!?;:'\"]");
    /**
     * Digits only (account numbers).
     */
    public static final InputFilter INPUT_NUM_FILTER = new RegexInputFilter("[^0-9]");
    /**
     * Phone numbers: digits and the area code dash.
     */
    public static final InputFilter INPUT_PHONE_FILTER = new RegexInputFilter("[^0-9\\-]");
    /**
     * What a contract number may not contain: anything but letters and digits.
     */
    public static final Pattern INPUT_NUMDIC_PATTERN = Pattern.compile("[^a-zA-Z0-9]");

    private static final Pattern STRING_FILTER_PATTERN =
            Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z0-9\\s()（）·.\\-_，。！？、；：“”‘’,!?;:'\"%]");
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8}|\\d{7,8})$");

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;
    private static long lastTokenErrorTime;

    /**
     * Drops from typed or pasted text every character the pattern matches.
     */
    private static class RegexInputFilter implements InputFilter {
        private final Pattern pattern;

        RegexInputFilter(String regex) {
            this.pattern = Pattern.compile(regex);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String input = source.subSequence(start, end).toString();
            String output = pattern.matcher(input).replaceAll("");
            return output.equals(input) ? null : output;
        }
    }

    //region login state

    public static boolean checkIsLogined() {
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        return tokenEntity != null && !CheckUtil.isEmpty(tokenEntity.getToken());
    }

    /**
     * Agent (代理) account: bdType "2".
     */
    public static boolean isDaiLi() {
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        return tokenEntity != null && GSSelectGroupEntity.GroupType.equals(tokenEntity.getBdType());
    }

    /**
     * Direct (直营) account: bdType "1".
     */
    public static boolean isZhiying() {
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        return tokenEntity != null && GSSelectGroupEntity.BDType.equals(tokenEntity.getBdType());
    }

    /**
     * Manager of the operations centre (运营中心), who sees every department.
     */
    public static boolean isZongCai(List<GSDepartmentBean> departments) {
        if (departments == null) {
            return false;
        }
        for (GSDepartmentBean bean : departments) {
            if (bean != null && bean.getIsManager() == 1 && "运营中心".equals(bean.getDepartmentName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * New request map holding code and codeType of the selected group.
     */
    public static Map<String, Object> addSelectGroupCodeAndCodeType() {
        Map<String, Object> paramsMap = new HashMap<>();
        GSSelectGroupEntity selectGroupEntity = GSSelectGroupEntity.getInstance();
        if (selectGroupEntity != null) {
            paramsMap.put("code", selectGroupEntity.getGroupId());
            paramsMap.put("codeType", selectGroupEntity.getGroupType());
        }
        return paramsMap;
    }

    /**
     * New request map holding the logged-in user's job number as code, codeType "1".
     */
    public static Map<String, Object> addLoginCodeAndCodeType() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
            paramsMap.put("codeType", "1");
        }
        return paramsMap;
    }

    /**
     * Forgets the login: token entity, selected group and the stored screens' data.
     */
    public static void loginOutAction(Context context) {
        GSTokenEntity.saveCache("");
        GSTokenEntity.setInstance(null);
        GSSelectGroupEntity.setInstance(null);
        SharedPreferencesUtils.clearData(context);
    }

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, GSLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The server no longer accepts the login: closes every screen and opens the login screen once,
     * however many requests report it. May be called from any thread.
     */
    public static void tokenErrorLogin(final Context context, final String code) {
        MainHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                if (now - lastTokenErrorTime < 2000) {
                    return;
                }
                lastTokenErrorTime = now;
                Log.i("wx", ">>tokenErrorLogin>>" + code);
                loginOutAction(context);
                ToastUtils.showMsg(context, "登录已失效，请重新登录");
                MyApplication.finishAllActivity();
                startLogin(context);
            }
        });
    }
    //endregion

    //region app and environment

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Distribution channel from the manifest's UMENG_CHANNEL meta-data, "" when there is none.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * In debug builds appends the server environment in use, e.g. " V1.5.7(预发)".
     */
    public static String getEnvironmentStatus(String version) {
        if (!isDebug) {
            return version;
        }
        String url = OkHttpUtils.URL == null ? "" : OkHttpUtils.URL;
        String env;
        if (url.contains("://qa.")) {
            env = "测试";
        } else if (url.contains("://pre.")) {
            env = "预发";
        } else if (url.contains("://gr.")) {
            env = "灰度";
        } else if (url.contains("://vpc.")) {
            env = "VPC";
        } else if (url.contains(".yc.")) {
            env = "YC";
        } else if (url.equals(OkHttpUtils.mgrUrl)) {
            env = "正式";
        } else {
            env = "调试";
        }
        return version + "(" + env + ")";
    }

    public static String getWebViewDefUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        return (userAgent == null ? "" : userAgent) + " gsoperation/" + getVersionName();
    }

    /**
     * Loads url with the app's platform, version and login token headers.
     */
    public static void withDefaultHeaderLoadUrl(WebView webView, String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-APP-PLATFORM", "3");
        headers.put("X-APP-VERSION", getVersionName());
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        if (tokenEntity != null && !CheckUtil.isEmpty(tokenEntity.getToken())) {
            headers.put("X-APP-TOKEN", tokenEntity.getToken());
        }
        webView.loadUrl(url, headers);
    }

    /**
     * Connection failures (no route, unknown host, refused, reset, timeout), not HTTP errors.
     */
    public static boolean isNetworkException(Exception e) {
        return e instanceof UnknownHostException
                || e instanceof SocketException
                || e instanceof InterruptedIOException;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void goWIFISetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * WRITE_SETTINGS is granted through the system settings screen, everything else through the
     * permission dialog.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_SETTINGS.equals(permission) && Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(context)) {
                    return false;
                }
            } else if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void doAddPerssion(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_SETTINGS.equals(permission) && Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Calls the number, or asks for the call permission first (the result comes back with
     * requestCode).
     */
    public static void doPhoneCallAction(Activity activity, String phone, int requestCode) {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        if (checkPermissions(activity, permissions)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            activity.startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
    //endregion

    //region views and dialogs

    /**
     * Ignores a second tap within half a second.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void hideKeyBoard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter noSpace = new RegexInputFilter("\\s");
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }

    /**
     * Removes the special symbols that follow-up records may not hold; the result passes
     * unchanged through a second call.
     */
    public static String stringFilter(String str) {
        if (str == null) {
            return null;
        }
        return STRING_FILTER_PATTERN.matcher(str).replaceAll("");
    }

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Explanation bubble under a dashboard tip icon. isRight lines the bubble up with the icon's
     * right edge (icons on the right of the screen), otherwise with its left edge.
     */
    public static void mainTipsPopu(Activity activity, String tips, ImageView anchor, boolean isRight) {
        if (activity == null || activity.isFinishing() || anchor == null || CheckUtil.isEmpty(tips)) {
            return;
        }
        TextView content = new TextView(activity);
        int padding = DensityUtil.dip2px(activity, 10);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundResource(R.drawable.bg_white_stroke_dddddd_radius_3);
        content.setTextColor(activity.getResources().getColor(R.color.color_333333));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        content.setMaxWidth(DensityUtil.getScreenWidth(activity) * 2 / 3);
        content.setText(tips);

        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xoff = isRight ? anchor.getWidth() - content.getMeasuredWidth() : 0;
        popupWindow.showAsDropDown(anchor, xoff, 0);
    }

    /**
     * One-button message dialog; with isFinish the button also closes the screen.
     */
    public static void showContentMsg(final Activity activity, String msg, final boolean isFinish) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity, R.style.dialog, false, msg, "确定", false, false,
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * As showContentMsg, with a title line.
     */
    public static void showContentTitleMsg(final Activity activity, String msg, String title, final boolean isFinish) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity, R.style.dialog, true, msg, "确定", false, false,
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                });
        dialog.setTitle(title);
        dialog.show();
    }
    //endregion

    //region fragments

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides from, adds to under tag and puts the step on the back stack, so Back shows from
     * again.
     */
    public static void hideAndAddFragment(FragmentManager fm, Fragment from, Fragment to, int containerId,
                                          String tag, String backStackName) {
        FragmentTransaction ft = fm.beginTransaction();
        if (from != null) {
            ft.hide(from);
        }
        ft.add(containerId, to, tag);
        ft.addToBackStack(backStackName);
        ft.commitAllowingStateLoss();
    }

    /**
     * The fragment the user sees, the topmost visible one; null when none is.
     */
    public static Fragment getVisibleFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
    //endregion

    //region numbers, dates and text

    /**
     * One decimal place, rounded half up: 2.45 gives "2.5".
     */
    public static String parseOne(double value) {
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.CHINA));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Two decimal places, rounded half up: 1.2345 gives "1.23".
     */
    public static String parseTwo(double value) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.CHINA));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static double floatToDouble(float value) {
        return Double.parseDouble(String.valueOf(value));
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * Two digits, e.g. 3 gives "03".
     */
    public static String get2Num(int num) {
        return String.format(Locale.CHINA, "%02d", num);
    }

    public static String zeroDate(int num) {
        return get2Num(num);
    }

    public static long stringToLong(String time, String format) throws ParseException {
        Date date = new SimpleDateFormat(format, Locale.CHINA).parse(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * True when time ("yyyy-MM-dd HH:mm:ss") lies more than an hour back.
     */
    public static boolean compareHour(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return date != null && System.currentTimeMillis() - date.getTime() > 60 * 60 * 1000L;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Mobile number (11 digits starting with 1) or a fixed line with or without area code.
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * Plain Java values of a JSON array: objects become maps, arrays lists, primitives their value.
     */
    public static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(toValue(element));
        }
        return list;
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            return toList(element.getAsJsonArray());
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsNumber();
        }
        return primitive.getAsString();
    }
    //endregion
}
