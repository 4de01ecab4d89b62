/*
 * Talks to a remote voice-conversation backend over HTTP. It lists active and archived
 * conversations, reads and writes a conversation's binding, and deletes, pins, renames, archives
 * or unarchives the backing session. Each public operation builds a path and an optional JSON body
 * and hands them to execute. It then either decodes the returned body with Moshi into DTOs mapped
 * to domain types, or ignores the body and only logs. execute is the single network path: it takes
 * a token from tokenProvider on each call and, on a 401, gets a new one from tryRefreshToken and
 * retries exactly once.
 */
package app.voice3

import app.diagnostics.AppLogger
import com.alnevio.mobile.data.realtimevoice.VoiceBindingRepositoryDTO
import com.alnevio.mobile.data.realtimevoice.VoiceBindingRequestDTO
import com.alnevio.mobile.data.realtimevoice.VoiceBindingTargetDTO
import com.alnevio.mobile.data.realtimevoice.VoiceConversationBindingDTO
import com.alnevio.mobile.data.realtimevoice.VoiceConversationBindingLookupDTO
import com.alnevio.mobile.data.realtimevoice.VoiceConversationTitleRequestDTO
import com.alnevio.mobile.data.realtimevoice.VoiceHistoryConversationListResponseDTO
import com.squareup.moshi.Moshi
import app.voice3.toVoiceHistory
import app.voice3.toDomain
import app.voice3.ApiException

/**
 * 远端语音会话仓库实现：绑定读写/列表/重命名/删除/归档/置顶。
 *
 * - 绑定端点 PUT/GET /api/v1/remote/voice/conversations/{conversation_id}/binding
 * - 列表 GET /api/v1/remote/voice/conversations
 * - 删除/置顶/重命名/归档/取消归档走 /api/v1/remote/sessions/{id}(/archive|/unarchive)
 *
 * 协议方法抛 [ApiException]；401 单次重试（换新 token）；其它失败向上抛。
 */
