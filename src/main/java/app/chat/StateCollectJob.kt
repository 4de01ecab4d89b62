/*
 * Collects the session store's state flow into a ConnectAction, never returning normally.
 */
package app.chat

internal class StateCollectJob(private val owner: ChatViewModel) {
    open suspend fun run(): Nothing {
        val flow1 = owner.sessionStore.state
        val collector = ConnectAction(owner, 6)
        flow1.collect(collector)
    }
}
