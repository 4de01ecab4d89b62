/*
 * Asks the conversation view model to ensure the given session is opened.
 */
package app.cytalio

internal suspend fun SyncContinuation(
    controller: QbotConversationViewModel,
    session: Marker,
) {
    controller.ensureSessionOpened(session)
}
