@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.bridge

import app.chat.EnvironmentListViewModel
import app.chat.EnvironmentsUiState.Loaded as LoadedState
import app.events.IdleEvent
import app.events.RetryEvent
import app.events.UiEvent
import app.events.ValueEvent
import app.message.cache.DebouncedLoader
import app.model.RemoteEnvironment
import app.screen.EventScreenModel
import app.telemetry.RefreshReason
import app.tasks.PollingScheduler
import app.telemetry.TelemetryPipeline
import app.telemetry.StartupTelemetryTracker
import app.visibility.AppState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that dispatches on id; each id expects a fixed target type and value type, and a
 * mismatch fails with a ClassCastException at emit time.
 */
class CallbackRouter(
    val id: Int,
    val target: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (id) {
            0 -> {
                val scale = (value as Number).toFloat()
                (target as AvailabilityStatus).scale.set(scale)
            }
            1 -> {
                val pair = value as Pair<*, *>
                val state = pair.first as AppState
                val extras = pair.second as Map<*, *>
                (target as StartupTelemetryTracker).trackAppState(state == AppState.FOREGROUND, extras)
            }
            11 -> {
                val event = value as UiEvent
                val screenModel = target as EventScreenModel
                // IdleEvent is deliberately a no-op so the when stays exhaustive over UiEvent.
                when (event) {
                    is ValueEvent -> screenModel.handleValue(event.value)
                    RetryEvent -> screenModel.retry()
                    IdleEvent -> Unit
                }
            }
            17 -> {
                (target as DebouncedLoader).requestReload(false)
            }
            19 -> {
                // A null list leaves the previous state in place rather than showing an empty
                // list.
                val list = value as List<*>?
                if (list != null) {
                    (target as EnvironmentListViewModel).state.value = LoadedState(list as List<RemoteEnvironment>)
                }
            }
            26 -> {
                val interval = (value as Number).toLong()
                val scheduler = target as PollingScheduler
                val adjusted = scheduler.intervalPolicy.adjust(interval)
                // A null from the policy means no adjustment, so the raw interval is used.
                scheduler.schedule(adjusted ?: interval)
            }
            else -> {
                // Any unlisted id lands here and expects a Boolean value and a
                // TelemetryPipeline target.
                if (value as Boolean) {
                    (target as TelemetryPipeline).requestRefresh(RefreshReason.NETWORK_RECOVERED)
                }
            }
        }
    }

}
