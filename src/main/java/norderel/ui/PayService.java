/*
 * Backend operations that PayController drives. Every method except init takes an SdkListener for
 * its result, and all take a Context. init receives the current UserInfo when a service is
 * attached. The int codes (from, mode, regMode) are passed through from the controller unchanged.
 */
package norderel.ui;

import android.content.Context;

public interface PayService {
    void login(Context ctx, String username, String password, SdkListener l);

    void showPanel(Context ctx, int from, SdkListener l);

    void switchMode(Context ctx, int mode, String param, SdkListener l);

    void register(Context ctx, int regMode, String userName, String phone, String password, String smsCode, SdkListener l);

    void payOrder(Context ctx, String param, SdkListener l);

    void sendSmsCode(Context ctx, String phone, String phoneType, SdkListener l);

    void bindPhone(Context ctx, String userid, String phone, String smscode, int from, SdkListener l);

    void changePassword(Context ctx, String userId, String pwd, SdkListener l);

    void bindAccount(Context ctx, String userId, String pwd, SdkListener l);

    void showDialog(Context ctx, String title, String content, SdkListener l);

    void checkStatus(Context ctx, int mode, SdkListener l);

    void init(Context ctx, UserInfo u);
}
