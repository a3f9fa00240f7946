/*
 * Second hop of the chain: posts a PayRequestTask onto the same handler, so the request runs on a
 * later pass of that handler's queue.
 */
package norderel.ui;

class TaskDispatcher implements Runnable {

    final PayTask payTask;

    TaskDispatcher(PayTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public void run() {
        payTask.owner.handler.post(new PayRequestTask(this));
    }
}
