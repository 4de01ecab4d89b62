package app.model

/**
 * The timeline item that anchors a turn's actions (copy, feedback, edit), with its session's
 * history scope and its turn, as `TurnActionAnchorLogger` logs it. Written from that reader: the session is the
 * item's [VmHistoryScope] (its session id), the turn the item's turn.
 */
class ConversationContinuationInfo(
    @JvmField val session: VmHistoryScope,
    @JvmField val turnId: String,
    @JvmField val item: VmTimelineItem,
)
