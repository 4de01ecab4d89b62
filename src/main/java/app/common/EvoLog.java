package app.common;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

import app.handler.LruBitmapCache;
import app.runtime.AppEnvironment;

/**
 * EvoLog — application-wide logging utility that writes each message either to
 * android.util.Log (LogCat) or to the TLog SDK.
 *
 * <p>When {@link AppEnvironment#isEnabled()} returns {@code true} messages go to
 * Logcat; otherwise they go to TLog if TLog is valid and {@link #enabled} is set.</p>
 *
 * <p>Every public log/error/debug/warn entry-point funnels into
 * {@link #log(String, String, String, Throwable)}.</p>
 *
 * <p>The "WithStack" and "WithException" methods additionally report through
 * {@link AppEnvironment#getReporter()}.</p>
 */
public abstract class EvoLog {

    /**
     * Toggle for TLog output; always {@code true}.
     */
    public static final boolean enabled = true;

    // ---- TLog log-level identifiers -----------------------------------------
    private static final String LEVEL_VERBOSE = "V";
    private static final String LEVEL_DEBUG   = "D";
    private static final String LEVEL_INFO    = "I";
    private static final String LEVEL_WARN    = "W";
    private static final String LEVEL_ERROR   = "E";
    /**
     * Only isLoggable uses "L"; log() has no branch for it, so messages at "L" are dropped.
     */
    private static final String LEVEL_DISABLED= "L";

    /**
     * Builds the tag used for both Logcat and TLog entries.
     *
     * @param name an arbitrary module or component name
     * @return {@code "EVO.<name>"}
     */
    public static String buildTag(String name) {
        // A name of "Cache" gives "EVO.Cache", and a null name gives "EVO.null".
        return "EVO." + name;
    }

    // ---- gatekeepers ---------------------------------------------------------

    /**
     * Returns {@code true} when messages go to Logcat.
     * Underlying delegation: {@link AppEnvironment#isEnabled()}.
     */
    public static boolean isDebuggable() {
        AppEnvironment env = AppEnvironment.getInstance();
        // Same result as env.isEnabled(). It is read on every call, so a change in the environment
        // redirects the next message.
        return env.isEnabled() ? true : false;
    }

    /**
     * Returns {@code true} when {@link #isDebuggable()} is true, or otherwise
     * when the TLog level for "EVO" is neither {@code "L"} nor {@code "V"}.
     */
    public static boolean isLoggable() {
        boolean debuggable = isDebuggable();
        if (debuggable) {
            return true;
        }
        // A null level matches neither "L" nor "V", so the method then returns true.
        String level = AdapterForTLog.getLogLevel("EVO");
        return !(TextUtils.equals(LEVEL_DISABLED, level) || TextUtils.equals(LEVEL_VERBOSE, level));
    }

    // ---- core dispatcher -----------------------------------------------------

    /**
     * Core log dispatcher — every public log method eventually lands here.
     *
     * <p>Routing logic:
     * <ol>
     *   <li>Match {@code level} against the five level identifiers; other
     *       levels are ignored.</li>
     *   <li>If debuggable → write to Logcat (including Throwable for W/E).</li>
     *   <li>Otherwise, if TLog is available and {@link #enabled} is true → write
     *       to TLog (with Throwable for W/E).</li>
     * </ol>
     *
     * @param level   one of {@code "V"}, {@code "D"}, {@code "I"}, {@code "W"}, {@code "E"}
     * @param name    TLog / Logcat tag
     * @param message the log message string payload
     * @param error   optional {@link Throwable} attached to W / E entries
     */
    public static void log(String level, String name, String message, Throwable error) {
        // Levels are matched by content, so a null or unknown level matches no branch and the
        // message is dropped silently.
        if (TextUtils.equals(level, LEVEL_VERBOSE)) {
            // Logcat and TLog are exclusive: one message goes to one sink at most.
            if (isDebuggable()) {
                Log.v(buildTag(name), message);
            } else if (AdapterForTLog.isValid() && enabled) {
                AdapterForTLog.logv(buildTag(name), message);
            }
            return;
        }
        if (TextUtils.equals(level, LEVEL_DEBUG)) {
            if (isDebuggable()) {
                Log.d(buildTag(name), message);
            } else if (AdapterForTLog.isValid() && enabled) {
                AdapterForTLog.logd(buildTag(name), message);
            }
            return;
        }
        if (TextUtils.equals(level, LEVEL_INFO)) {
            if (isDebuggable()) {
                Log.i(buildTag(name), message);
            } else if (AdapterForTLog.isValid() && enabled) {
                AdapterForTLog.logi(buildTag(name), message);
            }
            return;
        }
        if (TextUtils.equals(level, LEVEL_WARN)) {
            if (isDebuggable()) {
                Log.w(buildTag(name), message, error);
            } else if (AdapterForTLog.isValid() && enabled) {
                AdapterForTLog.logw(buildTag(name), message, error);
            }
            return;
        }
        if (TextUtils.equals(level, LEVEL_ERROR)) {
            if (isDebuggable()) {
                Log.e(buildTag(name), message, error);
            } else if (AdapterForTLog.isValid() && enabled) {
                AdapterForTLog.loge(buildTag(name), message, error);
            }
        }
    }

