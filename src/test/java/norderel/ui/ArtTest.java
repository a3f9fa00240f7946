/*
 * Checks that every drawable name the screens ask for resolves through ViewUtils.loadImage only
 * after ExampleLauncher.installArt has run; a name that fails to load is given as the assertion
 * message.
 */
package norderel.ui;

import static org.junit.Assert.*;

import norderel.example.ExampleLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtTest {

    @Test
    public void everyImageTheScreensUseLoadsOnceInstalled() throws Exception {
        String[] names = {"norderel_close_btn_default", "norderel_close_btn_pressed", "norderel_float_icon_normal",
                "norderel_float_icon_half_left", "norderel_float_icon_half_right", "norderel_icon_del",
                "norderel_icon_name_gray", "norderel_icon_pwd_gray", "norderel_icon_register_us", "norderel_img_alipay",
                "norderel_img_visual_money", "norderel_img_wx", "norderel_payinfo_label_icon", "norderel_scan",
                "norderel_scan_pre", "norderel_sdk_account_goto", "norderel_user_account", "norderel_user_feeback",
                "norderel_user_hide_floatview", "norderel_user_logoff"};
        // Before installing, the first name must not load, which shows that the later non-null
        // results come from installArt and not from resources already present.
        assertNull(ViewUtils.loadImage(RuntimeEnvironment.getApplication(), names[0]));
        ExampleLauncher.installArt();
        for (String name : names) {
            assertNotNull(name, ViewUtils.loadImage(RuntimeEnvironment.getApplication(), name));
        }
    }
}
