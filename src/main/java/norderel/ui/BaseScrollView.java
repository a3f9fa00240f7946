/*
 * Scrolling base view whose subclasses must supply showError and clearError to show or hide a form
 * message.
 */
package norderel.ui;

import android.content.Context;
import android.widget.ScrollView;

public abstract class BaseScrollView extends ScrollView {
    public BaseScrollView(Context context) {
        super(context);
    }

    public abstract void showError(String msg);

    public abstract void clearError();
}
