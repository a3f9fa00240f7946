/*
 * Builds a confirmation panel: a centered message above a row of confirm and cancel buttons, each
 * wired to a listener that reports through the callback field. setData can replace the message,
 * both button labels and mode from a JSON string. The confirm listener reads mode when tapped.
 * showError and clearError are empty, so calls through BaseScrollView have no effect.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterView extends BaseScrollView {
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    /* package */ MessageCallback callback = null;
    /* package */ int mode = 1;
    private String title;
    private String content;
    private String positiveText;
    private String negativeText;

    public UnregisterView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds the views, then assigns ids, then sets layout rules that refer to those ids; the
     * BELOW rule on the button row depends on this order.
     */
    private void init(Context context) {
        messageView = new TextView(context);
        // Default texts stay until setData supplies JSON.
        messageView.setText("是否确定注销？");
        messageView.setTextSize(18);
        messageView.setTextColor(Color.parseColor("#808080"));

        positiveButton = new Button(context);
        positiveButton.setTextColor(Color.WHITE);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setBackground(ViewUtils.createRoundedBackground("#1bb4f5", 12f));
        positiveButton.setText("确定");

        negativeButton = new Button(context);
        negativeButton.setTextColor(Color.WHITE);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setBackground(ViewUtils.createRoundedBackground("#a0a0a0", 12f));
        negativeButton.setText("取消");

        messageView.setId(ViewUtils.generateViewId());
        positiveButton.setId(ViewUtils.generateViewId());
        negativeButton.setId(ViewUtils.generateViewId());

        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout rlc = new RelativeLayout(context);
        rlc.setBackgroundColor(Color.WHITE);
        int padding10dp = ViewUtils.dpToPx(context, 10); // 10dp
        int padding20dp = ViewUtils.dpToPx(context, 20); // 20dp
        // Insets the white card 10dp on the left, top and right and 20dp at the bottom.
        rlp1.setMargins(padding10dp, padding10dp, padding10dp, padding20dp);

        RelativeLayout center = new RelativeLayout(context);
        {
            // center needs an id because the button row is placed BELOW it. It pads the message by
            // 20dp above and below and centers it.
            center.setId(ViewUtils.generateViewId());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ViewUtils.dpToPx(context, 20), 0, ViewUtils.dpToPx(context, 20));

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            center.addView(messageView, params2);

            rlc.addView(center, params);
        }

        {
            // The button row sits below center, with 10dp on every side.
            LinearLayout lc = new LinearLayout(context);
            lc.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp2.addRule(RelativeLayout.BELOW, center.getId());
            rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlp2.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10));

            // 处理确定按钮
            {
                // Both buttons use a width of 35dp plus weight 1, so the leftover width is shared
                // equally; the confirm button's 20dp right margin makes the gap between them.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35), LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.weight = 1;
                llp.setMargins(0, 0, ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 10));
                positiveButton.setOnClickListener(new UnregisterConfirmListener(this));
                lc.addView(positiveButton, llp);
            }

            // 处理取消按钮
            {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35), LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(0, 0, 0, ViewUtils.dpToPx(context, 10));
                llp.weight = 1;

                // Cancel sends its result without a Message, unlike confirm.
                negativeButton.setOnClickListener(new UnregisterCancelListener(this));

                lc.addView(negativeButton, llp);
            }
            rlc.addView(lc, rlp2);
        }

        // rlc, holding the message and buttons, is the single child this ScrollView holds.
        addView(rlc, rlp1);
    }

    @Override
    public void clearError() {

    }

    @Override
    public void showError(String msg) {

    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(String data) {
        // Empty data returns early, keeping the default texts and mode 1.
        if (StringUtils.isEmpty(data))
            return;
        try {
            // Invalid JSON throws here before any field changes, leaving the texts and mode as
            // they were.
            JSONObject json = new JSONObject(data);
            // Each missing key gives an empty string from optString, so a partial payload can
            // blank the message or a button label.
            title = json.optString("title");
            content = json.optString("content");
            positiveText = json.optString("positivetext");
            negativeText = json.optString("nagitivetext");
            // A missing mode becomes 0 through optInt, replacing the default 1; e.g.
            // {"content":"x"} makes confirm send arg1 0.
            mode = json.optInt("mode");

            messageView.setText(content);
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
