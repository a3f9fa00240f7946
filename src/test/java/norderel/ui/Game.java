/*
 * Stands in for the host game in SDK tests. The constructor builds a Robolectric activity, sets
 * the AppInfo singleton to app id 100, routes PayManager results to a Recorder on the main looper
 * and replaces any earlier SdkManager with a fresh one for channel c1. Messages collect in the
 * shared got list, and await drains the main looper and polls that list for a given what.
 */
package norderel.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;

/** Does the game's part for tests: the activity, the AppInfo, the Handler and the SdkManager. */
final class Game {
    static final String APP_INFO = "{\"appid\":\"100\",\"channelid\":\"c1\",\"shellversion\":\"1\",\"appsecret\":\"k9\"}";

    /** One received message: what, arg1, arg2, obj. */
    static final class Got {
        final int what, arg1, arg2;
        final String obj;

        /**
         * The fields are copied because the Looper recycles the Message once handleMessage
         * returns; obj is kept as its string form, or null.
         */
        Got(Message m) {
            what = m.what;
            arg1 = m.arg1;
            arg2 = m.arg2;
            obj = m.obj == null ? null : String.valueOf(m.obj);
        }

        @Override
        public String toString() {
            return what + "/" + arg1 + "/" + arg2 + " " + obj;
        }
    }

    final Activity activity;
    final List<Got> got = Collections.synchronizedList(new ArrayList<Got>());
    final SdkManager sdk;

    static class Recorder extends Handler {
        final Game game;

        Recorder(Game game) {
            super(Looper.getMainLooper());
            this.game = game;
        }

        @Override
        public void handleMessage(Message msg) {
            game.got.add(new Got(msg));
        }
    }

    Game() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo.getInstance(activity, APP_INFO).setAppId("100");
        PayManager.setHandler(new Recorder(this));
        SdkManager.getInstance().recycle();
        sdk = SdkManager.createInstance(activity, "c1", "100");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 20 s for a message with this what; null when none came. */
    Got await(int what) {
        // 400 rounds of 50 ms make the 20 s limit; each round first runs queued main-looper tasks
        // so that posted messages reach the Recorder.
        for (int i = 0; i < 400; i++) {
            idle();
            synchronized (got) {
                for (Got g : got) {
                    if (g.what == what) {
                        // Only the first match is removed, so a later await for the same what sees
                        // the next message; returning at once ends the loop right after the
                        // removal.
                        got.remove(g);
                        return g;
                    }
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
