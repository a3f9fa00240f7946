package norderel.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norderel.ui.AppInfo;
import norderel.ui.PayManager;
import norderel.ui.SdkManager;

/**
 * A short game that hosts the SDK: it sets up AppInfo, registers its Handler, creates the
 * SdkManager and starts the channel, with one button per SDK call and a list of the messages the
 * SDK sends back.
 */
public class ExampleActivity extends Activity {

    static final String APP_INFO = "{\"appid\":\"100\",\"channelid\":\"c1\",\"shellversion\":\"1\",\"appsecret\":\"k9\"}";

    static final String ORDER = "{\"product_id\":1,\"product_name\":\"60钻石\",\"waresname\":\"60钻石\",\"product_price\":\"600\","
            + "\"product_count\":\"2\",\"currency_name\":\"钻石\",\"exchange_rate\":\"100\",\"paymode\":\"1\","
            + "\"cp_order_id\":\"cp-1001\",\"callbackInfo\":\"cb-1\",\"callbackUrl\":\"http://game.example/pay\",\"ext\":\"ext-1\"}";

    static final String ROLE = "{\"id\":\"r-1\",\"name\":\"hero\",\"level\":\"10\",\"server_id\":\"s-1\",\"server_name\":\"Server 1\","
            + "\"balence\":\"0\",\"vip\":\"0\",\"party_name\":\"\",\"level_ctime\":\"1700000000\",\"level_mtime\":\"1700000100\",\"type\":1}";

    static final String[] CALLS = {"Login", "Pay", "Role info", "Logout", "Switch account", "Show float",
            "Hide float", "Feedback", "User info", "Check login", "Exit", "Recycle"};

    /** Every message received, as "what arg1 arg2 obj". */
    final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** What the last SDK call returned. */
    int lastResult;

    /** How many of the received messages a caller has already looked at. */
    int awaited = 0;

    final List<Button> buttons = new ArrayList<Button>();

    SdkManager sdk;

    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        log = new TextView(this);
        column.addView(log);
        for (int i = 0; i < CALLS.length; i++) {
            Button button = new Button(this);
            button.setText(CALLS[i]);
            button.setOnClickListener(new CallListener(this, i));
            buttons.add(button);
            column.addView(button);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);

        AppInfo.getInstance(this, APP_INFO);
        PayManager.setHandler(new ResultHandler(this));
        sdk = SdkManager.createInstance(this, "c1", "100");
        sdk.initChannel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        sdk.onPause();
        super.onPause();
    }

    void call(int index) {
        int rc;
        switch (index) {
            case 0: rc = sdk.login(""); break;
            case 1: rc = sdk.pay(ORDER); break;
            case 2: rc = sdk.resetUserInfo(ROLE); break;
            case 3: rc = sdk.logout(); break;
            case 4: rc = sdk.switchAccount(); break;
            case 5: rc = sdk.showFloatView(); break;
            case 6: rc = sdk.removeFloatView(); break;
            case 7: rc = sdk.openFeedback(); break;
            case 8: rc = sdk.openUserInfo(); break;
            case 9: rc = sdk.checkLogin("{}"); break;
            case 10: rc = sdk.exitSdk(); break;
            default: rc = sdk.recycle(); break;
        }
        lastResult = rc;
        show(CALLS[index] + " -> " + rc);
    }

    void show(String line) {
        System.out.println("game: " + line);
        log.append(line + "\n");
    }

    static class CallListener implements View.OnClickListener {
        final ExampleActivity game;
        final int index;

        CallListener(ExampleActivity game, int index) {
            this.game = game;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            game.call(index);
        }
    }

    static class ResultHandler extends Handler {
        final ExampleActivity game;

        ResultHandler(ExampleActivity game) {
            super(Looper.getMainLooper());
            this.game = game;
        }

        @Override
        public void handleMessage(Message msg) {
            String line = msg.what + " " + msg.arg1 + " " + msg.arg2 + " " + msg.obj;
            game.received.add(line);
            game.show("message " + line);
        }
    }
}
