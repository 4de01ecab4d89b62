/*
 * Fetches the remote environment catalog one page at a time over authenticated HTTP, maps the
 * service's DTOs to domain environments, and caches them either in a key-value store or in the
 * database's environment list row. fetchEnvironments goes through requestEnvironments, optionally
 * wrapped in retryPolicy.withRetry, then filters the rows by the current desktop source and
 * derives online evidence from connected rows. fetchEnvironmentsTraced wraps that call in a
 * telemetry trace with a fresh request id. For caching, loadCachedSnapshot or currentKey builds a
 * lease pairing the active cache session with a key-value lease, persistCatalog writes under that
 * lease, and readCachedEnvironments reads back the same "environments-v1" key or database row.
 * applyModelChanges posts per-model field patches and rejects any response that does not account
 * for every requested field exactly once.
 */
package app.session2

import app.account.ConfigProvider
import app.cache2.AppCacheManager
import app.session2.CatalogLeaseManager as KeyValueStore
import app.session2.RemoteGatewayClient as ApiClient2
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import app.feedback.ApiService
import app.model.EnvironmentModelPreferencePatch
import app.model.EnvironmentModelPreferenceResponse
import app.model.EnvironmentModelPreferenceResult
import app.model.EnvironmentPage
import app.model.RcOnlineEvidence
import app.model.RemoteEnvironment
import app.telemetry.TelemetryPipeline
import com.alnevio.mobile.data.repositories.EnvironmentDTO
import com.alnevio.mobile.data.repositories.EnvironmentsResponseDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.math.min

/**
 * Two collaborators are optional. A null keyValueStore moves catalog caching to the database's
 * environment list row. A null retryPolicy means each fetch is sent as a single direct request.
 */
