/*
 * Drives the example activity under Robolectric through the account screens on channel TST,
 * against PayServer. Each test starts with player01 registered and logged in. It then presses
 * example buttons and clicks views by their listener class names. Finally it checks both the
 * results the activity received and the requests and reports PayServer recorded. The private
 * helpers here wait for dialogs to close, pick rows of the user-centre list and reach the pay
 * controller.
 */
package norderel.example;

import static norderel.example.ExampleLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.List;
import java.util.Map;

import norderel.stubs.PayServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account screens on channel TST, from the example's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private PayServer server;
    private ExampleActivity game;

    /**
     * Every test starts from here. It starts the server from stubs/channels.txt, builds the
     * activity and waits for 101. It then registers player01 with phone 13800000001 and password
     * secret1 and checks the 102, so later steps rely on that account and session.
     */
    @Before
    public void start() throws Exception {
        server = startServer(new File("stubs/channels.txt"));
        forgetWindowManager();
        installArt();
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        await(game, 101);
        press(game, "Login");
        register(server, "player01", "13800000001", "secret1");
        assertTrue(await(game, 102).startsWith("102 1 "));
    }

    @After
    public void stop() {
        // The SDK is recycled before the server stops; when a test has swapped in a new
        // SdkManager, that newer one is the one recycled.
        game.sdk.recycle();
        server.stop();
    }


    @Test
    public void payShowsTheOrderAndEachModeAnswers() throws Exception {
        press(game, "Pay");
        // Before any mode is picked, the pay dialog must show the product text, player01 and 12,
        // and PayServer must hold a report 2 with cost 1200.
        assertTrue(dialogShows("60钻石"));
        assertTrue(dialogShows("player01"));
        assertTrue(dialogShows("12"));
        Map<String, Object> payReport = report(server, 2, "cost", "1200");
        assertNotNull(payReport);

        click(dialogRoot(), "VisualMoneyClickListener");
        // Platform coin is refused with a toast and must produce no 104 result.
        assertEquals("您的平台币不足", ShadowToast.getTextOfLatestToast());
        // Only results received since the last await count in this check.
        assertFalse(game.received.subList(game.awaited, game.received.size()).toString().contains("104 "));

        click(dialogRoot(), "AlipayClickListener");
        assertTrue(await(game, 104).startsWith("104 1 "));
        // The report 3 for the paid order must carry the game's ext text and the same order id as
        // the report 2 above.
        Map<String, Object> result = report(server, 3, "result", "1");
        assertEquals("ext-1_cp-1001_cb-1", result.get("ext"));
        assertEquals(payReport.get("order"), result.get("order"));

        press(game, "Pay");
        // A second order, paid through the WeChat mode, must succeed as well.
        click(dialogRoot(), "WechatClickListener");
        assertTrue(await(game, 104).startsWith("104 1 "));
    }

    @Test
    public void roleInfoThenLogout() throws Exception {
        press(game, "Role info");
        // Role info must reach PayServer: the user's role is named hero, and the report 5 carries
        // the channel user id, "c1-" plus the server's user id.
        assertTrue(await(game, 105).startsWith("105 1 "));
        assertEquals("hero", server.user("player01").role.get("name"));
        Map<String, Object> role = report(server, 5, "rolename", "hero");
        assertEquals("c1-" + server.user("player01").id, role.get("userid"));

        assertNotNull(floatWindow());
        press(game, "Logout");
        // Logout removes the float window, and a role call made afterwards gives a 105 with status
        // 0.
        assertTrue(await(game, 103).startsWith("103 1 "));
        assertNull(floatWindow());
        press(game, "Role info");
        assertTrue(await(game, 105).startsWith("105 0 "));
        press(game, "Login");
        // Submit is clicked without typing, so the login dialog must already hold the saved
        // account.
        click(dialogRoot(), "LoginSubmitListener");
        assertTrue("the session kept its channel", await(game, 102).startsWith("102 1 "));
    }

    @Test
    public void floatMenu() throws Exception {
        assertEquals("a window type apps may still add", WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) floatWindow().getLayoutParams()).type);
        tapFloat();
        click(floatWindow(), "AccountClickListener");
        assertTrue(dialogShows("player01"));
        assertTrue(dialogShows("13800000001"));
        tapFloat();
        click(floatWindow(), "FeedbackClickListener");
        assertTrue(dialogShows("提交反馈"));

        tapFloat();
        click(floatWindow(), "LogoffClickListener");
        assertTrue(dialogShows("是否确定注销"));
        // The same UnregisterConfirmListener confirms both this logoff and the hide-float dialog
        // further down.
        click(dialogRoot(), "UnregisterConfirmListener");
        String logout = await(game, 102);
        // Logoff arrives as a 102 with status 2, code 10001 and the text "pls logout", and the
        // float window goes away.
        assertTrue(logout, logout.startsWith("102 2 10001"));
        assertTrue(logout.contains("pls logout"));
        assertNull(floatWindow());

        press(game, "Login");
        click(dialogRoot(), "LoginSubmitListener");
        // Logging back in brings the float window back, which the hide step below needs.
        await(game, 102);
        tapFloat();
        click(floatWindow(), "HideClickListener");
        assertTrue(dialogShows("隐藏浮窗"));
        click(dialogRoot(), "UnregisterConfirmListener");
        assertNull(floatWindow());
    }

    @Test
    public void feedbackScreen() throws Exception {
        press(game, "Feedback");
        click(dialogRoot(), "FeedbackSubmitListener");
        // Title is checked before content, and neither empty case sends anything to PayServer.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        fields(dialogRoot()).get(0).setText("卡顿");
        click(dialogRoot(), "FeedbackSubmitListener");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
        fields(dialogRoot()).get(1).setText("登录后 卡顿 & 闪退");
        click(dialogRoot(), "FeedbackSubmitListener");
        assertTrue(dialogClosed());
        Map<String, Object> sent = server.requests.get(0);
        assertEquals("2", sent.get("action"));
        // The content mixes spaces, Chinese text and an ampersand, so the check covers its
        // encoding on the way to PayServer.
        assertEquals("登录后 卡顿 & 闪退", PayServer.decoded(sent.get("fbcontent")));
        assertEquals(server.user("player01").id, sent.get("xyuserid"));
    }

    /**
     * Polls for up to 400 rounds of 50 ms, about 20 seconds, and runs the main looper each round
     * so queued UI work can close the dialog; returns at once when no dialog is open.
     */
    private boolean dialogClosed() throws InterruptedException {
        for (int i = 0; i < 400 && dialogRoot() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return dialogRoot() == null;
    }

    /**
     * Opens User info and clicks the given row of the last ListView in the dialog, with the
     * position also used as the row id; with no ListView this throws a NullPointerException.
     */
    private void userCentreRow(int position) {
        press(game, "User info");
        ListView menu = null;
        for (View v : all(dialogRoot())) {
            if (v instanceof ListView) menu = (ListView) v;
        }
        menu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userCentreRows() throws Exception {
        userCentreRow(1);
        // Row 1 is the password change: both fields take the new password, and success closes the
        // dialog, shows a toast and changes the password stored on PayServer.
        List<EditText> pwd = fields(dialogRoot());
        pwd.get(0).setText("newpass1");
        pwd.get(1).setText("newpass1");
        click(dialogRoot(), "PasswordClickListener");
        assertTrue(dialogClosed());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.user("player01").password);

        userCentreRow(2);
        assertTrue(dialogShows("提交反馈"));
        // Row 2 opens feedback; row 5 just closes the dialog.
        userCentreRow(5);
        assertTrue(dialogClosed());

        press(game, "Logout");
        press(game, "Login");
        field(dialogRoot(), "请输入密码").setText("secret1");
        click(dialogRoot(), "LoginSubmitListener");
        // Logging in again proves the change on the server: secret1 is refused with PayServer's
        // message, then newpass1 is accepted.
        assertTrue("the old password no longer logs in", dialogShows("用户名或密码错误"));
        field(dialogRoot(), "请输入密码").setText("newpass1");
        click(dialogRoot(), "LoginSubmitListener");
        assertTrue(await(game, 102).startsWith("102 1 "));

        userCentreRow(3);
        assertTrue(dialogShows("隐藏浮窗"));
        // Row 3 asks to hide the float window; cancelling leaves it shown.
        click(dialogRoot(), "UnregisterCancelListener");
        assertNotNull(floatWindow());
        userCentreRow(4);
        // Row 4, once confirmed, ends the session with a 102 of status 2.
        click(dialogRoot(), "UnregisterConfirmListener");
        assertTrue(await(game, 102).startsWith("102 2 "));
    }

    @Test
    public void forgotResetBindAndUsernameRegister() throws Exception {
        press(game, "Logout");
        press(game, "Login");
        click(dialogRoot(), "LoginForgetListener");
        field(dialogRoot(), "请输入需要找回的用户名").setText("player01");
        field(dialogRoot(), "请输入绑定的手机号码").setText("13800000001");
        click(dialogRoot(), "VerifyCodeClickListener");
        // Waits up to 200 rounds of 50 ms for PayServer to hold an SMS code for the phone.
        for (int i = 0; i < 200 && server.smsCode("13800000001") == null; i++) Thread.sleep(50);
        // Types a code sure to be wrong: when the sent code is 000000 the test types 111111,
        // otherwise 000000.
        field(dialogRoot(), "请输入验证码").setText("000000".equals(server.smsCode("13800000001")) ? "111111" : "000000");
        field(dialogRoot(), "请输入密码").setText("reset77");
        click(dialogRoot(), "ResetSubmitListener");
        assertTrue(dialogShows("验证码不正确"));
        field(dialogRoot(), "请输入验证码").setText(server.smsCode("13800000001"));
        click(dialogRoot(), "ResetSubmitListener");
        // The right code returns to the login dialog with the success toast, and reset77 then logs
        // in there.
        assertTrue(dialogHas("LoginSubmitListener"));
        assertEquals("修改密码提交成功", ShadowToast.getTextOfLatestToast());
        fields(dialogRoot()).get(1).setText("reset77");
        click(dialogRoot(), "LoginSubmitListener");
        assertTrue("the new password logs in", await(game, 102).startsWith("102 1 "));

        press(game, "Logout");
        press(game, "Login");
        click(dialogRoot(), "LoginForgetListener");
        // UnboundPhoneClickListener opens a form with username, phone and email;
        // ResetPasswordSubmitListener adds the email to the request only when it is not empty,
        // which the check on the email below relies on.
        click(dialogRoot(), "UnboundPhoneClickListener");
        List<EditText> reset = fields(dialogRoot());
        reset.get(0).setText("player01");
        reset.get(1).setText("13800000001");
        reset.get(2).setText("p1@example.com");
        int toasts = ShadowToast.shownToastCount();
        click(dialogRoot(), "ResetPasswordSubmitListener");
        // Waits up to about 10 seconds, idling the main looper, for a new toast as the sign that
        // the submit was answered.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("1", server.requests.get(0).get("action"));
        assertEquals("p1@example.com", server.requests.get(0).get("email"));
        // The notice screen is opened through the controller taken by reflection; its back button
        // must then lead to the login dialog.
        controller().showMessage(1, "showNoticeView");
        assertTrue(dialogShows("修改密码的申请已经提交"));
        click(dialogRoot(), "NoticeBackListener");
        assertTrue(dialogHas("LoginSubmitListener"));

        press(game, "Login");
        click(dialogRoot(), "LoginRegisterListener");
        click(dialogRoot(), "AgreementClickListener");
        View agreement = dialogRoot();
        assertTrue(dialogShows("用户服务协议"));
        click(agreement, "DismissClickListener");
        // Dismissing the agreement must bring back a different root view, the register screen.
        assertNotSame(agreement, dialogRoot());
        // the register screen hides its user-name register button; its own click opens that screen
        for (View v : all(dialogRoot())) {
            View.OnClickListener l = shadowOf(v).getOnClickListener();
            if (l != null && l.getClass().getSimpleName().equals("UsernameRegisterClickListener")) v.performClick();
        }
        field(dialogRoot(), "请输入用户名").setText("player01");
        field(dialogRoot(), "请输入密码").setText("secret9");
        click(dialogRoot(), "RegisterSubmitListener");
        assertTrue(dialogShows("用户名已经存在"));
        // After the refused register, the password saved in NORDEREL_SP_FILE is still reset77 from
        // the reset above.
        assertEquals("a refused register keeps the saved account", "reset77",
                game.getSharedPreferences("NORDEREL_SP_FILE", 0).getString("xyuserpassword", null));
        field(dialogRoot(), "请输入用户名").setText("player09");
        field(dialogRoot(), "请输入密码").setText("secret9");
        click(dialogRoot(), "RegisterSubmitListener");
        assertTrue(await(game, 102).startsWith("102 1 "));
        // A username register leaves the phone empty on PayServer; bindPhone below fills it.
        assertEquals("", server.user("player09").phone);

        norderel.ui.AccountManager.getInstance(game).showFloatView();
        bindPhone();
    }

    /**
     * Reads AccountManager's private field controller by reflection, so renaming that field breaks
     * these tests at run time.
     */
    private norderel.ui.PayController controller() throws Exception {
        java.lang.reflect.Field controller = norderel.ui.AccountManager.class.getDeclaredField("controller");
        controller.setAccessible(true);
        return (norderel.ui.PayController) controller.get(norderel.ui.AccountManager.getInstance(game));
    }

    /** The controller asks for a phone (action 7); the code sent to it binds it and logs in. */
    private void bindPhone() throws Exception {
        controller().onAction(7);
        // Idling the main looper lets the dialog asked for by action 7 appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogShows("您尚未绑定手机"));
        field(dialogRoot(), "请输入手机号码").setText("13800000009");
        click(dialogRoot(), "VerifyCodeClickListener");
        for (int i = 0; i < 200 && server.smsCode("13800000009") == null; i++) Thread.sleep(50);
        field(dialogRoot(), "请输入验证码").setText(server.smsCode("13800000009"));
        click(dialogRoot(), "BindPhoneSubmitListener");
        // The code must bind 13800000009 to player09 on PayServer and log in with a 102.
        assertTrue(await(game, 102).startsWith("102 1 "));
        assertEquals("13800000009", server.user("player09").phone);
    }

    @Test
    public void exitRecycleAndTheOwnScreens() throws Exception {
        // Feedback and User info open the SDK's own screens straight from the game buttons.
        press(game, "Feedback");
        assertTrue(dialogShows("提交反馈"));
        press(game, "User info");
        assertTrue(dialogShows("player01"));
        press(game, "Check login");
        assertEquals("108 1 0 1", await(game, 108));

        // A non-numeric product_price makes pay return -1 at once and send a report 4 tagged
        // "NORDEREL SDK Pay Exception".
        assertEquals(-1, game.sdk.pay("{\"product_price\":\"x\",\"product_count\":\"1\"}"));
        assertNotNull(report(server, 4, "tagname", "NORDEREL SDK Pay Exception"));
        // PayServer must also hold a report 1 with channel code TST and a report 5 whose userid
        // and token match the logged-in user's id and session.
        assertNotNull(report(server, 1, "channelcode", "TST"));
        Map<String, Object> login = report(server, 5, "userid", "c1-" + server.user("player01").id);
        assertEquals(server.user("player01").session, login.get("token"));

        press(game, "Exit");
        String exit = await(game, 107);
        assertTrue(exit, exit.startsWith("107 1 0 "));
        assertTrue(exit.contains("confirm quit"));
        press(game, "Recycle");
        assertTrue(await(game, 106).startsWith("106 1 "));
        press(game, "Login");
        // After recycle the SDK refuses login with -2; a new SdkManager from createInstance with
        // "c1" and "100" answers checkLogin with 0.
        assertEquals(-2, game.lastResult);
        game.sdk = norderel.ui.SdkManager.createInstance(game, "c1", "100");
        assertEquals(0, game.sdk.checkLogin("{}"));
    }
}
