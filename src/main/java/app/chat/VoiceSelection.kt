/*
 * Wraps a voice history conversation as an Identifiable2 whose id is that conversation's id.
 */
package app.chat

import app.model.VoiceHistoryConversation

data class VoiceSelection(
    val value: VoiceHistoryConversation,
) : Identifiable2 {
    override fun getId(): String = value.id

    override fun toString(): String = "Voice(value=$value)"
}
