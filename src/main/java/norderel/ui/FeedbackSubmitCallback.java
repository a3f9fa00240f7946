/*
 * Receives the feedback submit response and passes any non-null text to
 * UserAuthService.handleResponse, with code 10000 and the caller's SdkListener.
 */
package norderel.ui;

class FeedbackSubmitCallback implements ResponseListener {
    final UserAuthService owner;
    final SdkListener callback;

    FeedbackSubmitCallback(UserAuthService owner, SdkListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCompleted(String recvStr, int eventCode, int mode) {
        StackTraces.log("---user submit feedback ---  onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
        // A null response is only logged, so the SdkListener hears nothing in that case.
        if(null != recvStr) {
            this.owner.handleResponse(10000, null, recvStr, this.callback);
        }

    }
}
