/*
 * Turns touches on the floating icon into drags, edge snaps and menu toggles, reading and writing
 * the drag state kept on FloatView. ACTION_DOWN records where the finger and the window start and
 * stops the peek timer. ACTION_MOVE moves the window once the finger leaves a 10-pixel dead zone.
 * ACTION_UP snaps a dragged button to the nearer side, or treats a touch without movement as a tap
 * that opens or closes the menu.
 */
package norderel.ui;

import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener {
    final FloatView floatView;
    FloatTouchListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatView.downX = (int)event.getRawX();
                floatView.downY = (int)event.getRawY();

                // dragParams keeps the window position at the start of the gesture; MOVE adds the
                // finger's travel to it, so it has to be set before any MOVE arrives.
                floatView.dragParams = new android.view.WindowManager.LayoutParams();
                floatView.dragParams.x = floatView.windowParams.x;
                floatView.dragParams.y = floatView.windowParams.y;

                // A peeking button is pulled back to its edge first. That applyState call
                // schedules a new 3 s peek timer, which is stopped below.
                if (floatView.state == floatView.PEEK_LEFT) {
                    floatView.applyState(floatView.DRAGING_LEFT);
                } else if (floatView.state == floatView.PEEK_RIGHT) {
                    floatView.applyState(floatView.DRAGING_RIGHT);
                }

                // This also cancels the timer that applyState just scheduled above, so no peek
                // happens while the finger is down.
                if (floatView.timer != null) {
                    floatView.timer.cancel();
                }
                floatView.timer = null;
                floatView.moved = false;
                break;

            case MotionEvent.ACTION_UP:
                if (floatView.moved) {
                    int x = floatView.windowParams.x;
                    int y = floatView.windowParams.y;
                    // x is the window's left side and only it decides the side; y and the screen
                    // height are read but not used.
                    int screenWidth = floatView.windowHelper.getScreenWidth();
                    int screenHeight = floatView.windowHelper.getScreenHeight();

                    // snap to left or right edge only
                    if ((x << 1) <= screenWidth) {
                        // x << 1 is 2*x, so on a 1080-pixel screen x = 540 still snaps left and x
                        // = 541 snaps right.
                        floatView.applyState(floatView.DRAGING_LEFT);
                    } else {
                        floatView.applyState(floatView.DRAGING_RIGHT);
                    }

                } else {
                    // A tap from a PEEK state also passes here, because ACTION_DOWN already
                    // switched it to the matching DRAGING state.
                    if (floatView.state == floatView.DRAGING_LEFT
                                || floatView.state == floatView.DRAGING_RIGHT
                                || floatView.state == floatView.DOCKED_LEFT) {
                        //toggle menulayout visibility
                        if (floatView.menuLayout.getVisibility() != View.VISIBLE) {
                            floatView.menuLayout.setVisibility(View.VISIBLE);
                        } else {
                            floatView.menuLayout.setVisibility(View.GONE);
                            // Re-applying the current state re-snaps the window and restarts the 3
                            // s peek timer once the menu closes.
                            floatView.applyState(floatView.state);
                        }
                        // The window wraps its content, so it is laid out again to grow or shrink
                        // with the menu.
                        floatView.windowHelper.updateView(floatView, floatView.windowParams);
                    }
                }

                // Clears the drag state for the next gesture.
                floatView.downX = 0;
                floatView.downY = 0;
                floatView.dragParams = null;
                floatView.moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // The new position is the start position plus the finger's travel; for example,
                // start x 10, down at 100 and the finger at 160 give x 70.
                int dx = floatView.dragParams.x + (int)event.getRawX() - floatView.downX;
                int dy = floatView.dragParams.y + (int)event.getRawY() - floatView.downY;

                // Moves within 10 pixels of the current window position on both axes are ignored,
                // so a slightly shaky tap still counts as a tap.
                if ((Math.abs(dx - floatView.windowParams.x) <= 10) && (Math.abs(dy - floatView.windowParams.y) <= 10)) {
                    //do nothing
                } else {
                    floatView.moved = true;
                    floatView.windowParams.x = dx;
                    // keep the view below the status bar
                    floatView.windowParams.y = dy < floatView.statusBarHeight ? floatView.statusBarHeight : dy;
                    floatView.menuLayout.setVisibility(View.GONE);
                    floatView.windowHelper.updateView(floatView, floatView.windowParams);
                }
                break;
        }

        // Returning true consumes every event, so the icon keeps receiving the rest of the
        // gesture.
        return true;
    }
}
