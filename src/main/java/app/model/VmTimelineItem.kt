/*
 * Represents one entry of a VM history timeline: a history item placed within a turn of a scope,
 * with revision and generation counters and optional live-input and action-target markers. Two
 * string keys are derived from the scope's storage key and the ids, one per item and one per turn.
 * Equality and hashing cover all eight constructor values, which is more than either key holds.
 * The companion builds a bare item from a resource request.
 */
package app.model

/**
 * VM タイムラインの 1 item。
 */
public class VmTimelineItem(
    public val scope: VmHistoryScope,
    public val turnID: String,
    public val turnOrder: String,
    public val revision: Long,
    public val generation: Long,
    public val item: VmHistoryItem,
    public val liveInputSequence: Int? = null,
    public val isTurnActionTarget: Boolean = false
) {

    /**
     * The item's own id is added to the turn's parts, so items of one turn get distinct timeline
     * keys but share one turnKey. Revision and generation enter neither key.
     */
    public val timelineKey: String
        get() = "vm:${TimelineSupport.joinStrings(scope.toStorageKey(), turnID, item.itemID)}"

    public val turnKey: String
        get() = "vm-turn:${TimelineSupport.joinStrings(scope.toStorageKey(), turnID)}"

    public override fun equals(other: Any?): Boolean =
        this === other ||
        other is VmTimelineItem &&
        scope == other.scope &&
        turnID == other.turnID &&
        turnOrder == other.turnOrder &&
        revision == other.revision &&
        generation == other.generation &&
        item == other.item &&
        liveInputSequence == other.liveInputSequence &&
        isTurnActionTarget == other.isTurnActionTarget

    public override fun hashCode(): Int {
        var hash = scope.hashCode()
        hash = 31 * hash + turnID.hashCode()
        hash = 31 * hash + turnOrder.hashCode()
        hash = 31 * hash + revision.hashCode()
        hash = 31 * hash + generation.hashCode()
        hash = 31 * hash + item.hashCode()
        hash = 31 * hash + (liveInputSequence?.hashCode() ?: 0)
        hash = 31 * hash + isTurnActionTarget.hashCode()
        return hash
    }

    public override fun toString(): String =
        "VmTimelineItem(scope=$scope, turnID=$turnID, turnOrder=$turnOrder, revision=$revision, generation=$generation, item=$item, liveInputSequence=$liveInputSequence, isTurnActionTarget=$isTurnActionTarget)"

    /**
     * generation falls back to 0 when the request has no cacheGeneration. liveInputSequence and
     * isTurnActionTarget keep their defaults of null and false.
     */
    public companion object {
        /** The item a resource request addresses, with only what the request carries (no order, kind or summary). */
        public fun minimal(request: VmResourceRequest): VmTimelineItem = VmTimelineItem(
            request.scope, request.turnID, "", request.revision, request.cacheGeneration ?: 0L,
            VmHistoryItem(request.itemID, request.parentItemID, "", "", "", null, "{}", null, VmSourceIdentity(), request.content, false),
        )
    }
}
