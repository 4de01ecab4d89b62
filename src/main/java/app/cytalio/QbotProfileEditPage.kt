/*
 * Draws the profile edit screen inside a caller's column: a scrolling area with the avatar picker,
 * the name field and the profile error section, then a save button below it. Edits leave through
 * the mutable states passed in. The avatar picker writes nameState, the name field writes
 * avatarState, and the button hands its click to a remembered ComposerClickAction.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.sellerel.AgentUiUtils
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.navigation.NavigationController
import app.diagnostics.getLocalizedString
import app.update.UpdateDialogs
import kotlinx.coroutines.CoroutineScope

class QbotProfileEditPage(
    val profileState: QbotProfileState, val syncSession: QbotProfileSync2,
    val avatarId: String, val isNew: Boolean, val nameState: MutableState<String>,
    val currentName: String, val avatarState: MutableState<String>,
    val profile: QbotProfile, val isSaving: Boolean,
    val isEnabled: Boolean, val selectedAvatar: MutableState<Any?>,
    val avatarSelector: SoftwareKeyboardController, val editorState: CoroutineScope,
    val isDefaultProfile: Boolean, val isPrivate: Boolean,
    val onSelectAvatar: () -> Unit, val onSave: () -> Unit,
    val resourceProvider: NavigationController, val defaultName: String,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            // weight(1f, fill = false) lets this column shrink to its content. Because the
            // unweighted button box is measured first, it never pushes the button off screen, and
            // verticalScroll takes any overflow.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
                    .testTag("qbot.settings.profile.edit"),
            ) {
                // The picker's callback stores its value in nameState, not in the field shown
                // below.
                AgentUiUtils.avatarPicker(profileState, syncSession, avatarId, isNew) { nameState.value = it }

                Spacer(Modifier.height(24.dp))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                ) {
                    // The field shows currentName and can be edited only for a new profile. Its
                    // default name is the displayName of the avatar whose id matches avatarId, or
                    // null when avatars is null or has no match.
                    UpdateDialogs.NameInput(
                        name = currentName,
                        onNameChange = { avatarState.value = it },
                        enabled = isNew,
                        labelKey = "qbot.settings.name",
                        defaultName = profile.avatars?.find { it.id == avatarId }?.displayName,
                    )
                }
                AgentUiUtils.profileErrorSection(profileState, syncSession)

                Spacer(Modifier.height(32.dp))
            }

            // This box is outside the scrolling column, so the save button stays fixed while the
            // content above it scrolls.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            ) {
                val buttonText = getLocalizedString(R.string.action_save)
                // Keyed on every value the action reads, so a new ComposerClickAction is built
                // whenever any of them changes. isSaving and isEnabled go only to the button.
                val onClick = remember(
                    selectedAvatar, avatarSelector, editorState, syncSession, profile, currentName,
                    isDefaultProfile, avatarId, isPrivate, onSelectAvatar, onSave, resourceProvider, defaultName,
                ) {
                    ComposerClickAction(
                        avatarSelector = avatarSelector,
                        coroutineScope = editorState,
                        selectedAvatar = selectedAvatar,
                        syncSession = syncSession,
                        profile = profile,
                        currentName = currentName,
                        avatarId = avatarId,
                        isPrivate = isPrivate,
                        onSelectAvatar = onSelectAvatar,
                        onSave = onSave,
                        resourceProvider = resourceProvider,
                        defaultName = defaultName,
                        isDefaultProfile = isDefaultProfile
                    )
                }
                UpdateDialogs.SaveButton(isSaving, isEnabled, buttonText, "qbot.settings.name.save", onClick)
            }
        }
    }
}
