/*
 * Holds one page of items plus whether more remain to load.
 */
package app.automation

data class AutomationPage<T>(val items: List<T>, val hasMore: Boolean)
