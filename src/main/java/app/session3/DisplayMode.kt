package app.session3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.feedback.NetworkConnectivityMonitor
import kotlinx.coroutines.flow.Flow

// Written from StateCollectLambda (collectToSharedState), the one file naming them.
/** The shared display state a connectivity collector feeds: offline while the monitor reports no network. */
class DisplayMode {
    val offline: MutableState<Boolean> = mutableStateOf(false)

    /** Takes one connectivity report from the monitor (true: a network is up). */
    fun observeConnectivityState(connected: Boolean) {
        offline.value = !connected
    }
}

/** What the monitor sends its connectivity changes through: [flow] holds the current state and each change. */
class ConnectivityEventSender(val flow: Flow<Boolean>)

/** The monitor's connectivity changes as an event sender (guess: its connected state flow). */
val NetworkConnectivityMonitor.eventSender: ConnectivityEventSender get() = ConnectivityEventSender(connectedState)

// Written from WindowMergeCalculator.
/** How the window is cut after a newer page (guess: the newest kept). */
val DisplayMode.windowPolicy: app.model.ContextWindows.Policy get() = app.model.ContextWindows.Policy.KEEP_NEWEST

/** How many of [messages] render as rows. */
fun DisplayMode.renderableCount(messages: List<app.model.Message2>, ids: Set<String>): Int =
    messages.count { app.model.MessageVisibility.hasRenderable(listOf(it), ids) }
