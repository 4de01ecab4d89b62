/*
 * Holds a located page together with the matched item and an optional newer boundary item.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem

data class QbotHistoryMatch(
    val located: QbotLocatedPage,
    val item: QbotItem,
    val newerBoundary: QbotItem?,
)
