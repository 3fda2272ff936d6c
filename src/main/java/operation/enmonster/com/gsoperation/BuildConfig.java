package operation.enmonster.com.gsoperation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "operation.enmonster.com.gsoperation";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 157;
  public static final String VERSION_NAME = "1.5.7";
  public static final boolean ENABLE_DEBUG = true;
}
