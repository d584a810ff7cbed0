/*
 * Hashes UTF-8 text with MD5 into 32 lowercase hex characters. CommonUtil.getJsonCode uses it for
 * the scene binding code.
 */
package com.common.util;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class Util {

	/**
	 * MD5 摘要（小写十六进制）
	 */
	public static String encryptMD5(String text) {
		return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
	}
}
