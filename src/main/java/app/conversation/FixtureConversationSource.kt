package app.conversation

import app.model.EnvironmentType

/**
 * The conversation source the graph (key 119) uses in place of the live one while
 * [app.core.DebugFlags.liveConversations] is off: it always answers the one [kind] it was built
 * with and fetches nothing. It answers the source calls the live DesktopSessionSourceManager
 * answers (resolveSource, currentSource) and ConfigProvider's environmentType.
 */
class FixtureConversationSource(private val kind: EnvironmentType) {
    suspend fun resolveSource(): EnvironmentType = kind

    fun currentSource(): EnvironmentType = kind

    fun environmentType(): EnvironmentType = kind
}
