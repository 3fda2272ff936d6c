package operation.enmonster.com.gsoperation.gscommon.contract;

/**
 * Activity lifecycle events that a screen forwards to its presenter.
 */
public interface IActivityLiftCycle {
    void onCreate();

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
