package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.ColumnScope

internal class ComposerHostContent(val conversation: NewTaskComposerInput, val composerConfig: NewTaskComposerLayout, val allowSend: Boolean, val attachments: CreditSource, val onSend: () -> Unit, val showContextPicker: Boolean, val productPicker: TaskProduct, val newTaskDefaults: NewTaskComposerContext, val onCancel: () -> Unit, val onStop: () -> Unit, val layoutState: ConversationComposerHostState, val isCloud: Boolean) : (ColumnScope, ConversationComposerHostActions, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, actions: ConversationComposerHostActions, composer: Composer, changedFlags: Int) {
        var changed = changedFlags
        val cloudTaskFlow = this.conversation.isCloudTaskFlow
        // When bits 48 carry no change state for actions, they are set from whether the composer
        // reports actions as changed: 32 if so, 16 if not.
        if ((changed and 48) == 0) {
            changed = changed or (if (composer.changed(actions)) 32 else 16)
        }
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed and 145) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The cloud task notice replaces the action bar only when the flow is cloud, the
            // layout is not the submitted one and sending is not allowed.
            if (cloudTaskFlow && !this.composerConfig.usesSubmittedLayout && !this.allowSend) {
                // Each branch opens and closes its own group with a distinct key so the two
                // layouts are not mixed up.
                composer.startReplaceGroup(-1206759167)
                CloudTaskFlowNotice(0, composer)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(99622313)
                val pickerState = NewTaskTopPickerState(this.showContextPicker, this.productPicker, this.newTaskDefaults.currentEnvironment, this.newTaskDefaults.onOpenWorkspace)
                ActionBar(actions, this.attachments, this.onSend, pickerState, this.onCancel, this.onStop, composer, (changed shr 3) and 0xe)
                composer.endReplaceGroup()
            }
            // The model picker is shown only outside the cloud task flow, with the context picker
            // on and sending not allowed.
            if (this.showContextPicker && !this.allowSend && !cloudTaskFlow) {
                ModelPicker(this.layoutState.selectedModel, this.layoutState.availableModels, this.productPicker == TaskProduct.CLOUD, this.isCloud, composer, 0)
            }
        }
    }
}
