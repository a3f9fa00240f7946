/*
 * Static view helpers: unique view ids, dp-to-pixel conversion, loading PNG images from a fixed
 * folder on external storage, and building rounded backgrounds and text colours from colour
 * strings.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

	private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

	@SuppressWarnings("deprecation")
	public static int generateViewId() {
		// On API 17 and above the platform generator is used. Otherwise a compare-and-set loop
		// returns the current counter value and advances it, retrying if another thread changed it
		// first. Past 0x00FFFFFF it wraps to 1, so ids stay positive and within 24 bits. For
		// example, a counter at 0x00FFFFFF returns that value and stores 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return View.generateViewId();
		} else {
			for (;;) {
				final int result = viewIdCounter.get();
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF) {
					newValue = 1; 
				}
				if (viewIdCounter.compareAndSet(result, newValue)) {
					return result;
				}
			}
		}
	}
	
    /**
     * 根据手机的分辨率把dp的数值转换为像素（根据图片填写的分辨率为像素）
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dp * scale + 0.5f);
    }
	
	public static Bitmap loadImage(Context context, String name) {
		// The context is not used, and the lookup is the same as loadPluginImage.
		return loadPluginImage(name);
	}
	
	public static Bitmap loadPluginImage(String name){
		StringBuilder filePath = new StringBuilder();
		// The image is read from <external
		// storage>/.NordeRelData/resource/norderel/res/image-xhdpi/<name>.png.
		filePath.append(PluginFileUtils.getExternalStoragePath())
				.append(File.separator).append(".NordeRelData").append(File.separator)
				.append("resource").append(File.separator).append("norderel/res/image-xhdpi/")
				.append(name).append(".png");

		File imageFile = new File(filePath.toString());
		StackTraces.log("PluginManager filePath： " + filePath.toString());
		// A missing file returns null, and BitmapFactory.decodeFile also returns null when the
		// file cannot be decoded, so callers must handle null.
		if (imageFile.exists()) {
			return BitmapFactory.decodeFile(filePath.toString());
		}
		return null;
	}

	public static GradientDrawable createRoundedBackground(String color,float radius){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		// Color.parseColor throws IllegalArgumentException for an unrecognised colour string. A
		// hidden (empty) colour leaves the shape unfilled.
		if (!StringUtils.isEmpty(color))
			gradientDrawable.setColor(Color.parseColor(color));
		gradientDrawable.setCornerRadius(radius);
		return gradientDrawable;
	}

	/**
	 * A hidden (empty) colour keeps the view's default text colour.
	 */
	public static void setTextColor(TextView view, String color) {
		if (!StringUtils.isEmpty(color))
			view.setTextColor(Color.parseColor(color));
	}
}
