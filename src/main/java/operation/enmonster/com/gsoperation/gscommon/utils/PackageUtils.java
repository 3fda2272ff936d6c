/*
 * Checks a fixed list of map app package names against the package manager and returns the display
 * names of those that are installed. The two arrays are parallel: the name at an index belongs to
 * the package at the same index, so both must change together and keep the same length.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Which navigation map apps are installed.
 */
public class PackageUtils {
    private static final String[] MAP_NAMES = {"百度地图", "高德地图", "谷歌地图", "腾讯地图"};
    private static final String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap",
            "com.google.android.apps.maps", "com.tencent.map"};

    /**
     * Display names of the installed map apps, in the fixed order above.
     */
    public static List<String> getMapList(Context context) {
        List<String> mapList = new ArrayList<>();
        for (int i = 0; i < MAP_PACKAGES.length; i++) {
            if (isInstalled(context, MAP_PACKAGES[i])) {
                mapList.add(MAP_NAMES[i]);
            }
        }
        return mapList;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes the false result. Flags 0 asks for no extra package details.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
