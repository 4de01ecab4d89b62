package app.voice4

/** Where a session's work executes, as parsed from the client kind: desktop, CLI, cloud, or unknown. */
enum class ExecutionType {
    DESKTOP,
    CLI,
    CLOUD,
    UNKNOWN,
}
