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
)
