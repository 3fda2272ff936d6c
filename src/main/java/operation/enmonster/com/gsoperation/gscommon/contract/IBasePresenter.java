/*
 * Presenter contract with a single start method that callers use to begin the presenter's work.
 */
package operation.enmonster.com.gsoperation.gscommon.contract;

public interface IBasePresenter {
    void start();
}
