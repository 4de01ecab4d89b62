/*
 * Pairs a ThreadBucket kind with an untyped list of conversations.
 */
package app.chat

data class VoiceHistorySection(
    val kind: ThreadBucket,
    val conversations: List<Any?>,
)
