package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.tracking.BotTracker

/**
 * The frame of a child bot's page (the qbot-exchange entry, BotSectionContent): records the page's view once, takes
 * back while [handleBack] holds, the entry is the top one ([isTop]) and no overlay is open, and draws [content] with
 * [onDismiss] as its back action. Written from its one call (guess).
 */
@Composable
fun QbotUiLambda(
    isTop: Boolean,
    overlayActive: Boolean,
    onDismiss: () -> Unit,
    handleBack: Boolean,
    tracker: BotTracker,
    content: @Composable (() -> Unit) -> Unit,
) {
    LaunchedEffect(tracker) { tracker.trackView() }
    BackHandler(enabled = handleBack && isTop && !overlayActive, onBack = onDismiss)
    content(onDismiss)
}
