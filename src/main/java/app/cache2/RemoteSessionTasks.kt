package app.cache2

import app.auth3.AuthSessionManager
import app.automation.AutomationSessionRepository
import app.automation.AutomationSource2
import app.automation.AutomationThreadBatch
import app.chat.DeviceProfileDraft
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import app.session2.RemoteGatewayClient
import app.session2.RemoteSession
import com.alnevio.mobile.data.repositories.SessionEventDTO
import com.alnevio.mobile.data.repositories.SessionEventsResponse
import com.alnevio.mobile.domain.entities.RemoteDevice
import app.model.ConversationThread

suspend fun fetchSessionEvents(
    authManager: AuthSessionManager,
    client: RemoteGatewayClient,
    remoteSession: RemoteSession,
    userId: String,
): List<Any?> {
    // Events are fetched only when the current session belongs to userId; the stored id is trimmed
    // but userId is not, and a mismatch or no session returns an empty list.
    val session = authManager.currentSession
        ?.takeIf { it.user.id.trim() == userId }
        ?: return emptyList()

    val path = "/api/v1/remote/sessions/${remoteSession.id}/events"
    val fields = mapOf("order" to "desc", "limit" to "128")

    return client.request(
        path,
        "GET",
        userId,
        session.accessToken,
        fields,
        null,
        SessionEventsResponse::class.java,
    ).data
}

/**
 * The remote session calls R8 merged under one name, each over what its caller hands in: the
 * session manager and the gateway (the completion tracker's [recentEvents]), or the device
 * repository and the account the request was made for ([updateDeviceProfile], kind 7).
 */
class RemoteSessionTasks(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int = 0,
) {
    /**
     * The newest events (at most 128, newest first) of the remote session [taskId], read as
     * [owner] through the gateway; none when [owner] is not the signed-in user. The gateway
     * sends to its own configured base URL, which is the [realm] the caller checked.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun recentEvents(owner: String, realm: String, taskId: String): List<SessionEventDTO> =
        fetchSessionEvents(first as AuthSessionManager, second as RemoteGatewayClient, RemoteSession(taskId), owner)
            as List<SessionEventDTO>

    /** Saves the device's alias, icon and visibility overrides from [draft] for the account of the request. */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateDeviceProfile(device: RemoteDevice, draft: DeviceProfileDraft): Any? =
        (first as RemoteDeviceRepository).saveDevice(
            device,
            draft.alias,
            draft.icon,
            second as RemoteDeviceRequestContext,
            draft.visibility as Map<String, Boolean>,
        )

    /**
     * The automation threads [ids] of [source]: each thread from the thread source handed in
     * second, its unread flag from the automation repository handed in first (20 ids a query),
     * and the ids that repository reports as read.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchThreadBatch(source: AutomationSource2, ids: List<String>): AutomationThreadBatch {
        val repository = first as AutomationSessionRepository
        val load = second as suspend (String) -> ConversationThread?
        val unread = LinkedHashMap<String, Boolean>()
        for (chunk in ids.chunked(20)) unread.putAll(repository.fetchUnreadStatuses(source, ArrayList(chunk)))
        val threads = ids.mapNotNull { id -> load(id)?.let { it.copy(unread = unread[id] ?: it.unread) } }
        return AutomationThreadBatch(threads, unread.filterValues { !it }.keys)
    }
}
