package operation.enmonster.com.gsoperation.gscommon.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;

/**
 * Values shared between screens.
 */
public class Constant {
    /**
     * Address of the app's update package, fetched when the user accepts an update.
     */
    public static String downloadUrl = "http://resource.operator.example/mnt/app/gsoperation.apk";

    /**
     * Slots picked for ejecting, handed from the slot screen to the ejecting screen.
     */
    public static ArrayList<GSBoxStatusEntity> selectList;

    /**
     * Last located position (task shop list distances); 0 when not located.
     */
    public static double latitude;
    public static double longtitude;

    /**
     * Task type filter chosen on the task type screen: group code to the picked codes.
     */
    public static Map<String, List<String>> selectMap;
}
