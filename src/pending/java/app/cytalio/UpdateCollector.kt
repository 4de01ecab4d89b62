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
            kotlin.jvm.internal.u_2(0),
            2,
            observer
        )

        // Suspends while collecting session state changes, forwarding each to the observer.
        flow.b(collector)
    }
}