    // ---- public API: plain-text logging --------------------------------------

    /**
     * Writes a DEBUG-level message.
     *
     * @param key   tag / module identifier
     * @param value the message body
     */
    public static void debug(String key, String value) {
        log(LEVEL_DEBUG, key, value, null);
    }

    /**
     * Same as {@link #debug(String, String)} but also reports through
     * {@link #recordException}.
     */
    public static void debugWithStack(String key, String value) {
        // Logging runs before reporting, so the entry is written even if the reporting step
        // throws.
        log(LEVEL_DEBUG, key, value, null);
        recordException(null, value);
    }

    /**
     * Writes an ERROR-level message (without Throwable).
     */
    public static void error(String key, String value) {
        log(LEVEL_ERROR, key, value, null);
    }

    /**
     * Writes an ERROR-level message including the supplied {@link Throwable}.
     */
    public static void errorWithCause(String key, String value, Throwable cause) {
        log(LEVEL_ERROR, key, value, cause);
    }

    /**
     * Combines {@link #error(String, String)} with {@link #recordException}.
     */
    public static void errorWithStack(String key, String value) {
        log(LEVEL_ERROR, key, value, null);
        recordException(null, value);
    }

    /**
     * Logs at ERROR level and reports through {@link #recordException}.
     * Identical to {@link #errorWithStack}.
     */
    public static void criticalWithStack(String key, String value) {
        log(LEVEL_ERROR, key, value, null);
        recordException(null, value);
    }

    /**
     * Writes a WARN-level message (without Throwable).
     */
    public static void warn(String key, String value) {
        log(LEVEL_WARN, key, value, null);
    }

    /**
     * Writes a WARN-level message including the supplied {@link Exception}
     * under the tag "DefaultVariation", and also reports it.
     */
    public static void warnWithException(Exception exception, String message) {
        // The tag is fixed here, so every entry lands under "EVO.DefaultVariation" whatever the
        // caller.
        log(LEVEL_WARN, "DefaultVariation", message, exception);
        recordException(exception, message);
    }

    /**
     * Combines {@link #warn(String, String)} with {@link #recordException}.
     */
    public static void warnWithStack(String key, String value) {
        log(LEVEL_WARN, key, value, null);
        recordException(null, value);
    }

    // ---- exception reporting hook -------------------------------------------
    /**
     * Calls {@link LruBitmapCache#reportLog()} on the reporter from
     * {@link AppEnvironment#getReporter()}.
     *
     * @param exception optional underlying {@link Exception} (its stack trace
     *                  is computed if non-null)
     * @param message   contextual description from the caller
     */
    public static void recordException(Exception exception, String message) {
        // Both branches end in exactly one reportLog() call on the reporter, which is fetched anew
        // on every call.
        if (exception != null) {
            LruBitmapCache reporter = AppEnvironment.getInstance().getReporter();
            Log.getStackTraceString(exception);
            reporter.reportLog();
        } else {
            AppEnvironment.getInstance().getReporter().reportLog();
        }
    }

}
