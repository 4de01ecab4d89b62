package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * What the qbot conversation panel hands its item cards: whether they take input, each item's
 * card draft by item id, and where an action or a quote click goes.
 */
class QbotPanelState(
    val interactive: Boolean,
    val drafts: Map<String, QbotCardDraft>,
    val onAction: (QbotItem, QbotAction) -> Unit,
    val onQuoteClick: (QbotItem) -> Unit,
)