class EnvironmentRepository(
    private val apiClient: ApiClient,
    private val cacheProvider: AppCacheManager,
    moshi: Moshi,
    private val desktopSessionSourceRepository: ConfigProvider,
    private val keyValueStore: KeyValueStore?,
    private val technicalTelemetry: TelemetryPipeline,
    private val retryPolicy: ApiClient2?,
) {
    /**
     * One adapter for List<EnvironmentDTO> is shared by persistCatalog and readCachedEnvironments,
     * so rows are written and read back in the same JSON shape.
     */
    private val environmentsAdapter = moshi.adapter<List<EnvironmentDTO>>(
        Types.newParameterizedType(List::class.java, EnvironmentDTO::class.java)
    )

    /** The catalog rows' adapter, as the database cache's reader ([EnvironmentCacheLoader]) decodes them. */
    internal val environmentListAdapter get() = environmentsAdapter

    /** Where the active desktop source is read ([ConfigProvider.readKind]). */
    internal val kindStore: ConfigProvider get() = desktopSessionSourceRepository

    suspend fun fetchEnvironments(
        offset: Int,
        limit: Int,
        requestId: String
    ): EnvironmentPage {
        // With a retryPolicy, the request runs inside withRetry keyed by the offset. When
        // retryPolicy is null, or its call yields null, the elvis branch sends the same request
        // once directly.
        val catalog = retryPolicy?.withRetry(offset) {
            requestEnvironments(
                offset = offset,
                limit = limit,
                cloudOnly = false,
                extraHeaders = mapOf("X-Request-Id" to requestId)
            ).let { response ->
                CloudEnvironmentCatalog(
                    entries = response.data,
                    hasMore = response.hasMore,
                    sourceIds = response.data.map { it.id },
                    rawCount = response.data.size,
                    unavailableCloud = false,
                    unavailableLocal = false
                )
            }
        } ?: requestEnvironments(
            offset = offset,
            limit = limit,
            cloudOnly = false,
            extraHeaders = mapOf("X-Request-Id" to requestId)
        ).let { response ->
            CloudEnvironmentCatalog(
                entries = response.data,
                hasMore = response.hasMore,
                sourceIds = response.data.map { it.id },
                rawCount = response.data.size,
                unavailableCloud = false,
                unavailableLocal = false
            )
        }
        // The catalog's sourceIds and rawCount describe the unfiltered response, so they count
        // rows before source filtering. Both unavailable flags are always false on this path.
        val response = EnvironmentsResponseDTO(catalog.entries, catalog.hasMore)
        // The source that is currently set takes precedence. The repository resolves a source only
        // when none is set.
        val sourceMode = desktopSessionSourceRepository.currentSource() ?: desktopSessionSourceRepository.resolveSource()
        val rawEnvironments = response.data.map { it.toDomain() }
        // rawEnvironments keeps every mapped row, while mapped is whatever
        // filterVisibleEnvironments returns for sourceMode. The page carries both lists.
        val mapped = filterVisibleEnvironments(rawEnvironments, sourceMode)
        // zip pairs each DTO with its domain form. Both lists line up because map keeps their
        // length and order.
        logCatalogMap("network", sourceMode, response.data.zip(rawEnvironments), mapped)
        return EnvironmentPage(
            environments = mapped,
            hasMore = response.hasMore,
            rawEnvironments = rawEnvironments,
            sourceIDs = catalog.sourceIds,
            rawCount = catalog.rawCount,
            unavailableCloud = catalog.unavailableCloud,
            unavailableLocal = catalog.unavailableLocal,
            rcOnlineEvidence = response.data.mapNotNull { dto ->
                val source = dto.type.trim().lowercase(Locale.ROOT)
                // The type is trimmed and lowercased with Locale.ROOT before the membership check,
                // so " Desktop " is checked as "desktop". Rows of other types give no evidence.
                if (source !in ClientFingerprint.knownSources) return@mapNotNull null
                // A null connectionStatus is read as empty and so counts as not connected. The
                // comparison ignores surrounding spaces and case, so " Connected " matches.
                if (dto.connectionStatus.orEmpty().trim().equals("connected", ignoreCase = true)) {
                    // A blank remoteDeviceID becomes null. hasLegacyIdentity is true only when
                    // legacyHostnameKey holds non-blank text.
                    RcOnlineEvidence(
                        environmentId = dto.id,
                        environmentType = source,
                        remoteDeviceId = dto.remoteDeviceID?.trim()?.takeIf { it.isNotEmpty() },
                        hasLegacyIdentity = dto.legacyHostnameKey.isNullOrBlank().not()
                    )
                } else {
                    null
                }
            }
        )
    }

    /**
     * Returns null when there is no active cache session. The key-value lease inside is null when
     * no store is configured.
     */
    fun loadCachedSnapshot(): LiveEnvironmentCacheLease? {
        val mutationLease = cacheProvider.activeSession() ?: return null
        return LiveEnvironmentCacheLease(mutationLease, keyValueStore?.acquireLease())
    }

    /** The catalog's cache key: the live lease of the active account. */
    fun currentKey(): LiveEnvironmentCacheLease? = loadCachedSnapshot()

    /**
     * A null snapshot does nothing. Otherwise the store's invalidate runs first, and then an empty
     * live mutation runs under the snapshot's database lease.
     */
    suspend fun saveSnapshot(snapshot: LiveEnvironmentCacheLease?) {
        if (snapshot == null) return
        keyValueStore?.invalidate()
        cacheProvider.withLiveMutation(snapshot.daoLease) { }
    }

    /**
     * Stores the catalog's rows as the service sent them ([EnvironmentDTO]s, the form [readCachedEnvironments] reads)
     * under [token]'s catalog lease; false when there is no store or the lease has gone stale.
     */
    suspend fun persistCatalog(token: LiveEnvironmentCacheLease, entries: List<Any?>): Boolean {
        // Without a key-value store the rows go to the database's environment list row, the one
        // readCachedEnvironments then reads (EnvironmentCacheWriter over the rows' domain form).
        if (keyValueStore == null) {
            @Suppress("UNCHECKED_CAST")
            val writer = EnvironmentCacheWriter(environmentsAdapter as JsonAdapter<List<Any>>, entries.filterIsInstance<EnvironmentDTO>().map(EnvironmentDTO::toDomain))
            // The block returns true once the writer has run. A null result from withLiveMutation
            // becomes false.
            return cacheProvider.withLiveMutation(token.daoLease) { writer.run(db.conversationDao()); true } ?: false
        }
        // On the store path, a token without a snapshotLease cannot be stored and yields false.
        val lease = token.snapshotLease ?: return false
        val store = keyValueStore ?: return false
        // The key must match the one readCachedEnvironments reads. Because non-DTO entries are
        // filtered out, the JSON only ever holds DTOs.
        return store.storeCached("environments-v1", environmentsAdapter.toJson(entries.filterIsInstance<EnvironmentDTO>()), lease)
    }

    /**
     * Requests the cloud endpoint with type=cloud and sends no request id header. The raw fields
     * and source ids stay null, and the evidence list is empty.
     */
    suspend fun fetchConnectedPage(offset: Int, limit: Int): EnvironmentPage {
        val response = requestEnvironments(
            offset = offset,
            limit = limit,
            cloudOnly = true,
            extraHeaders = emptyMap()
        )
        // Only rows whose domain form reports isGenuineCloudType survive, and the logged count is
        // taken after this filter.
        val genuine = response.data.map { it.toDomain() }.filter { it.isGenuineCloudType }
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "automation_cloud_catalog backend=qas page_offset=$offset count=${genuine.size} has_more=${response.hasMore}"
        )
        return EnvironmentPage(
            environments = genuine,
            hasMore = response.hasMore, rawEnvironments = null, sourceIDs = null, rawCount = null, unavailableCloud = false, unavailableLocal = false, rcOnlineEvidence = emptyList<RcOnlineEvidence>()
        )
    }

    /**
     * The page size is fixed at 100. pagination_depth is offset / 100 capped at 20, so offset 250
     * gives "2" and offset 5000 gives "20".
     */
    suspend fun fetchEnvironmentsTraced(offset: Int): EnvironmentPage {
        val requestId = UUID.randomUUID().toString()
        return technicalTelemetry.trace(
            operation = "environment_fetch",
            requestId = requestId,
            attributes = {
                mapOf("pagination_depth" to min(offset / 100, 20).toString())
            }
        ) {
            fetchEnvironments(
                offset = offset,
                limit = 100,
                requestId = requestId
            )
        }
    }

    suspend fun requestEnvironments(
        offset: Int,
        limit: Int,
        cloudOnly: Boolean,
        extraHeaders: Map<String, String>
    ): EnvironmentsResponseDTO {
        val endpoint = if (cloudOnly) {
            "/api/v1/qcloud/cloud-environments"
        } else {
            "/api/v1/remote/environments"
        }
        val query = buildMap {
            // An offset of zero or less is left out of the query, while limit is always sent. For
            // example, offset 0 with limit 100 gives just limit=100, and cloudOnly adds
            // type=cloud.
            if (offset > 0) {
                put("offset", offset.toString())
            }
            put("limit", limit.toString())
            if (cloudOnly) {
                put("type", "cloud")
            }
        }
        val url = apiClient.buildRequestUrl(endpoint, query)
        // requestWithRetry supplies the access token to the block. The URL is built once outside
        // the block and reused for every attempt.
        val resp = apiClient.requestWithRetry(
            path = endpoint,
            logMissingCredential = true,
            allowRefresh = true
        ) { accessToken ->
            val builder = Request.Builder()
                .url(url)
                .get()
                .header("Authorization", "Bearer $accessToken")
                .header("Accept", "application/json")
            // OkHttp's header() replaces any existing value with the same name. Provider headers
            // can therefore override Authorization and Accept, and extraHeaders, applied last,
            // override them all.
            apiClient.extraHeadersProvider().forEach { (name, value) -> builder.header(name, value) }
            extraHeaders.forEach { (name, value) ->
                builder.header(name, value)
            }
            ApiService.execute(apiClient.transport.httpClient.newCall(builder.build()))
        }
        return withContext(apiClient.config) {
            // Decoding runs in apiClient.config's context. The !! throws when the body decodes to
            // null, for example a literal JSON null.
            apiClient.moshi.adapter(EnvironmentsResponseDTO::class.java).fromJson(resp.body)!!
        }
    }

    /**
     * Returns null when there is no active session, or when a store exists but holds nothing under
     * "environments-v1".
     */
    suspend fun readCachedEnvironments(): WorkspaceCacheSnapshot? {
        val mutationLease = cacheProvider.activeSession() ?: return null
        val preferenceJson = keyValueStore?.readCached("environments-v1")
        if (keyValueStore != null && preferenceJson == null) {
            return null
        }
        return cacheProvider.withLiveMutation(mutationLease) {
            // fetchedAtEpochMs records when the cache was read, not when the rows were fetched
            // from the network.
            val fetchedAtMs = System.currentTimeMillis()
            val environments = if (keyValueStore == null) {
                // Without a key-value store, the cached list is the database's environment list
                // row (EnvironmentCacheLoader); none stored is no snapshot. The graph always hands a store.
                EnvironmentCacheLoader(null, this@EnvironmentRepository).invokeSuspend(db.conversationDao())
                    ?.filterIsInstance<RemoteEnvironment>() ?: return@withLiveMutation null
            } else {
                // preferenceJson is non-null here, because a store with nothing cached already
                // returned null above. A decoded JSON null becomes an empty list through orEmpty.
                environmentsAdapter.fromJson(preferenceJson!!)
                    .orEmpty()
                    .map(EnvironmentDTO::toDomain)
            }
            WorkspaceCacheSnapshot(
                environments = environments,
                sessions = emptyList(),
                fetchedAtEpochMs = fetchedAtMs
            )
        }
    }

    suspend fun applyModelChanges(
        environmentId: String,
        requestId: String,
        changes: ArrayList<EnvironmentModelPreferencePatch>
    ): EnvironmentModelPreferenceResponse {
        require(environmentId.isNotBlank())
        // URLEncoder writes spaces as "+", which is form encoding. Replacing them with "%20" gives
        // path encoding, so "lab env/1" becomes "lab%20env%2F1".
        val encodedEnvironmentId = URLEncoder.encode(environmentId, "UTF-8").replace("+", "%20")
        // The request id must be non-blank, at least one patch must be present, and no two patches
        // may share a modelId.
        require(requestId.isNotBlank() && changes.isNotEmpty() && changes.map { it.modelId }.distinct().size == changes.size)
        // Each patch needs a non-blank modelId and at least one field. Every field value must pass
        // isValidField, which is called as (value, key).
        require(changes.all { it.modelId.isNotBlank() && it.fields.isNotEmpty() && it.fields.all { entry -> ModelCapabilitiesParser.isValidField(entry.value, entry.key) } })
        // serializeNulls keeps null field values in the body as JSON null instead of dropping them
        // from the patch.
        val adapter = apiClient.moshi.adapter(Any::class.java).serializeNulls()
        // The body has the shape {"request_id": id, "changes": [{"modelId": id, "patch":
        // fields}]}.
        val body = adapter.toJson(mapOf(
            "request_id" to requestId,
            "changes" to changes.map { mapOf("modelId" to it.modelId, "patch" to it.fields) }
        ))
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "model_management_request models=${changes.size}")
        val endpoint = "/api/v1/remote/environments/$encodedEnvironmentId/model-preferences"
        val url = apiClient.buildRequestUrl(endpoint, emptyMap())
        val response = apiClient.requestWithRetry(endpoint, logMissingCredential = true, allowRefresh = true) { token ->
            ApiService.execute(apiClient.transport.httpClient.newCall(Request.Builder()
                .url(url)
                .post(body.toRequestBody("application/json".toMediaType()))
                .header("Authorization", "Bearer $token")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .apply { apiClient.extraHeadersProvider().forEach { (name, value) -> header(name, value) } }
                .build()))
        }
        val document = withContext(apiClient.config) {
            apiClient.moshi.adapter(Map::class.java).fromJson(response.body)!!
        }
        // The response must echo the request id that was sent. A mismatch throws
        // IllegalArgumentException.
        require(document["request_id"] == requestId)
        val status = document["status"] as? String ?: error("Missing status")
        require(status in setOf("success", "partial_success", "failed"))
        val results = document["results"] as? List<*> ?: error("Missing results")
        val requested = changes.associateBy { it.modelId }
        val returnedModels = mutableSetOf<String>()
        // Each result row is type-checked field by field. Any missing or malformed part throws,
        // and then no partial result is returned.
        val parsed = results.map { value ->
            val row = value as? Map<*, *> ?: error("Invalid result")
            val modelId = row["modelId"] as? String ?: error("Missing model")
            // A model may be reported only once, and only if it was requested.
            require(modelId !in returnedModels && requested.containsKey(modelId))
            require(!row.containsKey("applied") || row["applied"] is Map<*, *>)
            require(!row.containsKey("failed") || row["failed"] is Map<*, *>)
            require(!row.containsKey("skipped") || row["skipped"] is List<*>)
            val applied = row["applied"] as? Map<*, *> ?: emptyMap<Any, Any>()
            val failed = row["failed"] as? Map<*, *> ?: emptyMap<Any, Any>()
            val skipped = row["skipped"] as? List<*> ?: emptyList<Any>()
            // Applied values are checked with the same isValidField rule the request used.
            require(applied.all { entry -> entry.key is String && ModelCapabilitiesParser.isValidField(entry.value, entry.key as String) })
            // A failed entry must be an object with a string "code". Its optional string "message"
            // is collected separately below.
            require(failed.all { entry -> entry.key is String && entry.value is Map<*, *> && (entry.value as Map<*, *>)["code"] is String })
            require(skipped.all { it is String } && skipped.distinct().size == skipped.size)
            // Every requested field must be reported exactly once as applied, failed or skipped.
            val covered = applied.keys.toList() + failed.keys.toList() + skipped
            // Suppose temp and top_p were requested. Applied {temp} with skipped [top_p] passes.
            // Applied {temp} with failed {temp} is rejected as a duplicate, and applied {temp}
            // alone is rejected as incomplete.
            require(covered.size == covered.toSet().size && covered.toSet() == requested.getValue(modelId).fields.keys)
            returnedModels += modelId
            // The result keeps each failed field's code in one map and, only where a string
            // message exists, that message in another.
            EnvironmentModelPreferenceResult(
                modelId,
                LinkedHashMap(applied.mapKeys { it.key as String }),
                LinkedHashMap(failed.mapKeys { it.key as String }
                    .mapValues { (it.value as Map<*, *>)["code"] as String }),
                skipped.filterIsInstance<String>().toSet(),
                failed.mapNotNull { (key, value) ->
                    ((value as Map<*, *>)["message"] as? String)?.let { key as String to it }
                }.toMap()
            )
        }
        // Every requested model must appear in the results, so a response that omits a model is
        // rejected.
        require(returnedModels == requested.keys)
        val appliedCount = parsed.sumOf { result -> result.applied.size }
        val totalCount = changes.sumOf { patch -> patch.fields.size }
        // The reported status must agree with the counts. With 3 requested fields in total, 3
        // applied means success, 1 means partial_success and 0 means failed.
        require(status == when {
            appliedCount == 0 -> "failed"
            appliedCount == totalCount -> "success"
            else -> "partial_success"
        })
        val result = EnvironmentModelPreferenceResponse(requestId, status, ArrayList(parsed))
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "model_management_response status=$status")
        return result
    }


    /** [applyModelChanges] (the name its continuation frame re-enters, which keeps the changes as a list). */
    suspend fun applyChanges(environmentId: String?, requestId: String?, changes: List<EnvironmentModelPreferencePatch>?): EnvironmentModelPreferenceResponse =
        applyModelChanges(environmentId.orEmpty(), requestId.orEmpty(), ArrayList(changes.orEmpty()))

    /**
     * Records an environment status change ([status], with its [detail]) as a technical event (the
     * frame NotificationContinuation re-enters it; no file shows the event's form: a guess).
     */
    suspend fun publishStatusEvent(status: String?, detail: String?): Any? {
        // Null status or detail are written as empty text. The method always returns Unit.
        technicalTelemetry.recordEvent("environment_status status=${status.orEmpty()} detail=${detail.orEmpty()}")
        return Unit
    }

    companion object {
        /** [fetchEnvironments] of [repository] (the static form its frame ManagerLoadContinuation re-enters); no request id gets a new one. */
        @JvmStatic
        suspend fun fetchEnvironments(repository: EnvironmentRepository, offset: Int, limit: Int, requestId: String?): EnvironmentPage =
            repository.fetchEnvironments(offset, limit, requestId ?: java.util.UUID.randomUUID().toString())
    }
}
