/*
 * Drives the login and reset-password screens through their submit listeners and checks what
 * reaches a MessageCallback. An empty name shows a warning and sends nothing, a short user name is
 * refused, and a valid one sends a JSON form.
 */
package norderel.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenChecksTest {

    /**
     * Stores the result code in arg2 of each message, so one list holds both the code and the
     * payload.
     */
    static class Recorder implements MessageCallback {
        final List<Message> got = new ArrayList<Message>();

        @Override
        public void onResult(int code, Message message) {
            message.arg2 = code;
            got.add(message);
        }
    }

    @Test
    public void loginScreenStopsAnEmptyName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginView login = new LoginView(activity);
        Recorder rec = new Recorder();
        login.setListener(rec);
        // Submitting with both fields empty shows the empty-name warning text and sends nothing to
        // the listener.
        Views.withClick(login, LoginSubmitListener.class).performClick();
        assertTrue(Views.visibleTexts(login).contains("用户名不能为空"));
        assertTrue(rec.got.isEmpty());
        // The second EditText is the password field; its input type must be the text class with
        // the password variation.
        assertEquals("the password field is a text field", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                Views.all(login, EditText.class).get(1).getInputType());
    }

    @Test
    public void resetFormRunsItsValidator() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResetPasswordView reset = new ResetPasswordView(activity);
        Recorder rec = new Recorder();
        reset.setListener(rec);
        List<EditText> fields = Views.all(reset, EditText.class);
        fields.get(0).setText("abc");
        fields.get(1).setText("13800000000");
        Views.withClick(reset, ResetPasswordSubmitListener.class).performClick();
        // "abc" is refused even with a filled phone field, so the name rule alone stops it.
        assertTrue("a short user name is refused", rec.got.isEmpty());

        fields.get(0).setText("player01");
        Views.withClick(reset, ResetPasswordSubmitListener.class).performClick();
        assertEquals(1, rec.got.size());
        // 1000 is the code the listener received; the form's JSON travels as the message obj.
        assertEquals(1000, rec.got.get(0).arg2);
        JSONObject sent = new JSONObject((String) rec.got.get(0).obj);
        assertEquals("player01", sent.getString("username"));
        assertEquals(1, sent.getInt("mode"));
        // The form carries mode 1 and leaves out email when only the name and phone are filled.
        assertFalse(sent.has("email"));
    }
}
