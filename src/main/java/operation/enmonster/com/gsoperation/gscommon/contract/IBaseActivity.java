/*
 * Contract for an activity view that is handed its presenter of type T and an IActivityLiftCycle
 * listener.
 */
package operation.enmonster.com.gsoperation.gscommon.contract;

public interface IBaseActivity<T> {
    void setILifeCycle(IActivityLiftCycle iLifeCycle);
    void setPresenter(T presenter);

}
