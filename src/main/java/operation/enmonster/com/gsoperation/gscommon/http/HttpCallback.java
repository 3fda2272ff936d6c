package operation.enmonster.com.gsoperation.gscommon.http;

import android.graphics.Bitmap;

/**
 * description:http回调
 */

public abstract class HttpCallback {

    /**
     * 请求成功回调
     *
     * @param resultDesc 返回结果
     */
    public void onSuccess(String resultDesc) {
    }

    /**
     * 请求失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void onFailure(int code, String message) {
    }

    /**
     * 进度回调
     *
     * @param currentTotalLen 已传送的字节
     * @param totalLen        总字节
     */
    public void onProgress(long currentTotalLen, long totalLen) {
    }

    /**
     * 图片请求成功回调
     *
     * @param bitmap
     */
    public void onBitmapSuccess(Bitmap bitmap) {
    }
}
