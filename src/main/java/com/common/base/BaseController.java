/*
 * Base for controllers: success wraps data in a ResultInfo with code 200 and message "success";
 * fail carries code 400 and the given message, without data.
 */
package com.common.base;

import com.common.bean.ResultInfo;

import org.springframework.stereotype.Component;

@Component
public class BaseController {

	protected ResultInfo success(Object data) {
		ResultInfo info = new ResultInfo();
		info.setCode(200);
		info.setMessage("success");
		info.setData(data);
		return info;
	}

	protected ResultInfo fail(String message) {
		ResultInfo info = new ResultInfo();
		info.setCode(400);
		info.setMessage(message);
		return info;
	}
}
