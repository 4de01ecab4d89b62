package app.chat

import app.model.TurnFailure

/**
 * The failed-turn banners of a conversation (ChatMessageUtils.buildChangeSet): the localization key
 * of each banner by the title of the row that shows it, the placeholder key when no row carries one,
 * the failures by row title, and the failure of the last banner.
 */
data class ChangeSetResult(
    val chips: Map<String, String> = emptyMap(),
    val stoppedPlaceholder: String? = null,
    val turnFailureBySummaryId: Map<String, TurnFailure> = emptyMap(),
    val stoppedDiagnostic: TurnFailure? = null,
)
