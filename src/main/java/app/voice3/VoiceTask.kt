/*
 * Binding source identified only by a task ID. Equality, hashing and the "Task(taskID=...)" text
 * all depend on that single field.
 */
package app.voice3

import app.bridge.StringFormatter

class VoiceTask(
    val taskID: String,
) : VoiceBindingSource {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceTask) return false
        if (taskID != other.taskID) return false
        return true
    }

    override fun hashCode(): Int {
        return taskID.hashCode()
    }

    override fun toString(): String {
        return StringFormatter.wrapValue("Task(taskID=", taskID, ")")
    }
}
