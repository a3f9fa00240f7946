/*
 * Static helpers that read the shared external storage root and manifest meta-data values.
 */
package norderel.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public class PluginFileUtils {

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * A meta-data value of the application's manifest, or defValue when there is none.
	 */
	public static String getMetaDataString(Context context, String key, String defValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// get returns an Object, so String.valueOf turns other types into text; an integer 5
			// becomes "5".
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (Exception e) {
			// Any failure, such as the package lookup failing, is printed and the method falls
			// back to defValue.
			e.printStackTrace();
		}
		return defValue;
	}
}
