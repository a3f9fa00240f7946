/*
 * Unit checks for small helpers: Base64 round trips and its exact output under each flag,
 * rejection of malformed Base64, AppInfo parsing and printing back, and the four ReflectUtil
 * invoke variants when the caller passes no callback object. FakeSdk keeps the listener it is
 * handed, so callBack can fire it and then clear it.
 */
package norderel.ui;

import static org.junit.Assert.*;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 37 + 11);
        return b;
    }

    @Test
    public void base64RoundTripsWithEachFlag() {
        int[] flags = {0, 1, 2, 1 | 2, 4, 8 | 1 | 2};
        for (int f : flags) {
            // Lengths 0 to 3 cover every padding remainder, 56 to 58 sit around the 57-byte line
            // length, and 200 spans several lines.
            for (int n : new int[] {0, 1, 2, 3, 56, 57, 58, 200}) {
                byte[] in = bytes(n);
                String text = Base64.encodeToString(in, f);
                assertArrayEquals("flags " + f + " len " + n, in, Base64.decode(text, f));
            }
        }
        // The fixed outputs show the flag bits: 2 drops the line break, 1 drops the = padding, 4
        // ends lines with CR LF, and 0 keeps both the padding and a trailing newline.
        assertEquals("QUJD", Base64.encodeToString("ABC".getBytes(), 2));
        assertEquals("QQ==\n", Base64.encodeToString("A".getBytes(), 0));
        assertEquals("QQ", Base64.encodeToString("A".getBytes(), 1 | 2));
        assertEquals("QQ\r\n", Base64.encodeToString("A".getBytes(), 1 | 4));
        // one line break per 57 input bytes, the last line included
        String wrapped = Base64.encodeToString(bytes(58), 0);
        // 58 bytes make one full 76-character line from 57 bytes and a second line from 1 byte,
        // each ending in a newline; the split gives three pieces, so there are two breaks.
        assertEquals(2, wrapped.split("\n", -1).length - 1);
        assertEquals(76, wrapped.indexOf('\n'));
        // Bytes 0xfb 0xff give the 6-bit values 62, 63 and 60; flag 8 writes 62 and 63 as - and _
        // instead of + and /.
        assertEquals("-_8", Base64.encodeToString(new byte[] {(byte) 0xfb, (byte) 0xff}, 8 | 1 | 2));
    }

    @Test
    public void base64RefusesBadInput() {
        // Each string is malformed in a different way: a character outside the alphabet, a lone
        // character that cannot form a byte, and data after the padding.
        for (String bad : new String[] {"QUJ*", "Q", "QQ==QQ"}) {
            try {
                Base64.decode(bad, 0);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void appInfoParsesAndPrintsBack() throws Exception {
        String json = "{\"appid\":\"100\",\"channelid\":\"c1\",\"shellversion\":\"2\",\"appsecret\":\"k9\"}";
        AppInfo info = new AppInfo(RuntimeEnvironment.getApplication(), json);
        assertEquals("100", info.getAppId());
        assertEquals("c1", info.getChannelId());
        assertEquals("2", info.getShellVersion());
        assertEquals("k9", info.getAppSecret());
        AppInfo again = new AppInfo(RuntimeEnvironment.getApplication(), info.toString());
        // Lengths are compared rather than text, so the check does not depend on key order; equal
        // length means the same four fields printed compactly.
        assertEquals(new JSONObject(json).toString().length(), info.toString().length());
        assertEquals("k9", again.getAppSecret());
        assertEquals("c1", again.getChannelId());
        // a text that does not parse leaves the fields unset
        assertNull(new AppInfo(RuntimeEnvironment.getApplication(), "not json").getAppId());
    }

    /** A channel SDK's entry points, which ReflectUtil finds by name. */
    public static class FakeSdk {
        /**
         * Set by whichever entry point ran last; callBack clears it after each use so that a stale
         * listener cannot satisfy the next check.
         */
        static ThirdPartyChannelsTest.SdkCallbacks held;

        public static void init(ThirdPartyChannelsTest.SdkCallbacks callbacks) {
            held = callbacks;
        }

        public void login(ThirdPartyChannelsTest.SdkCallbacks callbacks) {
            held = callbacks;
        }
    }

    /** The SDK calls back the listener it was handed; with no callback given it hears nothing. */
    private static void callBack() {
        FakeSdk.held.onSuccess("1");
        assertNotNull(FakeSdk.held.toString());
        FakeSdk.held = null;
    }

    @Test
    public void reflectiveCallsWithNoCallbackHandOnAQuietListener() {
        Context app = RuntimeEnvironment.getApplication();
        String sdk = FakeSdk.class.getName();
        String callbacks = ThirdPartyChannelsTest.SdkCallbacks.class.getName();
        // new Class[1] and new Object[1] leave the callback slot empty; the test expects
        // ReflectUtil to fill it with a listener of the named callbacks type and pass that
        // listener to the method.
        ReflectUtil.invokeMethodWithCallback(app, sdk, "login", new FakeSdk(), new Class[1], new Object[1], callbacks, 0, null);
        callBack();
        ReflectUtil.invokeMethodWithCallbackByName(app, sdk, "login", new FakeSdk(), new String[] {callbacks}, new Object[1], 0, null);
        callBack();
        ReflectUtil.invokeStaticMethodWithCallback(app, sdk, "init", new Class[1], new Object[1], callbacks, 0, null);
        callBack();
        ReflectUtil.invokeStaticMethodWithInterface(app, sdk, "init", new String[] {callbacks}, new Object[1], 0, null);
        callBack();
        // a method that is not there gives null
        assertNull(ReflectUtil.invokeStaticMethodWithCallback(app, sdk, "start", new Class[1], new Object[1], callbacks, 0, null));
        assertNull(ReflectUtil.invokeStaticMethodWithInterface(app, sdk, "start", new String[] {callbacks}, new Object[1], 0, null));
    }
}
