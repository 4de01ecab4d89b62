package app.cytalio

/**
 * Paging cursors for a qbot list query.
 */
data class QbotPageQuery(val before: String? = null, val after: String? = null)
