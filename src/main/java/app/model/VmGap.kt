/*
 * Marks a missing stretch of VM history for one turn and carries the revision and cursor for it.
 * As a labeled item it compares and hashes by all four fields.
 */
package app.model

/**
 * VM 履歴の欠落部分を表す gap row。
 */
public class VmGap(
    public val scope: VmHistoryScope,
    public val turnID: String,
    public val revision: Long,
    public val cursor: String
) : LabeledItem {
    /**
     * The label uses only the scope's storage key and turnID. Two gaps of the same turn with a
     * different revision or cursor therefore share a label but are still unequal.
     */
    public override fun getLabel(): String = "vm-gap:${TimelineSupport.joinStrings(scope.toStorageKey(), turnID)}"

    public override operator fun equals(other: Any?): Boolean =
        this === other ||
        other is VmGap &&
        scope == other.scope &&
        turnID == other.turnID &&
        revision == other.revision &&
        cursor == other.cursor

    public override fun hashCode(): Int {
        var hash = scope.hashCode()
        hash = 31 * hash + turnID.hashCode()
        hash = 31 * hash + revision.hashCode()
        hash = 31 * hash + cursor.hashCode()
        return hash
    }

    public override fun toString(): String =
        "Gap(scope=$scope, turnID=$turnID, revision=$revision, cursor=$cursor)"
}
