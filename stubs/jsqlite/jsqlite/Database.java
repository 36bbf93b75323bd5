/*
 * Stand-in for jsqlite.Database (SpatiaLite Android bindings), which no registry serves.
 * It opens the file through org.xerial:sqlite-jdbc and loads Debian's SpatiaLite module by
 * name, so GeomFromText, AsText, Distance and Within run for real.
 */
package jsqlite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.sqlite.SQLiteConfig;

public class Database {

    private Connection connection;

    /** mode takes SQLite's open flags, as 0x6 for reading, writing and creating. */
    public void open(String filename, int mode) throws Exception {
        SQLiteConfig config = new SQLiteConfig();
        config.enableLoadExtension(true);
        Properties properties = config.toProperties();
        properties.setProperty("open_mode", String.valueOf(mode));
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + filename, properties);
            try (Statement statement = connection.createStatement()) {
                statement.execute("SELECT load_extension('mod_spatialite')");
            }
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public Stmt prepare(String sql) throws Exception {
        try {
            return new Stmt(connection.prepareStatement(sql));
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void close() throws Exception {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }
}
