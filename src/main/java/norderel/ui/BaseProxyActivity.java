package norderel.ui;

import android.app.Activity;

/**
 * The activity that DismissListener keeps a reference to.
 */
public class BaseProxyActivity extends Activity {
}
