/*
 * Runs a fixed-interval polling loop that counts down. Each call to upDateTakeBoxStatusTimer
 * schedules one task that fires after 5 seconds, posts message 0 to a Handler, and decrements
 * times. The Handler then calls the listener's onTimerLoop, and the caller must call
 * upDateTakeBoxStatusTimer again to continue. Once times reaches zero, the next call reports
 * onTimerFinish instead of scheduling. A single static instance is shared, so the listener and
 * handler from the first getInstance call stay in use for later callers.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class BoxOutCheckTimerManager {
    private Timer timer;
    /**
     * The number of firings left. Starting at 4, four calls schedule a 5-second task, and the
     * fifth call, made with times at 0, calls onTimerFinish.
     */
    private int times = 4;
    private TimerHandler timerHandler;
    private TimerTask timerTask;
    private Context context;
    private static BoxOutCheckTimerManager instance;
    private OnTimerListener listener;

    /**
     * timerHandler is set only on this path, not in the constructor. Later calls ignore their
     * context and listener arguments.
     */
    public static BoxOutCheckTimerManager getInstance(Context context, OnTimerListener listener) {
        if (instance == null) {
            instance = new BoxOutCheckTimerManager(context, listener);
            // A Handler built with no Looper argument binds to the calling thread's Looper, so
            // onTimerLoop runs on the thread that first called getInstance.
            instance.timerHandler = new TimerHandler(listener);
        }
        return instance;

    }

    public void upDateTakeBoxStatusTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                timerHandler.sendMessage(msg);
                times--;
            }
        };
        if(times > 0){
            if(timer == null)
                timer = new Timer();
            // A one-shot delay of 5000 ms. Each call creates a new TimerTask, because a TimerTask
            // cannot be scheduled twice.
            timer.schedule(timerTask, 1000*5);
        }else {
            listener.onTimerFinish();
        }
    }

    /**
     * Cancels the pending task and its Timer. The next schedule creates a new Timer because timer is null.
     */
    public void finishTimer(){
        // Does nothing when no task was ever scheduled. times is not reset here, so a new round
        // needs setTimes.
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
            if (timer != null)
                timer.cancel();
            timer = null;
        }
    }

    public BoxOutCheckTimerManager(Context context, OnTimerListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setInstance(BoxOutCheckTimerManager instance) {
        this.instance = instance;
    }

    public interface OnTimerListener{
        void onTimerFinish();
        void onTimerLoop();
    }

    public void setTimes(int times) {
        this.times = times;
    }

    private static class TimerHandler extends Handler {
        OnTimerListener listener;
        public TimerHandler(OnTimerListener listener){
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    listener.onTimerLoop();
                    break;
            }
        }
    }
}
