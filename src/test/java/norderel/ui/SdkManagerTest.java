/*
 * Checks SdkManager's rules through the Game helper: the return codes and messages before login
 * and after recycle, how pay fills in the order and the cost, how pickValidOrder chooses among
 * ChannelInfo windows, and which fields buildFeedbackParam puts in each report type. Results reach
 * the test as handler messages whose what identifies the call.
 */
package norderel.ui;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    private Game game;

    @After
    public void release() {
        // Recycling after each test keeps the SdkManager singleton from carrying a channel or a
        // session into the next test.
        SdkManager.getInstance().recycle();
    }

    @Test
    public void exitBeforeAChannelThenRecycleReleasesTheManager() {
        game = new Game();
        assertEquals(0, game.sdk.exitSdk());
        Game.Got exit = game.await(107);
        assertEquals(1, exit.arg1);
        assertEquals(0, game.sdk.recycle());
        // After recycle the old instance answers -2 here, and createInstance builds a new manager
        // with the new channel.
        assertEquals(-2, game.sdk.login(""));
        assertEquals(-2, game.sdk.exitSdk());
        SdkManager fresh = SdkManager.createInstance(game.activity, "c2", "100");
        assertNotSame(game.sdk, fresh);
        assertEquals("c2", fresh.channel);
    }

    @Test
    public void payAndRoleNeedALoginAndLoginCheckAnswers() throws Exception {
        game = new Game();
        // With no channel user id, pay returns -1 and posts a 104 failure whose JSON message asks
        // for a login; resetUserInfo fails the same way with 105.
        assertEquals(-1, game.sdk.pay("{\"product_price\":\"600\",\"product_count\":\"1\"}"));
        Game.Got pay = game.await(104);
        assertEquals(0, pay.arg1);
        assertEquals("please login first!", new JSONObject(pay.obj).getString("message"));
        assertEquals(-1, game.sdk.resetUserInfo("{}"));
        assertEquals(0, game.await(105).arg1);

        // checkLogin needs no login: it returns 0 and posts 108 with arg1 1 and obj "1".
        assertEquals(0, game.sdk.checkLogin("x"));
        Game.Got check = game.await(108);
        assertEquals(1, check.arg1);
        assertEquals("1", check.obj);
    }

    @Test
    public void payFillsTheOrderAndCost() throws Exception {
        game = new Game();
        game.sdk.session.setChannelUserId("TST-7");
        long before = System.currentTimeMillis();
        assertEquals(0, game.sdk.pay("{\"product_price\":\"600\",\"product_count\":\"3\",\"ext\":\"e1\"}"));
        long after = System.currentTimeMillis();
        PayInfo info = game.sdk.session.getPayInfo();
        // The cost is price times count: 600 × 3 = 1800.
        assertEquals("1800", info.getCost());
        assertEquals("e1", info.getExt());
        boolean found = false;
        // The order hashes the millisecond time taken inside pay, so every millisecond from before
        // to after is tried.
        for (long t = before; t <= after; t++) {
            found |= StringUtils.md5("100_c1_" + t).equals(info.getOrder());
        }
        assertTrue("order is md5 of appId_channel_time", found);
        assertEquals(-1, game.sdk.pay("{\"product_price\":\"six\",\"product_count\":\"3\"}"));
    }

    @Test
    public void pickValidOrderTakesTheOpenWindowWithTheHighestPriority() {
        game = new Game();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List list = new ArrayList();
        list.add(new ChannelInfo("A", today, "00:00:00", "23:59:59", 3));
        list.add(new ChannelInfo("B", "", "00:00:00", "23:59:59", 9));
        list.add(new ChannelInfo("C", today, "00:00:00", "23:59:59", 5));
        list.add(new ChannelInfo("D", today, "00:00:00", "23:59:59", 5));
        list.add(new ChannelInfo("E", "2001-01-01", "00:00:00", "23:59:59", 99));
        game.sdk.orderList = list;
        // B is skipped for its empty date and E for its past date. Of the windows dated today, C
        // and D share the top priority 5 and the earlier one, C at index 2, wins.
        assertArrayEquals(new String[] {"C", "2"}, game.sdk.pickValidOrder());

        List zero = new ArrayList();
        zero.add(new ChannelInfo("Z", today, "00:00:00", "23:59:59", 0));
        game.sdk.orderList = zero;
        // A window with priority 0 is not chosen, so both parts are empty.
        assertArrayEquals(new String[] {"", ""}, game.sdk.pickValidOrder());

        game.sdk.orderList = new ArrayList();
        // With no windows, the manager falls back to its own channel c1 with index 0.
        assertArrayEquals(new String[] {"c1", "0"}, game.sdk.pickValidOrder());
    }

    @Test
    public void feedbackParamsCarryTheSession() throws Exception {
        SessionData s = new SessionData();
        s.setId("r1");
        s.setName("hero");
        s.setServerId("s1");
        s.setChannelCode("TST");
        s.setChannelUserId("TST-7");
        s.setSessionId("tok");
        s.getPayInfo().setOrder("o1");
        s.getPayInfo().setCost("1800");
        s.getPayInfo().setExt("e_cp_cb");
        s.getPayInfo().setStatus("1");
        s.getErrInfo().setTagName("boom");
        // Each type takes its own fields: 1 user and channel code, 2 order and cost without
        // result, 3 ext and result, 4 the tag name, 5 role name, token and user. An unknown type
        // such as 9 gives an empty string.
        JSONObject login = new JSONObject(SdkManager.buildFeedbackParam(1, s));
        assertEquals("TST-7", login.getString("userid"));
        assertEquals("TST", login.getString("channelcode"));
        JSONObject pay = new JSONObject(SdkManager.buildFeedbackParam(2, s));
        assertEquals("o1", pay.getString("order"));
        assertEquals("1800", pay.getString("cost"));
        assertFalse(pay.has("result"));
        JSONObject result = new JSONObject(SdkManager.buildFeedbackParam(3, s));
        assertEquals("e_cp_cb", result.getString("ext"));
        assertEquals("1", result.getString("result"));
        assertEquals("boom", new JSONObject(SdkManager.buildFeedbackParam(4, s)).getString("tagname"));
        JSONObject role = new JSONObject(SdkManager.buildFeedbackParam(5, s));
        assertEquals("hero", role.getString("rolename"));
        assertEquals("tok", role.getString("token"));
        assertEquals("TST-7", role.getString("userid"));
        assertEquals("", SdkManager.buildFeedbackParam(9, s));
    }
}
