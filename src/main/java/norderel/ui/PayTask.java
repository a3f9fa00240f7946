/*
 * Starts a payment-channel lookup. It posts a TaskDispatcher to owner.handler, which in turn posts
 * a PayRequestTask. The optional step is reached through this object once the request is sent and
 * once the response arrives.
 */
package norderel.ui;

/**
 * 用户支付任务
 */
class PayTask implements Runnable {

    final SdkManager owner;
    PayStep step;

    public PayTask(SdkManager owner) {
        this.owner = owner;
        this.step = null;
    }

    public PayTask(SdkManager owner, PayStep step) {
        this.owner = owner;
        this.step = null;
        this.step = step;
    }

    @Override
    public void run() {
        owner.handler.post(new TaskDispatcher(this));
    }
}
