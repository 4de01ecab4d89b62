/*
 * Composes the conversation composer host's controls into the given column. If the conversation is
 * in the cloud task flow, is not in the submitted layout and sending is not allowed, a cloud task
 * notice replaces the action bar. Otherwise the action bar gets a new top picker state built from
 * the context-picker flag, the product and the new-task defaults.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

internal class ComposerHostContent(val conversation: NewTaskComposerInput, val composerConfig: NewTaskComposerLayout, val allowSend: Boolean, val attachments: CreditSource, val onSend: () -> Unit, val showContextPicker: Boolean, val productPicker: TaskProduct, val newTaskDefaults: NewTaskComposerContext, val onCancel: () -> Unit, val onStop: () -> Unit, val layoutState: ConversationComposerHostState, val isCloud: Boolean) : @Composable (ColumnScope, ConversationComposerHostActions) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, actions: ConversationComposerHostActions) {
        val cloudTaskFlow = this.conversation.isCloudTaskFlow
        run {
            if (cloudTaskFlow && !this.composerConfig.usesSubmittedLayout && !this.allowSend) {
                CloudTaskFlowNotice()
            } else {
                val pickerState = NewTaskTopPickerState(this.showContextPicker, this.productPicker, this.newTaskDefaults.currentEnvironment, this.newTaskDefaults.onOpenWorkspace)
                ActionBar(actions, this.attachments, this.onSend, pickerState, this.onCancel, this.onStop)
            }
            // Shown only when the context picker is on, sending is off and the flow is not a cloud
            // task; the third argument is true just for the CLOUD product.
            if (this.showContextPicker && !this.allowSend && !cloudTaskFlow) {
                ModelPicker(this.layoutState.selectedModel, this.layoutState.availableModels, this.productPicker == TaskProduct.CLOUD, this.isCloud)
            }
        }
    }
}
