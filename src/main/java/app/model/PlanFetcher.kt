package app.model

import com.alnevio.mobile.features.qbot.QbotPage

/**
 * What a conversation page load is planned by (PageLoadAction2, PagePreviewCoroutine): its
 * [owner] gives the load's time budget (an `app.cytalio.PlanOwner`) or the policy for showing the stored page first
 * (an `app.cytalio.QbotPreviewHost`). No file makes one yet: the conversation's loads run without (its `debouncer`).
 */
class PlanFetcher(val owner: Any) {
    /** The fetched page within [budgetMillis] of the plan: a page the owner's [app.cytalio.PlanOwner.trim] cuts, else null (the page stands). */
    fun applyBudget(page: QbotPage, budgetMillis: Long): QbotPage? =
        (owner as? app.cytalio.PlanOwner)?.trim?.invoke(page, budgetMillis)
}
