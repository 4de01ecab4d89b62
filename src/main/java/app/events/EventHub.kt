// Written from CollectStateEffect, its one caller; no file builds a hub yet.
package app.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * A hub of app events: [post] hands one to every collector of [events]. CollectStateEffect reads them as bot ids
 * (AccountCheckStep kind 6 publishes the peer name of a current "qbot-exchange" page for that bot).
 */
class EventHub {
    private val flow = MutableSharedFlow<Any?>(extraBufferCapacity = 16)
    val events: SharedFlow<Any?> get() = flow

    fun post(event: Any?) { flow.tryEmit(event) }
}
