/*
 * Handles the payment-channel lookup response. It parses the channel list into owner.orderList,
 * lets owner.pickValidOrder choose a channel code and mode, and then runs the step's execute.
 */
package norderel.ui;

/**
 * 请求侦听
 */
class RequestCallback implements ResponseListener {

    private PayRequestTask requestTask;

    RequestCallback(PayRequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onCompleted(String recvStr, int eventCode, int mode) {
        StackTraces.log("SdkManager --- http://api.paysdk.example:81/PaySdk/api/3--- onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" +
                mode);
        // Success requires eventCode 1 and a non-empty body. Anything else is reported with level
        // "2" and the raw values.
        if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
            /** 解析返回的支付通道列表 */
            requestTask.dispatcher.payTask.owner.orderList = ApiJson.parseChannels(recvStr);
            /** 根据返回的支付通道列表选定最终的支付通道及序号 */
            String[] results = requestTask.dispatcher.payTask.owner.pickValidOrder();
            // pickValidOrder returns the code at index 0 and the mode at index 1. These must be
            // stored before step.execute, because ChannelInitStep reads channelCode.
            requestTask.dispatcher.payTask.owner.channelCode = results[0];
            requestTask.dispatcher.payTask.owner.channelMode = results[1];
            StackTraces.log("SdkManager --- mPayModeToken：" + requestTask.dispatcher.payTask.owner.channelCode + ",mPayModeTokenIdx:" +
                    "" + requestTask.dispatcher.payTask.owner.channelMode);
            if (requestTask.dispatcher.payTask.owner.channelCode != null && requestTask.dispatcher.payTask.owner.channelCode.equals("21")) {
            }
            if (requestTask.dispatcher.payTask.step != null) {
                requestTask.dispatcher.payTask.step.execute();
            }
        }
        else {
            requestTask.dispatcher.payTask.owner.reportUserInfo(requestTask.dispatcher.payTask.owner.appContext, "2", "SDK request paymode failed",
                    ("URL: http://api.paysdk.example:81/PaySdk/api/3, recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode));
        }
    }
}
