package app.model

/**
 * The title is keyed by the representative message's ID, so two queues sharing that message get
 * the same title even when their approvals differ.
 */
class ApprovalQueue(val representativeMessage: Message2, val approvals: List<ToolApproval?>, val originalMessages: List<Message2>) : Listing() {
    override fun getTitle(): String =
        "approval-queue:" + this.representativeMessage.messageId

    override fun getItems(): List<Message3> = this.identityContexts

    override fun toString(): String = "ApprovalQueue(representativeMessage=$representativeMessage, approvals=$approvals, originalMessages=$originalMessages, identityContexts=$identityContexts)"

    override fun hashCode(): Int {
        var result = representativeMessage.hashCode()
        result = 31 * result + approvals.hashCode()
        result = 31 * result + originalMessages.hashCode()
        result = 31 * result + identityContexts.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApprovalQueue) return false
        if (representativeMessage != other.representativeMessage) return false
        if (approvals != other.approvals) return false
        if (originalMessages != other.originalMessages) return false
        if (identityContexts != other.identityContexts) return false
        return true
    }

    /**
     * Built once from originalMessages when the object is created, in the same order, and returned
     * unchanged by items. It is also part of equality and hashing.
     */
    private val identityContexts: List<Message3> = originalMessages.map { Message3(it.messageId) }
}
