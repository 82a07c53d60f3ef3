// Stand-in for xUtils' DbException (com.lidroid.xutils.exception), which is not served: the error of
// a local database (DbUtils) operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
