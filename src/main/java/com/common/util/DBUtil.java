/*
 * Closes JDBC resources in dependency order: result set, then statement, then connection. Null
 * arguments are skipped. A failure to close one resource is printed and does not stop the others
 * from being closed.
 */
package com.common.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class DBUtil {

	/**
	 * 关闭 Statement 和 ResultSet
	 */
	public static void close(Statement statement, ResultSet resultSet) {
		closeAll(null, resultSet, statement);
	}

	/**
	 * 关闭连接、ResultSet 和 Statement，为空的跳过
	 */
	public static void closeAll(Connection connection, ResultSet resultSet, Statement statement) {
		for (AutoCloseable closeable : new AutoCloseable[] { resultSet, statement, connection }) {
			if (null != closeable) {
				try {
					closeable.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
