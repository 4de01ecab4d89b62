package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * The setup sheet's work window: while the screen is started the store is held active, and when
 * the lifecycle drops below it (this block is cancelled) the store's work stops as when hidden.
 */
class OverlayUpdate(private val store: LegalStateStore) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.setActive(true)
        try {
            awaitCancellation()
        } finally {
            store.onHidden()
        }
    }
}
