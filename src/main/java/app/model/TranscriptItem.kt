package app.model

/** An item of a conversation transcript. */
interface TranscriptItem {
    /** Where an item's content came from. */
    enum class Origin {
        UNKNOWN,
    }
}
