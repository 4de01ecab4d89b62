package app.cytalio

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.chat.ArtifactTextPanel

// What the AvatarSlotContent provides and draws, written (no file holds it).

/** The conversation the slot's body reads: its view model. */
val LocalConversationContext = staticCompositionLocalOf<QbotConversationViewModel?> { null }

/** The view model as the slot's locals carry it. */
val QbotConversationViewModel.conversationContext: QbotConversationViewModel get() = this

/** The slot's artifact text panel. */
val LocalArtifactTextPanel = staticCompositionLocalOf<ArtifactTextPanel?> { null }

/** The slot's avatar colours. */
val LocalAvatarColors = staticCompositionLocalOf<AvatarColors?> { null }

/**
 * The slot's body: the conversation's messages ([ChatMessages]) at most [height] tall, newest at the bottom; a tap on
 * an item goes to [callback] while [selectable]; the height it takes is kept in [shape]. A guess from its arguments.
 */
@Composable
fun AvatarSlotBody(
    state: QbotConversationViewModel,
    callback: (Any?) -> Unit,
    layoutSpec: QbotPanelState,
    modifier: Modifier,
    selectable: Boolean,
    height: Dp,
    host: KeyboardInsetsTracker,
    shape: MutableState<Dp?>,
) {
    val density = LocalDensity.current
    val shown by state.state.collectAsState()
    ChatMessages(
        shown, state, { if (selectable) callback(it) }, layoutSpec,
        modifier.heightIn(max = height).onSizeChanged { shape.value = with(density) { it.height.toDp() } },
        false, true, 8f, host,
    )
}
