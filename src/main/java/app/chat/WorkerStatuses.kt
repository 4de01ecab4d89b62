package app.chat

/**
 * Reads a session's worker status. A worker counts as active while it reports "running",
 * "working" or "busy" (case and surrounding blanks ignored), the running states the session
 * event decoder treats as "content may still arrive"; any other status, or none, is not active.
 */
object WorkerStatuses {
    private val activeStatuses = setOf("running", "working", "busy")

    fun isActive(status: String?): Boolean = status?.trim()?.lowercase() in activeStatuses
}
