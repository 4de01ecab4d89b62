/*
 * Suspends collecting the owner's authSession.stateLock. Each emission goes through a
 * SessionDispatcher that wraps a StateObserver on the owner and a fresh IntRef.
 */
package app.cytalio

import app.editor.SessionDispatcher

class UpdateCollector(
    private val owner: QbotConversationViewModel
) {

    suspend operator fun invoke() {

        val authSession = owner.authSession

        val flow = authSession.stateLock

        val observer = StateObserver(owner)

        val collector = SessionDispatcher(
            kotlin.jvm.internal.Ref.IntRef(),
            2,
            observer
        )

        flow.collect(collector)
    }
}
