/*
 * Holds one local-device choice for a new task: an id, a title, a RemoteEnvironment and a capacity
 * flag, with equality, hash and string form built from all four fields.
 */
package app.chat

import app.model.RemoteEnvironment

class NewTaskLocalDeviceOption(
    val id: String,
    val title: String,
    val environment: RemoteEnvironment,
    val isAtCapacity: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewTaskLocalDeviceOption) return false
        return id == other.id &&
               title == other.title &&
               environment == other.environment &&
               isAtCapacity == other.isAtCapacity
    }

    override fun hashCode(): Int {
        // Folds the field hashes in declaration order with multiplier 31, over the same fields
        // equals compares.
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + environment.hashCode()
        result = 31 * result + isAtCapacity.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewTaskLocalDeviceOption(" +
               "id=$id, " +
               "title=$title, " +
               "environment=$environment, " +
               "isAtCapacity=$isAtCapacity" +
               ")"
    }
}
