/*
 * Collects the poller into a ResettingCollector that shares a fresh integer counter, starting at
 * zero, with the view model.
 */
package app.chat

import kotlin.jvm.internal.Ref

internal suspend fun collectCounter(poller: SessionPoller, holder: ChatViewModel) {
    val counter = Ref.IntRef()
    val collector = ResettingCollector(counter, holder, 0)
    poller.collect(collector)
}
