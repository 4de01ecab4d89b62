/*
 * Bundles a queued new-task draft with its NewTaskTarget, a revision number and
 * PendingRemoteFileSettings, and compares instances by value over all four.
 */
package app.chat

internal class PendingRemoteFileSend(
    val draft: PendingNewTaskSend,
    val target: NewTaskTarget,
    val revision: Long,
    val settings: PendingRemoteFileSettings
) {
    /** The queued draft, as PendingFileSend compares it with the composer's. */
    val prompt: PendingNewTaskSend get() = draft

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingRemoteFileSend) return false
        // Revision takes part in equality, so the same draft and target at revisions 1 and 2 count
        // as two different sends.
        return draft == other.draft &&
               target == other.target &&
               revision == other.revision &&
               settings == other.settings
    }

    override fun hashCode(): Int {
        // Each field's hash is folded in with multiplier 31, in the order equals checks them.
        var result = draft.hashCode()
        result = 31 * result + target.hashCode()
        result = 31 * result + revision.hashCode()
        result = 31 * result + settings.hashCode()
        return result
    }

    override fun toString(): String {
        return "PendingRemoteFileSend(" +
               "draft=$draft, " +
               "target=$target, " +
               "revision=$revision, " +
               "settings=$settings" +
               ")"
    }
}
