package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAction

/**
 * The billing state of an item (QbotItemState.status; the billing coordinator publishes it per item, ActionStep sets
 * it as a BillingAttempt): the [action] started for it, while it runs, and whether opening its link [failed]. A new
 * item state starts with no attempt.
 */
data class QbotLinkedSessionStatus(
    val action: QbotAction? = null,
    val failed: Boolean = false,
) {
    /** An action was started for the item and has not been replaced by its outcome yet. */
    val pending: Boolean
        get() = action != null
}
