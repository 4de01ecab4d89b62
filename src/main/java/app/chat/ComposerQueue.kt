@file:JvmName("ComposerQueue")

package app.chat

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The session a composer panel belongs to (RenderPanelComposable hands it on; no caller reads a member). */
class SessionState

/** The composer's flow (RenderPanelComposable hands it on; no caller reads a member). */
class FlowState

/** The composer's voice state (RenderPanelComposable hands it on; no caller reads a member). */
class VoiceComposerState

/**
 * The composer's panel, as its restart lambda RenderPanelComposable calls it (no body anywhere; its plainest form):
 * a toggle that tells [onEvent] the expanded state asked for, and the send action, usable while [enabled].
 */
@Composable
internal fun renderPanel(
    sessionState: SessionState,
    flowState: FlowState,
    voiceComposerState: VoiceComposerState,
    composerActions: SessionComposerActions,
    onEvent: (Any?) -> Unit,
    enabled: Boolean,
    modifier: Modifier,
    expanded: Boolean,
) {
    Row(modifier) {
        TextButton(onClick = { onEvent(!expanded) }) { Text(if (expanded) "Less" else "More") }
        TextButton(onClick = composerActions.onSend, enabled = enabled) { Text("Send") }
    }
}
