/*
 * Wraps the system WindowManager as one shared helper that adds, updates and removes the overlay
 * view and reports the screen size. Each view call catches any exception, prints it and returns
 * false instead of throwing. currentView records whether a view was added, so removeView asks the
 * window manager only when one was.
 */
package norderel.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class WindowHelper {
    private Context context;
    private WindowManager windowManager;
    private View currentView = null;

    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static WindowHelper instance = null;

    private WindowHelper(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        currentView = null;
    }

    public static WindowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WindowHelper(context);
        }
        return instance;
    }

    public int getScreenWidth () {
        return windowManager.getDefaultDisplay().getWidth();
    }

    protected boolean removeView(View v) {
        boolean rst = false;
        try {
            // With nothing added, removal is skipped but still reported as success.
            if (currentView != null) {
                windowManager.removeView(v);
                currentView = null;
            }
            rst = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    protected boolean addView(View v, WindowManager.LayoutParams params) {
        boolean rst = false;
        try {
            // currentView is set before the add and cleared again if the add throws, so it names a
            // view only after a successful add.
            currentView  = v;
            windowManager.addView(v, params);
            rst = true;
        }catch (Exception e) {
            e.printStackTrace();
            currentView = null;
        }
        return rst;
    }

    public int getScreenHeight () {
        return windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * The window manager throws for a view that is not attached, and this method catches that and
     * returns false.
     */
    protected boolean updateView(View v, WindowManager.LayoutParams params) {
        boolean rst = false;
        try {
            windowManager.updateViewLayout(v, params);
            rst = true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }
}
