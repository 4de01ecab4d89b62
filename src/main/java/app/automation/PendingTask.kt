/*
 * A TaskState identified by request id, printed as Pending(requestId=…).
 */
package app.automation

data class PendingTask(val requestId: String) : TaskState {
    override fun toString(): String = "Pending(requestId=$requestId)"
}
