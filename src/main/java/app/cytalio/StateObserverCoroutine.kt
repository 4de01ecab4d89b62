/*
 * Calls syncQbotQuestionStates on every emission of the card queue poller until collection ends.
 */
package app.cytalio

internal class StateObserverCoroutine(
    private val owner: QbotConversationViewModel,
) {
    suspend operator fun invoke() {
        owner.cardQueue.poller.collect {
            owner.syncQbotQuestionStates()
        }
    }
}
