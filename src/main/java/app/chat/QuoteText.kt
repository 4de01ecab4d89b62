package app.chat

/**
 * level holds the quote nesting depth.
 */
internal data class Quote(val level: Int, val text: String) : UiMarker

/** The text a quote of [item] shows when it has none of its own, [fallback] the composer's (QbotSupport.fallbackText: a guess). */
internal fun messageText(item: com.alnevio.mobile.features.qbot.QbotItem, fallback: String?): String =
    app.cytalio.QbotSupport.fallbackText(item, fallback)
