/*
 * Fetches component data asynchronously from a database or an HTTP endpoint and hands it back in a
 * Future. queryDataForComponentByDB reads connection details and an SQL string from a JSON
 * condition, runs the query over a connection from JdbcConnection and turns the rows into a
 * JSONArray through DBTransformObject. queryDataForComponentByRestApi calls a URL through the
 * injected RestTemplate and uses transDataFromLevel to pick one nested value from the JSON reply.
 * A missing connection, failed query, null URL or empty reply yields a null result instead of
 * data.
 */
package com.app.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.common.util.DBUtil;
import com.common.util.JdbcConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

@Component
public class AsyncService {
    private Logger logger = LoggerFactory.getLogger(AsyncService.class);

    @Autowired
    private RestTemplate restTemplate;

    /**
     * 根据传入的sql语句，查询数据库
     */
    @Async
    public Future<Object> queryDataForComponentByDB(String conditionStr) throws Exception {
        // The condition must hold a datasource object with sql and dbInfo; dbInfo supplies host,
        // user, password, port and database, and dbType falls back to "mysql" when empty.
        JSONObject condition = JSON.parseObject(conditionStr);
        JSONArray array = condition.containsKey("legend") ? condition.getJSONArray("legend") : new JSONArray();
        String[] legends = new String[array.size()];
        legends = array.toArray(legends);

        JSONObject dataSource = condition.getJSONObject("datasource");
        String sql = dataSource.getString("sql");
        JSONObject dbInfo = dataSource.getJSONObject("dbInfo");
        String dbType = StringUtils.isEmpty(dbInfo.getString("dbType")) ? "mysql" : dbInfo.getString("dbType");

        Connection conn = JdbcConnection.getConnection(dbType,
                dbInfo.getString("dbHost"),
                dbInfo.getString("dbUser"),
                dbInfo.getString("dbPwd"),
                null,
                dbInfo.getString("dbPort"),
                dbInfo.getString("dbDatabase")
        );
        Object result = null;
        // A null connection or a failed query leaves result null; the error is only logged, and
        // DBUtil.closeAll gets connection, result set and statement in finally either way.
        if (null != conn) {
            ResultSet rs = null;
            Statement st = null;
            try {
                st = conn.createStatement();//创建用于执行静态sql语句的Statement对象
                rs = st.executeQuery(sql);//执行sql查询语句，返回查询数据的结果集
                result = DBTransformObject(rs);
            } catch (Exception e) {
                logger.error(e.getMessage());
            } finally {
                DBUtil.closeAll(conn, rs, st);
            }
        }
        return new AsyncResult<>(result);
    }

    /**
     * 根据传入的url,获取后台接口的数据
     *
     * @param url           请求地址
     * @param condition     请求参数，其中的Headers作为请求头
     * @param type          请求的类型，如“GET”/"POST"
     * @param responseLevel 返回数据的层级
     */
    @Async
    public Future<Object> queryDataForComponentByRestApi(String url, String condition, String type, String responseLevel) throws Exception {
        Object result = null;
        if (null != url) {
            HttpHeaders headers = new HttpHeaders();
            // Example: {"Headers":{"Token":"t"},"id":1} sends header Token: t with body {"id":1};
            // if Headers was the only key the body is null, and a condition without Headers is
            // sent unchanged as the body.
            JSONObject conditionObj = JSON.parseObject(condition);
            String body = condition;
            if (null != conditionObj && conditionObj.containsKey("Headers")) {
                JSONObject headerParams = conditionObj.getJSONObject("Headers");
                for (String key : headerParams.keySet()) {
                    headers.add(key, headerParams.getString(key));
                }
                conditionObj.remove("Headers");
                body = conditionObj.isEmpty() ? null : conditionObj.toJSONString();
            }
            HttpEntity<String> entity = new HttpEntity<>(body, headers);
            // type is upper-cased first, so "post" and "POST" both give POST.
            ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.valueOf(type.toUpperCase()), entity, String.class);
            result = transDataFromLevel(responseLevel, responseEntity.getBody());
        }
        return new AsyncResult<>(result);
    }

    /**
     * 截取指定层级的数据
     */
    private Object transDataFromLevel(String level, String data) {
        // An empty reply gives null and an empty level the whole parsed reply, object or array.
        // For level "data.list" the loop steps into the "data" object and returns its "list"
        // value; a missing intermediate key gives null. OrderedField keeps keys in reply order.
        if (StringUtils.isEmpty(data))
            return null;
        if (StringUtils.isEmpty(level))
            return JSON.parse(data);
        String[] levels = level.split("\\.");
        JSONObject res = JSON.parseObject(data, Feature.OrderedField);
        Object object = null;
        for (int j = 0; j < levels.length; j++) {
            if (j == levels.length - 1) {
                object = res.get(levels[j]);
            } else {
                res = res.getJSONObject(levels[j]);
                if (res == null)
                    break;
            }
        }
        return object;
    }

    /**
     * Each row becomes one JSONObject keyed by column label, so SQL aliases become keys; date and
     * timestamp values become "yyyy-MM-dd HH:mm:ss" strings. The formatter is made per call,
     * keeping the non-thread-safe SimpleDateFormat off the shared async threads.
     */
    private static JSONArray DBTransformObject(ResultSet rs) throws Exception {
        JSONArray arrs = new JSONArray();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        while (rs.next()) {
            int count = rs.getMetaData().getColumnCount();
            JSONObject json = new JSONObject();
            for (int i = 1; i <= count; i++) {
                Object obj = rs.getObject(i);
                if (obj instanceof Date || obj instanceof Timestamp) {
                    obj = sf.format(obj);
                }
                json.put(rs.getMetaData().getColumnLabel(i), obj);
            }
            arrs.add(json);
        }
        return arrs;
    }
}
