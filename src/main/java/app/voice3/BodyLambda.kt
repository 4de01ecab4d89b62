package app.voice3

import app.model.VoiceHistoryConversation

/** A page of the voice conversation list under the name the voice row cache's list write (UpsertVoiceListRows) uses. */
typealias BodyLambda = VoiceHistoryPage

/** The page's conversations, in list order. */
val VoiceHistoryPage.items: List<VoiceHistoryConversation> get() = conversations

/** The message a failed voice history load shows, worded with [getString]; VoiceHistoryLoader imports it over
 * app.chat's String form. */
internal fun toErrorMessage(error: Throwable, getString: (Int) -> String): app.chat.ErrorMessage =
    app.chat.ErrorMapper.buildErrorDisplay(error, getString)
