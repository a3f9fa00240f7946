/*
 * Initializes the channel manager that matches owner.channelCode, which RequestCallback sets from
 * the server reply before calling execute, and attaches the shared session to it. prepare does
 * nothing for this step.
 */
package norderel.ui;

/**
 * 子渠道初始化对象
 */
class ChannelInitStep implements PayStep {

    private SdkManager owner;

    ChannelInitStep(SdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void execute() {
        try {
            // The code is stored on the session before any manager's initSDK runs.
            owner.session.setChannelCode(owner.channelCode);
            // A null channelCode throws a NullPointerException here, which the catch below reports
            // as an init exception.
            if (owner.channelCode.equals("30")) {
                AiLeiManager.getInstance(owner.activity, owner.channel).setSession(owner.session).initSDK();
            }
            else if (owner.channelCode.equals("21")) {
                // AiBeiManager receives owner.sdkType in its cpId position.
                AiBeiManager.getInstance(owner.activity, owner.channel, owner.sdkType).setSession(owner.session).initSDK();
            }
            else if (owner.channelCode.equals("20")) {
                YiJieManager.getInstance(owner.activity, owner.channel).setSession(owner.session).initSDK();
            }
            else if (owner.channelCode.equals("22")) {
                QuadaraManager.getInstance(owner.activity, owner.channel).setSession(owner.session).initSDK();
            }
            else if (owner.channelCode.equals("TST")) {
                ChannelManager.getInstance(owner.activity, owner.channel).setSession(owner.session).initSDK();
            }
            else {
                // Codes other than 30, 21, 20, 22 and TST only produce a report with level "2"; no
                // SDK is initialized.
                owner.reportUserInfo(owner.appContext, "2", "PAYSDK init unknown paymode", "paymode:" + owner.channelCode);
            }
        }
        catch (Exception e) {
            owner.reportUserInfo(owner.appContext, "2", "PAYSDK init SDK Exception", StackTraces.getStackTraceString(e));
            e.printStackTrace();
            StackTraces.log("SdkManager --- channelSDKinit  exit ERROR ");
        }
    }
}
