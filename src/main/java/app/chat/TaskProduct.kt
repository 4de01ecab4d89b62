package app.chat

/** Where a new task runs: in the cloud, on a desktop, in an editor agent or in a CLI. */
enum class TaskProduct {
    CLOUD,
    DESKTOP,
    EDITOR_AGENT,
    CLI;

    /** Only the desktop product runs on a chosen desktop type (a new task's preferred one). */
    fun supportsDesktopType(): Boolean = this == DESKTOP
}
