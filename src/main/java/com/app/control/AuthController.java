/*
 * Serves license endpoints: building a client code from host IPs and MACs, decoding a license
 * string, reporting its remaining days and bound IPs, and installing a new license. A license is a
 * License object serialized to JSON and RC4-encrypted with LICENSE_KEY. createClientCode builds
 * the same encrypted form from local IPs, MACs and scene state. updateAuth checks a submitted
 * license against this machine, adds the MD5 of the submitted string, and writes it to the
 * classpath license file, which the read endpoints load through CommonUtil.getAuth.
 */
package com.app.control;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.common.base.BaseController;
import com.common.bean.AuthInfo;
import com.common.bean.License;
import com.common.bean.OS;
import com.common.bean.ResultInfo;
import com.common.util.AuthUtil;
import com.common.util.CommonUtil;
import com.common.util.OSUtil;
import com.common.util.QRCodeUtil;
import com.common.util.RC4Util;
import com.common.util.ThumbnailUtil;
import com.common.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("auth")
public class AuthController extends BaseController {

	// RC4 key for license strings
	public static final String LICENSE_KEY = "RC4_KEY_PLACEHOLDER";

	/**
	 * License start and end dates must match this pattern, and a date that does not parse throws
	 * out of the endpoint.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String logoPath="e:/logo.png";


	/**
	 * Get Ips
	 */
	@RequestMapping(value = "getIps", method = { RequestMethod.GET, RequestMethod.POST })
	public ResultInfo getIps() {
		return success(OSUtil.getIps());
	}

	@RequestMapping(value = "getMac", method = { RequestMethod.GET, RequestMethod.POST })
	public ResultInfo getMac(String ip) {
		return success(OSUtil.getMac(ip));
	}

	@RequestMapping(value = "getClientCode", method = { RequestMethod.GET, RequestMethod.POST })
	public ResultInfo getClientCode() throws Exception {
		// The client code covers every address returned by OSUtil.getIps.
		return success(createClientCode(JSON.toJSONString(OSUtil.getIps())));
	}

	@RequestMapping(value = "getValidityIps", method = { RequestMethod.GET, RequestMethod.POST })
	public ResultInfo getValidityIps() throws Exception {
		String auth = CommonUtil.getAuth();
		// trim is called on the stored license string, so a stored license must be present.
		License licenese = JSON
				.parseObject(RC4Util.decrypt(auth.trim(), LICENSE_KEY), License.class);
		List<String> ips = new ArrayList<>();
		for (OS os : licenese.getOss()) {
			ips.add(os.getIp());
		}
		return success(ips);
	}

	@RequestMapping(value = "getValidityTime", method = { RequestMethod.GET, RequestMethod.POST })
	public ResultInfo getValidityTime() throws Exception {
		String auth = CommonUtil.getAuth();
		License licenese = JSON
				.parseObject(RC4Util.decrypt(auth.trim(), LICENSE_KEY), License.class);

		long startTime = System.currentTimeMillis();
		long endTime = format.parse(licenese.getEndDate()).getTime();
		long validityTime = endTime - startTime;
		// Integer division truncates, so 36 hours left gives 1 day, while 20 hours left gives 0
		// and the expired result.
		long validityDay = validityTime / (1000 * 3600 * 24);
		if (validityDay > 0)
			return success(validityDay);
		return fail("授权已过期");
	}

	@PostMapping("getClientCodeByIps")
	public ResultInfo getClientCodeByIps(@RequestBody String body) throws Exception {
		// The body is a JSON array of IP strings chosen by the caller, not all local addresses.
		return success(createClientCode(body));
	}

	@PostMapping("getQRCode")
	public ResultInfo getQRCode(@RequestBody String body) throws Exception {
		// The QR text is "clientCode=" followed by the encrypted code. The generated image becomes
		// a 300x300 thumbnail, and the file is deleted before the thumbnail string is returned.
		String url="clientCode="+createClientCode(body);
		String codePath=QRCodeUtil.encode(url, logoPath, "/",true);
		File file=new File(codePath);
		String image = ThumbnailUtil.thumbnailImage(file, 300, 300);
		file.delete();
		return success(image);
	}

	@RequestMapping(value = "getLicenseByStr", method = { RequestMethod.POST })
	public ResultInfo getLicenseByStr(String code) throws Exception {
		if (StringUtils.isEmpty(code))
			return fail("授权信息不能为空");
		// Decrypt and parse failures both end in the same generic fail message.
		try {
			String licenseStr = RC4Util.decrypt(code.trim(), LICENSE_KEY);
			return success(JSON.parseObject(licenseStr,License.class));
		} catch (Exception e) {
			return fail("授权解析失败");
		}

	}

