/*
 * Decides whether the license stored in the classpath file is usable. readLicense hex-decodes and
 * RC4-decrypts that file with AuthController.LICENSE_KEY, then parses JSON into a License.
 * checkAuth applies each enabled binding in turn (OS, date window, single scene, scene code, scene
 * count), and the first failing binding decides the result. getAuth calls checkAuth first and then
 * reads the file a second time. Callers therefore get either the stored license or a freshly built
 * default one.
 */
package com.common.util;

import com.alibaba.fastjson.JSON;
import com.app.control.AuthController;
import com.common.bean.License;
import com.common.bean.OS;

import java.io.File;
import java.text.SimpleDateFormat;

import org.springframework.util.StringUtils;

public class AuthUtil {

	/**
	 * 已保存的授权是否有效：与 updateAuth 保存前的校验相同，任何异常都视为无效
	 */
	public static boolean checkAuth() {
		try {
			License license = readLicense();
			if (null == license)
				return false;
			// One matching IP/MAC pair is enough. An empty OS list leaves ipValidity false, so the
			// license fails.
			if (license.getBindingOs()) {
				boolean ipValidity = false;
				for (OS os : license.getOss()) {
					if (OSUtil.authOSInfo(os.getIp(), os.getMac()))
						ipValidity = true;
				}
				if (!ipValidity)
					return false;
			}
			if (license.getBindingDate()) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The end time must not be past, and the start may be up to 30 minutes (1000*60*30
				// = 1,800,000 ms) ahead of the local clock. A start 20 minutes in the future still
				// passes; a start 40 minutes ahead fails.
				if (format.parse(license.getEndDate()).getTime() < System.currentTimeMillis()
						|| format.parse(license.getStartDate()).getTime() > System.currentTimeMillis() + (1000 * 60 * 30))
					return false;
			}
			if (license.getSingleScene() && CommonUtil.getScenesFiles().length > 1)
				return false;
			if (license.getBindingScene() && !license.getJsonCode().equals(CommonUtil.getJsonCode()))
				return false;
			return ifBindNum(license.getBindingNum());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 场景目录数不超过授权数量
	 */
	public static boolean ifBindNum(Byte bindingNum) {
		File[] scenes = CommonUtil.getScenesFiles();
		// A missing scene directory counts as 0 scenes, and a null bindingNum always fails. For
		// example, 3 scene directories with bindingNum 2 gives false. Byte caps the allowed count
		// at 127.
		return null != bindingNum && (null == scenes ? 0 : scenes.length) <= bindingNum;
	}

	/**
	 * 有效时返回已保存的授权，否则返回默认（全部绑定）的 License
	 */
	public static License getAuth() {
		if (checkAuth()) {
			try {
				return readLicense();
			} catch (Exception e) {
				// A read failure after a passing check falls through to the default License below.
				e.printStackTrace();
			}
		}
		return new License();
	}

	private static License readLicense() throws Exception {
		String auth = CommonUtil.getAuth();
		if (StringUtils.isEmpty(auth))
			return null;
		return JSON.parseObject(RC4Util.decrypt(auth, AuthController.LICENSE_KEY), License.class);
	}
}
