package app.cytalio

import app.camera.tasks.QbotSupport
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// What the PermissionSubmitCoroutine (a permission card's submit) calls on the
// question manager, the account and the shared helpers, written from its calls and comments; what a failure leaves
// on the card (by retry and status) is a guess from the card strings.

/** A permission card's response event: the card response envelope the question manager's submits post. */
fun QbotSupport.Companion.buildRespondEventJson(item: QbotItem, action: QbotAction, snapshot: QbotCardDraft, eventId: String): String =
    createResponseEnvelope(item, action, snapshot, eventId)

/** Posts a card's response event. */
suspend fun QbotRepository.submitAction(eventJson: String) = sendEvent(eventJson)

/**
 * Runs [block] on the main thread while [client]'s account holds and [slot] is still the current card of
 * [generation], then publishes the cards' drafts.
 */
internal suspend fun QbotQuestionManager.updateSlot(client: Account, generation: Int, slot: ItemHolder, block: () -> Any?) {
    withContext(Dispatchers.Main.immediate) {
        client.checkAccount {
            if (isCurrent(generation, slot)) {
                block()
                publishDrafts()
            }
        }
    }
}

/** The card's event was accepted: it shows as submitted and its kept event is done with. */
internal fun QbotQuestionManager.markSubmitted(slot: ItemHolder) {
    slot.title = null
    slot.avatar = slot.avatar.copy(phase = SubmitState.Submitted, error = null)
}

/**
 * The card after a failed submit: broken off in transit, its fate is unknown and the kept event is resent on retry;
 * a conflict (409) or a card gone (404/410) needs the card fetched again; any other failure lets it be sent anew.
 */
internal fun QbotQuestionManager.refreshEnabledState(slot: ItemHolder, error: Exception, httpStatus: Int?, shouldRetry: Boolean): QbotCardDraft {
    if (shouldRetry) return slot.avatar.copy(phase = SubmitState.Unknown, error = 2131887406)
    slot.title = null
    return when (httpStatus) {
        409 -> slot.avatar.copy(phase = SubmitState.RefreshRequired, error = 2131887396)
        404, 410 -> slot.avatar.copy(phase = SubmitState.RefreshRequired, error = 2131887398)
        else -> slot.avatar.copy(phase = SubmitState.Idle, error = if (error is IllegalArgumentException) 2131887405 else 2131887399)
    }
}

/** Fetches the card's item again after a refused submit, then lets it be answered anew (or keeps the failure shown). */
internal suspend fun QbotQuestionManager.refreshSessionRecord(client: Account, generation: Int, slot: ItemHolder) {
    try {
        val refreshed = client.refreshItem(slot.item.itemId)
        updateSlot(client, generation, slot) {
            slot.item = refreshed
            slot.avatar = slot.avatar.copy(phase = SubmitState.Idle)
        }
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) {
        updateSlot(client, generation, slot) {
            slot.avatar = slot.avatar.copy(phase = SubmitState.Idle, error = 2131887401)
        }
    }
}
