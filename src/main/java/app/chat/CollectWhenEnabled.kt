/*
 * When enabled, watches the snapshot value read through DeferredAction and passes each distinct
 * value to the controller's resume; collection lasts until the caller is cancelled.
 */
package app.chat

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.ui.unit.Density as DensityScope

class CollectWhenEnabled(
    private val enabled: Boolean,
    private val owner: SessionController,
    private val flow: LazyKeyProvider,
    private val target: DensityScope,
) {

    suspend fun run() {
        // When disabled, it returns at once and never collects.
        if (!enabled) return
        snapshotFlow(
                DeferredAction(flow, 19, target),
            ).distinctUntilChanged().collect { item -> owner.resume(item) }
    }
}
