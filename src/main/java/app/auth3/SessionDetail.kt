package app.auth3

/**
 * 会话详情导航目标
 */
internal data class SessionDetail(val sessionId: String) : Selectable
