package operation.enmonster.com.gsoperation.gscommon.utils;

/**
 * TJS的日志类，仅在调试模式下输出
 */
public class Log {
    /**
     * 默认TAG
     */
    private static final String TAG = "TJS";
    /**
     * 返回值
     */
    private static final int RETURN = 6;

    /**
     * 私有构造函数，不允许创建新实例
     */
    private Log() {
        super();
    }

    /**
     * 输出Verbose级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int v(String tag, String message) {
        // Every method here writes only while CommonUtil.isDebug is true and otherwise returns
        // RETURN. Any exception thrown while logging is swallowed and also yields RETURN, so
        // logging never breaks the caller.
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.v(tag, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        // When output happens, android.util.Log's own return value is passed through. RETURN comes
        // back both when nothing was written and after an error. So a caller cannot use a RETURN
        // value to tell whether anything was written.
        return RETURN;
    }

    /**
     * 输出Verbose级别的信息
     *
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int v(String message) {
        // The forms without a tag argument use the fixed tag "TJS".
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.v(TAG, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Verbose级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @param t       异常信息
     * @return int 执行成功的返回值
     */
    public static int v(String tag, String message, Throwable t) {
        try {
            if (CommonUtil.isDebug) {
                // android.util.Log appends the Throwable's stack trace to the message.
                return android.util.Log.v(tag, message, t);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Debug级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int d(String tag, String message) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.d(tag, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Debug级别的信息
     *
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int d(String message) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.d(TAG, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Debug级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @param t       异常信息
     * @return int 执行成功的返回值
     */
    public static int d(String tag, String message, Throwable t) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.d(tag, message, t);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Info级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int i(String tag, String message) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.i(tag, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Info级别的信息
     *
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int i(String message) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.i(TAG, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Info级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @param t       异常信息
     * @return int 执行成功的返回值
     */
    public static int i(String tag, String message, Throwable t) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.i(tag, message, t);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Warn级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int w(String tag, String message) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.w(tag, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Warn级别的信息
     *
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int w(String message) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.w(TAG, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Warn级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @param t       异常信息
     * @return int 执行成功的返回值
     */
    public static int w(String tag, String message, Throwable t) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.w(tag, message, t);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Error级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int e(String tag, String message) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.e(tag, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Error级别的信息
     *
     * @param message 需要输出的信息
     * @return int 执行成功的返回值
     */
    public static int e(String message) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.e(TAG, message);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

    /**
     * 输出Error级别的信息
     *
     * @param tag     日志TAG
     * @param message 需要输出的信息
     * @param t       异常信息
     * @return int 执行成功的返回值
     */
    public static int e(String tag, String message, Throwable t) {
        try {
            if (CommonUtil.isDebug) {
                return android.util.Log.e(tag, message, t);
            }
        } catch (Exception e) {
            return RETURN;
        }
        return RETURN;
    }

}
