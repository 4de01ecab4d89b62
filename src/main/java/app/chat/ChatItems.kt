package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

// The chat list's items that the Java restart lambdas of app.chat call (ChatItemsKt).

/**
 * A progress indicator in place of content still loading: [style] (the indicator itself) centred across the width, in
 * a band as tall as the part of the parent it stands for ([parentHeight], dp).
 */
@Composable
fun ProgressIndicator(parentHeight: Float, style: ComposableLambda) {
    Box(
        Modifier.fillMaxWidth().height(parentHeight.coerceAtLeast(0f).dp).testTag("chat.progress"),
        contentAlignment = Alignment.Center,
    ) {
        style(currentComposer, 0)
    }
}
