/*
 * Fires on the Timer thread and only posts a StateRunnable to the float view's handler, so
 * applyState runs on the handler's thread.
 */
package norderel.ui;

import java.util.TimerTask;

class StateTimerTask extends TimerTask {
    final FloatView floatView;
    public StateTimerTask(FloatView floatView, int state) {
        this.floatView = floatView;
        this.state = state;
    }

    int state = 0;

    @Override
    public void run() {
        floatView.handler.post(new StateRunnable(this));
    }
}
