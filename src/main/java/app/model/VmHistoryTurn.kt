/*
 * History turn record with lifecycle checks derived from its status string.
 */
package app.model

data class VmHistoryTurn(
    val turnID: String,
    val turnOrder: String,
    val revision: Long,
    val status: String,
    val complete: Boolean,
    val sourceJson: String,
    val input: VmSourceIdentity,
    val finalTextID: String?,
    val items: VmItemPage?,
    val deleted: Boolean,
) {
    /** The turn's id as Java comparators read it (SortComparator's tie-break). */
    @JvmField val id: String = turnID

    /**
     * Copies input with vmTurnID set to this turn's id.
     */
    fun resolvedInput(): VmSourceIdentity = input.copy(vmTurnID = turnID)

    /**
     * Deleted turns are never active, but isTerminal ignores deleted; other statuses are neither.
     */
    val isActive: Boolean
        get() = !deleted && status in setOf("running", "waiting_user")

    val isTerminal: Boolean
        get() = status in setOf("completed", "failed", "interrupted")

    /**
     * Returns a copy with only the item page replaced; null clears it.
     */
    fun withItems(page: VmItemPage?): VmHistoryTurn = copy(items = page)
}
