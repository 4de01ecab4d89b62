package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import app.diagnostics.LocalizedStrings
import app.model.RunStatus
import app.model.ToolUse

/**
 * What a voice tool card tells when the user opens one of its source links ([VoiceToolCards]); the card
 * then opens the link itself. Nothing listens unless a screen provides it.
 */
val LocalLinkOpener = staticCompositionLocalOf<(String) -> Unit> { {} }

/** A tool run's status as a voice tool card words it (the task status texts). */
@Composable
fun toolStatusLabel(status: RunStatus): String = LocalizedStrings.getLocalizedString(
    when (status) {
        RunStatus.PENDING -> R.string.task_status_queued
        RunStatus.RUNNING -> R.string.task_status_running
        RunStatus.COMPLETED -> R.string.task_status_succeeded
        RunStatus.FAILED -> R.string.task_status_failed
    },
)

/** Whether [tool] is still running or waiting to run. */
fun isInProgress(tool: ToolUse): Boolean = tool.isInProgress()
