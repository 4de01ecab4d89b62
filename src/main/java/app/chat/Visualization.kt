package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ConversationVisualizationPresentation

/**
 * A conversation's visualization, as the message list shows it (ComposeBinding is its restart): its title, or its
 * snapshot's path when it has none. Written by chat J (session 34) for that restart; [index] is its place in the turn.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun RenderVisualization(scope: ConversationVisualizationPresentation, index: Int = 0) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(scope.title ?: scope.snapshotPath)
    }
}
