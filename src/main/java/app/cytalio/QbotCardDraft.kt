package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Draft state of a Qbot card: its answers, phase, error and question progress.
 */
data class QbotCardDraft(
    val answers: Map<String, Any> = emptyMap(),
    val phase: SubmitState = SubmitState.Idle,
    val error: Int? = null,
    val confirmedQuestions: Set<String> = emptySet(),
    val activeAction: QbotAction? = null,
    val permissionStatus: Int? = null,
    val submittedQuestions: List<String> = emptyList(),
    val questionInput: QbotItem? = null,
    val questionOutcome: QbotItem? = null,
)
