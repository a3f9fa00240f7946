/*
 * Receives forwarded CountDownTimer events: each tick's remaining milliseconds, and the finish.
 */
package norderel.ui;

public interface TickCallback {
    void onFinish();
    void onTick(long l);
}
