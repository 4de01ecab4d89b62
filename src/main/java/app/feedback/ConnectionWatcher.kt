/*
 * Emits one RelayConnected Delivery for the opener's cached session, and emits nothing when none
 * is cached.
 */
package app.feedback

import kotlinx.coroutines.flow.FlowCollector

class ConnectionWatcher(val client: SessionOpener) {

  suspend operator fun invoke(collector: FlowCollector<Delivery>) {
    val connection = client.sessionCache ?: return
    collector.emit(Delivery(connection, RelayConnected))
  }
}
