/*
 * Runs on owner.handler. It sends the device, app id, pay key and developer id parameters to the
 * fixed payment-channel endpoint. The response goes to a RequestCallback that holds this task,
 * which is how it reaches dispatcher, then payTask, then owner to store the chosen channel.
 */
package norderel.ui;

import org.json.JSONObject;

/**
 * 支付请求
 */
class PayRequestTask implements Runnable {

    final TaskDispatcher dispatcher;

    PayRequestTask(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        try {
            StackTraces.log("sdkmanager SDKRunnable mChannel=" + dispatcher.payTask.owner.channel + ",Appid=" +
                    PayManager.getInstance(dispatcher.payTask.owner.appContext).getAppId() + ",AppSecret=***");
            JSONObject postValues = ApiJson.buildDeviceParams(dispatcher.payTask.owner.appContext, dispatcher.payTask.owner.channel,
                    PayManager.getInstance(dispatcher.payTask.owner.appContext).getAppId(), PayManager.getInstance(dispatcher.payTask.owner
                            .appContext).getPayKey(), PayManager.getInstance(dispatcher.payTask.owner.appContext).getDevId());
            StackTraces.log("postValues:" + postValues.toString());
            StackTraces.log("host:http://api.paysdk.example:81/PaySdk/api/3");
            ApiRequest httpRequest = new ApiRequest(dispatcher.payTask.owner.appContext, "http://api.paysdk.example:81/PaySdk/api/3", postValues, new
                    RequestCallback(this));
            httpRequest.execute();
            // step.prepare runs right after execute returns, without waiting for the response
            // callback.
            if (dispatcher.payTask.step != null) {
                dispatcher.payTask.step.prepare();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
