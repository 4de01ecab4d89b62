// The parts QbotProfileEditPage (the profile edit form) calls on AgentUiUtils and
// UpdateDialogs, and its named-argument form of ComposerClickAction. No file holds them; written from that caller,
// as extensions so the shared objects stay as they are.
package app.cytalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.navigation.NavigationController
import app.sellerel.AgentUiUtils
import app.update.UpdateDialogs
import com.alnevio.mobile.features.qbot.QbotProfile
import kotlinx.coroutines.CoroutineScope

/** The profile's avatars in a row; a tap picks one ([onSelect] gets its id) while [editable]. */
@Composable
fun AgentUiUtils.avatarPicker(state: QbotProfileState, sync: QbotProfileSync2, selectedId: String, editable: Boolean, onSelect: (String) -> Unit) {
    val avatars = state.profile?.avatars.orEmpty()
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.testTag("qbot.settings.avatars")) {
        items(avatars.size) { index -> AvatarOption(avatars[index]) { id -> if (editable && id != selectedId) onSelect(id) } }
    }
}

/** The form's error line: the profile's sync state (its failure with a retry, or progress while it loads or saves). */
@Composable
fun AgentUiUtils.profileErrorSection(state: QbotProfileState, sync: QbotProfileSync2) = profileSyncSection(state, sync)

/** The bot's name field, tagged [labelKey]; [defaultName] (the picked avatar's name) shows while it is empty. */
@Composable
fun UpdateDialogs.NameInput(name: String, onNameChange: (String) -> Unit, enabled: Boolean, labelKey: String, defaultName: String?) {
    OutlinedTextField(
        value = name,
        onValueChange = onNameChange,
        enabled = enabled,
        singleLine = true,
        placeholder = defaultName?.let { { Text(it) } },
        modifier = Modifier.fillMaxWidth().testTag(labelKey),
    )
}

/** The form's save button: a progress mark while [isSaving], tappable while [isEnabled] and not saving. */
@Composable
fun UpdateDialogs.SaveButton(isSaving: Boolean, isEnabled: Boolean, text: String, testTag: String, onClick: () -> Any?) {
    Button(onClick = { onClick() }, enabled = isEnabled && !isSaving, modifier = Modifier.fillMaxWidth().testTag(testTag)) {
        if (isSaving) CircularProgressIndicator() else Text(text)
    }
}

/** The Java class itself, so the function below builds it rather than calling itself. */
private typealias SaveClickAction = ComposerClickAction

/** The profile save's click (ComposerClickAction kind 0) under the argument names the edit form passes. */
fun ComposerClickAction(
    avatarSelector: SoftwareKeyboardController,
    coroutineScope: CoroutineScope,
    selectedAvatar: MutableState<Any?>,
    syncSession: QbotProfileSync2,
    profile: QbotProfile,
    currentName: String,
    avatarId: String,
    isPrivate: Boolean,
    onSelectAvatar: () -> Unit,
    onSave: () -> Unit,
    resourceProvider: NavigationController,
    defaultName: String,
    isDefaultProfile: Boolean,
): ComposerClickAction = SaveClickAction(
    avatarSelector, coroutineScope, selectedAvatar, syncSession, profile, currentName, avatarId, isPrivate,
    onSelectAvatar, onSave, resourceProvider, defaultName, isDefaultProfile,
)
