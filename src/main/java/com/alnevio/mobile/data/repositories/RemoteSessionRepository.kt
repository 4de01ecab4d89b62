package com.alnevio.mobile.data.repositories

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.chat.toSessionRecord
import app.model.ArtifactListResult
import app.model.ArtifactPage
import app.model.DeliveredArtifactFile
import app.model.PresentationStateParser
import app.session2.InvalidPreviewGrantResponseError
import app.session2.InvalidSessionIdError
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi

/**
 * Remote sessions of the signed-in account on the app's service: archive and unarchive a session,
 * read a session's visualization snapshot, list its artifact files and ask for a sandbox preview grant. Requests go through
 * the app's [ApiClient]; answers are decoded with the DTOs' Moshi adapters.
 */
class RemoteSessionRepository(
    val apiClient: ApiClient,
    val moshi: Moshi,
) {
    /** Archives the session: POST /api/v1/remote/sessions/{id}/archive. */
    suspend fun archiveSession(sessionId: String) {
        apiClient.executeWithBody("${sessionPath(sessionId)}/archive")
    }

    /** Takes the session out of the archive: POST /api/v1/remote/sessions/{id}/unarchive. */
    suspend fun unarchiveSession(sessionId: String) {
        apiClient.executeWithBody("${sessionPath(sessionId)}/unarchive")
    }

    /** The stored HTML of one visualization: GET /api/v1/remote/sessions/{id}/visualizations/{visualizationId}. */
    suspend fun getVisualizationSnapshot(sessionId: String, visualizationId: String): VisualizationSnapshotResponse {
        val response = apiClient.executeRequest("${sessionPath(sessionId)}/visualizations/${pathSegment(visualizationId)}")
        return decode(response.body, VisualizationSnapshotResponse::class.java)
            ?: throw DecodingException(JsonDataException("Empty visualization snapshot"))
    }

    /**
     * A grant to open the session sandbox's [port] in a preview: POST /api/v1/remote/sandbox/preview-grants
     * with the session id and port; an answer that decodes to nothing is [InvalidPreviewGrantResponseError].
     */
    suspend fun requestPreviewGrant(sessionId: String, port: Int): SandboxPreviewGrantResponse {
        val body = moshi.adapter(SandboxPreviewGrantRequest::class.java).toJson(SandboxPreviewGrantRequest(pathSegment(sessionId), port))
        val response = apiClient.executeWithBody("/api/v1/remote/sandbox/preview-grants", body)
        return decode(response.body, SandboxPreviewGrantResponse::class.java) ?: throw InvalidPreviewGrantResponseError.INSTANCE
    }

    /**
     * One page of the session's artifact files: GET /api/v1/remote/sessions/{id}/artifacts with the page's offset
     * and limit, answered as [ArtifactListResponse]. Entries without a path are left out; the next page starts
     * after every entry the server sent.
     */
    suspend fun listArtifacts(sessionId: String, page: ArtifactPage): ArtifactListResult {
        val query = mapOf("offset" to page.offset.toString(), "limit" to ArtifactPage.LIMIT.toString())
        val response = apiClient.executeRequest("${sessionPath(sessionId)}/artifacts", query)
        val list = decode(response.body, ArtifactListResponse::class.java) ?: ArtifactListResponse()
        val items = list.data.mapNotNull { entry ->
            val path = entry.resolvePath() ?: return@mapNotNull null
            val record = DeliveredArtifactFile(
                path = path,
                fileID = entry.artifactID,
                deliveredName = entry.filename ?: entry.name,
                displayPathRaw = entry.displayPath,
                relativePath = entry.relativePath,
                kindRaw = entry.kind,
                mtime = entry.mtime?.toLong(),
                additions = entry.additions,
                deletions = entry.deletions,
                isNew = entry.isNew,
                sizeBytes = entry.sizeBytes ?: entry.size,
                mimeType = entry.mimeType ?: entry.mime ?: entry.contentType,
                groupKey = entry.group?.key,
                groupName = entry.group?.name,
                updatedAtEpochMs = entry.createdAt?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() },
            ).toSessionRecord()
            entry.kind?.let { record.copy(kind = PresentationStateParser.parse(it)) } ?: record
        }
        return ArtifactListResult(page.offset + list.data.size, items, list.hasMore)
    }

    private fun sessionPath(sessionId: String): String = "/api/v1/remote/sessions/${pathSegment(sessionId)}"

    /** A session or visualization id must be one plain path segment, else [InvalidSessionIdError]. */
    private fun pathSegment(id: String): String {
        if (id.isBlank() || id == "." || id == ".." || id.any { it in "/\\?#%" || it.isISOControl() || it.isWhitespace() }) {
            throw InvalidSessionIdError.INSTANCE
        }
        return id
    }

    private fun <T> decode(body: String, type: Class<T>): T? =
        try {
            moshi.adapter(type).fromJson(body)
        } catch (e: JsonDataException) {
            throw DecodingException(e)
        } catch (e: JsonEncodingException) {
            throw DecodingException(e)
        }
}
