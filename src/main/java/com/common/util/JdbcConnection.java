/*
 * Opens JDBC connections from host, port and database parts for several vendors, then runs
 * vendor-specific SQL to list databases or schemas, tables and views, page through rows, read
 * column metadata and count rows. The query methods learn the vendor from the connection URL
 * through getType, so the URL shapes built in getConnection and the prefixes getType checks must
 * stay in step. Every public query method catches all exceptions, logs them and returns null,
 * while statements and result sets are closed through DBUtil.close. The connection itself belongs
 * to the caller and is never closed here. Paging and counting wrap a base SELECT, either the
 * caller's sql or one built from database and table.
 */
package com.common.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JdbcConnection {
	public static Log log = LogFactory.getLog("JdbcConnection");

	// 连接数据库超时 10秒
	public static int maxWait = 10000;

	/**
	 * 连接数据库
	 * 
	 * @param type
	 *            数据库类型（mysql、oracle、oraclerac、sqlserver、sqlserver2000、db2、sybase、postgresql）
	 * @param url
	 * @param userName
	 * @param password
	 * @param sid
	 *            （未使用）
	 * @param port
	 * @param database
	 * @return
	 */
	public static Connection getConnection(String type, String url, String userName, String password, String sid,
			String port, String database) {
		Connection con = null;
		// A null database becomes "" so the checks and concatenations below never see null; for
		// vendors that always append it, an empty name leaves a trailing separator such as
		// "host:1521:".
		database = database == null ? "" : database;
		try {
			// The first failing check throws, which the catch below turns into a logged error and
			// a null return; only oraclerac skips the port check.
			if (type == null || type.equals("")) {
				throw new Exception("数据库类型不能为空!");
			} else if (url == null || url.equals("")) {
				throw new Exception("服务器IP地址不能为空!");
			} else if (userName == null || userName.equals("")) {
				throw new Exception("用户名不能为空!");
			} else if (password == null || password.equals("")) {
				throw new Exception("密码不能为空!");
			} else if (!type.equals("oraclerac") && (port == null || port.equals(""))) {
				throw new Exception("端口号不能为空!");
			}
			// Stays "" when type matches no branch, so Class.forName fails and the method returns
			// null.
			String driverName = "";
			if (type.equals("mysql")) {
				if (database.equals("") || database == null) {
					url = "jdbc:mysql://" + url + ":" + port
							+ "?useUnicode=true&characterEncoding=UTF-8&serverTimezone=UTC&connectTimeout=" + maxWait
							+ "&socketTimeout=" + maxWait;
				} else {
					url = "jdbc:mysql://" + url + ":" + port + "/" + database
							+ "?useUnicode=true&characterEncoding=UTF-8&serverTimezone=UTC&connectTimeout=" + maxWait
							+ "&socketTimeout=" + maxWait;
				}
				driverName = "com.mysql.jdbc.Driver";

			} else if (type.equals("oracle")) {
				// The thin URL uses the SID form host:port:database, so database is used as the
				// SID here and the sid parameter is not read.
				url = "jdbc:oracle:thin:@" + url + ":" + port + ":" + database;
				// A "sys" login is sent as "sys as sysdba", the user-name form the Oracle driver
				// takes for a SYSDBA session.
				if (userName.equals("sys")) {
					userName = userName + " as sysdba";
				}
				driverName = "oracle.jdbc.OracleDriver";
			} else if (type.equals("oraclerac")) {
				String address = "(ADDRESS=(PROTOCOL=TCP)(HOST=" + url + ")" + "(PORT=" + port + "))";
				// The descriptor has one ADDRESS and uses database as SERVICE_NAME; the "ADDRESS="
				// text is what getType uses to tell oraclerac from plain oracle.
				url = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=" + address + ")(LOAD_BALANCE = YES)"
						+ "(FAILOVER = ON)(CONNECT_DATA=(SERVICE_NAME=" + database + ")(SERVER=DEDICATED)))";
				if (userName.equals("sys")) {
					userName = userName + " as sysdba";
				}
				driverName = "oracle.jdbc.OracleDriver";
			} else if ("sqlserver2000".equalsIgnoreCase(type)) {
				if (database.equals("") || database == null) {
					url = "jdbc:microsoft:sqlserver://" + url + ":" + port;
				} else {
					url = "jdbc:microsoft:sqlserver://" + url + ":" + port + ";DatabaseName=" + database;
				}
				driverName = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
			} else if ("sqlserver".equalsIgnoreCase(type)) {
				if (database.equals("") || database == null) {
					url = "jdbc:sqlserver://" + url + ":" + port;
				} else {
					url = "jdbc:sqlserver://" + url + ":" + port + ";DatabaseName=" + database;
				}
				driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			} else if ("db2".equalsIgnoreCase(type)) {
				url = "jdbc:db2://" + url + ":" + port + "/" + database;
				driverName = "com.ibm.db2.jcc.DB2Driver";
			} else if ("sybase".equalsIgnoreCase(type)) {
				// getType has no branch for the sybase or postgresql prefixes, so the query
				// methods see type "" for these connections and build no vendor SQL.
				url = "jdbc:sybase:Tids:" + url + ":" + port + "/" + database;
				driverName = "com.sybase.jdbc3.jdbc.SybDriver";
			} else if ("postgresql".equalsIgnoreCase(type)) {
				url = "jdbc:postgresql://" + url + ":" + port + "/" + database;
				driverName = "org.postgresql.Driver";
			}
			Class.forName(driverName);
			// DriverManager's login timeout is JVM-wide and in seconds, so this call also affects
			// other connections opened later through DriverManager.
			DriverManager.setLoginTimeout(4);
			con = DriverManager.getConnection(url, userName, password);
		} catch (Exception e) {
			// Any failure, whether validation, a missing driver class or a refused login, ends in
			// a null return, so callers must check for null.
			e.printStackTrace();
			log.error("连接数据库异常", e);
			con = null;
		}
		return con;
	}

	/**
	 * 连接数据库
	 * 
	 * @param url
	 *            地址（格式 192.168.1.50:1521:orcl）
	 * @param username
	 *            用户
	 * @param password
	 *            密码
	 * @return
	 */
	public static Connection getConnection(String url, String username, String password) {
		// Oracle-only variant: a url like "host:1521:orcl" gets the "jdbc:oracle:thin:@" prefix,
		// and one that already contains the prefix is used as given.
		Connection con = null;
		try {
			log.debug("getConnection");
			if (url == null || url.equals("")) {
				throw new Exception("服务器IP地址不能为空!");
			} else if (username == null || username.equals("")) {
				throw new Exception("用户名不能为空!");
			} else if (password == null || password.equals("")) {
				throw new Exception("密码不能为空!");
			}
			String driverName = "";
			if (!url.contains("jdbc:oracle:thin:@")) {
				url = "jdbc:oracle:thin:@" + url;
			}
			if (username.equals("sys")) {
				username = username + " as sysdba";
			}
			driverName = DataBaseDrive.ORACLE.getDrive();
			Class.forName(driverName);
			DriverManager.setLoginTimeout(4);
			con = DriverManager.getConnection(url, username, password);

		} catch (Exception e) {
			e.printStackTrace();
			log.error("连接数据库异常", e);
			con = null;
		}
		return con;
	}

	/**
	 * 获取数据库实例名
	 * 
	 * @param con
	 *            数据库连接
	 */
	public static List<String> getDatabases(Connection con) {
		List<String> databases = new ArrayList<String>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			log.debug("getDatabases");
			String sql = "";
			String type;
			String database = "";
			if (con == null) {
				throw new Exception("数据库配置连接失败");
			}

			// For a type with no SQL below, such as "", the method returns an empty list, not
			// null; null means a failure.
			type = getType(con);
			// 获取sql信息
			if (type.equals("mysql")) {
				sql = "show databases";
			} else if (type.equals("sqlserver") || type.equals("sqlserver2000")) {
				sql = " select * from sysdatabases order by name";
			} else if (type.equals("db2")) {
				sql = "select name from sysibm.sysschemata order by name";
			} else if (type.equals("oracle") || type.equals("oraclerac")) {
				// For Oracle the names listed are user names, which matches getTables using the
				// database argument as the owner.
				sql = "SELECT USERNAME FROM ALL_USERS";
			}
			if (!sql.equals("")) {
				pstmt = con.prepareStatement(sql);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					if (type.equals("mysql")) {
						// The column to read depends on the vendor: MySQL's "show databases"
						// returns it as "Database", while the other queries return it as name or
						// USERNAME.
						database = rs.getString("Database");
					} else if (type.equals("sqlserver") || type.equals("sqlserver2000")) {
						database = rs.getString("name");
					} else if (type.equals("db2")) {
						database = rs.getString("name");
					} else if (type.equals("oracle") || type.equals("oraclerac")) {
						database = rs.getString("USERNAME");
					}
					// Null or empty names are dropped. The rest are sorted in String natural
					// order, which is case-sensitive, so uppercase names come first.
					if (database != null && !database.equals("")) {
						databases.add(database);
					}
				}
				Collections.sort(databases);
			}
		} catch (Exception e) {
			log.error("获取数据库实例异常", e);
			e.printStackTrace();
			return null;
		} finally {
			DBUtil.close(pstmt, rs);
		}
		return databases;
	}

	/**
	 * 获取表和视图
	 * 
	 * @param con
	 *            数据库连接
	 * @param database
	 *            数据库实例名
	 * 
	 */
	public static Map<String, List<String>> getTables(Connection con, String database) {
		// On success the map always holds both keys "tables" and "views"; for an unrecognised type
		// both lists stay empty.
		Map<String, List<String>> retMap = new HashMap<String, List<String>>();
		try {
			log.debug("getTables");
			String tsql = "";
			String vsql = "";
			List<String> views = new ArrayList<String>();
			List<String> tables = new ArrayList<String>();

			if (con == null) {
				throw new Exception("数据库配置连接失败");
			} else if (database == null || database.equals("")) {
				throw new Exception("数据库实例不能为空");
			}

			String type = getType(con);
			if (type.equalsIgnoreCase("mysql")) {
				// The schema name is bound to the ? through queryViewOrTable's varargs rather than
				// concatenated.
				tsql = "SELECT TABLE_NAME  as table_name FROM INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = ?";
				vsql = "SELECT TABLE_NAME as table_name FROM INFORMATION_SCHEMA.VIEWS where TABLE_SCHEMA = ?";
				tables = queryViewOrTable(con, tsql, database);
				views = queryViewOrTable(con, vsql, database);
			} else if (type.equalsIgnoreCase("oracle") || type.equalsIgnoreCase("oraclerac")) {
				tsql = "select table_name from all_tables where owner = ? order by table_name";
				System.out.println("tsql" + tsql);
				vsql = "select view_name  from all_views where owner = ? order by view_name";
				System.out.println("vsql" + vsql);
				tables = queryViewOrTable(con, tsql, database);
				views = queryViewOrTable(con, vsql, database);
			} else if (type.equalsIgnoreCase("sqlserver") || type.equalsIgnoreCase("sqlserver2000")) {
				// SQL Server puts the database name into the three-part name "db..sysobjects", so
				// there is no bind parameter; xtype 'U' selects user tables and 'V' selects views.
				tsql = "select [name] from " + database + "..sysobjects " + " where  xtype='U'";
				vsql = "select [name] from " + database + "..sysobjects " + " where  xtype='V'";
				tables = queryViewOrTable(con, tsql);
				views = queryViewOrTable(con, vsql);
			} else if (type.equalsIgnoreCase("db2")) {
				// In DB2 the creator column holds the schema, so database is matched against it.
				tsql = "select name from sysibm.systables where type='T' and creator=? ";
				vsql = "select name from sysibm.systables where type='V' and creator=? ";
				tables = queryViewOrTable(con, tsql, database);
				views = queryViewOrTable(con, vsql, database);
			}
			retMap.put("tables", tables);
			retMap.put("views", views);
		} catch (Exception e) {
			log.error("获取表/视图异常", e);
			e.printStackTrace();
			return null;
		}
		return retMap;
	}

	/**
	 * 获取某一个表得数据集合
	 * 
	 * @param conn
	 *            数据库连接
	 * @param database
	 *            数据库实例名
	 * @param table
	 *            表名
	 * @param sql
	 *            替换sql
	 * @return
	 */
	public static List<Map<String, Object>> getDataByTable(Connection conn, String database, String table, String sql,
			int begin, int end) {

		List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();

		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			log.debug("getDataByTable");
			if (conn == null) {
				throw new Exception("数据库配置连接失败");
			}

			String type = getType(conn);
			// 获取sql信息
			if ((sql == null) || (sql.trim().equals(""))) {
				if (database == null || database.equals("")) {
					throw new Exception("数据库实例不能为空");
				}
				if (type.equals("mysql")) {
					sql = "SELECT * FROM " + database + "." + table;
				} else if (type.equals("oracle") || type.equals("oraclerac")) {
					sql = "SELECT * FROM \"" + database + "\".\"" + table + "\"";
				} else if (type.equals("sqlserver") || type.equals("sqlserver2000")) {
					sql = "SELECT * FROM " + database + ".dbo." + table;
				} else if (type.equals("db2")) {
					sql = "SELECT * FROM " + database + "." + table;
				}
			}
			// begin and end are 1-based, inclusive row positions. After this normalising at least
			// one row is always asked for; for example begin 0 and end 0 become rows 1 to 1.
			if (begin <= 0) {
				begin = 1;
			}
			if (end < begin) {
				end = begin;
			}
			String newsql = "";
			if (type.equals("oracle") || type.equals("oraclerac")) {
				// rownum is assigned in the inner query and capped at end, then the outer filter
				// keeps rows from begin on. Example: begin 11, end 20 returns rownum 11 to 20 plus
				// the helper column rowasmysort_tz.
				newsql = "select * from (select rownum as rowasmysort_tz,t.* from(select * from (" + sql
						+ ")) t where rownum<=" + end + ") where rowasmysort_tz>=" + begin;
			} else if (type.equals("sqlserver") || type.equals("sqlserver2000")) {
				// 以第一列用 top 和 not in 实现分页
				PreparedStatement ps = conn.prepareStatement(sql);
				// Runs the base query once only to read the first column's name. Paging then skips
				// rows by that column's value, so a page lines up exactly only when those values
				// are unique.
				ResultSet columnRs = ps.executeQuery();
				String anycolumn = columnRs.getMetaData().getColumnName(1).toLowerCase();
				DBUtil.close(ps, columnRs);
				// Example: begin 11, end 20 gives "select top 10 ... where [col] not in (select
				// top 10 [col] ...)"; with begin 1 the inner "top 0" excludes nothing.
				newsql = "select top " + (end - begin + 1) + " * from" + "(" + sql + ") as table1 where [" + anycolumn
						+ "] not in " + "(select top " + (begin - 1) + " [" + anycolumn + "] from (" + sql
						+ ") as table2 )";
			} else if (type.equals("db2")) {
				// ROWNUMBER() OVER() numbers the rows without an ordering, and the filter keeps
				// positions begin to end inclusive.
				newsql = "select * from (select b.*,ROWNUMBER() OVER() AS rowasmysort_tz FROM (" + sql
						+ ") AS B) AS A WHERE A.rowasmysort_tz >=" + begin + " AND A.rowasmysort_tz <= " + end;
			} else if (type.equals("mysql")) {
				// LIMIT takes an offset and a count: begin 11, end 20 gives "limit 10,10".
				newsql = "select * from (" + sql + ") t limit " + (begin - 1) + "," + (end - begin + 1);
			}
			pst = conn.prepareStatement(newsql);
			rs = pst.executeQuery();
			ResultSetMetaData rsd = rs.getMetaData();
			// The size of this set decides how many columns each row reads in the loop below.
			Set<String> columns = new HashSet<String>();
			for (int i = 0; i < rsd.getColumnCount(); i++) {
				columns.add(StringUtil.replaceString(rsd.getColumnName(i + 1)));
			}
			// Date and Timestamp values become "yyyy-MM-dd HH:mm:ss" text. Any other value is read
			// as a string, with null turned into "" and then passed through
			// StringUtil.replaceString.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Object obj;
			while (rs.next()) {
				Map m = new HashMap();
				for (int i = 1; i <= columns.size(); i++) {
					String cName = rsd.getColumnLabel(i);
					String rName = StringUtil.replaceString(cName);
					obj = rs.getObject(cName);
					String value = "";
					// java.sql.Timestamp is a subclass of java.util.Date, so this first branch
					// already handles timestamps.
					if (obj instanceof Date) {
						value = sdf.format(obj);
					} else if (obj instanceof Timestamp) {
						value = sdf.format(obj);
					} else {
						value = rs.getString(cName) == null ? "" : rs.getString(cName);
						value = StringUtil.replaceString(value);
					}
					// Drops the row-number helper column added by the Oracle and DB2 paging
					// wrappers, so callers see only the base query's columns.
					if (!rName.equalsIgnoreCase("rowasmysort_tz")) {
						m.put(rName, value);
					}
				}
				retList.add(m);
			}
		} catch (Exception e) {
			log.error("getDataByTable 获取数据异常", e);
			e.printStackTrace();
			return null;
		} finally {
			DBUtil.close(pst, rs);
		}
		return retList;
	}

	/**
	 * 获取某一个表的字段属性，key是字段名，value是字段属性
	 * 
	 * @param con
	 *            数据库连接
	 * @param database
	 *            数据库实例名
	 * @param table
	 *            表名
	 * @param sql
	 *            替换sql
	 * @return
	 */
	public static Map<String, Map<String, String>> getColumns(Connection con, String database, String table,
			String sql) {
		// Runs the whole unpaged query only for its metadata. Each column maps its label to
		// nullability, type name, display size and a 1-based "_sortno_", which keeps the column
		// order the HashMap loses.
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsd = null;
		try {
			log.debug("getColumns");
			if (con == null) {
				throw new Exception("数据库配置连接失败");
			}
			String type = getType(con);
			// 获取sql信息
			if ((sql == null) || (sql.trim().equals(""))) {
				if (database == null || database.equals("")) {
					throw new Exception("数据库实例不能为空");
				}
				if (type.equals("mysql")) {
					sql = "SELECT * FROM " + database + "." + table;
				} else if (type.equals("oracle") || type.equals("oraclerac")) {
					sql = "SELECT * FROM \"" + database + "\".\"" + table + "\"";
				} else if (type.equals("sqlserver") || type.equals("sqlserver2000")) {
					sql = "SELECT * FROM " + database + ".dbo." + table;
				} else if (type.equals("db2")) {
					sql = "SELECT * FROM " + database + "." + table;
				}
			}
			pstmt = con.prepareStatement(sql);
			rs = pstmt.executeQuery();
			rsd = rs.getMetaData();
			for (int i = 0; i < rsd.getColumnCount(); i++) {
				Map<String, String> m = new HashMap<String, String>();
				// 1 is ResultSetMetaData.columnNullable, so both "no nulls" and "unknown" are
				// reported as "false".
				m.put("是否为空", rsd.isNullable(i + 1) == 1 ? "true" : "false");
				m.put("字段类型", rsd.getColumnTypeName(i + 1));
				m.put("字段长度", String.valueOf(rsd.getColumnDisplaySize(i + 1)));
				m.put("_sortno_", String.valueOf((i + 1)));
				// Keys are cleaned labels, so a label repeated in the query overwrites the earlier
				// entry.
				map.put(StringUtil.replaceString(rsd.getColumnLabel(i + 1)), m);
			}
		} catch (Exception e) {
			log.error("getColumns 获取字段属性异常", e);
			e.printStackTrace();
			return null;
		} finally {
			DBUtil.close(pstmt, rs);
		}
		return map;
	}

	/**
	 * 根据连接的URL判断数据库类型
	 * 
	 * @param con
	 *            数据库连接
	 * @return 数据库类型，无法判断时为空字符串
	 * @throws Exception
	 */
	public static String getType(Connection con) throws Exception {
		// Returns "" for a null connection or an unrecognised URL. "ADDRESS=" must be tested
		// before "jdbc:oracle:" because a RAC descriptor URL contains both.
		String name;
		String type = "";
		if (con != null) {
			name = con.getMetaData().getURL();
			if (name.contains("jdbc:microsoft:sqlserver://")) {
				type = "sqlserver2000";
			} else if (name.contains("jdbc:sqlserver://")) {
				type = "sqlserver";
			} else if (name.toLowerCase().contains("jdbc:mysql://")) {
				type = "mysql";
			} else if (name.contains("ADDRESS=")) {
				type = "oraclerac";
			} else if (name.toLowerCase().contains("jdbc:oracle:")) {
				type = "oracle";
			} else if (name.toLowerCase().contains("jdbc:db2://")) {
				type = "db2";
			}
		}
		return type;
	}

	/**
	 * 统计表的条数
	 * 
	 * @param con
	 *            数据库连接
	 * @param database
	 *            数据库实例名
	 * @param table
	 *            表名
	 * @param sql
	 *            替换sql
	 * @return
	 */
	public static Integer getCountSize(Connection con, String database, String table, String sql) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			log.debug("getCountSize");
			if (con == null) {
				throw new Exception("数据库配置连接失败");
			}

			String type = getType(con);
			// 获取sql信息
			if ((sql == null) || (sql.trim().equals(""))) {
				if (database == null || database.equals("")) {
					throw new Exception("数据库实例不能为空");
				}

				if (type.equals("mysql")) {
					sql = "SELECT * FROM " + database + "." + table;
				} else if (type.equals("oracle") || type.equals("oraclerac")) {
					sql = "SELECT * FROM \"" + database + "\".\"" + table + "\"";
				} else if (type.equals("sqlserver") || type.equals("sqlserver2000")) {
					sql = "SELECT * FROM " + database + ".dbo." + table;
				} else if (type.equals("db2")) {
					sql = "SELECT * FROM " + database + "." + table;
				}
			}
			int countRecord = 0;
			// The base query becomes a derived table aliased t. A result with no row leaves the
			// count at 0, while a failure returns null.
			String sqls = "select count(*) as c from (" + sql + ") t";
			pstmt = con.prepareStatement(sqls);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				countRecord = rs.getInt("c");
			}
			return countRecord;
		} catch (Exception e) {
			log.error("getCountSize 获取数据条数异常", e);
			e.printStackTrace();
			return null;
		} finally {
			DBUtil.close(pstmt, rs);
		}
	}

	/**
	 * 查询表名或视图名
	 * 
	 * @param sql
	 * @param params
	 *            sql 中 ? 的参数
	 * @return
	 * @throws SQLException
	 */
	private static List<String> queryViewOrTable(Connection con, String sql, String... params) throws SQLException {
		// Binds each param as a string to the ? placeholders in order, so the number of params
		// must match them; only the first column of each row is read.
		List<String> list = new ArrayList<String>();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				pst.setString(i + 1, params[i]);
			}
			rs = pst.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}
			return list;
		} catch (SQLException e) {
			// Rethrown so the public caller's catch logs it and returns null; the finally block
			// still closes the statement and result set.
			throw e;
		} finally {
			DBUtil.close(pst, rs);
		}
	}

	/**
	 * Maps vendor names to JDBC driver class names; the Oracle-only getConnection reads ORACLE
	 * from here, while the seven-argument getConnection uses its own string literals.
	 */
	public enum DataBaseDrive {

		SQLSERVER2000("com.microsoft.jdbc.sqlserver.SQLServerDriver"),
		SQLSERVER("com.microsoft.sqlserver.jdbc.SQLServerDriver"), ORACLE("oracle.jdbc.OracleDriver"),
		DB2("com.ibm.db2.jcc.DB2Driver"), MYSQL("com.mysql.jdbc.Driver");

		private String drive;

		private DataBaseDrive(String drive) {
			this.drive = drive;
		}

		public String getDrive() {
			return drive;
		}

	}
}
