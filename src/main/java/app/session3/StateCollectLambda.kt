/*
 * Forwards every connectivity event from the monitor to the display mode.
 */
package app.session3

import app.feedback.NetworkConnectivityMonitor
import kotlinx.coroutines.CoroutineScope

internal suspend fun NetworkConnectivityMonitor.collectToSharedState(scope: CoroutineScope, displayMode: DisplayMode) {
        eventSender.flow.collect(displayMode::observeConnectivityState)
    }
