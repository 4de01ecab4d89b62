package app.voice3

import app.model.VoiceHistoryConversation

/** A page of the voice conversation list under the name the voice row cache's list write (UpsertVoiceListRows) uses. */
typealias BodyLambda = VoiceHistoryPage

/** The page's conversations, in list order. */
val VoiceHistoryPage.items: List<VoiceHistoryConversation> get() = conversations
