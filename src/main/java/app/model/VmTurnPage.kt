/*
 * One page of turns with a more-pages flag, a next cursor and optional history sync state.
 */
package app.model

data class VmTurnPage(
  val data: ArrayList<Any?>,
  val hasMore: Boolean,
  val nextCursor: String?,
  val historySync: VmHistorySync?,
)
