package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuoteChain

/**
 * The quote chain ItemLoader loads for a quoted item: the item it starts at ([origin]), the chain once loaded,
 * whether a load runs, and whether the last one failed.
 */
data class QbotQuoteState(
    val origin: QbotItem? = null,
    val chain: QbotQuoteChain? = null,
    val loading: Boolean = false,
    val failed: Boolean = false,
)
