package operation.enmonster.com.gsoperation.gscommon.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.sonic.SonicRuntimeImpl;

/**
 * Application: sets up the image loaders, push and the web page engine, and keeps the list of
 * open activities that the screens close together.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static Context context;
    private static final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(this), new SonicConfig.Builder().build());
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Registers an open activity; it leaves the list again when it is destroyed.
     */
    public static void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Finishes every registered activity.
     */
    public static void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Goes back to the bottom screen of the stack (the main screen) by finishing every registered
     * activity above it.
     */
    public static void backTopActivity() {
        for (int i = activityList.size() - 1; i > 0; i--) {
            Activity activity = activityList.remove(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * True while a screen other than the calling one is open, i.e. the app was already running.
     */
    public boolean isRunning() {
        int open = 0;
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                open++;
            }
        }
        return open > 1;
    }

    /**
     * Closes every screen and ends the process.
     */
    public void exit() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
