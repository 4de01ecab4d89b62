package app.chat

/** Where a new task runs: in the cloud, on a desktop, in an editor agent or in a CLI. */
enum class TaskProduct {
    CLOUD,
    DESKTOP,
    EDITOR_AGENT,
    CLI,
}
