package app.diagnostics;

public interface Logger2 {
    /**
     * Each level gets the tag, the message and an optional throwable.
     */
    void logDebug(String tag, String message, Throwable throwable);

    void logError(String tag, String message, Throwable throwable);

    void logInfo(String tag, String message, Throwable throwable);

    void logWarn(String tag, String message, Throwable throwable);

    /**
     * A failure report (AtlasLoadLogger's load failure): an error entry, which AppLogger pairs
     * with {@link #logInfo}.
     */
    default void report(String tag, String message, Throwable throwable) {
        logInfo(tag, message, throwable);
    }

    /** An info entry: the name most callers use for {@link #logInfo}. */
    default void info(String tag, String message, Throwable throwable) {
        logInfo(tag, message, throwable);
    }

    /** A warning entry: the name most callers use for {@link #logWarn}. */
    default void warn(String tag, String message, Throwable throwable) {
        logWarn(tag, message, throwable);
    }

    /** A debug entry: the name most callers use for {@link #logDebug}. */
    default void debug(String tag, String message, Throwable throwable) {
        logDebug(tag, message, throwable);
    }

    /** An error entry: the name most callers use for {@link #logError}. */
    default void error(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable);
    }
}
