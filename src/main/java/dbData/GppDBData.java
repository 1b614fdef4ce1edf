/*
 * Reads the GPP and database versions from a VERSION table over plain JDBC. The caller opens the
 * connection, makes one statement and passes it to each query; each query closes its own result
 * set, and the caller closes the connection.
 */
package dbData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GppDBData {

	public Statement createStatement(Connection conn) throws SQLException {
		return conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
	}

	/**
	 * Build oracle DBdriver connection
	 * 
	 * @param i_Url
	 *            - jdbc:oracle:thin:@<host>:<port>:dev/<host>:<port>:<sid>
	 * @param i_user
	 *            - user Name
	 * @param i_password
	 *            - password
	 * @return The DB Connection
	 * @throws SQLException
	 */
	public synchronized Connection getConnection(String i_Url, String i_user,
			String i_password) throws SQLException {
		// Synchronized, so only one thread at a time opens a connection through this object.
		return DriverManager.getConnection(i_Url, i_user, i_password);
	}

	public String getGppVersion(Statement i_statement) throws SQLException {
		String sqlQuery = "SELECT object_version FROM VERSION WHERE object_name ='GPP_VERSION'";
		ResultSet resultSet = i_statement.executeQuery(sqlQuery);
		String retVal = "";
		// Only the first row is read; with no matching row the result is "".
		if (resultSet.next()) {
			retVal = resultSet.getString(1);
		}
		resultSet.close();
		return retVal;
	}

	public String getDBVersion(Statement i_statement) throws SQLException {
		String sqlQuery = "SELECT object_version,release_version FROM VERSION WHERE object_name ='DB'";
		ResultSet resultSet = i_statement.executeQuery(sqlQuery);
		String retVal = "";
		if (resultSet.next()) {
			// The two columns are joined with "_b", so 4.2 and 17 give 4.2_b17.
			retVal = resultSet.getString(1) + "_b" + resultSet.getString(2);
		}
		resultSet.close();
		return retVal;
	}
}
