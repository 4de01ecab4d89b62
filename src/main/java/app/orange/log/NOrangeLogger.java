/*
 * Writes log messages at five levels under tags with a fixed prefix, sending them to TLog's
 * adapter when that class was found at class load and to Android Log otherwise. Each level method
 * first asks isLoggable whether its level passes, then builds the text with formatMessage; the
 * same tlogAvailable flag steers both the filter and the output path.
 */
package app.orange.log;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * Lightweight logging helper for the NOrange plugin.
 *
 * <p>Automatically prefixes all tags with {@code "NOrange."}.
 * Supports dual-mode output: routes through TLog when available,
 * falls back to standard Android {@code Log} otherwise.</p>
 */
public abstract class NOrangeLogger {

    private static final String TAG_PREFIX = "NOrange.";

    /**
     * Set by the static block below; while false, isLoggable lets every level through.
     */
    public static volatile boolean tlogAvailable;

    static {
        // Class.forName checks that the adapter class is present and initializes it; if it is
        // missing, only the flag flips, so the logger still loads.
        try {
            Class.forName("com.taobao.tlog.adapter.AdapterForTLog");
            tlogAvailable = true;
        } catch (ClassNotFoundException tlogMissing) {
            tlogAvailable = false;
        }
    }

    // ---- Public API ----
    // Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error

    public static void verbose(String tag, String format, Object... args) {
        // The level check runs before formatMessage, so a suppressed call never builds its string.
        if (!isLoggable(0)) {
            return;
        }
        if (tlogAvailable) {
            AdapterForTLog.logv(TAG_PREFIX.concat(tag), formatMessage(format, args));
        } else {
            Log.v(TAG_PREFIX.concat(tag), formatMessage(format, args));
        }
    }

    public static void debug(String tag, String format, Object... args) {
        if (!isLoggable(1)) {
            return;
        }
        if (tlogAvailable) {
            AdapterForTLog.logd(TAG_PREFIX.concat(tag), formatMessage(format, args));
        } else {
            Log.d(TAG_PREFIX.concat(tag), formatMessage(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (!isLoggable(2)) {
            return;
        }
        if (tlogAvailable) {
            AdapterForTLog.logi(TAG_PREFIX.concat(tag), formatMessage(format, args));
        } else {
            Log.i(TAG_PREFIX.concat(tag), formatMessage(format, args));
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (!isLoggable(3)) {
            return;
        }
        if (tlogAvailable) {
            AdapterForTLog.logw(TAG_PREFIX.concat(tag), formatMessage(format, args));
        } else {
            Log.w(TAG_PREFIX.concat(tag), formatMessage(format, args));
        }
    }

    /**
     * The throwable comes before the varargs so it is never taken as a key or value.
     */
    public static void warnWithThrowable(String tag, String format, Throwable throwable, Object... args) {
        if (!isLoggable(3)) {
            return;
        }
        if (tlogAvailable) {
            AdapterForTLog.logw(TAG_PREFIX.concat(tag), formatMessage(format, args), throwable);
        } else {
            Log.w(TAG_PREFIX.concat(tag), formatMessage(format, args), throwable);
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (!isLoggable(4)) {
            return;
        }
        if (tlogAvailable) {
            AdapterForTLog.loge(TAG_PREFIX.concat(tag), formatMessage(format, args));
        } else {
            Log.e(TAG_PREFIX.concat(tag), formatMessage(format, args));
        }
    }

    public static void errorWithThrowable(String tag, String format, Throwable throwable, Object... args) {
        if (!isLoggable(4)) {
            return;
        }
        if (tlogAvailable) {
            AdapterForTLog.loge(TAG_PREFIX.concat(tag), formatMessage(format, args), throwable);
        } else {
            Log.e(TAG_PREFIX.concat(tag), formatMessage(format, args), throwable);
        }
    }

    // ---- Helpers ----

    /**
     * Formats a log message by appending key-value pairs.
     */
    public static String formatMessage(String format, Object... args) {
        // format is written as literal text after a leading space; it is not a pattern, so no
        // placeholders are filled.
        StringBuilder buffer = new StringBuilder().append(" ").append(format);
        int index = 0;
        // Append key-value pairs (even indices are keys, odd are values)
        while (index + 1 < args.length) {
            buffer.append(" ");
            Object key = args[index];
            Object value = args[index + 1];
            buffer.append((key == null ? "" : key) + ":" + (value == null ? "" : value));
            index += 2;
        }
        // If there's a trailing odd element, append it as a plain value
        if (index == args.length - 1) {
            buffer.append(" ").append(args[index]);
        }
        return buffer.toString();
    }

    /**
     * Checks whether the given log level should be emitted.
     */
    public static boolean isLoggable(int level) {
        // Only the first letter of TLog's level is read: one starting with W gives minimum 3, so
        // debug (1) returns false while warn (3) and error (4) pass.
        if (tlogAvailable) {
            String tlogLevel = AdapterForTLog.getLogLevel();
            int minimumLevel;
            switch (tlogLevel.charAt(0)) {
                case 'V':
                    minimumLevel = 0;
                    break;
                case 'D':
                    minimumLevel = 1;
                    break;
                case 'I':
                    minimumLevel = 2;
                    break;
                case 'W':
                    minimumLevel = 3;
                    break;
                case 'E':
                    minimumLevel = 4;
                    break;
                // Any other first letter sets minimum 5, above every level from 0 to 4, so all
                // output is suppressed.
                default:
                    minimumLevel = 5;
            }
            if (level < minimumLevel) {
                return false;
            }
        }
        // Reached when TLog is absent or the level meets the minimum; Android Log's per-tag filter
        // is never consulted here.
        return true;
    }
}