	@RequestMapping(value = "getAuthInfo", method = { RequestMethod.GET, RequestMethod.POST })
	public ResultInfo getAuthInfo() throws Exception {
		AuthInfo info = new AuthInfo();
		info.setClientCode(createClientCode(JSON.toJSONString(OSUtil.getIps())));
		String authStr = CommonUtil.getAuth();
		if (!StringUtils.isEmpty(authStr)) {
			info.setAuthCode(authStr);
			String licenseStr = RC4Util.decrypt(authStr, LICENSE_KEY);
			License license = JSON.parseObject(licenseStr, License.class);
			info.setLicense(license);

			long now=System.currentTimeMillis();
			long endTime = format.parse(license.getEndDate()).getTime();
			if (endTime < now) {
				info.setStatus(3);
			}
			// AuthUtil.checkAuth decides the final status: 1 when it passes, otherwise 2, with an
			// empty License returned in place of the decoded one.
			if (AuthUtil.checkAuth()) {
				info.setStatus(1);
			} else {
				info.setLicense(new License());
				info.setStatus(2);
			}
		} else {
			info.setLicense(new License());
			info.setStatus(2);
		}
		return success(info);
	}


	@PostMapping("updateAuth")
	public ResultInfo updateAuth(String auth) throws Exception {
		// The value is trimmed before the emptiness check, so a value of only spaces counts as
		// empty.
		auth = auth.trim();
		if (StringUtils.isEmpty(auth)) {
			return fail("license 不能为空！");
		}
		License licenese = null;
		try {
			licenese = JSON.parseObject(RC4Util.decrypt(auth.trim(), LICENSE_KEY),
					License.class);
			// The checks run in order, and the first one that fails returns its own message: OS
			// binding, date window, single scene, scene binding, binding number, then reuse of the
			// current license.
			if (licenese.getBindingOs()) {
				// At least one licensed IP and MAC pair must be confirmed by OSUtil.authOSInfo for
				// this machine.
				Boolean ipValidity = false;
				for (OS os : licenese.getOss()) {
					if (OSUtil.authOSInfo(os.getIp(), os.getMac())) {
						ipValidity = true;
					}
				}
				if (!ipValidity) {
					return fail("IP未授权");
				}
			}

			if (licenese.getBindingDate()) {
				// The license passes if its end date has not passed and its start is no more than
				// 1,800,000 ms ahead, so a start 20 minutes away passes and one 40 minutes away
				// fails.
				if((format.parse(licenese.getEndDate()).getTime()) < System.currentTimeMillis() ||
						(format.parse(licenese.getStartDate()).getTime() > (System.currentTimeMillis()+(1000 * 60 * 30)))) {
					return fail("授权码已过期");
				}
			}

			if (licenese.getSingleScene()) {
				// A single-scene license is refused when more than one scene entry is present.
				if (CommonUtil.getScenesFiles().length > 1)
					return fail("有未授权场景");

			}

			if (licenese.getBindingScene()) {
				// jsonCode must equal the current CommonUtil.getJsonCode(), the same value
				// createClientCode puts into a client code.
				if (!licenese.getJsonCode().equals(CommonUtil.getJsonCode())) {
					return fail("场景未授权");
				}
			}

			if(!AuthUtil.ifBindNum(licenese.getBindingNum())){
				return fail("项目未授权");
			}

			String oldAuth=CommonUtil.getAuth();
			if(!StringUtils.isEmpty(oldAuth)) {
				String oldLicenseStr = RC4Util.decrypt(oldAuth, LICENSE_KEY);
				License oldLicenese = JSON.parseObject(oldLicenseStr, License.class);
				// The installed license stores the MD5 of the string that installed it, so
				// submitting that same string again is refused.
				if(Util.encryptMD5(auth).equals(oldLicenese.getLicenseCode())) {
					return fail("授权码已被使用,请重新申请");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return fail("授权失败");
		}

		// This stored digest is what the reuse check above compares against on the next update.
		licenese.setLicenseCode(Util.encryptMD5(auth));
		licenese.setLastVisitTime(System.currentTimeMillis());
		File licenseFile = ResourceUtils.getFile("classpath:license");
		if (!licenseFile.exists())
			licenseFile.createNewFile();
		// FileWriter replaces the whole previous content of the license file.
		FileWriter writer = new FileWriter(licenseFile);
		writer.write(RC4Util.encrypt(JSON.toJSONString(licenese), LICENSE_KEY));
		writer.flush();
		writer.close();
		return success("更新成功");
	}

	private String createClientCode(String ipsJson) throws Exception {
		License licenese = new License();
		JSONArray ips = JSON.parseArray(ipsJson.trim());
		// An empty IP array gives a license with bindingOs false and no OS list; otherwise each IP
		// is paired with its MAC.
		if (ips.size() <= 0) {
			licenese.setBindingOs(false);
		} else {
			List<OS> oss = new ArrayList<OS>();
			for (int i = 0; i < ips.size(); i++) {
				String ip = ips.getString(i);
				OS os = new OS(ip, OSUtil.getMac(ip));
				oss.add(os);
			}
			licenese.setOss(oss);
		}

		// singleScene is set to false only when more than one scene entry exists; otherwise the
		// License default stays.
		if (CommonUtil.getScenesFiles().length > 1) {
			licenese.setSingleScene(false);
		}

		licenese.setJsonCode(CommonUtil.getJsonCode());

		return RC4Util.encrypt(JSON.toJSONString(licenese), LICENSE_KEY);
	}
}
