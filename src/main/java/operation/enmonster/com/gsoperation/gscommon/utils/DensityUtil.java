/*
 * Converts dp values to whole pixels by multiplying by the display density and rounding, and reads
 * the screen's pixel width and height from a context's display metrics. The two dp helpers differ
 * only in where the metrics come from.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;

/**
 * dp to px conversion and screen size.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp to px with the application's display metrics.
     */
    public static int getIntDip(float dpValue) {
        Context context = MyApplication.getContext();
        // Before the application context exists, the system resources' density is used instead.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dpValue * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
