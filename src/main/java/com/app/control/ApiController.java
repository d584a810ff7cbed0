/*
 * Forwards component data queries, each described by a JSON body, either to a REST call or to a
 * database query through AsyncService, and wraps the outcome with the base controller's success or
 * fail. The single endpoint blocks on one Future. The batch endpoint first starts every query and
 * keys it by cid, then waits until all of them are done and collects their values, so the queries
 * overlap as far as the service lets them.
 */
package com.app.control;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.service.AsyncService;
import com.common.base.BaseController;
import com.common.bean.ResultInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api")
public class ApiController extends BaseController {

	private Logger logger = LoggerFactory.getLogger(ApiController.class);

	@Autowired
	private AsyncService service;

	/**
	 * 按 apitype 转发查询（restapi 或 database）
	 */
	@RequestMapping(value = "redirect", method = RequestMethod.POST)
	public ResultInfo apiRedirect(@RequestBody String body) throws Exception {
		// Surrounding whitespace is removed before fastjson parses the body, and apitype then
		// picks the branch.
		body = body.trim();
		JSONObject object = JSON.parseObject(body);
		String apiType = object.getString("apitype");
		// A missing or empty type falls back to "POST", so {"type":""} is sent as a POST.
		String type = StringUtils.isEmpty(object.getString("type")) ? "POST" : object.getString("type");
		String url = object.getString("url");
		String condition = object.getString("condition");

		if ("restapi".equals(apiType)) {
			// get() holds the request thread until the query finishes, and an exception raised by
			// the query leaves the method.
			return success(service.queryDataForComponentByRestApi(url, condition, type, object.getString("responseLevel")).get());
		} else if ("database".equals(apiType)) {
			return success(service.queryDataForComponentByDB(condition).get());
		}
		// Any other apitype, including a missing one, gets a fail result that names the url.
		return fail("Fail to connection url " + url);
	}

	@RequestMapping(value = "redirectBatch", method = RequestMethod.POST)
	public ResultInfo apiRedirectBatch(@RequestBody String body) throws Exception {
		long start = System.currentTimeMillis();
		body = body.trim();
		// The body is a JSON array of objects, each carrying apitype, type, url, cid, condition
		// and an optional responseLevel.
		JSONArray array = JSON.parseArray(body);
		Map<String, Object> results = new HashMap<>();
		if (null != array && array.size() > 0) {
			// Futures are keyed by cid, so a repeated cid keeps only the later query, and an item
			// with an unknown apitype adds nothing and is absent from the result.
			Map<String, Future<Object>> futureMap = new HashMap<>();
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				String apiType = object.getString("apitype");
				String type = StringUtils.isEmpty(object.getString("type")) ? "POST" : object.getString("type");
				String url = object.getString("url");
				String cid = object.getString("cid");
				String condition = object.getString("condition");

				try {
					if ("restapi".equals(apiType)) {
						futureMap.put(cid, service.queryDataForComponentByRestApi(url, condition, type, object.getString("responseLevel")));
					} else if ("database".equals(apiType)) {
						futureMap.put(cid, service.queryDataForComponentByDB(condition));
					}
				} catch (Exception e) {
					// A failure while starting one item is only logged, so the other items still
					// run.
					logger.error(e.getMessage());
				}

			}

			// 等待所有异步查询完成
			boolean isDone = false;
			// Every Future is checked again on each pass until all report done, and an empty map
			// ends the loop at once.
			while (!isDone) {
				boolean allDone = true;
				for (Map.Entry<String, Future<Object>> entry : futureMap.entrySet()) {
					if (!entry.getValue().isDone()) {
						allDone = false;
						break;
					}
				}
				if (allDone) {
					isDone = true;
				}
			}

			long end = System.currentTimeMillis();
			logger.info("查询耗时： " + (end - start));

			for (Map.Entry<String, Future<Object>> entry : futureMap.entrySet()) {
				try {
					// Every Future is already done here, so get() returns at once. A query that
					// ended with an exception throws here, and its cid is then mapped to null.
					results.put(entry.getKey(), entry.getValue().get());
				} catch (Exception e) {
					logger.error(e.getMessage());
					results.put(entry.getKey(), null);
				}
			}
		}

		// A null or empty array gives success with an empty map.
		return success(results);
	}
}
