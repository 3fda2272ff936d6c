/*
 * Contract for a fragment view that is handed its presenter of type T.
 */
package operation.enmonster.com.gsoperation.gscommon.contract;

public interface IBaseFragment<T> {
    void setPresenter(T presenter);
}
