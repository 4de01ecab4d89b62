package app.session2

import app.core.AppUtils
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThreadPage
import app.model.EnvironmentType
import app.model.RemoteSessionQuery
import app.model.SessionSort
import app.chat.sortThreadsByActivity
import app.model.RemoteEnvironment
import com.alnevio.mobile.data.repositories.ControlSessionsResponse

class UnreadCountBuilder(private val response: ControlSessionsResponse, private val environmentId: String, private val extras: Map<String, RemoteEnvironment>, private val scope: EnvironmentType, private val filter: RemoteSessionQuery) {
    fun build(): ConversationThreadPage {
        val partitioned = partitionSessions(response.data, environmentId, extras)
        val filtered = AppUtils.filterThreadsForEnvironment(partitioned.threads, scope)
        // Project sort, pinned filters and voice queries keep the server order; other queries are
        // reordered by t1_2.S.
        val ordered = if (filter.sort == SessionSort.PROJECT || filter.pinned == true || filter.includesVoice) filtered else sortThreadsByActivity(filtered)
        // Counted after filtering and ordering, so the logged total and unread match the returned
        // page.
        val unreadCount = ordered.count { it.unread }
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "unread inbound scope=${filter.scope} total=${ordered.size} unread=$unreadCount", null)
        // The next offset is offset plus limit, for example 20 + 20 = 40, whatever the number of
        // threads kept; a missing hasMore counts as false.
        return ConversationThreadPage(ordered, response.hasMore ?: false, filter.offset + filter.limit, response.hasMore, partitioned.voiceConversations, partitioned.orderedSessionIDs)
    }
}
