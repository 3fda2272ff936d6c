/*
 * Callback fired by the header's middle button, passing whether DaiYunWei mode is now on.
 */
package operation.enmonster.com.gsoperation.gscommon.inteface;

/**
 * description:代运维点击中按钮
 */

public interface IOnDaiYunWeiMiddleSelectListener {

    void onSelectDaiYunWei(boolean isDaiYunWei);//代运维开关

}
