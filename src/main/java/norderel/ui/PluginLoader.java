/*
 * Builds one process-wide DexClassLoader for a plugin file and caches it in a static field. A
 * relative path is expanded into candidates under the app files dir and three fixed directory
 * names, and the first candidate that exists is loaded. The native library search path lists the
 * files dir, the same directories and the optional lib argument. The parent loader is the
 * context's class loader.
 */
package norderel.ui;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PluginLoader
{
	public static final String primaryDirName = StringTable.decode(new int[]{
		0, 51, 24, 8, 39, 31, 45, 15, 51, 27
	});

	public static final String secondaryDirName = StringTable.decode(new int[]{
		0, 51, 24, 51, 37, 39, 27, 0, 56, 15, 61
	});

	public static final String libDirName = StringTable.decode(new int[]{
		0, 51, 24, 51, 37, 39, 27, 0, 43, 39, 8, 82, 84, 31, 0, 56, 15, 61
	});

	private static final String absolutePrefix = StringTable.decode(new int[]{ 0 });

	private static final String[] subDirs = new String[]{ PluginLoader.primaryDirName, PluginLoader.secondaryDirName, PluginLoader.libDirName };

	private static final String[] searchDirs = new String[]{ PluginLoader.primaryDirName, PluginLoader.secondaryDirName, PluginLoader.libDirName };

	private static DexClassLoader loader = null;

	/**
	 * Synchronized so that concurrent callers can't build two loaders. Once loader is set, each
	 * later call returns it whatever arguments are passed. If no candidate exists, the result is
	 * null and a later call tries again. opt, the optimized dex directory, defaults to the files
	 * dir.
	 */
	public static synchronized DexClassLoader getOrCreateLoader(Context context, String path, String opt, String lib)
	{
		ClassLoader parentCl = context.getClassLoader();
		if (!path.startsWith(PluginLoader.absolutePrefix)) {
			// A relative name is tried under the files dir and each known sub-directory, not on shared
			// external storage, which other apps can write
			String cmb = "";
			// Example: a path of "p.apk" becomes "<files>/p.apk:" followed by "<dir>/p.apk:" for
			// each of the three directories, tried in that order.
			cmb = cmb + context.getFilesDir().getAbsolutePath() + File.separator + path + File.pathSeparator;
		
			for (int i = 0; i < PluginLoader.subDirs.length; i++) {
				cmb = cmb + PluginLoader.subDirs[i] + File.separator + path + File.pathSeparator;
			}
			path = cmb;
		}
		String search = "" + context.getFilesDir() + File.pathSeparator;
		for (int i = 0; i < PluginLoader.searchDirs.length; i++) {
			search = search + PluginLoader.searchDirs[i] + File.pathSeparator;
		}
		if (lib != null) {
			search = search + lib;
		}
		if (opt == null) {
			opt = context.getFilesDir().toString();
		}

		// An absolute path may itself hold several entries separated by File.pathSeparator. The
		// trailing empty piece left by the last separator is dropped by split.
		String[] list = path.split(File.pathSeparator);
		for (int i = 0; (list != null) && (i < list.length); i++) {
			if ((loader == null) && (new File(list[i]).exists()))
			{
				loader = new DexClassLoader(list[i], opt, search, parentCl);
				if (loader != null) {
					break;
				}
			}
		}
		return loader;
	}
}
