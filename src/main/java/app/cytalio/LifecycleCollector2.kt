/*
 * Runs OverlayUpdate on the store whenever lifecycleOwner is STARTED, cancelling it below STARTED;
 * run suspends until the lifecycle is destroyed.
 */
package app.cytalio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

private class LifecycleCollector2(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: LegalStateStore,
) {
    suspend fun run() =
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, OverlayUpdate(flow))
}
