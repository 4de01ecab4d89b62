package app.cytalio

import app.camera.tasks.QbotSupport
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import app.voice4.canSkipQuestion
import app.voice4.isQuestionAnswered

// What the success step (DispatchLambda kind 4) of the submitQuestion (a question
// card's submit, SubmitQuestionTask.kt) calls, written from its call; the submit's other calls are the permission
// card's (PermissionSubmitParts.kt).

/**
 * [item] as it stands once [action] was accepted with [draft]'s answers: a skip marks each open question skipped; an
 * answer gives each open question the labels of its chosen options and its typed text (as the answer event sends
 * them), or marks it skipped where the card lets it be skipped empty.
 */
fun QbotSupport.Companion.applyAnswerAction(item: QbotItem, action: QbotAction, draft: QbotCardDraft): QbotItem {
    val questions = item.summary.questions.map { question ->
        val answer = draft.answers[question.id] as? QbotAnswerDraft ?: QbotAnswerDraft()
        when {
            question.isQuestionAnswered() -> question
            action.id == "question.skip" || item.canSkipQuestion(question, answer) -> question.copy(outcome = "skipped")
            else -> question.copy(answers = joinSelectedOptionTexts(question, answer).split("\n").filter { it.isNotBlank() })
        }
    }
    return item.copy(summary = item.summary.copy(questions = questions))
}
