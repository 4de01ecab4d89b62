package app.model

data class VmContentPage(
  val turnID: String,
  val itemID: String,
  val revision: Long,
  val complete: Boolean,
  val uuid: String,
  val offset: Long,
  val data: String,
  val hasMore: Boolean,
  val nextCursor: String?
) {
    // What ThreadLookupLambda reads.

    /**
     * The page's payload as the item's whole content: the JSON [data] of a complete single page
     * (offset 0, nothing after it), else null, since a partial page must not override a summary.
     */
    val pageId: String?
        get() = data.takeIf { offset == 0L && !hasMore && nextCursor == null }
}
