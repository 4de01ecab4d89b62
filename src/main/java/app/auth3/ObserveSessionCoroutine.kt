/*
 * Suspends until the store's state flow holds a non-null value, then returns that value.
 */
package app.auth3

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull

class ObserveSessionCoroutine(private val store: CacheCleaner) {

    public suspend operator fun invoke(): Any? =
        store.stateFlow.filterNotNull().first()
}
