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
import com.alnevio.mobile.data.repositories.VmTurnsDto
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
            transform(serializer.deserialize(bytes, session, scope))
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
            Preconditions.namespaceOf(configuration.apiBaseUrl) == scope.namespace
    }
}
