/*
 * Holds a cached thread snapshot, its message page and a count of backfill pages.
 */
package app.session3

import app.model.CachedThreadSnapshot
import app.model.ConversationMessagePage

data class ConversationDetailCachedEntry(
    val snapshot: CachedThreadSnapshot,
    val page: ConversationMessagePage,
    val backfillPageCount: Int,
)
