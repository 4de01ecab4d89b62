/*
 * Sessions grouped under a key; withSessions copies the group, replacing only its list.
 */
package app.model

/**
 * 项目会话分组 */
data class ProjectSessionGroup(
  val key: String, val sessions: List<*>, val hasMore: Boolean
) {
  fun withSessions(sessions: List<*>): ProjectSessionGroup = copy(sessions = sessions)
}
