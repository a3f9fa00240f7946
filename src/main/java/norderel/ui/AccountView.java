/*
 * Builds the account panel: a header showing username and balance, above a ListView menu whose
 * rows come from the fixed menuTitles array. init creates the header first so that its generated
 * id exists before the list is placed BELOW it. It then wires an AccountMenuAdapter and an
 * AccountItemClickListener, both of which keep a reference back to this view. setAccountInfo later
 * fills the header and the first menu row's value from a JSON string. setCallback supplies the
 * MessageCallback that the click listener reads on each tap.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountView extends RelativeLayout {
    /**
     * Row order matters: the click listener maps positions to results by index, and setAccountInfo
     * writes the phone value into row 0.
     */
    private final String menuTitles[] = new String[]{"绑定手机号", "修改密码", "反馈问题", "隐藏浮窗", "离线", "关闭"};
    private TextView usernameView;
    private TextView balanceView;
    private ListView menuList;
    private AccountMenuAdapter menuAdapter;

    /**
     * Keeps the last string passed to setAccountInfo, even one that fails to parse.
     */
    private String lastJson = null;
    /* package */ MessageCallback callback = null;

    public AccountView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化，依次加入：用户信息、菜单列表
     */
    private void init(Context context) {
        View header = createHeader(context);
        menuList = new ListView(context);
        menuList.setDivider(new ColorDrawable(Color.GRAY));
        menuList.setDividerHeight(1);

        // RelativeLayout rules such as BELOW refer to a sibling by id, so both ids are set before
        // the BELOW rule reads header.getId().
        header.setId(ViewUtils.generateViewId());
        menuList.setId(ViewUtils.generateViewId());


        List<AccountMenuItem> items = new ArrayList<AccountMenuItem>();
        for (int i = 0; i < menuTitles.length; i++) {
            String title = menuTitles[i];
            // Each row starts with a null value; only row 0 gets one, from setAccountInfo.
            AccountMenuItem mi = new AccountMenuItem(this, title, null);
            items.add(mi);
        }

        menuAdapter = new AccountMenuAdapter(this);
        menuAdapter.setItems(items);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AccountItemClickListener(this));

        RelativeLayout bgContainer = new RelativeLayout(context);
        bgContainer.setBackgroundColor(Color.WHITE);
        int padding10dp = ViewUtils.dpToPx(context, 10); // 10dp
        int padding20dp = ViewUtils.dpToPx(context, 20); // 20dp
        FrameLayout.LayoutParams bgContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Insets the white card 10dp from the left, top and right and 20dp from the bottom of this
        // view.
        bgContainerParams.setMargins(padding10dp, padding10dp, padding10dp, padding20dp);

        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgContainer.addView(header, headerParams);

        RelativeLayout.LayoutParams menuListParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the menu under the header; without this rule both would sit at the top-left and
        // overlap.
        menuListParams.addRule(RelativeLayout.BELOW, header.getId());
        int padding5dp = ViewUtils.dpToPx(context, 5);
        menuListParams.setMargins(0, padding5dp,
                0, 0);
        bgContainer.addView(menuList, menuListParams);

        addView(bgContainer, bgContainerParams);
    }

    /**
     * 创建用户信息提示区域
     */
    private View createHeader(Context context) {
        // Builds a 65dp-tall white strip. usernameView and balanceView are kept in fields so
        // setAccountInfo can update them, while the labels and the icon stay local.
        RelativeLayout container = new RelativeLayout(context);
        RelativeLayout.LayoutParams viewGroupParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 65));
        container.setLayoutParams(viewGroupParams);
        container.setBackgroundColor(Color.WHITE);

        TextView usernameLabel = new TextView(context);
        usernameLabel.setText("用户名：");
        usernameLabel.setTextSize(14);
        usernameLabel.setTextColor(Color.parseColor("#808080"));

        usernameView = new TextView(context);
        usernameView.setText("demo_user");
        usernameView.setTextSize(14);
        usernameView.setTextColor(Color.parseColor("#ff8d29"));

        TextView balLabel = new TextView(context);
        balLabel.setText("平台币：");
        balLabel.setTextSize(14);
        balLabel.setTextColor(Color.parseColor("#808080"));

        balanceView = new TextView(context);
        balanceView.setText("0.00");
        balanceView.setTextSize(13);
        balanceView.setTextColor(Color.parseColor("#ff8d29"));

        ImageView imageView = new ImageView(context);
        Bitmap bImage = ViewUtils.loadImage(context, "norderel_icon_name_gray");
        imageView.setImageBitmap(bImage);
        // Tints the icon with the same orange used for the two value texts.
        imageView.setColorFilter(Color.parseColor("#ff8d29"));

        // Ids are set before the rules below read them with getId(), which would otherwise return
        // View.NO_ID.
        imageView.setId(ViewUtils.generateViewId());
        usernameView.setId(ViewUtils.generateViewId());
        balanceView.setId(ViewUtils.generateViewId());

        usernameLabel.setId(ViewUtils.generateViewId());
        balLabel.setId(ViewUtils.generateViewId());

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);

        int padding10dp = ViewUtils.dpToPx(context, 10);
        imageParams.setMargins(padding10dp, 0, 0, 0);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The two labels line up in a column right of the icon. Each value sits right of its
        // label, and the balance row is placed BELOW the username row.
        labelParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        int padding15dp = ViewUtils.dpToPx(context, 15);
        labelParams.setMargins(padding15dp, ViewUtils.dpToPx(context, 10), 0, 0);

        RelativeLayout.LayoutParams usernameViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        usernameViewParams.addRule(RelativeLayout.RIGHT_OF, usernameLabel.getId());
        usernameViewParams.setMargins(padding10dp, ViewUtils.dpToPx(context, 10), 0, 0);

        RelativeLayout.LayoutParams balLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balLabelParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        balLabelParams.addRule(RelativeLayout.BELOW, usernameLabel.getId());
        int padding16dpleft = ViewUtils.dpToPx(context, 15);
        int padding10dpbootom = ViewUtils.dpToPx(context, 10);
        balLabelParams.setMargins(padding16dpleft, ViewUtils.dpToPx(context, 10), 0, padding10dpbootom);

        RelativeLayout.LayoutParams balanceViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceViewParams.addRule(RelativeLayout.RIGHT_OF, balLabel.getId());
        balanceViewParams.addRule(RelativeLayout.BELOW, usernameView.getId());
        int padding10dpleft = ViewUtils.dpToPx(context, 10);
        int padding10dptop = ViewUtils.dpToPx(context, 10);
        balanceViewParams.setMargins(padding10dpleft, padding10dptop, 0, 0);

        container.addView(imageView, imageParams);
        container.addView(usernameLabel, labelParams);
        container.addView(usernameView, usernameViewParams);
        container.addView(balLabel, balLabelParams);
        container.addView(balanceView, balanceViewParams);

        View bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
        RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 3));
        // The unqualified BELOW works because this class extends RelativeLayout. The 3dp line sits
        // under the balance label, with 10dp above it.
        bottomLineParams.addRule(BELOW, balLabel.getId());
        bottomLineParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
        container.addView(bottomLine, bottomLineParams);
        return container;
    }

    /**
     * 接收用户信息字符串
     */
    public void setAccountInfo(String json) {
        // Stored before parsing, so it changes even when the string is not valid JSON.
        lastJson = json;
        try {
            // A string that is not a JSON object throws JSONException here, and the catch leaves
            // all views unchanged.
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string for a missing key, so absent fields blank the
            // views rather than failing.
            String username = jsonObject.optString("username");
            String visualMoney = jsonObject.optString("visualmoney");
            String bindphone = jsonObject.optString("bindphone");
            // When StringUtils.isEmpty accepts the balance, 0.00 is shown instead; e.g.
            // {"username":"a"} shows username a, balance 0.00 and an empty phone value.
            visualMoney = StringUtils.isEmpty(visualMoney) ? "0.00" : visualMoney;

            StackTraces.log("AccountView ---- username:" + username + ", visualMoney: " + visualMoney + ", bindphone:" + bindphone);
            usernameView.setText(username);
            balanceView.setText(visualMoney);
            // Row 0 holds the first title in menuTitles; notifyDataSetChanged then makes the
            // ListView redraw it with the new value.
            AccountMenuItem accountMenuItem = menuAdapter.getMenuItem(0);
            accountMenuItem.value = bindphone;

            menuAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The click listener reads this field on each tap, so replacing it takes effect at once; null
     * turns off all menu results.
     */
    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
