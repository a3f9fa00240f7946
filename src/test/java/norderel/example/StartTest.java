/*
 * Checks init and login through the example activity against PayServer. The server and activity
 * are created fresh for each test, then recycled and stopped after it. Setup does not log in, so
 * each test drives the screens from a logged-out start.
 */
package norderel.example;

import static norderel.example.ExampleLauncher.*;
import static org.junit.Assert.*;

import java.io.File;

import norderel.stubs.PayServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Init and login from the example's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private PayServer server;
    private ExampleActivity game;

    @Before
    public void start() throws Exception {
        server = startServer(new File("stubs/channels.txt"));
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @After
    public void stop() {
        game.sdk.recycle();
        server.stop();
    }

    @Test
    public void initPicksTheServersChannel() throws Exception {
        String init = await(game, 101);
        assertTrue(init, init.startsWith("101 1 0 "));
        // "101 1 0 " is eight characters long, so substring(8) leaves the JSON that follows it.
        assertEquals("init success", new JSONObject(init.substring(8)).getString("message"));
    }

    @Test
    public void registerThenLoginThroughTheScreens() throws Exception {
        await(game, 101);
        press(game, "Pay");
        // Pay before any login answers a 104 with status 0.
        assertTrue(await(game, 104).startsWith("104 0 "));

        press(game, "Login");
        register(server, "player01", "13800000001", "secret1");
        String login = await(game, 102);
        assertTrue(login, login.startsWith("102 1 0 "));
        JSONObject data = new JSONObject(login.substring(8)).getJSONObject("data");
        PayServer.User user = server.user("player01");
        assertEquals("13800000001", user.phone);
        // channelUserId is "c1-" plus PayServer's user id, and productCode "c1-100" joins channel
        // key c1 and appid 100.
        assertEquals("c1-" + user.id, data.getString("channelUserId"));
        assertEquals(user.session, data.getString("sessionid"));
        assertEquals("c1-100", data.getString("productCode"));
        assertEquals("100", data.getString("appid"));
        assertEquals("c1", data.getString("channelkey"));

        press(game, "Pay");
        // After login, pay returns 0 and opens the pay dialog, recognised by the character 支 in
        // it.
        assertEquals("pay is no longer refused", 0, game.lastResult);
        assertTrue(dialogShows("支"));

        press(game, "Logout");
        assertTrue(await(game, 103).startsWith("103 1 "));
        press(game, "Login");
        // Submit without typing: the login dialog must keep the account from the register.
        click(dialogRoot(), "LoginSubmitListener");
        assertTrue(await(game, 102).startsWith("102 1 0 "));

        press(game, "Logout");
        press(game, "Login");
        click(dialogRoot(), "LoginRegisterListener");
        // A second register of player01 must be refused even with a new phone and password.
        register(server, "player01", "13800000002", "other22");
        assertTrue(dialogShows("用户名已经存在"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        await(game, 101);
        press(game, "Login");
        register(server, "player02", "13800000003", "secret2");
        await(game, 102);
        press(game, "Logout");
        press(game, "Login");
        field(dialogRoot(), "请输入密码").setText("wrong99");
        click(dialogRoot(), "LoginSubmitListener");
        assertTrue(dialogShows("用户名或密码错误"));
        // No successful 102 may follow the wrong password, and the password saved in
        // NORDEREL_SP_FILE stays secret2.
        assertFalse(game.received.subList(game.awaited, game.received.size()).toString().contains("102 1"));
        assertEquals("a refused login keeps the saved one", "secret2",
                game.getSharedPreferences("NORDEREL_SP_FILE", 0).getString("xyuserpassword", null));
    }
}
