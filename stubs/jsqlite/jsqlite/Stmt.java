/*
 * Stand-in for jsqlite.Stmt (SpatiaLite Android bindings), which no registry serves: a prepared
 * statement over sqlite-jdbc. Parameters and columns are numbered as in jsqlite, parameters
 * from 1 and columns from 0.
 */
package jsqlite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Stmt {

    private final PreparedStatement statement;
    private ResultSet rows;

    Stmt(PreparedStatement statement) {
        this.statement = statement;
    }

    public void bind(int position, String value) throws Exception {
        try {
            statement.setString(position, value);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void bind(int position, int value) throws Exception {
        try {
            statement.setInt(position, value);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    /** Runs the statement on the first call; true while a row is there to read. */
    public boolean step() throws Exception {
        try {
            if (rows == null) {
                if (!statement.execute()) {
                    return false;
                }
                rows = statement.getResultSet();
            }
            return rows.next();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public String column_string(int column) throws Exception {
        try {
            return rows.getString(column + 1);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void close() throws Exception {
        try {
            statement.close();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }
}
