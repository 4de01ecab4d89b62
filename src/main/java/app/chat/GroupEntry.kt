package app.chat

import app.automation.AutomationTaskConversationGroup
import app.startup2.TextUtils2
import java.time.Instant

data class GroupEntry(
    val group: AutomationTaskConversationGroup,
) : TimedKey, TaskListEntry {
    override val id: String get() = getKey()

    /** A group is pinned while its latest conversation is. */
    override val pinned: Boolean get() = group.latest?.isPinned == true

    override val startedAt: Instant get() = getCreatedAt()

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
