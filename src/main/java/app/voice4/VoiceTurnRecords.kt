package app.voice4

/** The typed turns of a session in the order they went, by item id. */
class VoiceTextInput {
    private val turns = LinkedHashMap<String, String>()

    /** Queues a typed turn; a turn resent under the same item id keeps its place with the new text. */
    @Synchronized
    fun enqueue(itemId: String, text: String) {
        turns[itemId] = text
    }
}

/** The session's context history: each turn's role ("user", "assistant") and text, in order. */
class VoiceContextHistory {
    private val entries = ArrayList<Pair<String, String>>()

    @Synchronized
    fun append(role: String, text: String) {
        entries.add(role to text)
    }
}

/** The text turns sent while a session has no timeline, by item id, for the timeline it is given later. */
class TextTurnStore {
    private val turns = LinkedHashMap<String, String>()

    @Synchronized
    fun record(itemId: String, text: String) {
        turns[itemId] = text
    }
}
