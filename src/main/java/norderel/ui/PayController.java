/*
 * Connects the dialog and floating-window UI to a PayService. User actions arrive as int codes
 * through onAction. Each request method closes any open progress dialog, then opens
 * MessageDialogHolder with a request type and data, passing itself as callback. Results return
 * through onResult: codes 100 and 101 close the dialog, and code 1000 routes the message by its
 * what value to the matching PayService call, with fields parsed from the message's JSON string.
 * setUserInfo and setCallback need to run before setPayService and before any action, since init
 * and several cases read those fields.
 */
package norderel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class PayController implements PayView, MessageCallback {

    private Context context = null;

    private PayService payService = null;

    private UserInfo userInfo = null;
    /**
     * The open dialog holder, or null. Request methods dismiss and null it before sendRequest.
     */
    private MessageDialogHolder progressDialog = null;
    /**
     * Created in the constructor and set to null only by destroy.
     */
    private FloatView floatWindow = null;
    /**
     * Listener passed to every PayService call made here; it stays null until setCallback.
     */
    private SdkListener callback = null;

    public PayController(Context ctx) {
        this.context = ctx;
        this.floatWindow = new FloatView(ctx);
        this.floatWindow.setCallback(this);
    }

    @Override
    public void setPayService(PayService svr) {
        this.payService = svr;

        // init receives userInfo as it is at this moment, so setUserInfo must come first for the
        // service to get a user.
        this.payService.init(context, userInfo);
    }

    @Override
    public void onAction(int type) {
        if (type == 1) {
            this.autoLogin(this.context, null);
        } else if (type == 2) {
            this.requestLogin(this.context);
        } else if (type == 4) {
            this.requestLogout(context);
        } else if (type == 7) {
            this.requestBind(context, 2);
        } else if (type == 8) {
            this.requestHideFloat(this.context);
        }
    }

    /**
     * Each case parses msg.obj as a JSON string. optString and optInt give "" and 0 for missing
     * keys. Text that is not JSON is printed and that action is skipped.
     */
    private void dispatchMessage(int what, Message msg, SdkListener l) {
        switch (what) {
            case 1:
            case 2: {
                Object object = msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject((String) object);
                    String username = jsonObject.optString("username");
                    String password = jsonObject.optString("password");
                    // what 1 is a login. what 2 is a registration, which also reads phonenum,
                    // smscode and regmode (0 if absent).
                    if (what == 1) {
                        this.payService.login(context, username, password, l);
                    } else {
                        String phonenum = jsonObject.optString("phonenum");
                        String smscode = jsonObject.optString("smscode");
                        int regMode = jsonObject.optInt("regmode");
                        this.payService.register(context, regMode, username, phonenum, password, smscode, l);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 3: {
                Object dialogResult = msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject((String) dialogResult);
                    int mode = jsonObject.optInt("mode");
                    this.payService.switchMode(context, mode, jsonObject.toString(), l);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 4: {
                Object dialogResult = msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject((String) dialogResult);
                    String title = jsonObject.optString("title");
                    String content = jsonObject.optString("content");
                    this.payService.showDialog(context, title, content, l);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 5: {
                Object dialogResult = msg.obj;

                try {
                    // only checks that the data is valid JSON
                    new JSONObject((String) dialogResult);

                    this.payService.payOrder(this.context, (String) dialogResult, l);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 6: {
                Object obj = msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject((String) obj);
                    String phone = jsonObject.optString("phonenum");
                    String usage = jsonObject.optString("usage");

                    payService.sendSmsCode(context, phone, usage, l);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 7: {
                Object dialogResult = msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject((String) dialogResult);
                    // The user id comes from the stored UserInfo, not from the message, so
                    // setUserInfo must have been called.
                    String xyuserid = this.userInfo.getXyUserId();
                    String phone = jsonObject.optString("phonenum");
                    String smscode = jsonObject.optString("smscode");
                    int callFrom = jsonObject.optInt("callfrom");
                    StackTraces.log(" bindpone ---- callfrom: " + callFrom);
                    this.payService.bindPhone(context, xyuserid, phone, smscode, callFrom, l);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 8: {
                Object dialogResult = msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject((String) dialogResult);
                    String xyuserid = this.userInfo.getXyUserId();
                    String password = jsonObject.optString("password");
                    this.payService.changePassword(context, xyuserid, password, l);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 10: {
                // KITKAT_WATCH is API level 20, so devices at or below it get a toast instead of
                // the check request.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                    this.showToast("暂未开通，请见谅");
                } else {
                    try {
                        // The type 9 request data is built from the stored UserInfo rather than
                        // from the message.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("username", userInfo.getUsername());
                        jsonObject.put("visualmoney", userInfo.getVisualMoney());
                        jsonObject.put("bindphone", userInfo.getPhoneNum());
                        requestCheck(this.context, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs after both branches, so the floating window is reset even when only the
                // toast is shown.
                this.floatWindow.reset();
            }
            break;
            // Float-menu entries 11, 12 and 13 reuse onAction codes 4 (logout), 8 (hide float) and
            // 2 (login), then reset the window.
            case 11:
                this.onAction(4);
                this.floatWindow.reset();
                break;
            case 12:
                this.onAction(8);
                this.floatWindow.reset();
                break;
            case 13:
                this.onAction(2);
                this.floatWindow.reset();
                break;

            case 14: {
                int arg1 = msg.arg1;
                // The dialog closes for every arg1. A value of 1 also reopens the panel from
                // source 1. Any value other than 1 or 2 does not hide the floating window.
                this.dismissForMode(4);
                if (arg1 == 1) {
                    payService.showPanel(context, 1, l);
                    dismissUi();
                } else if (arg1 == 2) {
                    dismissUi();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResult(int type, Message msg) {
        // Only type 1000 carries work: msg.what selects the dispatchMessage case, and the stored
        // callback receives the service's result.
        switch (type) {
            case 100:
            case 101: {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                this.progressDialog = null;
            }
            break;
            case 1000: {
                if (msg != null) {
                    dispatchMessage(msg.what, msg, this.callback);
                } else {
                    this.showToast("未知操作类型");
                }
            }
            break;
            default:
                break;

        }
    }

    public void reload() {
        payService.showPanel(this.context, 0, this.callback);
        this.dismissUi();
    }

    public void requestAuthorize(Context ctx) {
        this.dismissUi();
        payService.checkStatus(ctx, 1, this.callback);
    }

    @Override
    public void dismissForMode(int mode) {
        // Modes 3, 7 and any unlisted mode leave the progress dialog open.
        switch (mode) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                this.progressDialog = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        // show float Window
        this.floatWindow.show();
    }

    @Override
    public void showMessage(int type, String msg) {
        // With no dialog open, the message is dropped.
        if (this.progressDialog != null) {
            this.progressDialog.showError(msg);
        }
    }

    public void requestLogin(Context ctx) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        sendRequest(ctx, 11, null);
    }

    /**
     * Leaves floatWindow null, so the controller must not be used for UI calls after this.
     */
    public void destroy() {
        if (floatWindow != null) {
            floatWindow.dismiss();
        }

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        this.floatWindow = null;
    }

    public void requestUserInfo(Context ctx, String params) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        sendRequest(ctx, 10, params);
    }

    public void sendRequest(Context ctx, int type, String data) {
        // A held dialog is reused. After a request method has dismissed and nulled it, a new
        // holder is taken from getInstance.
        if (this.progressDialog == null) {
            this.progressDialog = MessageDialogHolder.getInstance(ctx);
        }
        this.progressDialog.show(ctx, type, data, this);
    }

    public void autoLogin(Context ctx, String data) {
        if (progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;

        // type 1 when no user name is stored yet, otherwise 0
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("NORDEREL_SP_FILE", Activity.MODE_PRIVATE);
        // A missing key reads as the empty default.
        String xyuser = sharedPreferences.getString("xyusername", "");

        this.sendRequest(ctx, StringUtils.isEmpty(xyuser) ? 1 : 0, data);
    }

    public void requestLogout(Context ctx) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;

        String data = null;
        try {
            JSONObject object = new JSONObject();
            object.put("title", "退出");
            object.put("content", "是否确定注销？");
            object.put("positivetext", "确定");
            object.put("nagitivetext", "取消");
            // Mode 1 marks the logout variant of the type 12 confirm dialog; requestHideFloat
            // sends mode 2 with the same type.
            object.put("mode", 1);
            data = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.sendRequest(ctx, 12, data);
    }

    public void sendCode(Context ctx, String phone, String code) {
        // Forwards phone and code as bindAccount's userId and pwd arguments, together with the
        // stored callback.
        payService.bindAccount(ctx, phone, code, this.callback);
    }

    public void requestHideFloat(Context ctx) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("title", "隐藏浮窗");
            object.put("content", " 隐藏浮窗后，将需要重新登录后显示，\n\n                         是否确定隐藏？");
            object.put("positivetext", "确定");
            object.put("nagitivetext", "取消");
            object.put("mode", 2);
            // Unlike requestLogout, the request is sent here only if the JSON was built.
            this.sendRequest(ctx, 12, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestBind(Context ctx, int from) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        // Sends the source as JSON, built with the controller's own context. For example, from 2
        // gives {"callfrom": 2}, the key that case 7 reads back.
        this.sendRequest(this.context, 7, "{\"callfrom\": " + from + "}");
    }

    public void requestCheck(Context ctx, String data) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        this.sendRequest(ctx, 9, data);
    }

    public void setCallback(SdkListener callback) {
        this.callback = callback;
    }

    public void showToast(String message) {
        Toast.makeText(this.context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void refreshData() {
        // Same steps as reload: open the panel from source 0, then hide the floating window.
        payService.showPanel(this.context, 0, this.callback);

        this.dismissUi();
    }

    public void setUserInfo(UserInfo u) {
        this.userInfo = u;
    }

    public void dismissUi() {
        // Only hides the window; destroy is the one place it is dismissed.
        floatWindow.hide();
    }
}
