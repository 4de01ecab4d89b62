package app.chat
import app.model.ConversationTurnActivity
import app.session2.AnalyticsSink

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ComposerContent2(
    val isReadOnly: Boolean,
    val sendState: ConversationTurnActivity,
    val textState: MutableState<Any?>,
    val attachmentsState: MutableState<Any?>,
) : AnalyticsSink {
    override fun renderComposer(
        scope: CircularProgressStyle,
        actions: ConversationComposerHostActions,
        composer: Composer,
        changed: Int,
    ) {
        // With both masked bits clear except 128 and the composer able to skip, the recomposition
        // is skipped.
        if ((changed and 0x81) == 128 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (!isReadOnly) {
                val value = textState.value as PanelTab
                // Each setter is remembered and rebuilt only when its state object changes or no
                // value is stored, so a recomposition keeps the same callback.
                composer.startReplaceGroup(-1240720903)
                val textStateChanged = composer.changed(textState)
                var textSetter = composer.rememberedValue()
                val empty = Composer.Empty
                if (textStateChanged || textSetter == empty) {
                    textSetter = StateSetter(textState, 23)
                    composer.updateRememberedValue(textSetter)
                }
                val onTextChange = textSetter as ValueCallback2
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1240717942)
                val attachmentsChanged = composer.changed(attachmentsState)
                var attachmentsSetter = composer.rememberedValue()
                if (attachmentsChanged || attachmentsSetter == empty) {
                    attachmentsSetter = StateSetter(attachmentsState, 24)
                    composer.updateRememberedValue(attachmentsSetter)
                }
                val onAttachmentsChange = attachmentsSetter as ValueCallback2
                composer.endReplaceGroup()
                // 16 on the start and end, the other sides left at their default.
                val modifier = androidx.compose.foundation.layout.a_2.q(Modifier, 16f, 0.0f, 16f, 6, 2)
                // In read-only mode nothing is emitted at all.
                DeviceScreens.turnActivity(sendState, value, onTextChange, onAttachmentsChange, false, modifier, composer, 196608, 16)
            }
        }
    }
}
