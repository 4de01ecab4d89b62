/*
 * Opens a page through the conversation view model, only within awaitConnectionAccount for this
 * requestId and session.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage

private class QbotPageLoader(
    private val session: QbotSession,
    private val repository: QbotConversationViewModel,
    private val requestId: Int,
) {
    suspend operator fun invoke(page: QbotPage?, onLoaded: () -> Unit) {
        repository.awaitConnectionAccount(requestId, session) {
            repository.openPage(page, onLoaded)
        }
    }
}
