/*
 * Shows a pending-interaction card while the queue's interaction flow holds a non-null value, and
 * reports that state to the caller. PendingInteractionCard collects three state flows from the
 * queue. It derives a display mode from whether an interaction exists and passes that mode to
 * onBusySelectOption each time the mode changes. ActiveChangeEffect reports each change of
 * activity and a final false on disposal, so the caller's flag is cleared even if the card leaves
 * composition while active.
 */
package app.voice4

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp

val PendingInteractionWidth = 640.dp

@Composable
fun PendingInteractionCard(coordinator: PendingInteractionQueue, onPendingInteractionActiveChange: (Boolean) -> Unit, onInterruptSchedulerSpeech: () -> Unit, modifier: Modifier = Modifier, onBusySelectOption: (PendingInteractionDisplayMode) -> Unit = {}) {
    val interaction by coordinator.interaction.collectAsState()
    val isProcessing by coordinator.busyFlow.collectAsState()
    val isWaitingForResponse by coordinator.pendingResponseFlow.collectAsState()

    ActiveChangeEffect(
        active = interaction != null,
        onActiveChange = onPendingInteractionActiveChange,
    )

    // Only two modes come out of this: CARD when an interaction exists, NONE otherwise.
    val displayMode = if (interaction != null) {
        PendingInteractionDisplayMode.CARD
    } else {
        PendingInteractionDisplayMode.NONE
    }

    // Keyed on displayMode, so the callback fires once on first composition and then only when the
    // mode switches, not on every recomposition.
    LaunchedEffect(displayMode) {
        onBusySelectOption(displayMode)
    }

    val isCardVisible = displayMode == PendingInteractionDisplayMode.CARD

    // During the 200 ms exit the content stays composed while interaction has already become null,
    // so QbotDisplay receives null while it shrinks and fades.
    AnimatedVisibility(
        visible = isCardVisible,
        enter = expandVertically(tween(200), initialHeight = { 0 }) + fadeIn(tween(200)),
        exit = shrinkVertically(tween(200), targetHeight = { 0 }) + fadeOut(tween(200)),
        modifier = modifier
            .fillMaxWidth()
            .testTag("realtimeVoice.pendingInteraction"),
    ) {
        QbotDisplay(
            onInterruptSchedulerSpeech = onInterruptSchedulerSpeech,
            interaction = interaction,
            pendingInteractionQueue = coordinator,
            isWaitingForResponse = isWaitingForResponse,
            isProcessing = isProcessing,
        )
    }
}

/**
 * Reports `onActiveChange(active)` whenever [active] flips, and reports `false`
 * once the composable leaves the tree.
 */
@Composable
fun ActiveChangeEffect(
    active: Boolean,
    onActiveChange: (Boolean) -> Unit,
) {
    LaunchedEffect(active) { onActiveChange(active) }
    // Keyed on Unit, so the dispose callback is the onActiveChange captured at first composition,
    // not any later lambda the caller passes.
    DisposableEffect(Unit) {
        onDispose { onActiveChange(false) }
    }
}
