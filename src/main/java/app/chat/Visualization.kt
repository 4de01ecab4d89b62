package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model.ConversationVisualizationPresentation
import app.theme.LocalColors

// The visualization block the ComposeBinding restarts (VisualizationKt),
// written in its plainest form (the pending piece's body, VisualizationKt_uncalled.kt, reads a visualization context
// and registry of another version): the visualization's title over a card of [height] dp (clamped to 96..2000, as
// that body does), full width when it is wide. The web view's load is not written here.
@Composable
fun RenderVisualization(
    visualization: ConversationVisualizationPresentation,
    height: Int = 260,
) {
    val colors = LocalColors.current
    Column(Modifier.fillMaxWidth().testTag("visualization:" + visualization.hash)) {
        visualization.title?.let { Text(it, color = colors.textPrimary) }
        Box(
            (if (visualization.wide) Modifier.fillMaxWidth() else Modifier)
                .height(height.coerceIn(96, 2000).dp)
                .background(colors.card),
        )
    }
}

// In this file's facade (VisualizationKt), where IndexedSupplier kind 9 reads it (moved from
// VisualizationKt.kt, whose facade is VisualizationKtKt).
@JvmField
val visualizationLocal = staticCompositionLocalOf { true }
