/*
 * Collects threadsFlow into a ResumeLambda for store and never returns normally.
 */
package app.chat

import app.ui.screens.ResumeLambda

private suspend fun ChatViewModel.collectState(store: DisposableUpdateHandler): Nothing {
    threadsFlow.collect(ResumeLambda(3, store))
}
