/*
 * Runs a polling loop whose delays grow as it counts down. Each call to upDateTakeBoxStatusTimer
 * schedules one task, and the task posts message 0 to a Handler and decrements times. The Handler
 * calls the listener's onTimerLoop, and the caller re-arms the loop by calling again. When times
 * is 0, the call passes boxStatus to onTimerFinish instead of scheduling. A single static instance
 * keeps the listener and handler from the first getInstance call.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    private Timer timer;
    /**
     * Firings left, which also indexes timeArr. Scheduling reads timeArr[times-1], so times must
     * lie between 1 and 4 when a task is scheduled.
     */
    private int times = 4;
    private TimerHandler timerHandler;
    private TimerTask timerTask;
    private Context context;
    private static TimerManager instance;
    private OnTimerListener listener;
    /**
     * Delays in milliseconds, used from the end of the array backwards. With times counting down
     * from 4, the waits are 1000, 4000, 8000 and 16000 ms.
     */
    private int timeArr[] = {16*1000,8*1000,4*1000,1000};

    public static TimerManager getInstance(Context context, OnTimerListener listener) {
        if (instance == null) {
            instance = new TimerManager(context, listener);
            // The Handler binds to the Looper of the thread that first calls getInstance, and it
            // is set only here.
            instance.timerHandler = new TimerHandler(listener);
        }
        return instance;

    }

    public void upDateTakeBoxStatusTimer(final int boxStatus) {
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
            // For example, times 4 reads timeArr[3] and waits 1000 ms, and times 1 reads
            // timeArr[0] and waits 16000 ms.
            timer.schedule(timerTask, timeArr[times-1]);
        }else {
            // boxStatus reaches the listener only on finish; loop callbacks carry no status.
            listener.onTimerFinish(boxStatus);
        }
    }

    public void finishTimer(){
        // Cancels both the task and the Timer and clears timer, so the next schedule builds a new
        // Timer. times keeps its value.
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
            if (timer != null)
                timer.cancel();
            timer = null;
        }
    }

    public TimerManager(Context context, OnTimerListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setInstance(TimerManager instance) {
        this.instance = instance;
    }

    public interface OnTimerListener{
        void onTimerFinish(int boxStatus);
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
