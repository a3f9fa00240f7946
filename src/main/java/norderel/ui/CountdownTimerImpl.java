/*
 * Wraps Android's CountDownTimer and forwards each tick and the finish event to the TickCallback
 * given at construction.
 */
package norderel.ui;

import android.os.CountDownTimer;

public class CountdownTimerImpl extends CountDownTimer {
    private String label = null;
    private TickCallback callback = null;
    public CountdownTimerImpl( long millisInFuture, long countDownInterval ,TickCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // A null callback is allowed, in which case ticks and finish are simply ignored.
        if (callback != null) {
            this.callback.onFinish();
        }
    }

    @Override
    public void onTick(long l) {
        if (callback != null) {
            this.callback.onTick(l);
        }
    }
}
