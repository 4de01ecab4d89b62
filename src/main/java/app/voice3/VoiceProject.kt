/*
 * Binding source that identifies a project by execution type, target ID and workspace ID. All
 * three are non-null. Equality and hashing use all three fields.
 */
package app.voice3

import app.startup2.TextUtils2

class VoiceProject(
    val executionType: String,
    val targetID: String,
    val workspaceID: String,
) : VoiceBindingSource {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceProject) return false
        if (executionType != other.executionType) return false
        if (targetID != other.targetID) return false
        if (workspaceID != other.workspaceID) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are combined with the multiplier 31 in declaration order, so equal projects
        // always hash alike.
        var result = executionType.hashCode()
        result = 31 * result + targetID.hashCode()
        result = 31 * result + workspaceID.hashCode()
        return result
    }

    override fun toString(): String {
        // The helper joins the first five pieces, which end with ", workspaceID=". The workspace
        // ID and the closing parenthesis are appended afterwards.
        return TextUtils2.buildStrings(
            "Project(executionType=",
            executionType,
            ", targetID=",
            targetID,
            ", workspaceID=",
        ).append(workspaceID).append(")").toString()
    }
}
