/*
 * Presents a run of merged tool messages as a listing. The title names the group by its anchor
 * tool use ID, or by its first original message when there is no anchor. The items are one
 * Message3 per original message ID.
 */
package app.model

class MergedTools(val representativeMessage: Message2, val group: ConsecutiveGroup, val originalMessages: List<Message2>, val anchorToolUseID: String?) : Listing() {
    override fun getTitle(): String =
        "merged-tools:" + (this.anchorToolUseID ?: this.originalMessages.first().messageId)

    override fun getItems(): List<Message3> = this.identityContexts

    override fun toString(): String = "MergedTools(representativeMessage=$representativeMessage, group=$group, originalMessages=$originalMessages, anchorToolUseID=$anchorToolUseID, identityContexts=$identityContexts)"

    override fun hashCode(): Int {
        var result = representativeMessage.hashCode()
        result = 31 * result + group.hashCode()
        result = 31 * result + originalMessages.hashCode()
        result = 31 * result + (anchorToolUseID?.hashCode() ?: 0)
        result = 31 * result + identityContexts.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MergedTools) return false
        if (representativeMessage != other.representativeMessage) return false
        if (group != other.group) return false
        if (originalMessages != other.originalMessages) return false
        if (anchorToolUseID != other.anchorToolUseID) return false
        if (identityContexts != other.identityContexts) return false
        return true
    }

    /**
     * Built once at construction, in the same order as originalMessages.
     */
    private val identityContexts: List<Message3> = originalMessages.map { Message3(it.messageId) }
}
