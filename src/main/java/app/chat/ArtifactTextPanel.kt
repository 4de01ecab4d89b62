/*
 * Wraps composable content in ComposerActions together with the given selection actions. The
 * ArtifactTextPanel class declared here has no members.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.chat.ui.SelectionActions as TextActions
import androidx.compose.material3.Text
import app.ui.ThemePalette as ThemeLocals

class ArtifactTextPanel {
}

@Composable
fun ShowScaffold(
    selectionActions: TextActions,
    content: @Composable () -> Unit,
) {
    // Passes both arguments through unchanged, adding no state or layout of its own.
    ComposerActions(selectionActions, content)
}
