/*
 * Runs the example game against a stub PayServer for channels 20, 21 and 22, following each one
 * from start-up through login, pay, lifecycle and recycle. start writes a one-line channel
 * schedule, starts the server, launches ExampleActivity and polls until SdkManager has chosen that
 * channel. stop recycles the manager, restores app id 100 and stops the server. Channel SDK
 * callbacks are simulated by a proxy over SdkCallbacks that forwards to a manager through
 * CallbackProxy, and private manager helpers are reached by reflection.
 */
package norderel.ui;

import static norderel.example.ExampleLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import norderel.example.ExampleActivity;
import norderel.stubs.PayServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Channels 20, 21 and 22 from the example's start, down to their reflective SDK calls. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyChannelsTest {

    /**
     * A full order with a %s slot for paymode. Its cp_order_id, callbackInfo, callbackUrl and ext
     * later show up in the pay ext.
     */
    static final String ORDER = "{\"product_id\":1,\"product_name\":\"60钻石\",\"waresname\":\"60钻石\",\"product_price\":\"600\","
            + "\"product_count\":\"2\",\"currency_name\":\"钻石\",\"exchange_rate\":\"100\",\"paymode\":\"%s\","
            + "\"cp_order_id\":\"cp-1001\",\"callbackInfo\":\"cb-1\",\"callbackUrl\":\"http://game.example/pay\",\"ext\":\"ext-1\"}";

    /** The callbacks of the channel SDKs, as they call them on the proxies they are handed. */
    public interface SdkCallbacks {
        void onResponse(String tag, String value);
        void onSDKExit(Boolean confirmed);
        void onNoExiterProvide();
        void onLoginFailed(String reason, Object customParam);
        void onLogout(Object customParam);
        void onSuccess(String remain);
        void onFailed(String remain);
        void onPayResult(Integer code, String orderId, String amount);
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private PayServer server;
    private ExampleActivity game;

    private SdkManager start(String channel) throws Exception {
        File channels = tmp.newFile("channels.txt");
        FileWriter w = new FileWriter(channels);
        // One channel, open from 00:00:00 to 23:59:59 with priority 1, so it is the only window to
        // choose.
        w.write(channel + " 00:00:00 23:59:59 1\n");
        w.close();
        server = startServer(channels);
        forgetWindowManager();
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        SdkManager sdk = SdkManager.getInstance();
        // Up to 200 rounds of 50 ms, 10 s in all, run main-looper tasks until the manager reports
        // the expected channel code.
        for (int i = 0; i < 200 && !sdk.channelCode.equals(channel); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(channel, sdk.channelCode);
        return sdk;
    }

    @After
    public void stop() {
        SdkManager.getInstance().recycle();
        // AppInfo is a singleton and the tests change its app id, so it is set back to 100 for the
        // next test.
        AppInfo.getInstance(null, null).setAppId("100");
        server.stop();
    }

    private static SdkCallbacks sdkSide(MethodCallback manager) {
        return (SdkCallbacks) Proxy.newProxyInstance(SdkCallbacks.class.getClassLoader(),
                new Class[] {SdkCallbacks.class}, new CallbackProxy(2, manager));
    }


    /** Runs the five lifecycle calls; true when they reached the channel manager. */
    private static boolean lifecycleForwarded(SdkManager sdk, String manager) {
        ShadowLog.clear();
        assertEquals(0, sdk.onStop());
        assertEquals(0, sdk.onDestroy());
        assertEquals(0, sdk.onResume());
        assertEquals(0, sdk.onPause());
        assertEquals(0, sdk.onRestart());
        int forwarded = 0;
        // A call counts as forwarded when a NordeRel log line starts with the manager name and "
        // --- " and ends with " enter "; all five calls must match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NordeRel")) {
            if (item.msg.startsWith(manager + " --- ") && item.msg.endsWith(" enter ")) forwarded++;
        }
        return forwarded == 5;
    }

    private static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        // getDeclaredMethod with setAccessible reaches private methods declared on the target's
        // own class, but not inherited ones.
        Method m = target.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    @Test
    public void channel22GoesThroughTheAccountSystem() throws Exception {
        SdkManager sdk = start("22");
        assertNotNull("reading the hidden constants fails in the code's own catch",
                report(server, 4, "tagname", "PAYSDK init SDK Exception"));
        press(game, "Login");
        register(server, "player22", "13800000022", "secret2");
        String login = await(game, 102);
        assertTrue(login, login.startsWith("102 1 "));
        // The channel user id in the login answer must be the id that the stub server gave the
        // registered user.
        assertEquals(server.user("player22").id, new JSONObject(login.substring(8)).getJSONObject("data").getString("channelUserId"));
        press(game, "Role info");
        assertTrue(await(game, 105).startsWith("105 1 "));
        press(game, "Hide float");
        assertNull(floatWindow());
        press(game, "Show float");
        assertNotNull(floatWindow());
        assertEquals(0, sdk.pay(String.format(ORDER, "1")));
        // For channel 22 the pay ext joins ext, cp_order_id and callbackInfo with underscores.
        assertEquals("ext-1_cp-1001_cb-1", sdk.session.getPayInfo().getExt());
        assertTrue(lifecycleForwarded(sdk, "QuadaraManager"));

        QuadaraManager quadara = QuadaraManager.getInstance(game, "c1");
        AppInfo.getInstance(null, null).setAppId("F3");
        // resolvePayCode depends on the app id: under F3 price 600 maps to a code, under F11 it is
        // the price itself, and the unknown price 601 gives an empty string.
        assertEquals("00002", call(quadara, "resolvePayCode", new Class<?>[] {int.class}, 600));
        AppInfo.getInstance(null, null).setAppId("F11");
        assertEquals("600", call(quadara, "resolvePayCode", new Class<?>[] {int.class}, 600));
        assertEquals("", call(quadara, "resolvePayCode", new Class<?>[] {int.class}, 601));

        // The result key and codes are set by hand, so the handler can be fed 7, 8 and 9 and
        // report success, cancel and failure in that order.
        quadara.requestKey = "result";
        quadara.successCode = 7;
        quadara.cancelCode = 8;
        quadara.failedCode = 9;
        PayResultHandler results = new PayResultHandler(quadara, Looper.getMainLooper());
        for (int code : new int[] {7, 8, 9}) {
            Message m = new Message();
            Bundle b = new Bundle();
            b.putInt("result", code);
            m.setData(b);
            results.handleMessage(m);
        }
        assertTrue(await(game, 104).startsWith("104 1 "));
        assertTrue(await(game, 104).contains("pay cancel"));
        assertTrue(await(game, 104).contains("pay failed"));

        press(game, "Switch account");
        assertTrue(await(game, 103).startsWith("103 1 "));
        // Switching account reports 103 and opens the login dialog again.
        assertTrue(dialogHas("LoginSubmitListener"));
        press(game, "Logout");
        press(game, "Recycle");
        assertTrue(await(game, 106).startsWith("106 1 "));
    }

    @Test
    public void channel20BuildsItsSdkCallsAndTakesItsCallbacks() throws Exception {
        SdkManager sdk = start("20");
        assertEquals(0, sdk.login(""));
        sdk.session.setChannelUserId("c1-y1");
        for (String mode : new String[] {"1", "2", "3"}) {
            assertEquals(0, sdk.pay(String.format(ORDER, mode)));
            // Every pay mode produces the same ext for channel 20.
            assertEquals("ext-1_cp-1001_cb-1", sdk.session.getPayInfo().getExt());
        }
        YiJieManager yijie = YiJieManager.getInstance(game, "c1");
        Class<?>[] priceName = {int.class, String.class};
        AppInfo.getInstance(null, null).setAppId("F11");
        // getPriceName depends on the app id and the given name: under F11 a regular name is kept
        // and 礼包 is replaced, under F13 the replacement includes the price, and other app ids keep
        // the name.
        assertEquals("60钻石", call(yijie, "getPriceName", priceName, 600, "60钻石"));
        assertEquals("超值来袭", call(yijie, "getPriceName", priceName, 600, "礼包"));
        AppInfo.getInstance(null, null).setAppId("F13");
        assertEquals("6元礼包", call(yijie, "getPriceName", priceName, 600, "礼包"));
        AppInfo.getInstance(null, null).setAppId("100");
        assertEquals("礼包", call(yijie, "getPriceName", priceName, 600, "礼包"));

        press(game, "Role info");
        assertTrue(await(game, 105).startsWith("105 1 "));
        assertEquals(0, sdk.resetUserInfo("{\"id\":\"r-1\"}"));
        assertTrue(await(game, 105).startsWith("105 0 "));
        assertEquals(0, sdk.setData("k", "v"));
        assertNull(sdk.callOptExt("k", new HashMap()));
        assertTrue(lifecycleForwarded(sdk, "YiJieManager"));

        SdkCallbacks callbacks = sdkSide(yijie);
        // onResponse with success or fail gives a 101 result, and a failure carries its reason in
        // the text.
        callbacks.onResponse("success", "");
        assertTrue(await(game, 101).startsWith("101 1 "));
        callbacks.onResponse("fail", "no network");
        assertTrue(await(game, 101).contains("no network"));
        callbacks.onLoginFailed("cancelled", "p");
        assertTrue(await(game, 102).startsWith("102 0 "));
        // A logout whose param is "Logout" reports 102 with arg1 2 and 10001; the custom param
        // reports a 103 switch instead.
        callbacks.onLogout("Logout");
        assertTrue(await(game, 102).startsWith("102 2 10001"));
        callbacks.onLogout("custom");
        assertTrue(await(game, 103).startsWith("103 1 "));
        callbacks.onSuccess("10");
        assertTrue(await(game, 104).startsWith("104 1 "));
        // A successful pay also sends a type-3 report with result 1 to the server.
        assertNotNull(report(server, 3, "result", "1"));
        callbacks.onFailed("0");
        assertTrue(await(game, 104).startsWith("104 0 "));
        // A confirmed exit posts 107 with data 1; onNoExiterProvide posts data 2.
        callbacks.onSDKExit(Boolean.TRUE);
        assertTrue(await(game, 107).contains("\"data\":\"1\""));
        callbacks.onNoExiterProvide();
        assertTrue(await(game, 107).contains("\"data\":\"2\""));

        // Run directly with a user the stub server does not know, the check fails and reports 102
        // with check failed.
        new LoginCheckTask(yijie, "sdk user", "p").run();
        assertTrue(await(game, 102).contains("check failed"));
        press(game, "Exit");
        press(game, "Recycle");
        assertTrue(await(game, 106).startsWith("106 1 "));
    }

    @Test
    public void channel21() throws Exception {
        SdkManager sdk = start("21");
        assertTrue(await(game, 101).contains("init success"));
        press(game, "Login");
        assertTrue(await(game, 102).startsWith("102 1 "));
        assertFalse(lifecycleForwarded(sdk, "AiBeiManager"));
        sdk.session.setChannelUserId("c1-a1");
        assertEquals(0, sdk.pay(String.format(ORDER, "1")));
        // Channel 21 puts callbackUrl where channel 20 and 22 put callbackInfo.
        assertEquals("ext-1_cp-1001_http://game.example/pay", sdk.session.getPayInfo().getExt());
        SdkCallbacks callbacks = sdkSide(AiBeiManager.getInstance(game, "c1", ""));
        // Code 0 succeeds and sends a SUCCESS result report; code 3 fails and appears in the
        // message after the 0.
        callbacks.onPayResult(0, "o-1", "12.00");
        assertTrue(await(game, 104).startsWith("104 1 "));
        assertNotNull(report(server, 3, "result", "SUCCESS"));
        callbacks.onPayResult(3, "o-1", "12.00");
        assertTrue(await(game, 104).startsWith("104 0 3"));
        press(game, "Role info");
        assertTrue(await(game, 105).startsWith("105 1 "));
        press(game, "Logout");
        assertTrue(await(game, 103).startsWith("103 1 "));
        press(game, "Recycle");
        assertTrue(await(game, 106).startsWith("106 1 "));
    }

    @Test
    public void pluginLoaderBuildsALoaderForAnExistingFile() throws Exception {
        // The server is started so that stop has one to shut down.
        server = startServer(new File("stubs/channels.txt"));
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Only a file in the app's files directory yields a loader: a missing name and a copy on
        // external storage both give null.
        assertNull(PluginLoader.getOrCreateLoader(context, "missing.jar", null, null));
        File shared = new File(PluginFileUtils.getExternalStoragePath(), "plugin.jar");
        shared.getParentFile().mkdirs();
        shared.createNewFile();
        assertNull("code on shared storage is not loaded", PluginLoader.getOrCreateLoader(context, "plugin.jar", null, null));
        new File(context.getFilesDir(), "plugin.jar").createNewFile();
        assertNotNull(PluginLoader.getOrCreateLoader(context, "plugin.jar", null, null));
    }
}
