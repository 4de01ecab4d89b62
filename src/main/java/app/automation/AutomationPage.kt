package app.automation

/**
 * hasMore tells the caller whether another page can be requested after these items.
 */
data class AutomationPage(val items: List<AutomationTask>, val hasMore: Boolean)
