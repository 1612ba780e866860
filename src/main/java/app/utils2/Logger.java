/*
 * Each Throwable method passes its work to logException at error level or to warn at warning
 * level, and both log the throwable with its stack trace. Only debug, logDebug and the String
 * overload of logError log plain text, and none of them attaches a stack trace.
 */
package app.utils2;

import android.util.Log;

/** Writes a caught exception or a message to the Android log under the caller's tag. */
public class Logger {
    /**
     * String.valueOf(e) uses the throwable's toString, which is the class name, then a colon and
     * the message when there is one; a null throwable logs the word null instead of throwing.
     */
    public static void logException(String tag, Throwable e) { Log.e(tag, String.valueOf(e), e); }
    public static void handleException(String tag, Throwable e) { logException(tag, e); }
    public static void handleThrowable(String tag, Throwable e) { logException(tag, e); }
    public static void logThrowable(String tag, Throwable e) { logException(tag, e); }
    public static void logFailure(String tag, Throwable e) { logException(tag, e); }
    public static void logError(String tag, Throwable e) { logException(tag, e); }
    public static void error(String tag, Throwable e) { logException(tag, e); }
    public static void logError(String tag, String message) { Log.e(tag, String.valueOf(message)); }
    public static void warn(String tag, Throwable e) { Log.w(tag, String.valueOf(e), e); }
    public static void warning(String tag, Throwable e) { warn(tag, e); }
    public static void logWarn(String tag, Throwable e) { warn(tag, e); }
    public static void logWarning(String tag, Throwable e) { warn(tag, e); }
    public static void debug(String tag, String message) { Log.d(tag, String.valueOf(message)); }
    public static void logDebug(String tag, String message) { debug(tag, message); }
}
