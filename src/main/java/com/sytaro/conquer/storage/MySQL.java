/*
 * Holds one JDBC connection to a MySQL database, opened in the constructor from the given host,
 * port, database and credentials after the driver class is loaded. createTables reads schema.sql
 * from the classpath and runs each semicolon-separated statement on that connection.
 * checkConnection reopens the connection when it is missing, closed or fails a five-second
 * validity check. getConnection returns whatever connection is current, so a reference taken
 * earlier may be one that checkConnection has since replaced.
 */
package com.sytaro.conquer.storage;

import com.sytaro.conquer.Main;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL {

    private final String host;
    private final String database;
    private final String user;
    private final String password;
    private final int port;
    private Connection connection;

    public MySQL(String host, String database, String user, String password, int port) throws ClassNotFoundException, SQLException {
        this.host = host;
        this.database = database;
        this.user = user;
        this.password = password;
        this.port = port;
        // Loads the driver class so DriverManager can find it; a missing driver surfaces here as
        // ClassNotFoundException before any connection is tried.
        Class.forName("com.mysql.jdbc.Driver");
        openConnection();
    }

    private void openConnection() throws SQLException {
        this.connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database
                + "?autoReconnect=true&useSSL=false", user, password);
    }

    public void createTables() throws SQLException, IOException {
        InputStream in = MySQL.class.getResourceAsStream("/schema.sql");
        if (in == null) {
            throw new IOException("schema.sql not found in the plugin jar");
        }
        String schema;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            schema = CharStreams.toString(reader);
        }
        try (Statement statement = this.connection.createStatement()) {
            // Statements are split on every semicolon, so schema.sql must not use one inside a
            // literal or comment; the trim check skips the blank text after the last semicolon.
            for (String query : schema.split(";")) {
                if (!query.trim().isEmpty()) {
                    statement.executeUpdate(query);
                }
            }
        }
    }

    public boolean checkConnection() {
        try {
            // The null and isClosed checks come first, so isValid, which may wait up to five
            // seconds, is only asked of an open connection.
            if (this.connection == null || this.connection.isClosed() || !this.connection.isValid(5)) {
                openConnection();
            }
            return true;
        } catch (SQLException e) {
            Main.getSPLogger().severe("MySQL connection failed: " + e.getMessage());
            return false;
        }
    }

    public Connection getConnection() {
        return this.connection;
    }
}
