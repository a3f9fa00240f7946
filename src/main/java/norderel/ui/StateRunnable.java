/*
 * Runs on the float view's handler thread and applies the state that the timer task carries.
 */
package norderel.ui;

class StateRunnable implements Runnable {
    final StateTimerTask task;

    StateRunnable(StateTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.floatView.applyState(task.state);
    }
}
