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
)
