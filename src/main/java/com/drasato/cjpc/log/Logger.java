/*
 * Wraps android.util.Log in one shared instance. Several method names are aliases: log, debug, d
 * and logDebug write at debug level, info at info level, and logError, error, e and logException
 * at error level. Every message goes through String.valueOf, so a null message is logged as
 * "null".
 */
package com.drasato.cjpc.log;

import android.util.Log;

/**
 * The app's log: one shared instance writing through android.util.Log.
 */
public class Logger {

    private static final String DEFAULT_TAG = "cjpc";

    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void log(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void d(String tag, String msg) {
        debug(tag, msg);
    }

    public void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String tag, Throwable t) {
        // With no message, the throwable's toString is the text and its stack trace follows.
        Log.e(tag, String.valueOf(t), t);
    }

    public void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public void e(String tag, Throwable t) {
        error(tag, t);
    }

    public void logException(String tag, Throwable t) {
        error(tag, t);
    }
}
