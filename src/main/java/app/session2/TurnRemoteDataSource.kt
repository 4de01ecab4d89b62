package app.session2

import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.model.AuthSession
import app.model.ErrorCode
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmHistoryScope
import app.model.VmResourceRequest
import app.serialization.PayloadSerializer
import com.alnevio.mobile.data.repositories.VmContentDto
import com.alnevio.mobile.data.repositories.VmTurnDto
import com.alnevio.mobile.data.repositories.VmTurnsDto
import app.model.VmSourceIdentity
import com.squareup.moshi.Moshi
import network.protocol.Preconditions
import java.security.MessageDigest

class TurnRemoteDataSource(
    private val gateway: RemoteGatewayClient,
    private val auth: AuthSessionManager,
    private val configuration: EndpointConfig,
    moshi: Moshi
) {
    private val serializer = PayloadSerializer(moshi)

    suspend fun <T : Any> fetchVmResource(
        scope: VmHistoryScope,
        endpoint: String,
        query: Map<String, String>?,
        type: Class<T>,
        transform: (T) -> T
    ): T {
        val session = auth.currentSession
            ?: throw VmHistoryException(ErrorCode.AUTHENTICATION)

        // Rejects a scope built for another user or endpoint before any request is sent.
        if (!isSessionScopeValid(session, scope)) {
            throw VmHistoryException(ErrorCode.STALE_SCOPE)
        }

        // The session ID is encoded as one path segment, so a slash in it cannot add path levels.
        return gateway.get(
            "/api/v1/remote/sessions/${Preconditions.encodePathSegment(scope.sessionID)}/vm/$endpoint",
            session.user.id,
            session.accessToken,
            query,
            type
        ) { bytes, _ ->
            transform(serializer.deserialize(bytes, type))
        }
    }

    suspend fun listTurns(scope: VmHistoryScope, q: TurnsQuery): VmTurnsDto {
        // Limit and item limit are always sent; each optional cursor is added only when it is set.
        val query = buildMap<String, String> {
            put("limit", q.limit.toString())
            put("item_limit", q.itemLimit.toString())
            q.before?.let { put("before", it) }
            q.after?.let { put("after", it) }
            q.turnID?.let { put("turn_id", it) }
            q.revision?.let { put("revision", it.toString()) }
            q.itemBefore?.let { put("item_before", it) }
            q.itemAfter?.let { put("item_after", it) }
        }
        return fetchVmResource(scope, "turns", query, VmTurnsDto::class.java) { it }
    }

    fun buildTurnParams(turn: VmResourceRequest): Map<String, String> {
        return buildMap {
            put("turn_id", turn.turnID)
            put("revision", turn.revision.toString())
            turn.cursor?.let { put("cursor", it) }
        }
    }

    /** The content of the requested item at its revision (the item's content endpoint). */
    suspend fun openResource(scope: VmHistoryScope, request: VmResourceRequest): StreamDescriptor {
        val params = buildTurnParams(request) + listOfNotNull(request.content?.let { "uuid" to it.uuid })
        val content = fetchVmResource(
            scope, "items/${Preconditions.encodePathSegment(request.itemID)}/content", params, VmContentDto::class.java
        ) { it }
        return StreamDescriptor(content)
    }

    /** The one turn that [turnId] names (its VM turn id), or the latest turn when it names none. */
    suspend fun openPage(scope: VmHistoryScope, turnId: VmSourceIdentity): VmTurnsDto =
        listTurns(scope, TurnsQuery(limit = 1, turnID = turnId.vmTurnID))

    /** Reads the resource again from the server at the request's revision. */
    suspend fun syncResource(scope: VmHistoryScope, request: VmResourceRequest): StreamDescriptor =
        openResource(scope, request)

    /** Reports the history's load status (an HTTP status code, or none) to the session's event log. */
    suspend fun sendStatus(scope: VmHistoryScope, statusCode: Int?) {
        val session = auth.currentSession ?: throw VmHistoryException(ErrorCode.AUTHENTICATION)
        if (!isSessionScopeValid(session, scope)) throw VmHistoryException(ErrorCode.STALE_SCOPE)
        gateway.postSessionEvents(
            scope.sessionID, session.user.id, session.accessToken, "vm_history_status", mapOf("status_code" to statusCode)
        )
    }

    // The scope must belong to the signed-in user and to the current API endpoint
    private fun isSessionScopeValid(session: AuthSession, scope: VmHistoryScope): Boolean {
        val currentUserId = auth.currentSession?.user?.id
        // The owner key is the first 16 hex characters of the SHA-256 of the user ID in UTF-8,
        // which is 8 of the 32 digest bytes.
        val ownerIsCurrentUser = currentUserId == session.user.id &&
            MessageDigest.getInstance("SHA-256")
                .digest(session.user.id.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
                .take(16) == scope.ownerKey
        return ownerIsCurrentUser &&
            Preconditions.namespaceOf(configuration.getApiBaseUrl()) == scope.namespace
    }

    companion object {
        /**
         * The scope check a scheduled history call runs before its action (ScopedInvokeSuspend):
         * [source]'s own check of [session] and [scope].
         */
        @JvmStatic
        fun isSessionScopeValid(source: TurnRemoteDataSource, session: AuthSession, scope: VmHistoryScope): Boolean =
            source.isSessionScopeValid(session, scope)
    }
}

/** One slice of an item's content as the server sent it, with its revision as a number. */
class StreamDescriptor(val content: VmContentDto) {
    val revision: Long get() = content.revision.toLong()
}

// The server lists turns by cursor, newest first: a listing is never page-numbered, its first turn is
// the latest one, and "more" means older turns.
internal val VmTurnsDto.items: List<VmTurnDto> get() = data
internal val VmTurnsDto.paginationMode: TurnPaginationMode get() = TurnPaginationMode.ANCHORED
internal val VmTurnsDto.page: Int get() = 1
internal val VmTurnsDto.nextPage: Int? get() = null
internal val VmTurnsDto.latestTurnId: String? get() = data.firstOrNull()?.turnID
internal val VmTurnsDto.hasNewer: Boolean get() = false
internal val VmTurnsDto.hasOlder: Boolean get() = hasMore
internal val VmTurnsDto.totalTurns: Int? get() = historySync?.expectedCount
