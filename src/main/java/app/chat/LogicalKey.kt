/*
 * Grouping key for a project whose string form is its opaque key prefixed with "logical:".
 */
package app.chat

import app.model.ProjectKind

data class LogicalKey(
    val opaqueKey: String,
    val kind: ProjectKind,
    val displayName: String,
    val extra: Boolean?,
) : GroupKey, ChatItem2 {
    override fun toString(): String = "logical:$opaqueKey"
}
