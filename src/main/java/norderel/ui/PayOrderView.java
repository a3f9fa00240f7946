/*
 * Builds an order card inside a scroll view. The card holds a rounded info box with a logo and
 * four label and value rows, the amount to pay, a divider, a prompt, three pay-method tiles in one
 * row, and a close button. initLayout runs once from the constructor, creates every view, and
 * stores the views that change later in fields. setPayInfo and parseOrder only rewrite the text of
 * those fields. The click listeners built here are handed this view, and buildOrderJson turns a
 * chosen pay mode and the shown values into order JSON text.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order view showing product, user, balance and amount. It reports the chosen pay method or a
 * close to the callback given to setCallback. Every report is skipped while no callback is set.
 */
public class PayOrderView extends BaseScrollView implements MessageCallback {
    /**
     * Package-private, as are usernameView, payMoney and callback, so the listener classes in this
     * package can read them.
     */
    TextView productNameView;
    TextView usernameView;
    /**
     * The balance, amount and need-to-pay views are private, and only setPayInfo writes them.
     */
    private TextView balanceView;
    private TextView payAmountView;
    private TextView needPayView;
    private ImageButton closeButton;

    /**
     * Amount in yuan as text, e.g. "19.99". It stays null until setPayInfo gets a cent amount it
     * can parse.
     */
    String payMoney = null;
    /**
     * Null until setCallback is called. The listeners keep this view, not the callback, so
     * setCallback can come after construction.
     */
    MessageCallback callback = null;

    @Override
    public void onResult(int code, Message msg) {
        switch (code) {
            default:
        }
    }

    /**
     * All layout work happens in the constructor, so the view is complete, with its initial texts,
     * before it is attached anywhere.
     */
    public PayOrderView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // 创建容器
        RelativeLayout componentContainer  = null;
        // 商品名称
        RelativeLayout productNameLayout = null;
        TextView productNameLabel = null;
        // 支付用户名
        RelativeLayout usernameLayout = null;
        TextView usernameLabel = null;
        // 平台币余额
        RelativeLayout balanceLayout = null;
        TextView balanceLabel = null;
        // 支付金额
        RelativeLayout payAmountLayout = null;
        TextView payAmountLabel = null;
        // 需要支付
        RelativeLayout needPayLayout = null;
        TextView needPayLabel = null;

        // 支付方式
        RelativeLayout payModeLayout = null;
        TextView payModeLabel = null;

        // 支付方式容器
        RelativeLayout optionsContainer = null;
        // 支付方式1 (支付宝)
        RelativeLayout alipayLayout = null;
        ImageView alipayLogo = null;
        TextView alipayLabel = null;
        // 支付方式2（微信支付）
        RelativeLayout wechatPayLayout = null;
        ImageView wechatPayLogo = null;
        TextView wechatPayLabel = null;

        // 支付方式3(平台币)
        RelativeLayout visualPayLayout = null;
        ImageView visualPayLogo = null;
        TextView visualPayLabel = null;

        // 底部线条
        View bottomLineView = null;

        // 取消按钮
        closeButton = new ImageButton(context);
        // 设置icon
        BitmapDrawable defaultButtonbitmapDrawable = new BitmapDrawable(ViewUtils.loadImage(context,"norderel_close_btn_default"));
        // Both images are loaded by name once, when the view is built, not on each press.
        BitmapDrawable pressButtonbitmapDrawable = new BitmapDrawable(ViewUtils.loadImage(context,"norderel_close_btn_pressed"));
        // 创建StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the pressed image must be
        // added before the not-pressed one, which matches every state without pressed.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressButtonbitmapDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, defaultButtonbitmapDrawable);

