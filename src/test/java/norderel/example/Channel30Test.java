/*
 * Runs one long test over every example button on channel 30. It writes a one-line channel list to
 * a temporary file and starts PayServer from it. It then checks each result through init, register
 * and login, float hide and show, pay, role info, account switch, logout and recycle. The server
 * is started inside the test, so there is no @Before.
 */
package norderel.example;

import static norderel.example.ExampleLauncher.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import norderel.stubs.PayServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Channel 30 from the example's start, with the stand-in's channel list swapped to it. */
@RunWith(RobolectricTestRunner.class)
public class Channel30Test {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private PayServer server;
    private ExampleActivity game;

    @After
    public void stop() {
        game.sdk.recycle();
        server.stop();
    }

    @Test
    public void everyCallOnChannel30() throws Exception {
        File channels = tmp.newFile("channels.txt");
        FileWriter w = new FileWriter(channels);
        // With only this line, channel 30 is the single entry in PayServer's list.
        w.write("30 00:00:00 23:59:59 1\n");
        w.close();
        server = startServer(channels);
        forgetWindowManager();
        installArt();
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertTrue(await(game, 101).startsWith("101 1 "));

        press(game, "Login");
        register(server, "player30", "13800000030", "secret3");
        assertTrue(await(game, 102).startsWith("102 1 "));
        assertNotNull(floatWindow());
        press(game, "Hide float");
        assertNull(floatWindow());
        press(game, "Show float");
        assertNotNull(floatWindow());

        press(game, "Pay");
        click(dialogRoot(), "AlipayClickListener");
        assertTrue(await(game, 104).startsWith("104 1 "));
        press(game, "Role info");
        assertTrue(await(game, 105).startsWith("105 1 "));

        press(game, "Switch account");
        // Switch account gives a 103 and reopens the login dialog, whose submit logs the same
        // account back in.
        assertTrue(await(game, 103).startsWith("103 1 "));
        assertTrue(dialogHas("LoginSubmitListener"));
        click(dialogRoot(), "LoginSubmitListener");
        assertTrue(await(game, 102).startsWith("102 1 "));

        press(game, "Logout");
        assertTrue(await(game, 103).startsWith("103 1 "));
        press(game, "Recycle");
        assertTrue(await(game, 106).startsWith("106 1 "));
        // The Recycle press itself must return 0.
        assertEquals(0, game.lastResult);
    }
}
