package norderel.ui;

import static org.junit.Assert.*;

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
            for (int n : new int[] {0, 1, 2, 3, 56, 57, 58, 200}) {
                byte[] in = bytes(n);
                String text = Base64.encodeToString(in, f);
                assertArrayEquals("flags " + f + " len " + n, in, Base64.decode(text, f));
            }
        }
        assertEquals("QUJD", Base64.encodeToString("ABC".getBytes(), 2));
        assertEquals("QQ==\n", Base64.encodeToString("A".getBytes(), 0));
        assertEquals("QQ", Base64.encodeToString("A".getBytes(), 1 | 2));
        assertEquals("QQ\r\n", Base64.encodeToString("A".getBytes(), 1 | 4));
        // one line break per 57 input bytes, the last line included
        String wrapped = Base64.encodeToString(bytes(58), 0);
        assertEquals(2, wrapped.split("\n", -1).length - 1);
        assertEquals(76, wrapped.indexOf('\n'));
        assertEquals("-_8", Base64.encodeToString(new byte[] {(byte) 0xfb, (byte) 0xff}, 8 | 1 | 2));
    }

    @Test
    public void base64RefusesBadInput() {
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
        assertEquals(new JSONObject(json).toString().length(), info.toString().length());
        assertEquals("k9", again.getAppSecret());
        assertEquals("c1", again.getChannelId());
        // a text that does not parse leaves the fields unset
        assertNull(new AppInfo(RuntimeEnvironment.getApplication(), "not json").getAppId());
    }
}
