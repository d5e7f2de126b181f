package com.fenvivia.android.common.image;

import java.io.File;

public final class FileUtils {
	
	// 缓冲区大小
	private static int bufferSize = 8 * 1024;
	
	/**
	 * 判断文件存在
	 * 
	 * @param path 目录路径
	 * @param file 文件名
	 * @return 是否存在
	 */
	public final static boolean fileExists(String path, String file) {
		boolean result = false;
		try {
			// Joins by plain concatenation, so path must end with a separator. Any exception
			// counts as absent.
			File f = new File(path+file);
			if (f.exists()) {
				result = true;
			}
		} catch (Exception ex) {

		}
		return result;
	}
    

}
