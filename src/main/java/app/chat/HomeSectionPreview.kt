/*
 * Pairs a section with a list of threads and a hasMore flag.
 */
package app.chat

internal data class HomeSectionPreview(val section: SessionItem, val threads: List<Any>, val hasMore: Boolean)
