/*
 * Pairs a page with its number and the query that produced it.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage

data class QbotLocatedPage(
    val number: Int,
    val page: QbotPage,
    val query: QbotPageQuery
)
