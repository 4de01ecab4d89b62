/*
 * Renders the composer slot when the conversation is not read-only; a read-only conversation gets
 * nothing. The text and attachment MutableStates are each wrapped in a remembered StateSetter and
 * used as change callbacks. These callbacks, the current text value and sendState go to
 * DeviceScreens.turnActivity, padded 16dp on each side.
 */
package app.chat
import app.model.ConversationTurnActivity
import app.chat.ComposerSlot as AnalyticsSink
import androidx.compose.foundation.layout.ColumnScope as CircularProgressStyle
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class ComposerContent2(
    val isReadOnly: Boolean,
    val sendState: ConversationTurnActivity,
    val textState: MutableState<Any?>,
    val attachmentsState: MutableState<Any?>,
) : AnalyticsSink {
    @Composable
    override fun renderComposer(
        scope: CircularProgressStyle,
        actions: ConversationComposerHostActions,
    ) {
            if (!isReadOnly) {
                // The `as` cast throws ClassCastException if the stored value is not a PanelTab.
                val value = textState.value as PanelTab
                // Keyed on the state object, so the same setter is reused across recompositions
                // until a different MutableState is passed in.
                val textSetter = remember(textState) { StateSetter(textState, 23) }
                val onTextChange = textSetter as (Any?) -> Any?
                val attachmentsSetter = remember(attachmentsState) { StateSetter(attachmentsState, 24) }
                val onAttachmentsChange = attachmentsSetter as (Any?) -> Any?
                val modifier = Modifier.padding(start = 16.dp, end = 16.dp)
                DeviceScreens.turnActivity(sendState, value, onTextChange, onAttachmentsChange, false, modifier)
            }
    }
}
