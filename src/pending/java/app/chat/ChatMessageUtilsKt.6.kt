package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.model.TurnFailure
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.getThemeLocals
import app.ui.scrimClickableWith

// Shows the failure text of a turn, up to two of its supported error actions as buttons,
// and the failure message of the last error action run for this turn.
@Composable
fun showTurnFailure(
    localizationKey: String,
    failure: TurnFailure?,
    viewModel: ConversationViewModel,
    language: String,
) {
    val actionState by viewModel.errorActionManager.state.collectAsState()
    Column(modifier = Modifier) {
        // Text from the failure details in the requested language comes first. Otherwise the
        // generic key uses a fixed string resource and any other key is looked up by name.
        val message = failure?.details?.messageFor(language)
            ?: if (localizationKey == "conversation.turn_failed.generic") {
                LocalizedStrings.getLocalizedString(2131886885)
            } else {
                LocalizedStrings.getLocalizedStringForKey(localizationKey)
            }
        showWarningText(message)
        // Unsupported actions are filtered out before the limit, so up to two supported ones show.
        // A null failure or absent details shows no buttons.
        val actions = failure?.details?.actions?.filter { it.isSupported() }?.take(2)
        if (actions != null) {
            for (action in actions) {
                // Any language starting with "zh", in any case, reads the zh-CN label; every other
                // language reads en-US. A missing or blank label drops that button entirely.
                val label = action.labels[if (language.startsWith("zh", ignoreCase = true)) "zh-CN" else "en-US"]
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
                if (label != null) {
                    val turnId = failure?.turnId
                    // Disabled while another action runs or after this action was already run for the turn
                    val enabled = if (turnId != null && viewModel.canRunAction(turnId) && actionState.runningAction == null) {
                        // The key has the form "threadId/turnId" and must match how runErrorAction
                        // records lastActionKey. With no current thread, the prefix becomes
                        // "null".
                        actionState.lastActionKey != "${viewModel.currentThread()?.id}/$turnId"
                    } else {
                        false
                    }
                    TextButton(
                        onClick = { viewModel.runErrorAction(turnId, action, language) },
                        modifier = Modifier.testTag("message.error.action." + action.id),
                        enabled = enabled,
                    ) {
                        Text(label)
                    }
                }
            }
        }
        // The failure note appears only under the turn whose thread/turn key matches the failed
        // action. If failure is null, the turn part is the text "null".
        if (actionState.failedActionKey == "${viewModel.currentThread()?.id}/${failure?.turnId}") {
            val failureMessageKey = actionState.failureMessageKey
            if (failureMessageKey != null) {
                showWarningText(LocalizedStrings.getLocalizedStringForKey(failureMessageKey))
            }
        }
    }
}

@Composable
fun showWarningText(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(
            glyph = IconGlyph.ErrorWarningLine,
            size = 16.sp,
            color = getThemeLocals().warning,
        )
        Text(
            text = text,
            color = getThemeLocals().warning,
            fontSize = 15.sp,
            lineHeight = 22.sp
        )
    }
}

// Clickable label with rounded corners, shown at the start of a full-width row
@Composable
fun showClickableLabel(
    label: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The outer box fills the width, while the inner box only wraps the label, so just the label
    // itself is clickable.
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Clipping comes before the clickable so its scrim stays inside the rounded corners.
        // Padding comes after it, so the padded area also takes clicks.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .scrimClickableWith(
                    scale = 0.6f,
                    onClick = onClick,
                )
                .padding(vertical = 6.dp),
        ) {
            Text(
                text = label,
                color = getThemeLocals().teal,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
    }
}

@Composable
fun showContinueButton(
    label: String = LocalizedStrings.getLocalizedString(2131886841),
    onClick: () -> Unit,
) {
    showClickableLabel(
        modifier = Modifier.automationTag("taskDetail.continueLoading"),
        label = label,
        onClick = onClick,
    )
}
