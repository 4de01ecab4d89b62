package app.chat

/** A detail screen on the back stack, by the kind of thing it shows and its id. */
sealed interface DetailKey {
    val id: String
}

/** A new-task draft's detail. */
data class DraftKey(override val id: String) : DetailKey

/** A conversation thread's detail. */
data class ThreadKey(override val id: String) : DetailKey

/** A voice conversation's detail. */
data class VoiceKey(override val id: String) : DetailKey

/** The detail cache's key of the same screen (its SessionMarker). */
val DetailKey.marker: SessionMarker
    get() = when (this) {
        is DraftKey -> Draft(id)
        is ThreadKey -> ThreadSession(id)
        is VoiceKey -> VoiceConversationKey(id)
    }
