package app.diagnostics;

public interface Logger2 {
    /**
     * Each level gets the tag, the message and an optional throwable.
     */
    void logDebug(String tag, String message, Throwable throwable);

    void logError(String tag, String message, Throwable throwable);

    void logInfo(String tag, String message, Throwable throwable);

    void logWarn(String tag, String message, Throwable throwable);
}
