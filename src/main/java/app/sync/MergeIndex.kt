package app.sync

import app.model.ConversationTimeline
import app.model.Message2
import app.model.MessageRole
import app.model.sourceUuid

/**
 * The lookup tables of one timeline merge (ConversationTimeline.mergeMessages): where each message of the
 * merged list stands, by identity (role, author, message id), by message id, by source uuid, and, scoped
 * to the author, by canonical id, delivery id and tool-use id. A slot folded into another one, or moved to
 * the tail, is redirected; [resolve] follows the redirects to the slot that holds the message now.
 */
class MergeIndex {
    val redirects = HashMap<Int, Int>()
    val byIdentity = HashMap<Triple<MessageRole, String, String>, MutableList<Int>>()
    val byMessageId = HashMap<String, MutableList<Int>>()
    val bySourceUuid = HashMap<String, MutableList<Int>>()
    val byCanonicalId = HashMap<Pair<String, String>, MutableList<Int>>()
    val byDeliveryId = HashMap<Pair<String, String>, MutableList<Int>>()
    val byToolUseId = HashMap<Pair<String, String>, MutableList<Int>>()

    /** Slots whose message may still grow: not stopped, and no user message registered after them. */
    val openIndices = HashSet<Int>()

    fun resolve(index: Int): Int {
        var current = index
        val seen = HashSet<Int>()
        while (seen.add(current)) {
            current = redirects[current] ?: return current
        }
        return current
    }

    fun register(message: Message2, index: Int) {
        fun <K> MutableMap<K, MutableList<Int>>.note(key: K) {
            val slots = getOrPut(key) { ArrayList() }
            if (index !in slots) slots.add(index)
        }
        byIdentity.note(Triple(message.role, message.author, message.messageId))
        byMessageId.note(message.messageId)
        message.sourceUuid?.takeIf { it.isNotBlank() }?.let { bySourceUuid.note(it) }
        val keys = ConversationTimeline.messageKeys(message)
        for (id in keys.canonicalIDs) byCanonicalId.note(Pair(message.author, id))
        for (id in keys.deliveryIDs) byDeliveryId.note(Pair(message.author, id))
        for (id in ConversationTimeline.toolUseIds(message)) byToolUseId.note(Pair(message.author, id))
        // A user message starts a new turn: what came before it is closed.
        if (message.role == MessageRole.USER) openIndices.clear()
        if (message.stopReason == null) openIndices.add(index) else openIndices.remove(index)
    }
}
