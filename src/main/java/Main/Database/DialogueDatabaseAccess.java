package Main.Database;

import Main.Debug;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens and closes the connection to one of the dialogue databases. The JDBC URLs, the user and
 * the password are read from database.properties on the classpath; the URL index picks url.0
 * (the planner's database) or url.1 (the lexicaliser's database).
 */
public class DialogueDatabaseAccess {
	
	private final String SETTINGS_FILE = "/database.properties";
	private String url;
	private String user;
	private String password;
	private Connection connection = null;
	
	
	public DialogueDatabaseAccess(int urlIndex) {
		Properties settings = new Properties();
		try (InputStream in = DialogueDatabaseAccess.class.getResourceAsStream(SETTINGS_FILE)) {
			settings.load(in);
		} catch (Exception e) {
			if (Debug.debugDatabase) System.out.println("Error: Cannot read the database settings in " + SETTINGS_FILE);
			if (Debug.debugDatabase) System.out.println(e);
		}
		url = settings.getProperty("url." + urlIndex);
		user = settings.getProperty("user");
		password = settings.getProperty("password");
	}
	
	
	// Opens a new connection, or returns null when it cannot be opened
	public Connection connect() {
		try {
			connection = DriverManager.getConnection(url, user, password);
		} catch (SQLException sqle) {
			if (Debug.debugDatabase) System.out.println("Error: Cannot connect to the database at " + url);
			if (Debug.debugDatabase) System.out.println(sqle);
			connection = null;
		}
		return connection;
	}
	
	
	public void disconnect() {
		try {
			if (connection != null) connection.close();
		} catch (SQLException sqle) {
			if (Debug.debugDatabase) System.out.println("Error: Cannot close the database connection");
			if (Debug.debugDatabase) System.out.println(sqle);
		}
		connection = null;
	}
}
