/*
 * Implements the account side of PayService: login, registration, password reset and change, phone
 * binding, SMS codes, feedback and role upload, plus local replies for logout, quit and payment.
 * Most request methods read the app id, channel id and key from PayManager, build a JSON body,
 * call controller.onAction(3) and send an ApiRequest to ApiJson.getBaseUrl() plus a numeric
 * suffix. Each request carries a callback object that later calls back into mapResultCode,
 * handleLoginResponse or handleResponse. The shared userSession is set only by init and is read by
 * login, register, showPanel, showDialog and handleLoginResponse, so init must run first.
 */
package norderel.ui;

import android.content.Context;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthService implements PayService {
   /**
    * The view that gives all feedback; methods call onAction, dismissForMode and showMessage on it
    * with numeric modes.
    */
   final PayView controller;
   /**
    * Null until init. Login fills it with the token and ids, and a failed login or a logout clears
    * it.
    */
   private UserInfo userSession = null;

   private UserAuthService(PayView c) {
      this.controller = c;
      // Registers this service back on the view, so from construction on the view and the service
      // reference each other.
      this.controller.setPayService(this);
   }

   // Turns a server result code into a readable message; unknown codes are returned as they are.
   String mapResultCode(String code) {
      String errorMsg = "";
      // The comparison calls equals on code, so code must not be null. Codes 100 and 103 yield an
      // empty string, and an unlisted code such as 200 falls to the last branch and comes back as
      // 200.
      if (code.equals("100")) {
         errorMsg = "";
      } else if (code.equals("101")) {
         errorMsg = "用户名已经存在";
      } else if (code.equals("102")) {
         errorMsg = "用户名尚未注册";
      } else if (code.equals("103")) {
         errorMsg = "";
      } else if (code.equals("104")) {
         errorMsg = "用户手机没绑定";
      } else if (code.equals("105")) {
         errorMsg = "输入手机跟绑定手机号不一致";
      } else if (code.equals("106")) {
         errorMsg = "用户手机号码已经被绑定";
      } else if (code.equals("107")) {
         errorMsg = "验证码不正确";
      } else if (code.equals("121")) {
         errorMsg = "验证码生成失败";
      } else if (code.equals("122")) {
         errorMsg = "验证码发送失败";
      } else {
         errorMsg += code;
      }

      return errorMsg;
   }

   /**
    * The constructor is private, so this factory is the way to build a service bound to a
    * controller.
    */
   public static UserAuthService create(PayView controller) {
      return new UserAuthService(controller);
   }

   /**
    * Turns a generic JSON reply into a listener event for the given action. Success sends code 0
    * with message SUCCESS. Failure shows the text through showMessage(2, ...) and sends code -1
    * with that text. platCoin is parsed only for action 3 and must then be an integer string,
    * because only JSONException is caught.
    */
   void handleResponse(int action, String platCoin, String respText, SdkListener listener) {
      this.controller.dismissForMode(3);

      try {
         JSONObject responseObj = new JSONObject(respText);
         int status = responseObj.optInt("status");
         int resultCode = responseObj.optInt("resultcode");
         JSONObject jsonObj;
         if (status == 0 && resultCode == 0) {
            jsonObj = new JSONObject();
            jsonObj.put("message", "SUCCESS");
            // For action 3 with platCoin "5", the event JSON is {"message":"SUCCESS","type":5}.
            if (action == 3) {
               int accountType = Integer.parseInt(platCoin);
               jsonObj.put("type", accountType);
            } else if (action == 10000) {
               this.controller.dismissForMode(2);
            }

            if (null != listener) {
               listener.onEvent(action, 0, jsonObj.toString());
            }
         } else {
            String payMsg;
            // Unlike the login and callback handlers, a status-0 failure here shows the raw
            // message field without passing it through mapResultCode.
            if (status != 0) {
               payMsg = "" + responseObj.optString("msg");
            } else {
               payMsg = "" + responseObj.optString("message");
            }

            jsonObj = new JSONObject();
            jsonObj.put("message", payMsg);
            this.controller.showMessage(2, payMsg);
            if (null != listener) {
               listener.onEvent(action, -1, jsonObj.toString());
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Shared finish for login (action 0), registration (action 1) and login-time phone binding. On
    * success it parses the nested data, copies the token and ids into userSession, and then,
    * depending on the phone check, either completes the login or hands the controller action 7. On
    * failure it shows the mapped message and clears the session.
    */
   void handleLoginResponse(int action, String respText, SdkListener listener) {
      this.controller.dismissForMode(3);

      try {
         JSONObject responseObj = new JSONObject(respText);
         int status = responseObj.optInt("status");
         int resultCode = responseObj.optInt("resultcode");
         if (status == 0 && resultCode == 0) {
            // data is a JSON object encoded as a string. If it is missing, optString gives an
            // empty string, new JSONObject throws, and the outer catch leaves the session
            // unchanged.
            String data = responseObj.optString("data");
            JSONObject dataObj = new JSONObject(data);
            String token = dataObj.optString("token");
            String productId = dataObj.optString("productId");
            String productuserId = dataObj.optString("productuserId");
            String bindPhone = dataObj.optString("bindphone");
            String payUserId = dataObj.optString("ssid");
            boolean validated = false;
            // The login only completes when the bound phone number passes the check.
            PatternValidationRule rule = new PatternValidationRule("");
            rule.setValue(bindPhone);

            // Any exception from validate is printed and counts as not validated, so the
            // unbound-phone branch runs.
            try {
               validated = rule.validate();
            } catch (Exception e) {
               e.printStackTrace();
            }

            if (validated) {
               // Mode 1 is dismissed and the controller detached before the session is filled and
               // the listener receives event 1 with the raw data string.
               this.controller.dismissForMode(1);
               this.controller.onDetach();
               this.userSession.setUserToken(token);
               this.userSession.setXyUserId(productuserId);
               this.userSession.setXyUserProductCode(productId);
               this.userSession.setPayUserId(payUserId);
               this.userSession.setPhoneNum(bindPhone);
               if (null != listener) {
                  listener.onEvent(1, 0, data);
               }
            } else {
               // This branch stores every field except the phone, so the session holds a token
               // while the controller handles action 7. The listener is not notified here.
               this.userSession.setUserToken(token);
               this.userSession.setXyUserId(productuserId);
               this.userSession.setXyUserProductCode(productId);
               this.userSession.setPayUserId(payUserId);
               StackTraces.log("login success but not bind phone");
               this.controller.onAction(7);
            }
         } else {
            String loginMsg;
            if (status != 0) {
               loginMsg = "" + responseObj.optString("msg");
            } else {
               // With status 0 but a nonzero resultcode, message holds a code that mapResultCode
               // turns into text; for example, 104 gives its fixed text.
               String errorCode = responseObj.optString("message");
               loginMsg = this.mapResultCode(errorCode);
            }

            this.controller.showMessage(1, loginMsg);
            // Clearing the session also drops the user name that login or register stored before
            // the request.
            this.userSession.clear();
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Uploads role info for a user to endpoint suffix 9. A null roleInfo does nothing. roleInfo
    * must be a JSON object with an integer type field; otherwise getInt throws, the exception is
    * only printed, no request is sent, and the listener is never called.
    */
   private void postRoleInfo(Context context, String xyUserId, String roleInfo, SdkListener listener) {
      if (null != roleInfo) {
         String xyAppId = PayManager.getInstance(context).getAppId();
         String xyChannelId = PayManager.getInstance(context).getChannelId();
         String xyKey = PayManager.getInstance(context).getPayKey();

         try {
            StackTraces.log("uploadUserRoleInfo");
            JSONObject postValues = new JSONObject();
            postValues.put("appid", xyAppId);
            postValues.put("channelid", xyChannelId);
            postValues.put("appsecrect", xyKey);
            postValues.put("xyuserid", xyUserId);
            JSONObject roleInfoObject = new JSONObject(roleInfo);
            // type is read before sending, so SetRoleCallback can hand it to handleResponse as the
            // platCoin of action 3.
            int roleType = roleInfoObject.getInt("type");
            postValues.put("roleinfo", roleInfoObject);
            StackTraces.log("uploadUserRoleInfo--- postValues:" + postValues.names());
            StackTraces.log("uploadUserRoleInfo --- host:" + ApiJson.getBaseUrl() + "9");
            StackTraces.log("uploadUserRoleInfo--- curThread:" + Thread.currentThread().getName());
            ApiRequest iPayRequest = new ApiRequest(context, ApiJson.getBaseUrl() + "9", postValues, new SetRoleCallback(this, roleType, listener));
            iPayRequest.execute();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   @Override
   public void register(Context context, int type, String username, String phone, String psw, String validationCode, SdkListener listener) {
      String xyAppId = PayManager.getInstance(context).getAppId();
      String xyChannelId = PayManager.getInstance(context).getChannelId();
      String xyKey = PayManager.getInstance(context).getPayKey();
      this.userSession.setUsername(username);

      try {
         StackTraces.log("doUserRegister");
         JSONObject postValues = new JSONObject();
         postValues.put("appid", xyAppId);
         postValues.put("channelid", xyChannelId);
         postValues.put("appsecrect", xyKey);
         if (type == 2) {
            postValues.put("username", username);
            postValues.put("phonenum", phone);
            postValues.put("smscode", validationCode);
            postValues.put("password", psw);
            postValues.put("loginmode", "2");
         } else {
            postValues.put("username", username);
            postValues.put("password", psw);
            postValues.put("loginmode", "1");
         }

         StackTraces.log("doUserRegister--- postValues:" + postValues.names());
         StackTraces.log("doUserRegister --- host:" + ApiJson.getBaseUrl() + "6");
         // Mode 3 is opened before sending. handleLoginResponse closes it on the reply, and the
         // catch below closes it if building the request throws.
         this.controller.onAction(3);
         // The callback keeps username and psw so they are saved to preferences only once the
         // server accepts them.
         ApiRequest iPayRequest = new ApiRequest(context, ApiJson.getBaseUrl() + "6", postValues, new RegisterCallback(this, context, username, psw, listener));
         iPayRequest.execute();
      } catch (Exception e) {
         e.printStackTrace();
         this.controller.dismissForMode(3);
      }

   }

   @Override
   public void switchMode(Context context, int action, String values, SdkListener listener) {
      String xyAppId = PayManager.getInstance(context).getAppId();
      String xyChannelId = PayManager.getInstance(context).getChannelId();
      String xyKey = PayManager.getInstance(context).getPayKey();

      try {
         StackTraces.log("doForgetPassword");
         JSONObject jsonObj = new JSONObject(values);
         JSONObject postValues = new JSONObject();
         // host first holds the phone number from the input, then is overwritten with the endpoint
         // suffix once the phone is in the body.
         String host;
         String userName;
         if (action == 1) {
            userName = jsonObj.optString("username");
            host = jsonObj.optString("phonenum");
            String email = "";
            if (jsonObj.has("email")) {
               email = jsonObj.optString("email");
            }

            postValues.put("xyusername", userName);
            postValues.put("phonenum", host);
            postValues.put("email", email);
            postValues.put("action", "1");
            host = String.valueOf(8);
         } else if (action == 2) {
            userName = jsonObj.optString("username");
            host = jsonObj.optString("phonenum");
            String smscode = jsonObj.optString("smscode");
            String psw = jsonObj.optString("password");
            postValues.put("username", userName);
            postValues.put("phonenum", host);
            postValues.put("smscode", smscode);
            postValues.put("password", psw);
            postValues.put("action", "2");
            host = String.valueOf(12);
         } else {
            postValues.put("action", "1");
            host = String.valueOf(12);
            userName = null;
         }

         postValues.put("appid", xyAppId);
         postValues.put("channelid", xyChannelId);
         postValues.put("appsecrect", xyKey);
         StackTraces.log("doForgetPassword--- postValues:" + postValues.names());
         StackTraces.log("doForgetPassword --- host:" + ApiJson.getBaseUrl() + host);
         this.controller.onAction(3);
         // ForgetPasswordCallback receives the action, so only action 2 updates stored
         // credentials. In the fallback case userName is null.
         ApiRequest iPayRequest = new ApiRequest(context, ApiJson.getBaseUrl() + host, postValues, new ForgetPasswordCallback(this, action, context, userName));
         iPayRequest.execute();
      } catch (Exception e) {
         e.printStackTrace();
         this.controller.dismissForMode(3);
      }

   }

   @Override
   public void showPanel(Context context, int action, SdkListener listener) {
      this.userSession.clear();
      if (action == 0) {
         if (null != listener) {
            listener.onEvent(4, 0, "{\"message\": \"logout success\"}");
         }
      } else if (action == 1) {
         try {
            JSONObject jbObj = new JSONObject();
            jbObj.put("message", "toLogout");
            jbObj.put("act", 999);
            if (null != listener) {
               listener.onEvent(10000, 0, jbObj.toString());
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public void bindPhone(Context context, String userId, String phoneNum, String smsCode, int type, SdkListener listener) {
      String xyAppId = PayManager.getInstance(context).getAppId();
      String xyChannelId = PayManager.getInstance(context).getChannelId();
      String xyKey = PayManager.getInstance(context).getPayKey();

      try {
         StackTraces.log("doBindPhone");
         JSONObject postValues = new JSONObject();
         postValues.put("phonenum", phoneNum);
         postValues.put("smscode", smsCode);
         postValues.put("usrid", userId);
         postValues.put("appid", xyAppId);
         postValues.put("channelid", xyChannelId);
         postValues.put("appsecrect", xyKey);
         StackTraces.log("doBindPhone--- postValues:" + postValues.names());
         StackTraces.log("doBindPhone --- host:" + ApiJson.getBaseUrl() + "14");
         this.controller.onAction(3);
         ApiRequest iPayRequest = new ApiRequest(context, ApiJson.getBaseUrl() + "14", postValues, new BindPhoneCallback(this, type, listener, context));
         iPayRequest.execute();
      } catch (Exception e) {
         e.printStackTrace();
         this.controller.dismissForMode(3);
      }

   }

   @Override
   public void login(Context context, String username, String psw, SdkListener listener) {
      String xyAppId = PayManager.getInstance(context).getAppId();
      String xyChannelId = PayManager.getInstance(context).getChannelId();
      String xyKey = PayManager.getInstance(context).getPayKey();
      this.userSession.setUsername(username);

      try {
         StackTraces.log("doUserLogin");
         JSONObject postValues = new JSONObject();
         postValues.put("appid", xyAppId);
         postValues.put("channelid", xyChannelId);
         postValues.put("appsecrect", xyKey);
         postValues.put("username", username);
         postValues.put("password", psw);
         StackTraces.log("doUserLogin--- postValues:" + postValues.names());
         StackTraces.log("doUserLogin --- host:" + ApiJson.getBaseUrl() + "4");
         StackTraces.log("doUserLogin--- curThread:" + Thread.currentThread().getName());
         ApiRequest iPayRequest = new ApiRequest(context, ApiJson.getBaseUrl() + "4", postValues, new LoginCallback(this, context, username, psw, listener));
         iPayRequest.execute();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void payOrder(Context context, String payInfo, SdkListener listener) {
      String xyAppId = PayManager.getInstance(context).getAppId();
      String xyChannelId = PayManager.getInstance(context).getChannelId();
      String xyKey = PayManager.getInstance(context).getPayKey();

      try {
         StackTraces.log("doXYUserPay--- payInfo:" + payInfo);
         JSONObject payInfoObj = new JSONObject(payInfo);
         JSONObject postValues = new JSONObject();
         int payMode = payInfoObj.optInt("paymode");
         String xyUserId = payInfoObj.optString("username");
         String productName = payInfoObj.optString("productName");
         String orderAmount = payInfoObj.optString("payMoney");
         if (payMode == 1) {
            Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
         } else if (payMode == 2) {
            Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
         } else if (payMode == 3) {
            Toast.makeText(context.getApplicationContext(), "您的平台币不足", Toast.LENGTH_SHORT).show();
            return;
         }

         JSONObject jbObj = new JSONObject();
         jbObj.put("message", "pay success");
         if (null != listener) {
            listener.onEvent(2, 0, jbObj.toString());
         }

         this.controller.dismissForMode(5);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void init(Context context, UserInfo userInfo) {
      this.userSession = userInfo;
   }

   @Override
   public void checkStatus(Context context, int action, SdkListener listener) {
      if (null != listener) {
         if (action == 1) {
            listener.onEvent(5, 0, "{\"message\": \"quit\"}");
         } else {
            listener.onEvent(5, -1, "{\"message\": \"cancel\"}");
         }
      }

   }

   @Override
   public void sendSmsCode(Context context, String phoneNum, String usage, SdkListener listener) {
      String xyAppId = PayManager.getInstance(context).getAppId();
      String xyChannelId = PayManager.getInstance(context).getChannelId();
      String xyKey = PayManager.getInstance(context).getPayKey();

      try {
         StackTraces.log("doSendSmscode");
         JSONObject postValues = new JSONObject();
         postValues.put("phonenum", phoneNum);
         postValues.put("usage", usage);
         postValues.put("appid", xyAppId);
         postValues.put("channelid", xyChannelId);
         postValues.put("appsecrect", xyKey);
         StackTraces.log("doSendSmscode--- postValues:" + postValues.names());
         StackTraces.log("doSendSmscode --- host:" + ApiJson.getBaseUrl() + "13");
         this.controller.onAction(3);
         ApiRequest iPayRequest = new ApiRequest(context, ApiJson.getBaseUrl() + "13", postValues, new SendSmsCallback(this, context));
         iPayRequest.execute();
      } catch (Exception e) {
         e.printStackTrace();
         this.controller.dismissForMode(3);
      }

   }

   @Override
   public void changePassword(Context context, String userId, String password, SdkListener listener) {
      String xyAppId = PayManager.getInstance(context).getAppId();
      String xyChannelId = PayManager.getInstance(context).getChannelId();
      String xyKey = PayManager.getInstance(context).getPayKey();

      try {
         StackTraces.log("doModifyUserPsw");
         JSONObject postValues = new JSONObject();
         postValues.put("usrid", userId);
         postValues.put("password", password);
         postValues.put("appid", xyAppId);
         postValues.put("channelid", xyChannelId);
         postValues.put("appsecrect", xyKey);
         StackTraces.log("doModifyUserPsw--- postValues:" + postValues.names());
         StackTraces.log("doModifyUserPsw --- host:" + ApiJson.getBaseUrl() + "7");
         this.controller.onAction(3);
         ApiRequest iPayRequest = new ApiRequest(context, ApiJson.getBaseUrl() + "7", postValues, new ChangePasswordCallback(this, context));
         iPayRequest.execute();
      } catch (Exception e) {
         e.printStackTrace();
         this.controller.dismissForMode(3);
      }

   }

   @Override
   public void showDialog(Context context, String title, String content, SdkListener listener) {
      String xyAppId = PayManager.getInstance(context).getAppId();
      String xyChannelId = PayManager.getInstance(context).getChannelId();
      String xyKey = PayManager.getInstance(context).getPayKey();

      try {
         StackTraces.log("submitFeedBackInfo");
         JSONObject postValues = new JSONObject();
         postValues.put("appid", xyAppId);
         postValues.put("channelid", xyChannelId);
         postValues.put("appsecrect", xyKey);
         postValues.put("fbtitle", URLEncoder.encode(title));
         postValues.put("fbcontent", URLEncoder.encode(content));
         postValues.put("action", "2");
         postValues.put("xyuserid", this.userSession.getXyUserId());
         postValues.put("xyusername", this.userSession.getUsername());
         postValues.put("rolename", this.userSession.getSession() == null ? "" : this.userSession.getSession().getName());
         StackTraces.log("submitFeedBackInfo--- postValues:" + postValues.names());
         StackTraces.log("submitFeedBackInfo --- host:" + ApiJson.getBaseUrl() + "8");
         StackTraces.log("submitFeedBackInfo--- curThread:" + Thread.currentThread().getName());
         this.controller.onAction(3);
         ApiRequest iPayRequest = new ApiRequest(context, ApiJson.getBaseUrl() + "8", postValues, new FeedbackSubmitCallback(this, listener));
         iPayRequest.execute();
      } catch (Exception e) {
         e.printStackTrace();
         this.controller.dismissForMode(3);
      }

   }

   @Override
   public void bindAccount(Context context, String xyUserId, String roleInfo, SdkListener listener) {
      this.postRoleInfo(context, xyUserId, roleInfo, listener);
   }
}
