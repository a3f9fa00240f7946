/*
 * Builds a floating overlay button with a slide-out menu of four items and moves it between five
 * position states. applyState is where the window is repositioned, the icon image swapped, the
 * menu hidden and state recorded. The DOCKED and DRAGING states also start a 3 s Timer whose
 * StateTimerTask posts back to handler to enter the matching PEEK state. FloatTouchListener reads
 * and writes the package-private fields here (state, windowParams, the drag fields, timer), and
 * every window change goes through the shared WindowHelper. Menu taps reach callback with codes 10
 * to 13; show adds the window and docks it, and dismiss removes it and stops the timer.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

public class FloatView extends RelativeLayout {

    private Context context;
    private ImageView icon;
    private ImageView accountView;
    private ImageView logoffView;
    private ImageView hideView;
    private ImageView feedbackView;
    /**
     * Panel holding the four menu items; it stays hidden except while a tap has toggled it open.
     */
    RelativeLayout menuLayout;
    WindowHelper windowHelper;
    /**
     * Window placement and type; because gravity is LEFT|TOP, x and y are pixel offsets from the
     * screen's top-left corner.
     */
    android.view.WindowManager.LayoutParams windowParams;
    /**
     * Holds one of the five constants below; applyState sets it after moving the window, and
     * initViews sets the starting value.
     */
    int state;
    /**
     * DOCKED_LEFT is the starting spot, each DRAGING state is a side snap that keeps the current
     * height, and each PEEK state shows the half icon at the very edge.
     */
    static final int DOCKED_LEFT=0, DRAGING_LEFT=1, PEEK_LEFT=2, DRAGING_RIGHT=3, PEEK_RIGHT=4;
    /**
     * Created on the thread that builds the view; StateTimerTask posts through it so that the
     * timed state change leaves the Timer thread and runs on this one.
     */
    Handler handler;
    /**
     * Set at the end of initViews; during a drag, windowParams.y is kept at or below this offset
     * from the top.
     */
    int statusBarHeight = 0;
    /**
     * Receives menu taps; while it is null, taps are ignored.
     */
    MessageCallback callback = null;
    /**
     * Pixel gap from the screen edge for the docked and snapped positions.
     */
    private final int edgeMargin = 10;
    private final int initialY = 150;
    /**
     * Pixel height used when the platform has no status_bar_height dimension.
     */
    private final int defaultStatusBarHeight = 50;

    public FloatView(Context context) {
        super(context);
        handler = new Handler();
        initViews(context);
    }

    /**
     * Makes a solid fill with 10-pixel corners; the color is parsed by Color.parseColor, so a
     * value like #AARRGGBB works and a malformed string throws.
     */
    private GradientDrawable createRoundedBackground(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setCornerRadius(10f);
        return gradientDrawable;
    }

    /**
     * Moves the window to newState's position, sets the matching icon image, hides the menu and
     * records newState; an unknown value changes nothing. Each case edits the shared windowParams
     * and pushes it through WindowHelper. The non-peek cases replace any running timer with a new
     * 3 s one that later calls this method with the matching PEEK state.
     */
    void applyState(int newState) {
        int screenWidth = windowHelper.getScreenWidth();
        int screenHeight = windowHelper.getScreenHeight();

        switch (newState) {
            // Unlike DRAGING_LEFT, this case also resets the height to initialY.
            case DOCKED_LEFT:
                // Back to the initial position at the left edge
                windowParams.x = edgeMargin;
                windowParams.y = initialY;

                icon.setImageBitmap(ViewUtils.loadImage(context, "norderel_float_icon_normal"));
                menuLayout.setVisibility(View.GONE);
                windowHelper.updateView(this, windowParams);

                // Schedule switch to PEEK_LEFT after 3 seconds
                if (timer != null) {
                    timer.cancel();
                }
                // The earlier timer was cancelled just above, so only one peek is pending at a
                // time; each java.util.Timer also owns its own thread.
                timer = new Timer();
                timer.schedule(new StateTimerTask(this, PEEK_LEFT), 3000);

                state = DOCKED_LEFT;
                break;

            case DRAGING_LEFT:
                // Stick to the left edge with margin, keeping the current height
                windowParams.x = edgeMargin;
                icon.setImageBitmap(ViewUtils.loadImage(context, "norderel_float_icon_normal"));
                menuLayout.setVisibility(View.GONE);
                windowHelper.updateView(this, windowParams);

                // Schedule switch to PEEK_LEFT after 3 seconds
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new StateTimerTask(this, PEEK_LEFT), 3000);

                state = DRAGING_LEFT;
                break;

            case PEEK_LEFT:
                // Hide mostly off the left edge, showing only half the icon
                windowParams.x = 0;
                // The half-left image sits at x 0. No timer is set here, so the button stays
                // peeking until it is touched or reset.
                icon.setImageBitmap(ViewUtils.loadImage(context, "norderel_float_icon_half_left"));
                menuLayout.setVisibility(View.GONE);
                windowHelper.updateView(this, windowParams);
                state = PEEK_LEFT;
                break;

            case DRAGING_RIGHT:
                // Stick to the right edge with margin, keeping the current height
                windowParams.x = screenWidth - edgeMargin;
                // windowParams.x is the window's left side, so this puts it edgeMargin pixels
                // short of the screen width; on a 1080-pixel screen that is 1070.
                icon.setImageBitmap(ViewUtils.loadImage(context, "norderel_float_icon_normal"));
                menuLayout.setVisibility(View.GONE);
                windowHelper.updateView(this, windowParams);

                // Schedule switch to PEEK_RIGHT after 3 seconds
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new StateTimerTask(this, PEEK_RIGHT), 3000);

                state = DRAGING_RIGHT;
                break;

            case PEEK_RIGHT:
                // Hide mostly off the right edge, showing only half the icon
                windowParams.x = screenWidth;
                // The left side goes at the full screen width, paired with the half-right image.
                icon.setImageBitmap(ViewUtils.loadImage(context, "norderel_float_icon_half_right"));
                menuLayout.setVisibility(View.GONE);
                windowHelper.updateView(this, windowParams);
                state = PEEK_RIGHT;
                break;
        }
    }

    private void initViews(Context context) {
        // The application context is kept for resources and WindowHelper, while the child views
        // below are built with the context passed in.
        this.context = context.getApplicationContext();
        windowHelper = WindowHelper.getInstance(this.context);

        this.menuLayout = new RelativeLayout(context);
        menuLayout.setBackground(createRoundedBackground("#b25f5f5f"));

        this.icon = new ImageView(context);
        icon.setImageBitmap(ViewUtils.loadImage(context, "norderel_float_icon_normal"));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only the icon takes touches. The touchListener field initializer runs before the
        // constructor body, so it is already set here.
        icon.setOnTouchListener(touchListener);

        this.accountView = new ImageView(context);
        accountView.setImageBitmap(ViewUtils.loadImage(context, "norderel_user_account"));
        accountView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        accountView.setOnClickListener(new AccountClickListener(this));

        this.logoffView = new ImageView(context);
        logoffView.setImageBitmap(ViewUtils.loadImage(context, "norderel_user_logoff"));
        logoffView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoffView.setOnClickListener(new LogoffClickListener(this));

        this.hideView = new ImageView(context);
        hideView.setImageBitmap(ViewUtils.loadImage(context, "norderel_user_hide_floatview"));
        hideView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        hideView.setOnClickListener(new HideClickListener(this));

        this.feedbackView = new ImageView(context);
        feedbackView.setImageBitmap(ViewUtils.loadImage(context, "norderel_user_feeback"));
        feedbackView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        feedbackView.setOnClickListener(new FeedbackClickListener(this));

        // The IDs have to exist before the RIGHT_OF, LEFT_OF and BELOW rules below refer to them.
        accountView.setId(ViewUtils.generateViewId());
        logoffView.setId(ViewUtils.generateViewId());
        icon.setId(ViewUtils.generateViewId());
        hideView.setId(ViewUtils.generateViewId());
        feedbackView.setId(ViewUtils.generateViewId());
        menuLayout.setId(ViewUtils.generateViewId());

        // The panel is 200 dp wide, centred vertically and placed right of the icon, and the
        // negative 25 dp left margin pulls its left end back under the icon.
        LayoutParams layoutParams = new LayoutParams(ViewUtils.dpToPx(context, 200), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        layoutParams.setMargins(-ViewUtils.dpToPx(context,25), 0, 0, 0);

        RelativeLayout rl_account = new RelativeLayout(context);
        rl_account.setId(ViewUtils.generateViewId());
        LayoutParams alp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The account item sits at the panel's right edge; logoff, hide and feedback each chain
        // LEFT_OF the item before them.
        alp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        alp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        alp.setMargins(0, ViewUtils.dpToPx(context, 15),
                ViewUtils.dpToPx(context, 15), ViewUtils.dpToPx(context, 15));
        LayoutParams ap1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ap1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl_account.addView(accountView, ap1);

        // Each item is a small RelativeLayout with its image on top and an 8 sp white label
        // centred below it.
        TextView account_titl = new TextView(context);
        account_titl.setText("个人中心");
        account_titl.setTextSize(8);
        account_titl.setTextColor(Color.WHITE);
        ap1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ap1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ap1.addRule(RelativeLayout.BELOW, accountView.getId());
        ap1.setMargins(0, ViewUtils.dpToPx(context, 2), 0, 0);
        rl_account.addView(account_titl, ap1);
        menuLayout.addView(rl_account, alp);

        RelativeLayout rl_logoff = new RelativeLayout(context);
        rl_logoff.setId(ViewUtils.generateViewId());
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.LEFT_OF, rl_account.getId());
        llp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llp.setMargins(0, ViewUtils.dpToPx(context, 15),
                ViewUtils.dpToPx(context, 15), ViewUtils.dpToPx(context, 15));
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl_logoff.addView(logoffView, lp2);
        TextView logoff_titl = new TextView(context);
        logoff_titl.setText("离线");
        logoff_titl.setTextSize(8);
        logoff_titl.setTextColor(Color.WHITE);
        lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.BELOW, logoffView.getId());
        lp2.setMargins(0, ViewUtils.dpToPx(context, 2), 0, 0);
        rl_logoff.addView(logoff_titl, lp2);
        menuLayout.addView(rl_logoff, llp);

        RelativeLayout rl_hideview = new RelativeLayout(context);
        rl_hideview.setId(ViewUtils.generateViewId());
        LayoutParams hilp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hilp.addRule(RelativeLayout.LEFT_OF, rl_logoff.getId());
        hilp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        hilp.setMargins(0, ViewUtils.dpToPx(context, 15),
                ViewUtils.dpToPx(context, 15), ViewUtils.dpToPx(context, 15));
        LayoutParams hp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl_hideview.addView(hideView, hp1);
        TextView hideview_titl = new TextView(context);
        hideview_titl.setText("隐藏");
        hideview_titl.setTextSize(8);
        hideview_titl.setTextColor(Color.WHITE);
        hp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        hp1.addRule(RelativeLayout.BELOW, hideView.getId());
        hp1.setMargins(0, ViewUtils.dpToPx(context, 2), 0, 0);
        rl_hideview.addView(hideview_titl, hp1);
        menuLayout.addView(rl_hideview, hilp);

        RelativeLayout rl_feedback = new RelativeLayout(context);
        LayoutParams flp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flp.addRule(RelativeLayout.LEFT_OF, rl_hideview.getId());
        flp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        flp.setMargins(0, ViewUtils.dpToPx(context, 15),
                ViewUtils.dpToPx(context, 15), ViewUtils.dpToPx(context, 15));
        LayoutParams fp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl_feedback.addView(feedbackView, fp1);
        TextView feedback_titl = new TextView(context);
        feedback_titl.setText("反馈");
        feedback_titl.setTextSize(8);
        feedback_titl.setTextColor(Color.WHITE);
        fp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        fp1.addRule(RelativeLayout.BELOW, feedbackView.getId());
        fp1.setMargins(0, ViewUtils.dpToPx(context, 2), 0, 0);
        rl_feedback.addView(feedback_titl, fp1);
        menuLayout.addView(rl_feedback, flp);

        // The panel is added before the icon, so the icon draws on top where the two overlap.
        addView(menuLayout, layoutParams);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(icon, lp);

        // Starts docked with the menu closed; no timer runs until show calls applyState.
        state = DOCKED_LEFT;
        menuLayout.setVisibility(View.GONE);
        initWindowParams();
        // getStatusBarHeight reads this.context, which was set at the top of this method.
        statusBarHeight = getStatusBarHeight();
    }

    /**
     * Prepares an overlay window that starts edgeMargin and initialY from the top-left corner and
     * wraps its content.
     */
    private void initWindowParams() {
        windowParams = new android.view.WindowManager.LayoutParams();
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.x = edgeMargin;
        windowParams.y = initialY;

        // 设置window type: apps may add no toast window from 8.0 on, and 7.1 removes it after a timeout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY applies from API 26 on and TYPE_TOAST from API 19 through
            // 24; TYPE_SYSTEM_ALERT covers the rest, which is below 19 and exactly 25.
            windowParams.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            windowParams.type = android.view.WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowParams.type = android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // 设置像素格式
        windowParams.format = PixelFormat.RGBA_8888;
        // 设置Window flag
        windowParams.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                     | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                     | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                     | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                                     | android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // The flags above keep the window unfocusable and non-modal, so key input and touches
        // outside it go to the app beneath, while outside touches are still reported as
        // ACTION_OUTSIDE.
        windowParams.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
    }

    // mark the point where the finger goes down
    int downX, downY;
    // used to compute the new window xy position
    android.view.WindowManager.LayoutParams dragParams;

    /**
     * Becomes true once a MOVE leaves the 10-pixel dead zone; ACTION_UP uses it to tell a drag
     * from a tap.
     */
    boolean moved = false;

    /**
     * The pending peek timer, or null when none is scheduled.
     */
    Timer timer;

    private View.OnTouchListener touchListener = new FloatTouchListener(this);

    /**
     * Adds the window first, then applies DOCKED_LEFT, which places it at the start position and
     * starts the peek timer.
     */
    public void show() {
        windowHelper.addView(this, windowParams);
        applyState(DOCKED_LEFT);
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Removes only the window; the timer and state stay as they are, unlike in dismiss.
     */
    public void hide() {
        windowHelper.removeView(this);
    }

    /**
     * Returns to the start position, closes the menu and restarts the peek timer.
     */
    public void reset() {
        applyState(DOCKED_LEFT);
    }

    /**
     * Removes the window, then cancels any pending peek and clears the timer.
     */
    public void dismiss() {
        hide();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public int getStatusBarHeight() {
        int result = defaultStatusBarHeight;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, so the
        // 50-pixel default is kept.
        if (resourceId > 0) {
            result  = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
