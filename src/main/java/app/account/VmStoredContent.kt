/*
 * Pairs a content page with its generation, an optional cache request cursor and a cached-prefix
 * flag.
 */
package app.account

import app.model.VmContentPage

data class VmStoredContent(
    val generation: Long,
    val page: VmContentPage,
    val cacheRequestCursor: String?,
    val hasCachedPrefix: Boolean
)
