package com.tallaro.tools;

import android.content.Context;

import java.io.File;

/**
 * 清理本应用数据目录下的某个子目录（如 "shared_prefs"、"cache"）中的文件。
 */
public class CacheCleanManager {

	/** 删除 /data/data/包名/&lt;dirName&gt; 下的文件 */
	public static void cleanSharedPreference(Context context, String dirName) {
		File dir = new File(context.getApplicationInfo().dataDir, dirName);
		deleteFilesByDirectory(dir);
	}

	/** 删除目录下的文件，目录本身保留 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files == null) {
				return;
			}
			for (File item : files) {
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
		}
	}
}
