package app.diagnostics

/**
 * Category a diagnostic log line is filed under; key is the name written to the log and listed
 * in snapshots.
 */
enum class LogCategory(val key: String) {
    APP("app"),
    AUTH("auth"),
    CRASH("crash"),
    NETWORK("network"),
    PUSH("push"),
    WEBVIEW("webview"),
}
