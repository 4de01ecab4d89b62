package app.retry

import app.cytalio.ItemHolder
import app.cytalio.QbotCardDraft
import app.cytalio.SubmitState

/**
 * A card's step after a failed submit (written, as no file holds it; the
 * submitQuestion builds kind 14 and runs it while the card is current). [kind] selects the branch; the other kinds
 * are not built by any file.
 */
class RetryLambda(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        14 -> {
            val slot = second as ItemHolder
            val draft = third as QbotCardDraft
            // The answers as they were sent stay on the card, which can be sent again; the failure shows.
            slot.avatar = draft.copy(phase = SubmitState.Idle, error = 2131887399)
            Unit
        }
        else -> throw IllegalStateException("RetryLambda: no kind $kind")
    }
}
