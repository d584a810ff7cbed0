/*
 * Copies or deletes files and whole directory trees through Spring's FileSystemUtils.
 */
package com.common.util;

import java.io.File;
import java.io.IOException;

import org.springframework.util.FileSystemUtils;

public class FileUtil {

	/**
	 * 把文件或目录 src 连同其内容复制到 destDir 下（同名）；src 不存在时不复制
	 */
	public static void copy(String src, String destDir) throws IOException {
		File source = new File(src);
		if (!source.exists())
			return;
		File dir = new File(destDir);
		// Creates the destination and any missing parents first. For example, copy("web/scene/a",
		// "tmp/x") produces tmp/x/a.
		dir.mkdirs();
		FileSystemUtils.copyRecursively(source, new File(dir, source.getName()));
	}

	/**
	 * 删除文件，或目录及其全部内容
	 */
	public static boolean deleteFile(File file) {
		// Returns false when nothing was deleted, for example when the file does not exist.
		return FileSystemUtils.deleteRecursively(file);
	}
}
