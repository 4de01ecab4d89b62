@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.AvailableModel
import app.model.RemoteEnvironment
import app.ui.AppTheme

// The pieces ComposerHostContent (the new-task composer's host content) calls.

/** What the new-task composer knows of its target: the environment picked (null: none yet) and how to pick one. */
internal class NewTaskComposerContext(val currentEnvironment: RemoteEnvironment?, val onOpenWorkspace: () -> Unit)

/** Shown in place of the action bar while a cloud task's sandbox is not ready to take a message. */
@Composable
internal fun CloudTaskFlowNotice() {
    Text(
        stringResource(R.string.cloud_sandbox_boot_composer_disabled),
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("composer.cloudNotice"),
        color = AppTheme.colors.textSecondary,
        fontSize = 13.sp,
    )
}

/**
 * The new-task composer's action bar: the environment picker (when [pickerState] shows it; a tap opens the
 * workspace choice), cancel, and the send button (stop while a turn runs; its state the composer's, LocalComposerSendState).
 * Sending closes the plus sheet first.
 */
@Composable
internal fun ActionBar(
    actions: ConversationComposerHostActions,
    attachments: CreditSource,
    onSend: () -> Unit,
    pickerState: NewTaskTopPickerState,
    onCancel: () -> Unit,
    onStop: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (pickerState.shouldShowContextPicker) {
            TextButton(onClick = pickerState.onOpenWorkspace, modifier = Modifier.testTag("composer.environment")) {
                Text(pickerState.currentEnvironment?.name ?: stringResource(R.string.choose_environment_cloud))
            }
        }
        Spacer(Modifier.weight(1f))
        TextButton(onClick = onCancel) { Text(stringResource(R.string.common_cancel)) }
        Spacer(Modifier.width(4.dp))
        SendButton(true, LocalComposerSendState.current, { actions.closePlusSheet(); onSend() }, onStop, containerColor = null, contentColor = null)
    }
}

/**
 * The model the new task runs with: the selected one, else the default of [availableModels]; nothing when there is
 * no model to show. A cloud product on a cloud target shows it as the sandbox's model.
 */
@Composable
internal fun ModelPicker(selectedModel: AvailableModel?, availableModels: List<AvailableModel>, isCloudProduct: Boolean, isCloud: Boolean) {
    val model = selectedModel ?: availableModels.firstOrNull { it.isDefault } ?: availableModels.firstOrNull() ?: return
    val label = if (isCloudProduct && isCloud) stringResource(R.string.choose_environment_cloud) + " · " + model.displayName else model.displayName
    Text(label, Modifier.padding(horizontal = 16.dp, vertical = 4.dp).testTag("composer.model"), color = AppTheme.colors.textSecondary, fontSize = 12.sp)
}
