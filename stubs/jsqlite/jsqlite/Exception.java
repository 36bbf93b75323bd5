/*
 * Stand-in for the jsqlite (SpatiaLite Android bindings) exception, which no registry serves.
 * It carries the message of the JDBC error that caused it.
 */
package jsqlite;

public class Exception extends java.lang.Exception {

    public Exception(String message) {
        super(message);
    }
}
