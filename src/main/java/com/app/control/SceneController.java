/*
 * Lists scenes, packs one scene into a downloadable zip, and installs an uploaded zipped scene.
 * Scene entries come from CommonUtil.getScenesFiles. Packing copies the system folder, the web
 * resources and only the requested scene into a temporary folder under the resource tmp directory,
 * zips that folder and then deletes it. Upload extracts the archive into a folder named after the
 * file, directly under the configured scene_path.
 */
package com.app.control;

import com.common.base.BaseController;
import com.common.bean.ResultInfo;
import com.common.bean.Scene;
import com.common.util.CommonUtil;
import com.common.util.FileUtil;
import com.common.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.StreamUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("scene")
public class SceneController extends BaseController {

	/**
	 * Appended to CommonUtil.getBasePath() to form the scene root for uploads.
	 */
	@Value("${scene_path}")
	private String scenePath;

	@RequestMapping(value = "getSceneList", method = { RequestMethod.GET, RequestMethod.POST })
	public ResultInfo getSceneList() throws Exception {
		File[] scenes = CommonUtil.getScenesFiles();
        if(null==scenes)
        	return fail("场景目录不存在");

		List<Scene> list = new ArrayList<Scene>();
		for (File sceneFile : scenes) {
			// 封装
			Scene scene = new Scene();
			String sceneName=sceneFile.getName();
			scene.setName(sceneName);
			// Both paths are built from the folder name, so scene "demo" gives "/demo/preview.jpg"
			// and "/demo/".
			scene.setImage("/"+sceneName + "/preview.jpg");
			scene.setUrl("/"+sceneName+"/");
			list.add(scene);
		}
		return success(list);
	}

	@RequestMapping(value = "getSingleScenePackage", method = { RequestMethod.GET, RequestMethod.POST })
	public ResultInfo getSingleScenePackage(@RequestParam String name) throws Exception {
		if (StringUtils.isEmpty(name)) {
			return fail("场景名称不能为空");
		}
		// 判断场景是否存在
		if (!CommonUtil.isContainScene(name)) {
			return fail("场景不存在");
		}
		String url = null;
		// The scene name followed by the current milliseconds keeps separate packs of one scene in
		// separate folders and zips.
		String fileName = name + System.currentTimeMillis();
		String tmpPath = CommonUtil.getResPath() + "/tmp/";
		File tmpDir = new File(tmpPath);
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		File packageDir = new File(tmpDir.getAbsolutePath(), fileName);
		packageDir.mkdirs();
		try {
			// 复制system文件夹
			FileUtil.copy(CommonUtil.getBasePath() + "/system", packageDir.getAbsolutePath());

			// 复制web/下除tmp文件夹和scene文件夹以外的文件
			File[] webFiles = new File(CommonUtil.getResPath())
					.listFiles(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							// Only directories named scene or tmp are excluded; plain files with
							// those names are still copied.
							if (pathname.isDirectory() && ("scene".equals(pathname.getName())
									|| "tmp".equals(pathname.getName())))
								return false;
							return true;
						}
					});

			for (File file : webFiles) {
				FileUtil.copy(file.getAbsolutePath(), packageDir.getAbsolutePath() + "/web/");
			}

			// 复制web/scene下的单独打包的场景文件
			File[] sceneFiles = new File(CommonUtil.getResPath()+"/scene/")
					.listFiles(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							// A directory counts as a scene when it holds index.json plus
							// scene.json or campus.json. Such scenes are dropped unless they are
							// the requested one, and every other entry is copied.
							if (pathname.isDirectory()) {
								ArrayList<String> fileNames = new ArrayList<String>(Arrays.asList(pathname.list()));
								if (fileNames != null && fileNames.contains("index.json")
										&& (fileNames.contains("scene.json") || fileNames.contains("campus.json"))) {
									if (!name.equals(pathname.getName()))
										return false;
								}
							}
							return true;
						}
					});

			for (File file : sceneFiles) {
				FileUtil.copy(file.getAbsolutePath(), packageDir.getAbsolutePath() + "/web/scene/");
			}

			// 打包zip
			ZipUtil.zipDirectory(packageDir, new File(tmpDir.getAbsolutePath(), fileName + ".zip"));
			// The URL is relative to the resource root, where the zip stays for download.
			url = "/tmp/" + fileName + ".zip";
		} catch (Exception e) {
			e.printStackTrace();
			return fail("场景打包失败");
		} finally {
			// Runs on success and failure alike and removes only the unzipped folder, never the
			// zip.
			if (packageDir.exists()) {
				FileUtil.deleteFile(packageDir);
			}
		}
		return success(url);
	}

	@PostMapping("uploadScene")
	public ResultInfo uploadScene(@RequestPart("file") MultipartFile file) throws Exception {
		String fileName = file.getOriginalFilename();
		if (!fileName.endsWith(".zip") && !fileName.endsWith(".tjs")) {
			return fail("请上传zip格式或tjs格式的文件");
		}

		// 文件名
		String sceneName = fileName.substring(0, fileName.length() - 4);

		// 上传路径
		String uploadPath = CommonUtil.getBasePath() + scenePath + "/" + sceneName;
		File uploadDir = new File(uploadPath);
		// 场景目录须直接位于场景文件夹下
		if (!uploadDir.getCanonicalFile().getParentFile()
				.equals(new File(CommonUtil.getBasePath() + scenePath).getCanonicalFile())) {
			return fail("场景名称不合法");
		}
		if (!uploadDir.exists()) {
			uploadDir.mkdirs();
		}
		// The trailing separator stops the prefix check from accepting a sibling such as "demo2"
		// when the target folder is "demo".
		String uploadDirPath = uploadDir.getCanonicalPath() + File.separator;

		// 输入流
		ZipInputStream inputStream = new ZipInputStream(file.getInputStream(), Charset.forName("GBK"));
		BufferedInputStream buffer = new BufferedInputStream(inputStream);

		// 子文件
		ZipEntry entry = null;

		while ((entry = inputStream.getNextEntry()) != null) {
			String subFileName = entry.getName();

			File targetFile = new File(uploadPath, subFileName);
			// 跳过解压后会落在上传目录之外的条目
			if (!targetFile.getCanonicalPath().startsWith(uploadDirPath)) {
				continue;
			}
			if (entry.isDirectory()) {
				if (!targetFile.exists())
					targetFile.mkdirs();
				continue;
			}
			// An existing file of the same name is overwritten with the entry content.
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			// 读取条目内容到缓冲区并写入目标文件
			FileCopyUtils.copy(StreamUtils.copyToByteArray(buffer), targetFile);
		}

		buffer.close();
		inputStream.close();
		return success("成功上传场景：" + sceneName);
	}
}
