/*
 * Locates the program's directories and files. web/ sits under the working directory, and scenes
 * are subdirectories of web/scene that hold the required JSON files. It reads the classpath
 * license text and derives a scene binding code. It does this by hashing the concatenated
 * index.json files of all scenes in sorted order. AuthUtil compares that code, and the scene
 * count, against the license.
 */
package com.common.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.springframework.util.ResourceUtils;

public class CommonUtil {

	/**
	 * 程序启动目录
	 */
	public static String getBasePath() {
		return System.getProperty("user.dir");
	}

	/**
	 * 资源根目录 web/
	 */
	public static String getResPath() {
		return getBasePath() + "/web";
	}

	/**
	 * web/scene 下含 index.json 和 scene.json 或 campus.json 的场景目录，按名称排序；目录不存在时为 null
	 */
	public static File[] getScenesFiles() {
		File[] scenes = new File(getResPath() + "/scene").listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (!pathname.isDirectory())
					return false;
				// list() is called only on directories here, so it yields the child names used for
				// the marker-file test.
				List<String> fileNames = Arrays.asList(pathname.list());
				return fileNames.contains("index.json")
						&& (fileNames.contains("scene.json") || fileNames.contains("campus.json"));
			}
		});
		// Sorting by path gives a stable order. getJsonCode depends on it, because a different
		// concatenation order would give a different hash.
		if (null != scenes)
			Arrays.sort(scenes);
		return scenes;
	}

	public static boolean isContainScene(String name) {
		File[] scenes = getScenesFiles();
		if (null != scenes) {
			for (File scene : scenes) {
				if (scene.getName().equals(name))
					return true;
			}
		}
		return false;
	}

	/**
	 * 读取授权文件 classpath:license 的内容，为空时返回 ""
	 */
	public static String getAuth() throws IOException {
		// ResourceUtils.getFile needs the resource to be a real file on disk. It throws
		// FileNotFoundException when the resource is packed inside a jar.
		File licenseFile = ResourceUtils.getFile("classpath:license");
		// trim drops trailing newlines and spaces, so an edited file with only whitespace reads as
		// "".
		return new String(Files.readAllBytes(licenseFile.toPath()), StandardCharsets.UTF_8).trim();
	}

	/**
	 * 场景绑定码：按名称顺序拼接各场景 index.json 的内容后取 MD5；没有场景时为 ""
	 */
	public static String getJsonCode() throws IOException {
		File[] scenes = getScenesFiles();
		if (null == scenes || scenes.length == 0)
			return "";
		StringBuilder text = new StringBuilder();
		for (File scene : scenes) {
			// Adding, removing or renaming a scene, or editing any index.json, changes the
			// resulting hash.
			text.append(new String(Files.readAllBytes(new File(scene, "index.json").toPath()), StandardCharsets.UTF_8));
		}
		return Util.encryptMD5(text.toString());
	}
}
