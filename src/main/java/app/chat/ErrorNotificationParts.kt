package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.diagnostics.getLocalizedOrKey
import app.model.TurnFailure
import app.model.VmHistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Written for ConversationTimelineKt.ErrorNotificationItem (the VM timeline's error
 * notification row), which calls these and no file held them.
 */

/** Whether the screen shows an editor-mode session, whose error notifications read their code's text; false unless provided. */
internal val LocalIsEditorMode = staticCompositionLocalOf { false }

/**
 * An error notification item's prepared parts, on the default dispatcher: its frame BuildEditorStateCoroutine (the
 * summary's code parsed for an editor agent only, in [language]).
 */
internal suspend fun loadErrorNotification(item: VmHistoryItem, isEditorAgent: Boolean, language: String): VmPreparedError =
    withContext(Dispatchers.Default, BuildEditorStateCoroutine(isEditorAgent, item, language, null) as suspend CoroutineScope.() -> VmPreparedError)

/** The text an editor error gives: its localized key's text, else its raw text. */
@Composable
internal fun errorReasonText(reason: EditorVmErrorText): String? = with(ErrorNotificationParser) { reason.resolveText() }

/**
 * A failed turn's notice in a session's transcript: the failure's message in [language], else the text under [key],
 * in the theme's error colour.
 */
@Composable
internal fun ErrorNotificationCard(key: String, failure: TurnFailure, session: SessionController, language: String) {
    Text(
        text = failure.presentation?.messageFor(language) ?: getLocalizedOrKey(key),
        modifier = Modifier.fillMaxWidth().testTag("conversation.errorNotification"),
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodyMedium,
    )
}
