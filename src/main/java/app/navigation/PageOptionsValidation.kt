package app.navigation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * Checks the pages the navigators register before the router orders them: blank and repeated
 * names are refused.
 */
fun validatePageOptions(pages: ArrayList<PageOptions>): List<PageOptions> {
    // Blank names are checked before duplicates, so several blank names report the blank
    // error.
    val invalidBlank = pages.firstOrNull { it.name.isBlank() }
    if (invalidBlank != null) {
        AppLogger.log(LogLevel.INFO, "Nimbus.Nav", "NAV_PAGE_NAME_INVALID", null)
        throw IllegalArgumentException("QPageOptions name must not be blank")
    }
    // Only the first duplicated name is reported, even if several names repeat.
    val duplicate = pages.groupBy { it.name }
        .entries
        .firstOrNull { (_, entries) -> entries.size > 1 }
    if (duplicate != null) {
        val message = "SETTINGS_ENTRY_DESTINATION_DUPLICATED name=" + duplicate.key
        AppLogger.log(LogLevel.INFO, "Nimbus.Nav", message, null)
        throw IllegalArgumentException("Duplicate destination name=" + duplicate.key)
    }
    // The caller gets a copy, so later changes to the input list do not affect it.
    return pages.toList()
}
