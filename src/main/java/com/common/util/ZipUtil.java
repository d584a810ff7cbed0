/*
 * Packs a directory tree into a zip file, and copies streams while always closing the input.
 */
package com.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.util.StreamUtils;

public class ZipUtil {

	/**
	 * 把目录 dir 下的内容打包到 zipFile，条目路径相对于 dir
	 */
	public static void zipDirectory(File dir, File zipFile) throws IOException {
		Path root = dir.toPath();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(root)) {
			// The file list is collected before the zip is created, so a zip written inside dir
			// does not include itself. Only regular files are listed, so empty directories do not
			// appear.
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (Path file : files) {
				// Entry names are relative to dir and always use '/', even on Windows. For
				// example, dir web with the file web/scene/a/index.json gives the entry
				// scene/a/index.json.
				zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
	}

	/**
	 * 把 in 的全部内容复制到 out，然后关闭 in
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			StreamUtils.copy(in, out);
		} finally {
			// Only the input is closed here; the caller still owns out.
			in.close();
		}
	}
}
