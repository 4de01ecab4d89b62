package app.data

import app.cache.entity.CachedConversationThreadEntity
import app.cache.entity.ConversationEventRecord
import app.model.ConnectionState
import app.model.ConnectionState2
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.SessionStatus
import app.session2.SessionEventParser2
import com.alnevio.mobile.data.repositories.SessionEventDTO
import java.time.Instant
import org.json.JSONArray

/** The conversation cache's rows of a session (conversation_threads, conversation_events) and back. */
internal object ConversationCacheRows {
    /** [thread] as its conversation_threads row, cached at [now]. */
    fun threadRow(thread: ConversationThread, now: Long): CachedConversationThreadEntity = with(thread) {
        CachedConversationThreadEntity(
            id, title, conversationCode, deviceName, deviceModel, deviceSymbol, ownerName, summary,
            lastActivityAt.toEpochMilli(), lastEndTurnAt?.toEpochMilli(), unread, isPinned, null, relatedFilesCount,
            status.name, phase.name, JSONArray(tags).toString(), now, now, null, null, connectionStatus.name,
            isAiTitleGenerated, sessionStatus, environmentID, remoteDeviceID, legacyHostnameKey, deviceProduct, mobileVisible,
            null, null, environmentName, origin, environmentType?.name ?: rawEnvironmentType, projectName, workspaceID,
            workspaceType, workspacePath, createdAt?.toEpochMilli(), updatedAt?.toEpochMilli(), model, automationSource,
            localSessionID, null, null, executionStatus,
        )
    }

    /** The thread a cached row holds, with no messages yet. */
    fun thread(row: CachedConversationThreadEntity): ConversationThread = with(row) {
        val tags = JSONArray(tagsJson).let { array -> List(array.length()) { array.getString(it) } }
        ConversationThread(
            id = id, title = title, conversationCode = conversationCode, deviceName = deviceName, projectName = projectName,
            deviceModel = deviceModel, deviceSymbol = deviceSymbol, ownerName = ownerName, summary = summary,
            lastActivityAt = Instant.ofEpochMilli(lastActivityAt), lastEndTurnAt = lastEndTurnAt?.let(Instant::ofEpochMilli),
            unread = unread, isPinned = isPinned, relatedFilesCount = relatedFilesCount,
            status = ConnectionState2.valueOf(status), phase = SessionStatus.valueOf(phase), tags = tags, messages = emptyList(),
            model = model, connectionStatus = ConnectionState.valueOf(connectionStatus), isAiTitleGenerated = isAiTitleGenerated,
            sessionStatus = sessionStatus, environmentID = environmentID, remoteDeviceID = remoteDeviceID,
            legacyHostnameKey = legacyHostnameKey, deviceProduct = deviceProduct, mobileVisible = mobileVisible,
            environmentName = environmentName,
            environmentType = EnvironmentType.entries.firstOrNull { it.name == environmentType },
            rawEnvironmentType = environmentType, workspaceType = workspaceType, workspacePath = workspacePath, origin = origin,
            createdAt = createdAt?.let(Instant::ofEpochMilli), updatedAt = updatedAt?.let(Instant::ofEpochMilli),
            localSessionID = localSessionID, workspaceID = workspaceID, executionStatus = executionStatus,
            automationSource = automationSource,
        )
    }

    /** A stored event as its conversation_events row, [order] its place in its page. */
    fun eventRow(event: SessionEventDTO, order: Int): ConversationEventRecord = ConversationEventRecord(
        event.eventId, event.sessionId, event.sequenceNum, event.source, event.eventType,
        SessionEventParser2.jsonMapAdapter.toJson(event.payload), event.createdAt, order, null, "",
    )

    /** A cached event row as the service's event. */
    fun event(row: ConversationEventRecord): SessionEventDTO = SessionEventDTO(
        row.eventId, row.threadId, row.sequenceNumber, row.source, row.eventType,
        SessionEventParser2.jsonMapAdapter.fromJson(row.payloadJson).orEmpty(), row.createdAt,
    )
}
