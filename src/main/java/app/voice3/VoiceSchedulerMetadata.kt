/*
 * Holds a session's current model, which may be null, and the list of models available to it.
 * Equality compares the session ID, then the list, then the current model. Hashing combines the
 * same three fields in that order.
 */
package app.voice3

import app.bridge.StringFormatter
import app.model.AvailableModel

class VoiceSchedulerMetadata(
    val currentModel: AvailableModel?,
    val sessionID: String,
    val availableModels: List<AvailableModel>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceSchedulerMetadata) return false
        if (sessionID != other.sessionID) return false
        if (availableModels != other.availableModels) return false
        if (currentModel != other.currentModel) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sessionID.hashCode()
        result = 31 * result + availableModels.hashCode()
        // A null current model contributes 0, so metadata without a current model still hashes
        // consistently.
        result = 31 * result + (currentModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The helper builds the text up to the current-model label. The current model, which may
        // print as "null", and the closing parenthesis are appended after it.
        return StringFormatter.concatWithList(
            "VoiceSchedulerMetadata(sessionID=",
            sessionID,
            ", availableModels=",
            ", currentModel=",
            availableModels,
        ).append(currentModel)
            .append(")")
            .toString()
    }
}
