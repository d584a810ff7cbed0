/*
 * Exercises the /auth endpoints on a running server: IP and MAC discovery, the client-code round
 * trip, QR code generation, and behaviour with no stored license. It needs at least one
 * non-loopback IPv4 interface to be up, and the classpath license file to be empty. The client
 * code must decode back to this machine's address list and the current scene binding code.
 */
package com.app.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.util.CommonUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AuthControllerTest {

	@Autowired
	private TestRestTemplate rest;

	private JSONObject get(String url) {
		return JSON.parseObject(rest.getForObject(url, String.class));
	}

	/**
	 * A null body sends only the query string, because these endpoints take code and auth as URL
	 * parameters.
	 */
	private JSONObject post(String url, String json) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return JSON.parseObject(rest.postForObject(url, new HttpEntity<>(json, headers), String.class));
	}

	@Test
	void ipsAndMacs() {
		JSONArray ips = get("/auth/getIps").getJSONArray("data");
		assertFalse(ips.isEmpty());
		assertFalse(ips.contains("127.0.0.1"));
		// The first reported address must resolve to a MAC written as six uppercase hex pairs
		// joined by hyphens.
		assertTrue(get("/auth/getMac?ip=" + ips.getString(0)).getString("data").matches("([0-9A-F]{2}-){5}[0-9A-F]{2}"));
		// An address this machine does not hold yields null data.
		assertNull(get("/auth/getMac?ip=203.0.113.77").get("data"));
	}

	@Test
	void clientCodeDecodesToThisMachine() throws Exception {
		String code = get("/auth/getClientCode").getString("data");
		JSONObject license = post("/auth/getLicenseByStr?code=" + code, null).getJSONObject("data");
		JSONArray ips = get("/auth/getIps").getJSONArray("data");
		// The decoded license has one OS entry per local address, in the same order, and each
		// entry's MAC matches getMac for that address.
		assertEquals(ips.size(), license.getJSONArray("oss").size());
		JSONObject os = license.getJSONArray("oss").getJSONObject(0);
		assertEquals(ips.getString(0), os.getString("ip"));
		assertEquals(get("/auth/getMac?ip=" + os.getString("ip")).getString("data"), os.getString("mac"));
		// The code embeds the binding code of the scenes present at request time, so adding a
		// scene in between would break this comparison.
		assertEquals(CommonUtil.getJsonCode(), license.getString("jsonCode"));
		assertTrue(license.getBoolean("bindingOs"));

		assertEquals("授权信息不能为空", post("/auth/getLicenseByStr?code=", null).getString("message"));
		// An empty code and an undecodable one get distinct messages.
		assertEquals("授权解析失败", post("/auth/getLicenseByStr?code=xyz", null).getString("message"));

		// An empty address list produces a code whose license has bindingOs false.
		String noIps = post("/auth/getClientCodeByIps", "[]").getString("data");
		assertFalse(post("/auth/getLicenseByStr?code=" + noIps, null).getJSONObject("data").getBoolean("bindingOs"));
	}

	@Test
	void qrCodeHoldsTheClientCode() throws Exception {
		String ips = get("/auth/getIps").getString("data");
		// The body is the JSON array text returned by getIps.
		String image = post("/auth/getQRCode", ips).getString("data");
		assertTrue(image.startsWith("data:image/png;base64,"));
		// 22 is the length of the "data:image/png;base64," prefix. The width of 300 matches
		// QRCodeUtil's fixed size.
		BufferedImage qr = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image.substring(22))));
		assertEquals(300, qr.getWidth());
		String text = new MultiFormatReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(qr)))).getText();
		// The payload is "clientCode=" followed by the code computed for the same address list.
		assertEquals("clientCode=" + post("/auth/getClientCodeByIps", ips).getString("data"), text);
	}

	@Test
	void noLicenseIsStoredOrValid() throws Exception {
		JSONObject info = get("/auth/getAuthInfo").getJSONObject("data");
		// Status 2 means no valid license. clientCode still reflects this machine.
		assertEquals(2, info.getIntValue("status"));
		assertEquals(get("/auth/getClientCode").getString("data"), info.getString("clientCode"));

		assertEquals("license 不能为空！", post("/auth/updateAuth?auth=", null).getString("message"));
		String code = get("/auth/getClientCode").getString("data");
		// A client code is not a license, so updating with it fails.
		assertEquals("授权失败", post("/auth/updateAuth?auth=" + code, null).getString("message"));
		// A failed update leaves the license file empty.
		assertEquals("", CommonUtil.getAuth());

		// Without a license, both validity endpoints answer with a non-200 status.
		assertNotEquals(200, rest.getForEntity("/auth/getValidityIps", String.class).getStatusCodeValue());
		assertNotEquals(200, rest.getForEntity("/auth/getValidityTime", String.class).getStatusCodeValue());
	}
}
