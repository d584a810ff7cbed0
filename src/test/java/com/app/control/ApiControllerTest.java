/*
 * Drives /api/redirect and /api/redirectBatch through a real server on a random port, for both the
 * REST and database query kinds, and also calls JdbcConnection directly. One-time setup builds the
 * same two-row item table in a MySQL-protocol database and in PostgreSQL, so results can be
 * compared across engines. dbQuery and restQuery build request maps, and post sends them as JSON.
 * The tests read only message or data from each reply envelope.
 */
package com.app.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.util.JdbcConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * 需要本机的 MariaDB（127.0.0.1:3306，root 空密码）和 PostgreSQL（127.0.0.1:5432，trust）
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApiControllerTest {

	/**
	 * Shared by the setup SQL and every database query, so it keeps them pointing at the same
	 * schema.
	 */
	private static final String DB = "scene_test";

	/**
	 * The order by id makes row 0 id 1 and row 1 id 2. The positional assertions, and the equality
	 * between the MySQL and PostgreSQL results, depend on that order.
	 */
	private static final String SQL = "select id, name, created from item order by id";

	@Autowired
	private TestRestTemplate rest;

	/**
	 * The server-side REST call needs an absolute URL, which restQuery builds from this port.
	 * TestRestTemplate resolves relative paths only for requests the test sends itself.
	 */
	@LocalServerPort
	private int port;

	@BeforeAll
	static void makeLoginsAndData() throws Exception {
		// Runs as root with an empty password. IF NOT EXISTS and the DROP before CREATE let reruns
		// start from exactly two rows. The user scene gets rights only on this database. The view
		// is created last because it selects from item.
		run("jdbc:mysql://127.0.0.1:3306/?useSSL=false", "root", "CREATE DATABASE IF NOT EXISTS " + DB,
				"CREATE USER IF NOT EXISTS 'scene'@'%' IDENTIFIED BY 'scene'", "GRANT ALL ON " + DB + ".* TO 'scene'@'%'",
				"DROP TABLE IF EXISTS " + DB + ".item", "CREATE TABLE " + DB + ".item (id INT, name VARCHAR(20), created DATETIME)",
				"INSERT INTO " + DB + ".item VALUES (1, 'a', '2026-01-02 03:04:05'), (2, 'b', '2026-02-03 04:05:06')",
				"CREATE OR REPLACE VIEW " + DB + ".item_view AS SELECT id FROM " + DB + ".item");
		// Uses the default postgres database. Trust authentication accepts any password, which
		// dbQuery later relies on with "any".
		run("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "DROP TABLE IF EXISTS item",
				"CREATE TABLE item (id INT, name VARCHAR(20), created TIMESTAMP)",
				"INSERT INTO item VALUES (1, 'a', '2026-01-02 03:04:05'), (2, 'b', '2026-02-03 04:05:06')");
	}

	private static void run(String url, String user, String... sqls) throws Exception {
		// One connection and statement per server. Statements run in the order given. A failing
		// statement aborts setup for the whole class, and try-with-resources still closes both.
		try (Connection conn = DriverManager.getConnection(url, user, ""); Statement st = conn.createStatement()) {
			for (String sql : sqls) {
				st.execute(sql);
			}
		}
	}

	private JSONObject post(String url, Object body) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return JSON.parseObject(rest.postForObject(url, new HttpEntity<>(JSON.toJSONString(body), headers), String.class));
	}

	/**
	 * Builds {apitype:"database", condition:{datasource:{sql, dbInfo:{...}}}}. A null dbType is
	 * sent as-is, and the first assertions expect it to reach the MySQL server on 3306.
	 */
	private static JSONObject dbQuery(String dbType, String port, String user, String pwd, String database) {
		JSONObject dbInfo = new JSONObject();
		dbInfo.put("dbType", dbType);
		dbInfo.put("dbHost", "127.0.0.1");
		dbInfo.put("dbPort", port);
		dbInfo.put("dbUser", user);
		dbInfo.put("dbPwd", pwd);
		dbInfo.put("dbDatabase", database);
		JSONObject datasource = new JSONObject();
		datasource.put("sql", SQL);
		datasource.put("dbInfo", dbInfo);
		JSONObject condition = new JSONObject();
		condition.put("datasource", datasource);
		JSONObject query = new JSONObject();
		query.put("apitype", "database");
		query.put("condition", condition);
		return query;
	}

	/**
	 * Builds a restapi query. type is the HTTP method name, sent lowercase in one test and
	 * uppercase in another. responseLevel is a dotted path into the target's JSON reply, so
	 * "data.status" picks 2 out of {data:{status:2}}. condition may be null.
	 */
	private JSONObject restQuery(String path, String type, Object condition, String level) {
		JSONObject query = new JSONObject();
		query.put("apitype", "restapi");
		query.put("url", "http://localhost:" + port + path);
		query.put("type", type);
		query.put("condition", condition);
		query.put("responseLevel", level);
		return query;
	}

	@Test
	void restApiAnswersThePartAtItsLevel() {
		JSONObject inner = JSON.parseObject("{\"apitype\":\"none\",\"url\":\"inner\",\"Headers\":{\"Content-Type\":\"application/json\"}}");
		// /api/redirect calls itself. The inner query's relative url "inner" fails, and level
		// "message" makes the outer call return that failure text as its data.
		assertEquals("Fail to connection url inner",
				post("/api/redirect", restQuery("/api/redirect", null, inner, "message")).get("data"));
		// Status 2 comes back because no license is stored.
		assertEquals(2, post("/api/redirect", restQuery("/auth/getAuthInfo", "get", null, "data.status")).get("data"));
	}

	@Test
	void databaseRowsComeBackAsObjects() {
		// Rows arrive as JSON objects keyed by column name. A DATETIME value comes back as
		// "yyyy-MM-dd HH:mm:ss" text with no fraction.
		JSONArray rows = post("/api/redirect", dbQuery(null, "3306", "scene", "scene", DB)).getJSONArray("data");
		assertEquals(2, rows.size());
		assertEquals("b", rows.getJSONObject(1).getString("name"));
		assertEquals("2026-01-02 03:04:05", rows.getJSONObject(0).getString("created"));

		JSONArray pgRows = post("/api/redirect", dbQuery("postgresql", "5432", "postgres", "any", "postgres"))
				.getJSONArray("data");
		// Equality needs PostgreSQL's TIMESTAMP and INT values formatted the same way as MySQL's.
		assertEquals(rows, pgRows);

		// A login failure yields null data rather than an HTTP error.
		assertNull(post("/api/redirect", dbQuery("mysql", "3306", "scene", "wrong", DB)).get("data"));
	}

	@Test
	void batchAnswersEachCid() {
		JSONObject restQuery = restQuery("/auth/getAuthInfo", "GET", null, "data.status");
		restQuery.put("cid", "rest");
		JSONObject dbQuery = dbQuery(null, "3306", "scene", "scene", DB);
		dbQuery.put("cid", "db");
		// The batch is a JSON array. Each query carries its own cid, and data is an object keyed
		// by cid: "rest" maps to the status 2, and "db" maps to the two-row array.
		JSONObject results = post("/api/redirectBatch", new Object[] { restQuery, dbQuery }).getJSONObject("data");
		assertEquals(2, results.get("rest"));
		assertEquals(2, results.getJSONArray("db").size());
	}

	@Test
	void jdbcConnectionReadsTheDatabase() throws Exception {
		// The three-argument overload returns null, rather than throwing, for an address string no
		// server answers.
		assertNull(JdbcConnection.getConnection("127.0.0.1:1:orcl", "scene", "scene"));
		try (Connection conn = JdbcConnection.getConnection("mysql", "127.0.0.1", "scene", "scene", null, "3306", DB)) {
			assertEquals("mysql", JdbcConnection.getType(conn));
			assertTrue(JdbcConnection.getDatabases(conn).contains(DB));
			// Table names and view names come back in separate lists under the keys "tables" and
			// "views".
			Map<String, List<String>> tables = JdbcConnection.getTables(conn, DB);
			assertTrue(tables.get("tables").contains("item"));
			assertTrue(tables.get("views").contains("item_view"));
			// Column info is keyed by column name and then by attribute name. The type is reported
			// in uppercase.
			assertEquals("DATETIME", JdbcConnection.getColumns(conn, DB, "item", null).get("created").get("字段类型"));
			assertEquals(2, JdbcConnection.getCountSize(conn, DB, "item", null));
			// With the arguments 2, 2 over two rows, only the second row comes back, with its
			// timestamp formatted as in the redirect output.
			List<Map<String, Object>> page = JdbcConnection.getDataByTable(conn, DB, "item", null, 2, 2);
			assertEquals(1, page.size());
			assertEquals("2026-02-03 04:05:06", page.get(0).get("created"));
		}
	}
}
