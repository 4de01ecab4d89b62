package app.chat

import app.automation.AutomationTaskConversationGroup
import app.startup2.TextUtils2
import java.time.Instant

data class GroupEntry(
    val group: AutomationTaskConversationGroup,
) : TimedKey {
    /**
     * Prefixes the group id so keys cannot collide with other kinds of TimedKey entries.
     */
    override fun getKey(): String = TextUtils2.concatPair("automation_task_", group.identity.buildKey())
    /**
     * Ordered by the timestamp of the group's visible item.
     */
    override fun getCreatedAt(): Instant = group.visible.sortTime ?: Instant.EPOCH

    // Entries of this kind describe themselves as "Group".
    override fun toString(): String = "Group(group=$group)"
}
