/*
 * Uploads, lists and packages scenes, and checks how static files under web/ are served, through a
 * running server. Every test writes real files under the resource root. The MADE list, cleared
 * after each test, keeps the scene listing, the scene count and the binding code as they were
 * before. Zips are built in memory with mixed entry formats, so extraction of both STORED and
 * DEFLATED entries is checked.
 */
package com.app.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.ResponseEntity;
import org.springframework.util.FileSystemUtils;
import org.springframework.util.LinkedMultiValueMap;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SceneControllerTest {

	/**
	 * Every path a test may create, relative to web/. tmp is removed wholesale, including any
	 * earlier content, because the generated packages land there.
	 */
	private static final String[] MADE = { "scene/test_demo", "scene/test_other", "test_escaped", "tmp", "test_plain.json",
			"test_plain.js", "test_locked.html", "test_scene.json" };

	@Autowired
	private TestRestTemplate rest;

	/**
	 * Runs after each test even when it fails. Paths that were never created are simply skipped.
	 */
	@AfterEach
	void removeWhatWasMade() {
		for (String name : MADE) {
			FileSystemUtils.deleteRecursively(new File(CommonUtil.getResPath(), name));
		}
	}

	private JSONObject upload(String fileName, byte[] bytes) {
		LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// Overriding getFilename makes the multipart part carry a file name. The assertions show
		// the extension decides acceptance and the base name becomes the scene name, so
		// test_demo.zip becomes test_demo.
		form.add("file", new ByteArrayResource(bytes) {
			@Override
			public String getFilename() {
				return fileName;
			}
		});
		return JSON.parseObject(rest.postForObject("/scene/uploadScene", form, String.class));
	}

	// STORED 条目在本地文件头中带有大小；preview.jpg 为 DEFLATED 条目，大小未知（-1）
	private static byte[] sceneZip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (String name : new String[] { "index.json", "scene.json", "preview.jpg" }) {
				// Each entry holds a small JSON naming itself, so extracted files can be compared
				// byte for byte.
				byte[] data = ("{\"file\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
				ZipEntry entry = new ZipEntry(name);
				CRC32 crc = new CRC32();
				crc.update(data);
				if (!name.equals("preview.jpg")) {
					// STORED entries must have their size and CRC set before putNextEntry, or
					// ZipOutputStream throws. The CRC of the DEFLATED entry goes unused.
					entry.setMethod(ZipEntry.STORED);
					entry.setSize(data.length);
					entry.setCrc(crc.getValue());
				}
				zip.putNextEntry(entry);
				zip.write(data);
			}
		}
		return out.toByteArray();
	}

	private static void write(String path, String text) throws Exception {
		File file = new File(CommonUtil.getResPath(), path);
		// Creates parent directories so nested scene files can be written directly; existing files
		// are overwritten.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void uploadListAndPackage() throws Exception {
		assertEquals("成功上传场景：test_demo", upload("test_demo.zip", sceneZip()).getString("data"));
		assertEquals("{\"file\":\"scene.json\"}",
				new String(Files.readAllBytes(new File(CommonUtil.getResPath(), "scene/test_demo/scene.json").toPath())));
		assertEquals("{\"file\":\"preview.jpg\"}",
				new String(Files.readAllBytes(new File(CommonUtil.getResPath(), "scene/test_demo/preview.jpg").toPath())));
		assertEquals("请上传zip格式或tjs格式的文件", upload("test_demo.txt", new byte[1]).getString("message"));
		// A name that climbs out of the scene directory is rejected, and nothing is written
		// outside it.
		assertEquals("场景名称不合法", upload("../test_escaped.zip", sceneZip()).getString("message"));
		assertFalse(new File(CommonUtil.getResPath(), "test_escaped").exists());

		// Index 0 is test_demo only while no other scene sorts before it.
		JSONObject scene = JSON.parseObject(rest.getForObject("/scene/getSceneList", String.class)).getJSONArray("data")
				.getJSONObject(0);
		assertEquals("test_demo", scene.getString("name"));
		assertEquals("/test_demo/preview.jpg", scene.getString("image"));
		assertEquals("/test_demo/", scene.getString("url"));

		// index.json plus campus.json makes test_other count as a scene, so the next check proves
		// that packaging by name leaves other scenes out.
		write("scene/test_other/index.json", "{}");
		write("scene/test_other/campus.json", "{}");
		String url = JSON.parseObject(rest.getForObject("/scene/getSingleScenePackage?name=test_demo", String.class))
				.getString("data");
		// The package is written under web/tmp, named after the scene plus digits. Its entries are
		// prefixed with web/ and include the auth page.
		assertTrue(url.matches("/tmp/test_demo\\d+\\.zip"));
		List<String> entries = new ArrayList<>();
		try (ZipFile zip = new ZipFile(new File(CommonUtil.getResPath(), url))) {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				entries.add(entry.getName());
			}
		}
		assertTrue(entries.contains("web/scene/test_demo/index.json"));
		assertTrue(entries.contains("web/auth.html"));
		assertFalse(entries.stream().anyMatch(name -> name.contains("test_other")));
		// The package is downloadable at the returned relative URL.
		assertEquals(200, rest.getForEntity(url, byte[].class).getStatusCodeValue());

		assertEquals("场景名称不能为空",
				JSON.parseObject(rest.getForObject("/scene/getSingleScenePackage?name=", String.class)).getString("message"));
		assertEquals("场景不存在",
				JSON.parseObject(rest.getForObject("/scene/getSingleScenePackage?name=nope", String.class)).getString("message"));
	}

	@Test
	void filterServesPlainFilesAndGuardsTheRest() throws Exception {
		write("test_plain.json", "{\"a\":1}");
		write("test_plain.js", "var a = 1;");
		// The content begins with the encrypted-resource marker.
		write("test_locked.html", "!Cr hidden");
		write("test_scene.json", "{}");

		ResponseEntity<String> json = rest.getForEntity("/test_plain.json", String.class);
		assertEquals("{\"a\":1}", json.getBody());
		// JSON and JS files are served verbatim with UTF-8 content types, and JS is also marked
		// no-cache.
		assertEquals("application/json;charset=utf-8", json.getHeaders().getContentType().toString());
		ResponseEntity<String> js = rest.getForEntity("/test_plain.js", String.class);
		assertEquals("var a = 1;", js.getBody());
		assertEquals("application/javascript;charset=utf-8", js.getHeaders().getContentType().toString());
		assertEquals("no-cache", js.getHeaders().getCacheControl());
		assertEquals(404, rest.getForEntity("/test_missing.json", String.class).getStatusCodeValue());

		String authPage = new String(Files.readAllBytes(new File(CommonUtil.getResPath(), "auth.html").toPath()),
				StandardCharsets.UTF_8);
		// With no license, both the marked file and the file named test_scene.json are answered
		// with the auth.html content instead of their own.
		assertEquals(authPage, rest.getForObject("/test_locked.html", String.class));
		assertEquals(authPage, rest.getForObject("/test_scene.json", String.class));
	}
}
