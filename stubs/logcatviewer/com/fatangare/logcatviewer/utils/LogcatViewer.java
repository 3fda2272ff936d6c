// Stand-in for the logcat-viewer library (com.fatangare.logcatviewer.utils.LogcatViewer): a small
// floating window over the given activity that lists this process's log lines (`logcat -d`),
// refreshed every two seconds while it is shown.
package com.fatangare.logcatviewer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogcatViewer {

    private static final int MAX_LINES = 200;
    private static final long REFRESH_MILLIS = 2000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static View floatingView;
    private static TextView logText;
    private static ScrollView scrollView;
    private static WindowManager windowManager;
    private static Activity hostActivity;
    private static boolean reading;

    private static final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (floatingView == null) {
                return;
            }
            readLogAsync();
            mainHandler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    /**
     * Shows the window over the activity's screen; it stays until closed or until that activity
     * goes. context must be an Activity.
     */
    public static void showLogcatLoggerView(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (floatingView != null) {
            if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                return;
            }
            closeLogcatLoggerView(context);
        }
        Activity activity = (Activity) context;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.argb(200, 0, 0, 0));

        TextView title = new TextView(activity);
        title.setText("日志 (点此关闭)");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setPadding(12, 8, 12, 8);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLogcatLoggerView(v.getContext());
            }
        });
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView = new ScrollView(activity);
        logText = new TextView(activity);
        logText.setTextColor(Color.GREEN);
        logText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        logText.setPadding(12, 0, 12, 8);
        scrollView.addView(logText);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width, height / 3,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;

        windowManager = activity.getWindowManager();
        windowManager.addView(root, params);
        floatingView = root;
        hostActivity = activity;
        mainHandler.post(refresh);
    }

    public static void closeLogcatLoggerView(Context context) {
        mainHandler.removeCallbacks(refresh);
        if (floatingView != null && windowManager != null) {
            try {
                windowManager.removeViewImmediate(floatingView);
            } catch (IllegalArgumentException e) {
                // its activity is gone, and the window with it
            }
        }
        floatingView = null;
        logText = null;
        scrollView = null;
        windowManager = null;
        hostActivity = null;
    }

    private static void readLogAsync() {
        if (reading) {
            return;
        }
        reading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = readOwnLog();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reading = false;
                        if (logText != null) {
                            logText.setText(text);
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (scrollView != null) {
                                        scrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }, "LogcatViewer").start();
    }

    /**
     * The last MAX_LINES lines this process logged. Lines are matched on the pid column, which
     * `logcat -v brief` prints as "(  pid)".
     */
    private static String readOwnLog() {
        String pidMark = "(" + Process.myPid() + ")";
        List<String> lines = new ArrayList<>();
        java.lang.Process logcat = null;
        try {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "brief"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.replace(" ", "").contains(pidMark)) {
                    lines.add(line);
                    if (lines.size() > MAX_LINES) {
                        lines.remove(0);
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            return "无法读取日志: " + e.getMessage();
        } finally {
            if (logcat != null) {
                logcat.destroy();
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String l : lines) {
            sb.append(l).append('\n');
        }
        return sb.toString();
    }
}