class RemoteVoiceConversationRepository(
    private val api: PlanFetcher,
    /** 取当前 access token。 */
    private val tokenProvider: () -> String,
    /** 401 兜底回调：强制换新 token 并返回。 */
    private val tryRefreshToken: suspend () -> String,
    private val moshi: Moshi,
    /** 可注入时钟。 */
    nowEpochMs: VoiceClock = SystemVoiceClock,
) {

    /**
     * 从远端拉取一页会话列表（后端 offset 分页），并映射为领域类型。
     * 解析结果为 null 时抛 [ApiException]。
     */
    suspend fun fetchConversations(offset: Int, limit: Int): VoiceHistoryPage {
        // 列表只拉活动会话：显式 exclude_status=archived。
        val responseBody = execute(
            path = "/api/v1/remote/voice/conversations?offset=$offset&limit=$limit&exclude_status=archived",
            method = "GET",
            body = null,
        )
        // A body that decodes to null, such as the JSON literal null, is reported as an
        // ApiException carrying status 200 and the raw body, because the HTTP call itself
        // succeeded.
        val parsed = moshi.adapter(VoiceHistoryConversationListResponseDTO::class.java)
            .fromJson(responseBody)
            ?: throw ApiException(200, responseBody)
        // The DTO is mapped once, so the log below reports the same count and hasMore that the
        // caller receives.
        val page = parsed.toVoiceHistory()
        AppLogger.info(
            "Assistant.Voice",
            "voice_history_conversations_received offset=$offset limit=$limit count=" +
                "${page.conversations.size} has_more=${page.hasMore}",
        )
        return page
    }

    /**
     * 拉取已归档会话（status=archived），offset 固定为 0。
     */
    suspend fun fetchArchivedConversations(limit: Int): VoiceHistoryPage {
        // Only the first page of archived conversations is requested, so a caller cannot get past
        // the first limit items through this method.
        val responseBody = execute(
            path = "/api/v1/remote/voice/conversations?offset=0&limit=$limit&status=archived",
            method = "GET",
            body = null,
        )
        val parsed = moshi.adapter(VoiceHistoryConversationListResponseDTO::class.java)
            .fromJson(responseBody)
            ?: throw ApiException(200, responseBody)
        val page = parsed.toVoiceHistory()
        AppLogger.info(
            "Assistant.Voice",
            "voice_history_archived_received offset=0 limit=$limit count=${page.conversations.size} has_more=${page.hasMore}",
        )
        return page
    }

    /** 删 session：DELETE /api/v1/remote/sessions/{id}。 */
    suspend fun deleteConversation(conversationId: String) {
        // The response body is discarded, and success simply means execute returned without
        // throwing: a 2xx reply, possibly after one token refresh.
        execute(path = sessionPath(conversationId), method = "DELETE", body = null)
        AppLogger.info("Assistant.Voice", "voice_conversation_deleted cid=$conversationId")
    }

    /** 置顶/取消置顶：PATCH session {pinned:bool}。 */
    suspend fun setPinned(conversationId: String, pinned: Boolean) {
        // The body is built with a string template, so pinned=true sends {"pinned":true}, and only
        // a Boolean is interpolated.
        execute(
            path = sessionPath(conversationId),
            method = "PATCH",
            body = "{\"pinned\":$pinned}",
        )
        AppLogger.info("Assistant.Voice", "voice_conversation_set_pinned cid=$conversationId pinned=$pinned")
    }

    /** 重命名：PATCH session {title}。 */
    suspend fun renameConversation(conversationId: String, title: String) {
        // The title is serialized through Moshi rather than a template, so quotes or backslashes
        // in user text are JSON-escaped.
        val body = moshi.adapter(VoiceConversationTitleRequestDTO::class.java)
            .toJson(VoiceConversationTitleRequestDTO(title = title))
        execute(path = sessionPath(conversationId), method = "PATCH", body = body)
        AppLogger.info("Assistant.Voice", "voice_conversation_renamed cid=$conversationId")
    }

    /** 归档：POST /api/v1/remote/sessions/{id}/archive。 */
    suspend fun archiveConversation(conversationId: String) {
        // Archive and unarchive add a suffix to sessionPath, so id abc becomes
        // /api/v1/remote/sessions/abc/archive.
        execute(path = "${sessionPath(conversationId)}/archive", method = "POST", body = null)
        AppLogger.info("Assistant.Voice", "voice_conversation_archived cid=$conversationId")
    }

    /** 取消归档：POST /api/v1/remote/sessions/{id}/unarchive。 */
    suspend fun unarchiveConversation(conversationId: String) {
        execute(path = "${sessionPath(conversationId)}/unarchive", method = "POST", body = null)
        AppLogger.info("Assistant.Voice", "voice_conversation_unarchived cid=$conversationId")
    }

    /**
     * 读取一个远端会话当前绑定：GET /api/v1/remote/voice/conversations/{cid}/binding。
     * 响应里没有绑定时返回 null；解析结果为 null 时抛 [ApiException]。
     */
    suspend fun getBinding(conversationId: String): VoiceConversationBinding? {
        val path = "/api/v1/remote/voice/conversations/$conversationId/binding"
        val responseBody = execute(path = path, method = "GET", body = null)
        // The two null cases differ: a body that decodes to null throws ApiException(200, body),
        // while a decoded object whose binding is null means the conversation is unbound and
        // returns null.
        val parsed = moshi.adapter(VoiceConversationBindingLookupDTO::class.java)
            .fromJson(responseBody)
            ?: throw ApiException(200, responseBody)
        return parsed.binding?.toDomain()
    }

    /** 绑定：把绑定目标 PUT 到 .../binding，返回网关回写的绑定。参数不合法时抛 [IllegalArgumentException]。 */
    suspend fun bindConversation(
        conversationId: String,
        source: VoiceBindingSource,
    ): VoiceConversationBinding {
        val requestAdapter = moshi.adapter(VoiceBindingRequestDTO::class.java)
        // All input checks run before any request is sent, so an invalid source throws
        // IllegalArgumentException without touching the network.
        val target = when (source) {
            is VoiceProject -> {
                val executionType = source.executionType
                val workspaceId = source.workspaceID
                val targetId = source.targetID
                // A project binding must name a non-blank execution type other than "cloud",
                // because the VoiceSession branch below is the one that sends cloud. Checks run in
                // the order execution type, target id, workspace id, so the first failing one
                // decides the message.
                if (executionType.isBlank() || executionType == "cloud") {
                    throw IllegalArgumentException("非 cloud 绑定的 execution_type 不得为空或 \"cloud\"（cloud 请用 CloudProject）：$executionType")
                }
                if (targetId.isBlank()) throw IllegalArgumentException("project 绑定缺 target_id")
                if (workspaceId.isBlank()) throw IllegalArgumentException("非 cloud 绑定必须带 workspace_id")
                VoiceBindingTargetDTO(
                    kind = BindingKind.PROJECT.value,
                    executionType = source.executionType,
                    targetID = targetId,
                    workspaceID = workspaceId,
                )
            }
            is VoiceSession -> {
                val targetId = source.targetID
                val repositories = source.repositories
                if (targetId.isBlank()) throw IllegalArgumentException("cloud 绑定缺 target_id")
                if (repositories.isEmpty()) throw IllegalArgumentException("cloud 绑定必须带非空 repositories")
                // A VoiceSession still becomes kind PROJECT, but with execution type fixed to
                // cloud and the repositories list in place of a workspace id.
                VoiceBindingTargetDTO(
                    kind = BindingKind.PROJECT.value,
                    executionType = "cloud",
                    targetID = targetId,
                    repositories = repositories.map {
                        // A missing revision is sent as an empty string rather than being omitted.
                        VoiceBindingRepositoryDTO(type = it.type, url = it.url, revision = it.revision.orEmpty())
                    },
                )
            }
            is VoiceTask -> {
                val taskId = source.taskID
                if (taskId.isBlank()) throw IllegalArgumentException("task 绑定缺 task_id")
                // A task binding sets only the kind and the task id, and no execution, workspace
                // or repository fields are filled in here.
                VoiceBindingTargetDTO(kind = BindingKind.TASK.value, taskID = taskId)
            }
        }
        val body = requestAdapter.toJson(
            VoiceBindingRequestDTO(
                target = target,
            ),
        )
        // The PUT response is decoded as a binding, and the method returns that decoded value
        // rather than an echo of the request.
        val responseBody = execute(path = bindingPath(conversationId), method = "PUT", body = body)
        val dto = moshi.adapter(VoiceConversationBindingDTO::class.java)
            .fromJson(responseBody) ?: throw ApiException(200, responseBody)
        return dto.toDomain()
    }

    /**
     * 实际 HTTP：取 token → 发请求 → 401 则换新 token 单次重试；非 2xx 抛 [ApiException]。
     * 返回响应 body。
     */
    suspend fun execute(
        path: String,
        method: String,
        body: String?,
    ): String {
        // The token is read fresh on every call rather than held by this class.
        val firstToken = tokenProvider.invoke()
        val firstReply = api.request(
            path = path,
            method = method,
            body = body,
            accessToken = firstToken,
        )
        // Only a 401 triggers a refresh; any other non-2xx code, such as 403 or 500, throws at
        // once with no retry.
        if (firstReply.code != 401) {
            if (firstReply.code !in 200..299) {
                throw ApiException(firstReply.code, firstReply.body)
            }
            return firstReply.body
        }

        // The retry happens exactly once, with the same path, method and body. A second 401 is
        // thrown as ApiException(401, body) without another refresh, and any exception from
        // tryRefreshToken propagates unchanged.
        val refreshedToken = tryRefreshToken.invoke()
        val retryReply = api.request(
            path = path,
            method = method,
            body = body,
            accessToken = refreshedToken,
        )
        if (retryReply.code !in 200..299) {
            throw ApiException(retryReply.code, retryReply.body)
        }
        return retryReply.body
    }

    companion object {
        /**
         * The trailing slash lets sessionPath append the id directly, so id abc gives
         * /api/v1/remote/sessions/abc.
         */
        private const val SESSIONS_BASE = "/api/v1/remote/sessions/"
        /**
         * This is the same path that getBinding writes inline, so the GET in getBinding and the
         * PUT in bindConversation target one resource.
         */
        private fun bindingPath(conversationId: String): String =
            "/api/v1/remote/voice/conversations/$conversationId/binding"
        /** session 资源路径：/api/v1/remote/sessions/{id}。 */
        fun sessionPath(conversationId: String): String =
            "$SESSIONS_BASE$conversationId"
    }
}
