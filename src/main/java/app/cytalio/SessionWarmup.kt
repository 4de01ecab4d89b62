/*
 * Feeds every interaction from the list's interaction source into a StateCollector. The collector
 * is built with the insets, density, focus manager, keyboard controller and mode 5. run returns
 * only when that collection ends or its coroutine is cancelled.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Density
import app.session.StateCollector

class SessionWarmup(
    private val session: LazyListState,
    private val cache: WindowInsets,
    private val clock: Density,
    private val flags: FocusManager,
    private val store: SoftwareKeyboardController
) {
    suspend fun run() {
        val interactions = session.interactionSource.interactions
        val collector = StateCollector(cache, clock, flags, store, 5)
        interactions.collect(collector)
    }
}