        closeButton.setBackground(stateListDrawable);
        // The icons are set as the background, which is stretched to fill the button's 30dp
        // square.
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);

        // 初始化商品信息容器
        componentContainer = new RelativeLayout(context);
        // Logo
        ImageView payInfoLabelLogo = new ImageView(context);
        payInfoLabelLogo.setImageBitmap(ViewUtils.loadImage(context,"norderel_payinfo_label_icon"));
        payInfoLabelLogo.setScaleType(ImageView.ScaleType.FIT_XY);

        // 商品名称
        productNameLayout = new RelativeLayout(context);
        productNameLabel = new TextView(context);
        productNameLabel.setText("商品名称：");
        productNameLabel.setTextSize(14);
        // Row labels are grey (#bebebe) and values red, the same for all four rows and the
        // need-to-pay row.
        productNameLabel.setTextColor(Color.parseColor("#bebebe"));
        productNameView = new TextView(context);
        // These placeholder texts stay visible until setPayInfo replaces them. The pay listeners
        // send whatever these views show, so a placeholder can end up in an order.
        productNameView.setText("99999元宝");
        productNameView.setTextSize(14);
        // Single line keeps the row to one line of text even for a long product name.
        productNameView.setSingleLine();
        productNameView.setTextColor(Color.RED);

        // 支付用户名
        usernameLayout = new RelativeLayout(context);
        usernameLabel = new TextView(context);
        usernameLabel.setText("支付用户名：");
        usernameLabel.setTextSize(14);
        usernameLabel.setTextColor(Color.parseColor("#bebebe"));
        usernameView = new TextView(context);
        // usernameView is not set to single line, so a long name can wrap and make its row taller.
        usernameView.setText("player999");
        usernameView.setTextSize(14);
        usernameView.setTextColor(Color.RED);

        // 平台币余额
        balanceLayout = new RelativeLayout(context);
        balanceLabel = new TextView(context);
        balanceLabel.setText("目前拥有平台币：");
        balanceLabel.setTextSize(14);
        balanceLabel.setTextColor(Color.parseColor("#bebebe"));
        balanceView = new TextView(context);
        // setPayInfo appends the unit with no space, so a balance of "12.5" shows as 12.5 directly
        // followed by the unit, while this starting text has a space.
        balanceView.setText("0.00 平台币");
        balanceView.setTextSize(14);
        balanceView.setSingleLine();
        balanceView.setTextColor(Color.RED);

        // 支付金额
        payAmountLayout = new RelativeLayout(context);
        payAmountLabel = new TextView(context);
        payAmountLabel.setText("支付金额：");
        payAmountLabel.setTextSize(14);
        payAmountLabel.setTextColor(Color.parseColor("#bebebe"));
        payAmountView = new TextView(context);
        payAmountView.setText("9999元");
        payAmountView.setTextSize(14);
        payAmountView.setSingleLine();
        payAmountView.setTextColor(Color.RED);

        // 需要支付
        needPayLayout = new RelativeLayout(context);
        needPayLabel = new TextView(context);
        needPayLabel.setText("您需要支付：");
        needPayLabel.setTextSize(14);
        needPayLabel.setTextColor(Color.parseColor("#bebebe"));
        needPayView = new TextView(context);
        needPayView.setText("￥ 00000元");
        needPayView.setTextSize(14);
        needPayView.setSingleLine();
        needPayView.setTextColor(Color.RED);
        // Fake bold thickens the strokes through the paint, giving bold text without a bold
        // typeface.
        needPayView.getPaint().setFakeBoldText(true);

        // 请选择支付方式
        payModeLayout = new RelativeLayout(context);
        payModeLabel = new TextView(context);
        payModeLabel.setText("请选择支付方式");
        payModeLabel.setTextColor(Color.GRAY);
        // The prompt uses plain gray rather than the #bebebe of the row labels.
        payModeLabel.setTextSize(14);

        // 支付方式选项
        optionsContainer = new RelativeLayout(context);
        // 布局
        alipayLayout = new RelativeLayout(context);
        wechatPayLayout = new RelativeLayout(context);
        // The tiles are plain RelativeLayouts with click listeners. Their logo and label are not
        // clickable, so a tap anywhere on a tile reaches the tile's listener.
        visualPayLayout = new RelativeLayout(context);

        // alipay
        alipayLogo = new ImageView(context);
        alipayLogo.setImageBitmap(ViewUtils.loadImage(context,"norderel_img_alipay"));

        alipayLabel = new TextView(context);
        alipayLabel.setText("支付宝");
        alipayLabel.setSingleLine();
        alipayLabel.setTextSize(12);
        // Pay-method labels are 12sp, smaller than the 14sp text of the rows above.
        alipayLabel.setTextColor(Color.parseColor("#bebebe"));

        wechatPayLogo = new ImageView(context);
        wechatPayLogo.setImageBitmap(ViewUtils.loadImage(context,"norderel_img_wx"));
        wechatPayLabel = new TextView(context);
        wechatPayLabel.setText("微信支付");
        wechatPayLabel.setSingleLine();
        wechatPayLabel.setTextSize(12);
        wechatPayLabel.setTextColor(Color.parseColor("#bebebe"));

        visualPayLogo = new ImageView(context);

        visualPayLogo.setImageBitmap(ViewUtils.loadImage(context,"norderel_img_visual_money"));

        visualPayLabel = new TextView(context);
        visualPayLabel.setText("平台币");
        visualPayLabel.setSingleLine();
        visualPayLabel.setTextSize(12);
        visualPayLabel.setTextColor(Color.parseColor("#bebebe"));

        // 底部线条
        bottomLineView = new View(context);
        // The divider uses the same colour as the info box background, #fff4e0.
        bottomLineView.setBackgroundColor(Color.parseColor("#fff4e0"));

        // Ids must be set here, before the rules below call getId(). RIGHT_OF and BELOW against a
        // view with no id find no anchor. Views no rule anchors to, such as the labels, get no id.
        closeButton.setId(ViewUtils.generateViewId());
        // 商品信息容器
        componentContainer.setId(ViewUtils.generateViewId());

        payInfoLabelLogo.setId(ViewUtils.generateViewId());

        // 商品名称
        productNameLabel.setId(ViewUtils.generateViewId());
        productNameView.setId(ViewUtils.generateViewId());
        // Each row layout's id anchors the next row's BELOW rule, in the order product, username,
        // balance, amount.
        productNameLayout.setId(ViewUtils.generateViewId());

        // 用户名
        usernameLabel.setId(ViewUtils.generateViewId());
        usernameView.setId(ViewUtils.generateViewId());
        usernameLayout.setId(ViewUtils.generateViewId());

        // 余额
        balanceLabel.setId(ViewUtils.generateViewId());
        balanceView.setId(ViewUtils.generateViewId());
        balanceLayout.setId(ViewUtils.generateViewId());

        // 支付金额
        payAmountLabel.setId(ViewUtils.generateViewId());
        payAmountView.setId(ViewUtils.generateViewId());
        payAmountLayout.setId(ViewUtils.generateViewId());

        // 需要支付
        needPayLayout.setId(ViewUtils.generateViewId());
        needPayView.setId(ViewUtils.generateViewId());

        // 请选择支付方式
        payModeLayout.setId(ViewUtils.generateViewId());

        // 支付方式选项
        alipayLogo.setId(ViewUtils.generateViewId());
        // Each logo's id anchors its label BELOW it inside the same tile.
        wechatPayLogo.setId(ViewUtils.generateViewId());
        visualPayLogo.setId(ViewUtils.generateViewId());

        // The Alipay and WeChat tile ids anchor the next tile's RIGHT_OF rule.
        alipayLayout.setId(ViewUtils.generateViewId());
        wechatPayLayout.setId(ViewUtils.generateViewId());
        visualPayLayout.setId(ViewUtils.generateViewId());
        // 底线
        bottomLineView.setId(ViewUtils.generateViewId());
        // 支付类型
        optionsContainer.setId(ViewUtils.generateViewId());

        // 给组建设置尺寸
        // 设置圆角背景
        // 根容器
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp bottom margin spaces this card from whatever follows it in the parent.
        layoutParams.setMargins(0,0,0, ViewUtils.dpToPx(context,10));
        setLayoutParams(layoutParams);
        // The card (#fffff0) and the info box inside it (#fff4e0) get rounded backgrounds of
        // different colours, so the box stands out from the card.
        setBackground(ViewUtils.createRoundedBackground("#fffff0",12));
        // 10dp padding on every side keeps all content off the card's rounded edge.
        setPadding(ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10));

        // 设置中心容器
        RelativeLayout contentLayout = new RelativeLayout(context);
        // contentLayout is the only view added directly to this scroll view, so every section
        // below goes into it.
        FrameLayout.LayoutParams componentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置组建容器
        RelativeLayout.LayoutParams componentParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With zero margins, the info box spans the full width of contentLayout.
        componentParams2.setMargins(0,0,0, 0);
        componentContainer.setBackground(ViewUtils.createRoundedBackground("#fff4e0",8));
        // 添加payInfoLabelLogo到componentContainer中
        RelativeLayout.LayoutParams payInfoLabelLogoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo is centred vertically against the four-row column beside it.
        payInfoLabelLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        payInfoLabelLogoParams.setMargins(ViewUtils.dpToPx(context,5),0,ViewUtils.dpToPx(context,5),0);
        componentContainer.addView(payInfoLabelLogo, payInfoLabelLogoParams);

        // 添加商品名称到componentContainer中
        // productNameLayout 布局规则
        RelativeLayout.LayoutParams productNameLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each info row sits right of the logo and below the row before it, so the rows form one
        // column. Reordering rows means updating their BELOW anchors.
        productNameLayoutParams.addRule(RelativeLayout.RIGHT_OF, payInfoLabelLogo.getId());
        // Margins are 15dp on the left, giving the gap from the logo, and 5dp on the right inside
        // the box. The first row needs no BELOW rule because it sits at the top.
        productNameLayoutParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,5),0);

        // 文本布局
        RelativeLayout.LayoutParams productNameLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        productNameLayout.addView(productNameLabel,productNameLabelParams);

        // 视图
        RelativeLayout.LayoutParams productNameViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The value is pinned to the row's right edge while its label stays at the left of the
        // same row.
        productNameViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The value's 20dp right margin adds to the row's own 5dp, so the value ends 25dp in from
        // the box edge.
        productNameViewParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,20),0);
        productNameLayout.addView(productNameView,productNameViewParams);

        // Rows are added in top-to-bottom order, but RelativeLayout places them by their rules,
        // not by the order of addView.
        componentContainer.addView(productNameLayout, productNameLayoutParams);

        // 添加支付用户名到componentContainer中
        // usernameLayout 布局规则
        RelativeLayout.LayoutParams usernameLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        usernameLayoutParams.addRule(RelativeLayout.RIGHT_OF, payInfoLabelLogo.getId());
        // Sits below the product row with a 5dp top margin. The balance and amount rows repeat
        // this pattern, one row each.
        usernameLayoutParams.addRule(RelativeLayout.BELOW, productNameLayout.getId());
        usernameLayoutParams.setMargins(ViewUtils.dpToPx(context,15),ViewUtils.dpToPx(context,5),ViewUtils.dpToPx(context,5),0);

        // 文本布局
        RelativeLayout.LayoutParams usernameLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        usernameLayout.addView(usernameLabel,usernameLabelParams);

        // 视图
        RelativeLayout.LayoutParams usernameViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        usernameViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        usernameViewParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,20),0);
        usernameLayout.addView(usernameView,usernameViewParams);
        componentContainer.addView(usernameLayout, usernameLayoutParams);

        // 添加余额到componentContainer中
        // balanceLayout 布局规则
        RelativeLayout.LayoutParams balanceLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceLayoutParams.addRule(RelativeLayout.RIGHT_OF, payInfoLabelLogo.getId());
        balanceLayoutParams.addRule(RelativeLayout.BELOW, usernameLayout.getId());
        balanceLayoutParams.setMargins(ViewUtils.dpToPx(context,15),ViewUtils.dpToPx(context,5),ViewUtils.dpToPx(context,5),0);

        // 文本布局
        RelativeLayout.LayoutParams balanceLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceLayout.addView(balanceLabel,balanceLabelParams);

        // 视图
        RelativeLayout.LayoutParams balanceViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        balanceViewParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,20),0);
        balanceLayout.addView(balanceView,balanceViewParams);
        componentContainer.addView(balanceLayout, balanceLayoutParams);

        // 添加支付金额到componentContainer中
        // payAmountLayout 布局规则
        RelativeLayout.LayoutParams payAmountLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payAmountLayoutParams.addRule(RelativeLayout.RIGHT_OF, payInfoLabelLogo.getId());
        payAmountLayoutParams.addRule(RelativeLayout.BELOW, balanceLayout.getId());
        // Only the last row has a bottom margin, which separates the column from the container's
        // bottom padding.
        payAmountLayoutParams.setMargins(ViewUtils.dpToPx(context,15),ViewUtils.dpToPx(context,5),ViewUtils.dpToPx(context,5),ViewUtils.dpToPx(context,10));

        // 文本布局
        RelativeLayout.LayoutParams payAmountLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payAmountLayout.addView(payAmountLabel,payAmountLabelParams);

        // 视图
        RelativeLayout.LayoutParams payAmountViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payAmountViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        payAmountViewParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,20),0);
        payAmountLayout.addView(payAmountView,payAmountViewParams);
        componentContainer.addView(payAmountLayout, payAmountLayoutParams);

        // 设置padding
        componentContainer.setPadding(0,ViewUtils.dpToPx(context,10),0,ViewUtils.dpToPx(context,10));
        // The box's own 10dp bottom padding plus the amount row's 10dp bottom margin put 20dp
        // under the last row. The box is also the anchor for the need-to-pay row.
        contentLayout.addView(componentContainer,componentParams2);

        // 需要支付
        // needPayLayout 布局规则
        RelativeLayout.LayoutParams needPayLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 20dp above and below separate the need-to-pay line from the box and from the divider.
        needPayLayoutParams.setMargins(0,ViewUtils.dpToPx(context,20),0,ViewUtils.dpToPx(context,20));
        // This anchors to componentContainer, which is why that container needs an id.
        needPayLayoutParams.addRule(RelativeLayout.BELOW,componentContainer.getId());

        // 文本布局
        RelativeLayout.LayoutParams needPayLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        needPayLayout.addView(needPayLabel,needPayLabelParams);

        // 视图
        RelativeLayout.LayoutParams needPayViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        needPayViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        needPayViewParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,20),0);
        needPayLayout.addView(needPayView,needPayViewParams);
        contentLayout.addView(needPayLayout,needPayLayoutParams);

        // 底线
        RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context,1));
        // The divider is a 1dp line spanning the width less 10dp on each side, with 10dp above and
        // below.
        bottomLineParams.setMargins(ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10));
        bottomLineParams.addRule(RelativeLayout.BELOW, needPayLayout.getId());
        // The divider sits below the need-to-pay row and is the anchor for the pay-method prompt.
        contentLayout.addView(bottomLineView,bottomLineParams);

        // 选择支付方式
        // 支付方式选项
        RelativeLayout.LayoutParams payModeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payModeLayoutParams.setMargins(0,ViewUtils.dpToPx(context,10),0,ViewUtils.dpToPx(context,10));
        payModeLayoutParams.addRule(RelativeLayout.BELOW,bottomLineView.getId());

        // 文本
        RelativeLayout.LayoutParams payModeLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payModeLayout.addView(payModeLabel,payModeLabelParams);
        // The prompt row is full width, with its label at the left.
        contentLayout.addView(payModeLayout,payModeLayoutParams);

        // 选项
        // optionsContainer 布局规则
        RelativeLayout.LayoutParams optionsLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10dp above and below separate the tiles from the prompt and from the close button.
        optionsLayoutParams.setMargins(0,ViewUtils.dpToPx(context,10),0,ViewUtils.dpToPx(context,10));
        // BELOW fixes the vertical position, so CENTER_IN_PARENT only centres the options
        // horizontally.
        optionsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        optionsLayoutParams.addRule(RelativeLayout.BELOW, payModeLayout.getId());

        // 支付方式 alipay
        FrameLayout.LayoutParams alipayLayoutParams = new FrameLayout.LayoutParams(
                ViewUtils.dpToPx(context,60), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tile is 60dp wide with 15dp margins on both sides, so the three tiles make a row of
        // 3 x (15 + 60 + 15) = 270dp.
        alipayLayoutParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,15),0);

        // logo
        RelativeLayout.LayoutParams alipayLogoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alipayLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Each tile's listener sends its own pay mode: 1 Alipay, 2 WeChat, 3 platform coins.
        alipayLayout.setOnClickListener(new AlipayClickListener(this));

        // The logo comes first, centred across the 60dp tile. The label below is centred too, so
        // both share one vertical axis.
        alipayLayout.addView(alipayLogo,alipayLogoParams);

        // label
        RelativeLayout.LayoutParams alipayLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // alipayLogo needs its id so the label can sit below it.
        alipayLabelParams.addRule(RelativeLayout.BELOW, alipayLogo.getId());
        alipayLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 5dp above and below keep the label off the logo and off the tile's lower edge.
        alipayLabelParams.setMargins(0, ViewUtils.dpToPx(context, 5), 0, ViewUtils.dpToPx(context, 5));
        alipayLayout.addView(alipayLabel,alipayLabelParams);

        // The tile goes into optionsContainer, not contentLayout, and optionsContainer is the part
        // that gets centred.
        optionsContainer.addView(alipayLayout,alipayLayoutParams);

        // 支付方式weixin
        RelativeLayout.LayoutParams wechatPayLayoutParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(context,60), ViewGroup.LayoutParams.WRAP_CONTENT);
        wechatPayLayoutParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,15),0);
        // Alipay has no position rule, so it is the left tile, and WeChat and platform coin are
        // chained to its right in turn.
        wechatPayLayoutParams.addRule(RelativeLayout.RIGHT_OF,alipayLayout.getId());

        // logo
        RelativeLayout.LayoutParams wechatPayLogoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wechatPayLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wechatPayLayout.setOnClickListener(new WechatClickListener(this));
        wechatPayLayout.addView(wechatPayLogo,wechatPayLogoParams);

        // label
        RelativeLayout.LayoutParams wechatPayLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wechatPayLabelParams.addRule(RelativeLayout.BELOW, wechatPayLogo.getId());
        wechatPayLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wechatPayLabelParams.setMargins(0, ViewUtils.dpToPx(context, 5), 0, ViewUtils.dpToPx(context, 5));
        wechatPayLayout.addView(wechatPayLabel,wechatPayLabelParams);
        optionsContainer.addView(wechatPayLayout,wechatPayLayoutParams);

        // 支付方式平台币
        RelativeLayout.LayoutParams visualPayLayoutParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(context,60), ViewGroup.LayoutParams.WRAP_CONTENT);
        visualPayLayoutParams.setMargins(ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,15),0);
        visualPayLayoutParams.addRule(RelativeLayout.RIGHT_OF,wechatPayLayout.getId());

        // logo
        RelativeLayout.LayoutParams visualPayLogoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        visualPayLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        visualPayLayout.setOnClickListener(new VisualMoneyClickListener(this));
        visualPayLayout.addView(visualPayLogo,visualPayLogoParams);

        // label
        RelativeLayout.LayoutParams visualPayLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        visualPayLabelParams.addRule(RelativeLayout.BELOW, visualPayLogo.getId());
        visualPayLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        visualPayLabelParams.setMargins(0, ViewUtils.dpToPx(context, 5), 0, ViewUtils.dpToPx(context, 5));
        visualPayLayout.addView(visualPayLabel,visualPayLabelParams);
        optionsContainer.addView(visualPayLayout,visualPayLayoutParams);
        // optionsContainer is added once all three tiles are in it, and its wrap-content width of
        // about 270dp is what gets centred horizontally.
        contentLayout.addView(optionsContainer,optionsLayoutParams);

        // 取消按钮
        RelativeLayout.LayoutParams cancelButtonLayoutParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(context,30), ViewUtils.dpToPx(context,30));
        // The close button sits centred under the tiles, 30dp square, with 15dp above and below.
        cancelButtonLayoutParams.addRule(RelativeLayout.BELOW, optionsContainer.getId());
        cancelButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cancelButtonLayoutParams.setMargins(0,ViewUtils.dpToPx(context,15),0,ViewUtils.dpToPx(context,15));
        // Close is reported as code 101, apart from the change-password view's cancel code 100.
        closeButton.setOnClickListener(new CloseClickListener(this));

        // Added last, so it is drawn over any sibling it overlaps.
        contentLayout.addView(closeButton,cancelButtonLayoutParams);
        // This 10dp, the button's 15dp bottom margin and the card's 10dp padding put 35dp under
        // the close button.
        contentLayout.setPadding(0,0,0, ViewUtils.dpToPx(context,10));
        // Added with FrameLayout params: full width and content height.
        addView(contentLayout, componentParams);
    }

    /**
     * Null or empty arguments leave the current text. payMoneyCents is a whole number of cents:
     * "1999" shows "19.99元" and sets payMoney to "19.99". Whole amounts keep a decimal, so "100"
     * gives "1.0元". Text that is not an int, including values beyond int range, is logged and
     * leaves amount and payMoney unchanged. The balance is shown as given, with no conversion.
     */
    public void setPayInfo(String productName,String username,String balance,String payMoneyCents) {
        // Each argument is checked on its own, so a call can change just some rows. For example,
        // setPayInfo(null, null, null, "500") updates only the two amount views.
        if (productName != null && !productName.equals("")) {
            productNameView.setText(productName);
        }

        if (username != null && !username.equals("")) {
            usernameView.setText(username);
        }
        if (payMoneyCents != null && !payMoneyCents.equals("")) {
            // parseInt accepts a leading minus, so "-500" shows -5.0 yuan. A decimal such as
            // "19.99" throws, and nothing in the amount views changes.
            try {
                // 金额单位为分，转换为元
                int payMoneyCentsInt = Integer.parseInt(payMoneyCents);
                // Double text switches to exponent form at 10,000,000 yuan, so "1000000000" cents
                // shows "1.0E7元".
                double payMoney = payMoneyCentsInt / 100.0;
                // The amount and need-to-pay views always get the same value, because both are set
                // in this try block only after parsing succeeds.
                payAmountView.setText(payMoney + "元");
                // Kept as the displayed string, because it goes into the order JSON unchanged.
                this.payMoney = String.valueOf(payMoney);
                needPayView.setText("￥ " + payMoney + "元");
            } catch (Exception e) {
                // The failure is only logged, and the balance row below is still updated.
                e.printStackTrace();
            }
        }

        if (balance != null && !balance.equals("")) {
            balanceView.setText(balance + "平台币");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both error hooks are empty, so this view never shows error text.
     */
    @Override
    public void clearError() {

    }

    @Override
    public void showError(String s) {

    }

    public void setCallback(MessageCallback callback) {
        // Replaces any earlier callback, and null stops the reports again.
        this.callback = callback;
    }

    // 构建订单参数 JSON，失败时返回 null
    String buildOrderJson(String username,String productNameView, String payMoney, int paymode1) {
        String order = null;
        try {
            JSONObject orderParam = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null username, product name
            // or payMoney is left out rather than written as null. Because payMoney stays null
            // until a valid cent amount is set, an order built before that has no payMoney key.
            orderParam.put("username", username);
            orderParam.put("productName", productNameView);
            orderParam.put("payMoney", payMoney);
            // The same mode also travels in Message.arg1.
            orderParam.put("paymode", paymode1);
            // Keys keep their insertion order, e.g.
            // {"username":"u1","productName":"gems","payMoney":"19.99","paymode":1}.
            order = orderParam.toString();
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return order;
    }

    /**
     * Fills the view from order JSON, with payMoney in cents and the product name under
     * "product_name". A null or empty order is ignored. Malformed JSON is logged and nothing
     * changes. Missing keys read as "", which setPayInfo treats as leave as is. The one exception
     * is visualMoney, which falls back to "0.00".
     */
    public void parseOrder(String order) {
        String username;
        String productName;
        String payMoneyCents;
        String visualMoney;
        if (!StringUtils.isEmpty(order)) {
            try {
                // Text that is not a JSON object, such as an array, throws here and is only
                // logged.
                JSONObject jsonObject = new JSONObject(order);
                username = jsonObject.optString("username");
                productName = jsonObject.optString("product_name");
                // optString turns a JSON number into text, so 1999 gives "1999" cents. A value of
                // 19.99 gives "19.99", which setPayInfo cannot parse, so it leaves the amount as
                // it was.
                payMoneyCents = jsonObject.optString("payMoney");
                visualMoney = jsonObject.optString("visualMoney");
                // The arguments are reordered for setPayInfo: product name first, then username,
                // balance and cents.
                setPayInfo(productName,username, StringUtils.isEmpty(visualMoney) ? "0.00" : visualMoney, payMoneyCents);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
