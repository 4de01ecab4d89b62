package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings

// The web link preview sheet's parts (ConversationLinkSupport), written from its calls.

/** A main-frame failure of the preview: a [NetworkError] or an [HttpError] (both already mark themselves so). */
typealias WebLinkLoadError = EmptyMarker

/** The preview sheet's look: opened at [heightFraction] of the screen, at most [maxHeightFraction] of it. */
internal fun BottomSheetStyle(heightFraction: Float, maxHeightFraction: Float): app.ui.BottomSheetStyle =
    app.ui.BottomSheetStyle(expandedHeightFraction = heightFraction, maximumHeightFraction = maxHeightFraction)

/** The app's bottom sheet with a [title], the page as its [backgroundContent] and a [footer] below it. */
@Composable
internal fun showBottomSheet(
    onDismiss: () -> Unit,
    style: app.ui.BottomSheetStyle,
    footer: @Composable () -> Unit,
    title: @Composable () -> Unit,
    backgroundContent: @Composable () -> Unit,
) {
    app.ui.showBottomSheet(onDismiss = onDismiss, sheetConfig = style, title = title) {
        Box(Modifier.fillMaxWidth().weight(1f, fill = false)) { backgroundContent() }
        footer()
    }
}

/** The sheet's footer: a thin strip while the page loads (a guess: the progress bar is drawn over the page). */
@Composable
internal fun ComposeContentHostValue(type: Boolean) {
    Spacer(Modifier.fillMaxWidth().height(if (type) 2.dp else 0.dp))
}

/** The error panel's retry button text. */
internal val COMPOSE_COMPOSABLE_SINGLETON_1: @Composable RowScope.() -> Unit = {
    Text(LocalizedStrings.getLocalizedString(R.string.web_link_preview_retry))
}

/** The error panel's open-in-browser button text. */
internal val COMPOSE_COMPOSABLE_SINGLETON_2: @Composable RowScope.() -> Unit = {
    Text(LocalizedStrings.getLocalizedString(R.string.web_link_preview_open_in_browser))
}
