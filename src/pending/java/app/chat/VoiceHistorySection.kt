package app.chat

/**
 * Groups voice history conversations under one date bucket.
 */
data class VoiceHistorySection(
    val kind: DateBucket,
    val conversations: List<Any?>,
)
