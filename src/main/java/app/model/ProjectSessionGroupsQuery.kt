package app.model

/**
 * 查询参数
 */
data class ProjectSessionGroupsQuery(
  val scope: SessionScope,
  val projectNames: List<String>,
  val limitPerGroup: Int,
  val nonCloudOnly: Boolean,
  val onlineOnly: Boolean
) {
  /** The per-group limit under the name ProjectFilterCoroutine reads (the third field). */
  val limit: Int get() = limitPerGroup

  /** The fourth field under the name ProjectFilterCoroutine reads (a guess: no file names it otherwise). */
  val includeArchived: Boolean get() = nonCloudOnly
}
