package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Debug switches the graph reads when it builds its sources. With [liveConversations] on (the
 * default), conversations come from the live source; off, key 119 answers a fixture source.
 */
object DebugFlags {
    val liveConversations: MutableStateFlow<Boolean> = MutableStateFlow(true)
}
