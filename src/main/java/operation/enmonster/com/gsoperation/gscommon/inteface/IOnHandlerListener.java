/*
 * Callbacks for a retry action and for calling a given phone number.
 */
package operation.enmonster.com.gsoperation.gscommon.inteface;

/**
 * description:重试及一键拨打电话的回调
 */

public interface IOnHandlerListener {

    void onTryAgain();

    void onCall(String mPhoneNum);

}
