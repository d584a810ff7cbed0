/*
 * Single static hook for decoding marked resource bytes. Any caller that reaches it must be ready
 * to catch UnsupportedOperationException.
 */
package com.common.util;

/**
 * 占位类：以 "!Cr" 开头的资源是产品自带的加密资源，本项目不包含其解密实现（见 README）。
 * decrypt 总是抛出异常；未加密的资源由 ResoucesFilter 原样返回。
 */
public class EncryptUtil {

	public static String decrypt(byte[] bytes, int n) {
		throw new UnsupportedOperationException("加密资源的解密不在本项目中提供");
	}
}
