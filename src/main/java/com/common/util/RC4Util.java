/*
 * Encrypts and decrypts text with RC4, carrying the ciphertext as lowercase hex. AuthUtil uses
 * decrypt to read the stored license file.
 */
package com.common.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RC4Util {

	/**
	 * RC4 加密，返回十六进制字符串
	 */
	public static String encrypt(String text, String key) throws Exception {
		byte[] bytes = cipher(key).doFinal(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * 解密 encrypt 得到的十六进制字符串
	 */
	public static String decrypt(String hex, String key) throws Exception {
		// Each byte takes two hex digits, so an odd length cannot be decoded.
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("密文长度错误");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt accepts both upper- and lowercase digits. "0aff" gives the bytes 10 and -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(key).doFinal(bytes), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(String key) throws Exception {
		// A new Cipher per call restarts the keystream, so every call starts from the same state
		// for the same key. Because RC4 XORs data with its keystream, ENCRYPT_MODE also decrypts.
		Cipher cipher = Cipher.getInstance("RC4");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "RC4"));
		return cipher;
	}
}
