/*
 * Wraps the cloud and local automation HTTP endpoints to list, load, save, rename, run and delete
 * automations and to work out which automation owns a session. Many methods follow one path. They
 * take an account snapshot with requireAccount and send the request through api.requestWithRetry
 * with a token-bearing header. They decode the JSON body into a string-keyed map on api.config,
 * then call refreshAccount, so a result that arrives after sign-out, an account switch or deletion
 * ends in a CancellationException. Cloud results are merged with earlier detail by
 * mergeTaskPayload and written to identityCache through rememberAutomation. Two two-permit
 * semaphores cap concurrent association and detail fetches, and the confirmedCreates ledger blocks
 * resending a create whose outcome is unknown.
 */
package app.automation

import app.auth3.RequestFailure
import app.auth3.AuthSessionManager
import app.model.AuthSession
import app.auth3.CacheGenerationKey
import app.auth3.EndpointConfig
import app.auth3.ServiceEnvironment
import app.auth3.permissions
import app.cytalio.currentProfile
import app.clock.SessionClock
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import app.cytalio.ValueHolder as EventTransformer
import app.feedback.ApiClient
import app.feedback.UnexpectedStatusException
import app.forms.buildAutomationFields
import app.forms.parseCloudSessionAssociation
import app.session.SetupSteps
import app.chat.withNormalizedStatus
import app.session2.mapSessions as toSessionItems
import com.alnevio.mobile.features.sessions.automations.CloudSessionMembersResponse
import app.sessions.AutomationListResult
import app.sessions.AutomationRef
import app.sessions.MetadataBackend
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Network calls go through api. auth supplies the account snapshot and the withValidSession check
 * that decides whether a late result may still be written to a cache.
 */
class AutomationSessionRepository(
    val api: ApiClient,
    val auth: AuthSessionManager,
    val store: EncryptedPrefsStore,
    moshi: Moshi,
    val dispatcher: EventTransformer?,
) {
    /**
     * Decodes any JSON object into Map<String, Any?> and encodes request bodies for encodeJson.
     * serializeNulls makes a key whose value is null be written as null instead of dropped.
     */
    val mapAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        ).serializeNulls()
    /**
     * Holds fetched automations as (task, raw payload) pairs under cacheKey strings in entries. It
     * also serves latest lookups for merging. fetchAutomation reads and writes entries only while
     * locking this object.
     */
    val identityCache = AutomationIdentityCache()
    /**
     * Maps session id to automation id per account. It is read before any network call in
     * associateSession and written only once the session has been confirmed still valid.
     */
    val mappingCache = AutomationSessionMappings()
    /**
     * Allows at most two associateSession or resolveRunState lookups in flight at once. This
     * throttles the one-coroutine-per-session fan-out in fetchAutomationIdentities.
     */
    val mappingGroups = Semaphore(2)
    val mappingMutex = Mutex()
    /**
     * Concurrent set of account ids. Any id in it makes requireAccountActive throw, and
     * requireAccount and refreshAccount both check it.
     */
    val deletedAccountGroups = ConcurrentHashMap.newKeySet<String>()
    /**
     * Used only as a two-permit limit around the whole of fetchAutomation, cache read included.
     */
    val permanentlyUnmappedAutomations = Semaphore(2)
    /**
     * Tracks create-request fingerprints per account so saveAutomation can refuse to resend a
     * create whose result was never confirmed.
     */
    val confirmedCreates = CloudCreateGuard.Ledger()
    val unreadCache = SessionClock(10)

    /**
     * Returns the automation id the cloud backend reports for a session, from the per-account
     * mappingCache when possible. A miss triggers a GET of the association, and
     * parseCloudSessionAssociation turns that payload into the id. The id is cached only inside
     * auth.withValidSession, and a RequestFailure there becomes a CancellationException, so an
     * account switched mid-request neither pollutes the cache nor gets the id.
     */
    suspend fun associateSession(session: CacheGenerationKey, sessionId: String): String {
        return mappingGroups.withPermit {
            // Checked before the cache read, so a stale or deleted account cannot get a cached id
            // from another account's session.
            refreshAccount(session)
            // withPermit is inline with a finally block, so returning from inside it still
            // releases the permit.
            mappingCache.cachedAutomationId(session.accountId, sessionId)?.let { return it }
            val path = "/api/v1/qcloud/cloud-automations/sessions/${sessionId.encodePathSegment()}"
            val url = api.buildRequestUrl(path, emptyMap())
            val response = api.requestWithRetry(path, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
            // fromJson returns null for a JSON null literal; that case and any non-object body
            // fail as InvalidResponse.
            val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
            val automationId = parseCloudSessionAssociation(sessionId, payload)
            val result = auth.withValidSession(session) {
                mappingCache.remember(session.accountId, sessionId, automationId)
            }
            if (result is RequestFailure) throw CancellationException("Account changed")
            AppLogger.log(
                LogLevel.INFO,
                "Nimbus.State",
                "automation_session_association backend=qas verified=true",
                null,
            )
            automationId
        }
    }

    fun cacheKey(
        generation: String,
        environment: String,
        source: AutomationSource2,
        automationId: String,
        version: Long,
    ): String = "$generation:$environment:${source.name}:$automationId:$version"

    /**
     * Cloud and local automations live under different API roots. Every per-automation path here
     * is built from one of these two.
     */
    fun basePath(source: AutomationSource2): String = when (source) {
        AutomationSource2.CLOUD -> "/api/v1/qcloud/cloud-automations"
        AutomationSource2.LOCAL -> "/api/v1/remote/local-automations"
    }

    /**
     * Builds one cloud task from a list-level row and an optional detail task. Missing prompt,
     * session, schedule and other kept fields are filled in without overriding what the list row
     * already has. For example, a list row {task:{prompt:""}} plus an enabled detail with prompt
     * "Do X" and a session is not returned as-is. The merged map takes title, task, session,
     * schedule and created_at from the detail, then every key from the list row. The task map
     * becomes detail's task overlaid by list's task, and its prompt is then set back to "Do X".
     */
    fun mergeTaskPayload(
        listTask: AutomationTask,
        detailTask: AutomationTask?,
        expectedTaskBody: String?,
        environmentId: String?,
    ): AutomationTask {
        val listRaw = listTask.raw
        // A disabled detail is ignored entirely, as if none were given.
        val detail = detailTask?.takeIf { it.isEnabled }
        val listTaskBody = nestedMap("task", listRaw)
        val detailTaskBody = detail?.raw?.let { nestedMap("task", it) } ?: emptyMap()
        val listPromptBlank = readString("prompt", listTaskBody).isBlank()
        // Prompt priority: the list row's own prompt, then the caller's expected body, then the
        // detail's prompt, else empty.
        val authoritativeBody = when {
            !listPromptBlank -> readString("prompt", listTaskBody)
            !expectedTaskBody.isNullOrBlank() -> expectedTaskBody
            detail != null && detail.promptText.isNotBlank() -> detail.promptText
            else -> ""
        }
        // A list row that already carries its prompt, session and schedule is used as it is.
        if (!listPromptBlank &&
            listRaw["task"] is Map<*, *> &&
            (listRaw["session"] != null || detail?.raw?.get("session") == null) &&
            (listRaw["schedule"] != null || detail?.raw?.get("schedule") == null)
        ) {
            return listTask
        }
        // Only these detail keys may fill gaps; other detail fields never leak into the result.
        val keptKeys = setOf("title", "task", "session", "schedule", "created_at")
        val listLevel = detail?.raw?.filterKeys { it in keptKeys }
        // In Kotlin map addition the right side wins, so any key present in the list row overrides
        // the detail's value.
        val merged = ((listLevel ?: emptyMap()) + listRaw).toMutableMap()
        // When there is no prompt, no task map on the list row and no detail, the task entry is
        // left as the list row had it.
        if (authoritativeBody.isNotBlank() || listRaw["task"] is Map<*, *> || detail != null) {
            // A list row that has its own prompt keeps its own task body; detail task fields are
            // mixed in only when that prompt is blank.
            val taskBody = if (!listPromptBlank) {
                listTaskBody.toMutableMap()
            } else {
                (detailTaskBody + listTaskBody).toMutableMap()
            }
            if (authoritativeBody.isNotBlank()) {
                taskBody["prompt"] = authoritativeBody
            }
            // environment_id is filled only when the merged task body lacks one; an existing value
            // is never replaced.
            if (readString("environment_id", taskBody).isBlank() &&
                !environmentId.isNullOrBlank()
            ) taskBody["environment_id"] = environmentId
            merged["task"] = taskBody
        }
        // The result is always tagged CLOUD, whatever the source of listTask.
        return AutomationTask(merged, AutomationSource2.CLOUD)
    }

    /**
     * URLEncoder does form encoding and turns spaces into "+". Those are rewritten to %20 for a
     * path segment, so "a b/c" becomes "a%20b%2Fc". A literal "+" in the input is already %2B and
     * is left alone.
     */
    fun String.encodePathSegment(): String = URLEncoder.encode(this, "UTF-8").replace("+", "%20")

    /**
     * Identifies the current service endpoint. Callers capture it before a request and compare it
     * afterwards to notice that the endpoint changed while the request was running.
     */
    fun environmentKey(): String {
        val baseUrl = EndpointConfig.baseUrl()
        val environment = EndpointConfig.environment()
        return "$baseUrl:$environment"
    }

    /**
     * Fetches one page of at most 500 session ids from the source's session directory, optionally
     * between cursor and untilCursor. The response must have a data list of at most 500 rows and a
     * Boolean has_more, and every row must carry a non-blank session_id. One bad row fails the
     * whole page with IllegalArgumentException rather than being skipped. Blank next_cursor and
     * high_watermark values come back as null.
     */
    suspend fun listSessions(
        source: AutomationSource2,
        cursor: String?,
        untilCursor: String?,
    ): SessionDirectoryPage {
        val session = requireAccount()
        val query = mutableMapOf("limit" to "500")
        if (cursor != null) query["cursor"] = cursor
        if (untilCursor != null) query["until_cursor"] = untilCursor
        val path = "${basePath(source)}/sessions"
        val url = api.buildRequestUrl(path, query)
        val response = api.requestWithRetry(path, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        refreshAccount(session)
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_session_directory backend=${if (source == AutomationSource2.CLOUD) "qas" else "rm"} source=${source.name}",
            null,
        )
        // error() throws IllegalStateException when data is missing or not a list.
        val ids = payload["data"] as? List<*> ?: error("InvalidResponse")
        require(ids.size <= 500 && payload["has_more"] is Boolean)
        val validIds = ids.map {
            val row = it as? Map<*, *>
            val id = row?.get("session_id") as? String
            require(!id.isNullOrBlank())
            id
        }
        return SessionDirectoryPage(
            validIds,
            payload["has_more"] == true,
            readString("next_cursor", payload).takeIf(String::isNotBlank),
            readString("high_watermark", payload).takeIf(String::isNotBlank),
        )
    }

    /**
     * Returns the identities resolve produces for up to 100 distinct session ids, after checking
     * them against the backend. resolve may return fewer sessions than asked for, but each must be
     * one of ids and none may repeat. For LOCAL, every returned session must have a resolved
     * automation of kind "local", or the whole call fails. For CLOUD, permission and account
     * status are checked first, and then each session is kept only if the backend's association
     * names the same automation.
     */
    suspend fun fetchAutomationIdentities(
        source: AutomationSource2,
        ids: List<String>,
        resolve: suspend (List<String>, MetadataBackend) -> AutomationListResult,
    ): AutomationListResult {
        // An empty list, more than 100 ids or any duplicate id throws IllegalArgumentException
        // before any request.
        require(ids.isNotEmpty() && ids.size <= 100 && ids.toSet().size == ids.size)
        val session = requireAccount()
        if (source == AutomationSource2.CLOUD) {
            if (!hasPermission()) throw IllegalStateException("PermissionDenied")
            val result = auth.withValidSession(session) { requireAccountActive(session.accountId) }
            if (result is RequestFailure) throw CancellationException("Account changed")
        }
        val backend = if (source == AutomationSource2.CLOUD) MetadataBackend.QAS_CLOUD else MetadataBackend.REMOTE
        val identities = resolve(ids, backend)
        refreshAccount(session)
        val sessions = identities.sessions
        require(sessions.all { it.id in ids } && sessions.distinctBy { it.id }.size == sessions.size)
        if (source == AutomationSource2.LOCAL) {
            sessions.forEach {
                val automation = it.automation
                if (automation == null || !automation.isResolved() || automation.kind != "local") {
                    throw IllegalArgumentException("InvalidLocalAutomationIdentity")
                }
            }
            return identities
        }
        // Cloud sessions are kept only when the backend confirms their automation.
        val verified = coroutineScope {
            // One coroutine per session, though mappingGroups lets only two run their lookup at a
            // time. If any associateSession throws, awaitAll fails the whole scope and the other
            // lookups are cancelled. For example, three sessions where one maps elsewhere yield
            // two verified sessions.
            identities.sessions.map { item ->
                async { item to associateSession(session, item.id) }
            }.awaitAll()
                .filter { (item, automationId) -> item.automation?.automationId == automationId }
                .map { it.first }
        }
        refreshAccount(session)
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_metadata_identity source=CLOUD verified=${verified.size}",
            null,
        )
        // copy keeps every other field of the resolver's result and replaces only the session
        // list.
        return identities.copy(sessions = verified)
    }

    /**
     * Returns the lowercased latest run status for a session, or null when there is none. An
     * automation kind other than cloud or local also gives null, and no request is made then. Each
     * response is checked against the identifiers the caller already holds, and any mismatch
     * throws instead of returning another automation's status. Cloud reads the status straight
     * from the association. Local needs a second request for the run named by latest_run_id.
     */
    suspend fun resolveRunState(
        automation: AutomationRef,
        sessionId: String,
    ): String? {
        val source = when (automation.kind) {
            "cloud" -> AutomationSource2.CLOUD
            "local" -> AutomationSource2.LOCAL
            else -> return null
        }
        val session = requireAccount()
        return mappingGroups.withPermit {
            refreshAccount(session)
            // check throws IllegalStateException when a cloud lookup is made without automation
            // permission.
            check(source != AutomationSource2.CLOUD || hasPermission())
            val path = "${basePath(source)}/sessions/${sessionId.encodePathSegment()}"
            val url = api.buildRequestUrl(path, emptyMap())
            val response = api.requestWithRetry(path, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
            val association = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
            refreshAccount(session)
            if (association["session_id"] != sessionId) {
                throw IllegalArgumentException("MismatchedAutomationAssociation")
            }
            if (source == AutomationSource2.CLOUD) {
                if (association["automation_id"] != automation.automationId) {
                    throw IllegalArgumentException("MismatchedAutomationAssociation")
                }
                // Returns from inside withPermit; the permit is still released by its finally
                // block.
                return readString("latest_run_status", association).lowercase(Locale.ROOT)
                    .takeIf(String::isNotBlank)
            }
            // A local association is matched by environment and task id, because a local
            // automation reference carries its task id in automationId.
            if (association["environment_id"] != automation.environmentId ||
                association["task_id"] != automation.automationId
            ) {
                throw IllegalArgumentException("MismatchedAutomationAssociation")
            }
            // A local session that has never run has no latest_run_id, so null is returned without
            // a second request.
            val runId = readString("latest_run_id", association).takeIf(String::isNotBlank) ?: return null
            val runPath = "/api/v1/remote/local-automation-runs/${runId.encodePathSegment()}"
            val runUrl = api.buildRequestUrl(runPath, emptyMap())
            val runResponse = api.requestWithRetry(runPath, true, true) { token -> api.transport.get(runUrl, api.buildHeaders(token, emptyMap())) }
            val run = withContext(api.config) { (mapAdapter.fromJson(runResponse.body) ?: throw IllegalStateException("InvalidResponse")) }
            refreshAccount(session)
            // The run must belong to the same run id, environment and session, so a reused or
            // reassigned run id cannot supply another session's status.
            if (run["run_id"] != runId ||
                run["environment_id"] != automation.environmentId ||
                run["session_id"] != sessionId
            ) {
                throw IllegalArgumentException("MismatchedAutomationRun")
            }
            readString(if (source == AutomationSource2.CLOUD) "run_status" else "status", run)
                .lowercase(Locale.ROOT)
                .takeIf(String::isNotBlank)
        }
    }

    /**
     * Writes a task, or null as after a delete, to identityCache for the account. Nothing is
     * written when the endpoint recorded at the start of the caller's request is no longer the
     * current one. The write runs inside withValidSession, and a failure there is raised as a
     * CancellationException.
     */
    suspend fun rememberAutomation(
        session: CacheGenerationKey,
        environment: String,
        automationId: String,
        task: AutomationTask?,
    ) {
        if (environment != environmentKey()) return
        val result = auth.withValidSession(session) {
            identityCache.store(session.accountId, environment, automationId, task)
        }
        if (result is RequestFailure) throw CancellationException("Account changed")
    }

    /**
     * A missing profile counts as permitted, so access is refused only when a loaded profile has
     * automations turned off.
     */
    fun hasPermission(): Boolean {
        val profile = auth.currentProfile()
        return profile == null || profile.permissions().automationsEnabled
    }

    /**
     * Always fetches from the network (silent skips the cache read) with no minimum version, then
     * validates the task. A strict lookup of a DELETED automation skips every check and returns
     * the deleted task. Otherwise a missing task is TaskNotFound and a disabled one is
     * InvalidResponse. A strict lookup also needs a non-blank status and a task map.
     */
    suspend fun loadAutomation(lookup: AutomationLookup): AutomationTask {
        if (!hasPermission()) throw IllegalStateException("PermissionDenied")
        val task = fetchAutomation(lookup.source, lookup.automationId, 0L, true)
        if (!lookup.strict || task.status != "DELETED") {
            if (task.isMissing()) throw IllegalStateException("TaskNotFound")
            if (!task.isEnabled) throw IllegalStateException("InvalidResponse")
            if (lookup.strict && (task.status.isBlank() || task.raw["task"] !is Map<*, *>)) {
                throw IllegalStateException("InvalidResponse")
            }
        }
        return task
    }

    /** The cloud automation a detail target names; it must be present and enabled (a lookup that is not strict). */
    suspend fun requireTaskAutomation(target: AutomationDetailTarget): AutomationTask =
        loadAutomation(AutomationLookup(target.source, target.automationID, false))

    fun encodeJson(value: Map<String, Any?>): String = mapAdapter.toJson(value)

    /**
     * Throws CancellationException rather than an ordinary error, so coroutine callers unwind as
     * if cancelled instead of showing a failure.
     */
    fun requireAccountActive(accountId: String) {
        if (accountId in deletedAccountGroups) throw CancellationException("Account deleted")
    }

    /**
     * Turns a failure into a short code string. Anything that is not an UnexpectedStatusException
     * is "network". Otherwise the code comes from the body's top-level "code" or, if that is
     * blank, from a nested "error" object. For example, {"error":{"code":"not_ready"}} gives
     * "unavailable". An unparsable body with status 503 gives "HTTP503", because runCatching turns
     * any parse failure into null.
     */
    fun classifyError(error: Exception): String {
        if (error !is UnexpectedStatusException) return "network"
        val code = runCatching {
            val body = error.responseBody ?: ""
            var objectPayload = mapAdapter.fromJson(body) ?: throw IllegalStateException("InvalidResponse")
            if (readString("code", objectPayload).isBlank()) {
                objectPayload = nestedMap("error", objectPayload)
            }
            var code = readString("code", objectPayload)
            // A state conflict whose field errors include schedule/no_future_plan_point is
            // reported as the more specific NoFuturePlanPoint.
            if (code == "AutomationStateConflict") {
                val fieldErrors = jsonList("field_errors", nestedMap("details", objectPayload))
                if (fieldErrors.any {
                        readString("field", it) == "schedule" && readString("code", it) == "no_future_plan_point"
                    }
                ) {
                    code = "NoFuturePlanPoint"
                }
            }
            code
        }.getOrNull()?.takeIf(String::isNotBlank)
        if (code != null) {
            // Only these two codes are renamed; any other non-blank code is returned exactly as
            // the server sent it.
            if (code == "unauthorized") return "Unauthorized"
            return if (code == "not_ready") "unavailable" else code
        }
        return "HTTP${error.code}"
    }

    /**
     * Loads one automation's detail, holding one of two permits for the whole call. A non-silent
     * call returns the entry cached for this account, endpoint, source, id and expectedVersion
     * without a request. A silent call always fetches but still caches the result. The fetched
     * task must have the expected id and a version at least expectedVersion. For example,
     * expecting 5 accepts 6 (stored under the ":5" key) and rejects 4 as StaleAutomation.
     */
    suspend fun fetchAutomation(
        source: AutomationSource2,
        expectedId: String,
        expectedVersion: Long,
        silent: Boolean,
    ): AutomationTask {
        return permanentlyUnmappedAutomations.withPermit {
            val session = requireAccount()
            val environment = environmentKey()
            val cacheKey = cacheKey(session.accountId, environment, source, expectedId, expectedVersion)
            if (!silent) {
                // Reads and writes of entries both lock identityCache, so concurrent fetches
                // cannot interleave on it.
                val cached = synchronized(identityCache) { identityCache.entries[cacheKey]?.first }
                if (cached != null) return cached
            }
            AppLogger.log(LogLevel.INFO, "Nimbus.State", "automation_detail source=${source.name} phase=fetch", null)
            val path = "${basePath(source)}/${expectedId.encodePathSegment()}"
            val url = api.buildRequestUrl(path, emptyMap())
            val response = api.requestWithRetry(path, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
            val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
            // The endpoint is compared again after the response, so a reply from the previous
            // service is dropped instead of cached.
            if (environment != environmentKey()) throw CancellationException("Service environment changed")
            val fetched = AutomationTask(payload, source)
            if (fetched.automationId != expectedId || fetched.version < expectedVersion) {
                throw IllegalStateException("StaleAutomation")
            }
            // The entry is stored only if the account snapshot is still valid; otherwise the
            // caller gets a CancellationException instead of the task.
            val result = auth.withValidSession(session) {
                synchronized(identityCache) { identityCache.entries[cacheKey] = fetched to payload }
            }
            if (result is RequestFailure) throw CancellationException("Account changed")
            fetched
        }
    }

    /**
     * Fetches 20 runs starting at offset. Cloud history needs automation permission and local does
     * not. has_more counts only when it is literally true, so a missing or non-Boolean value ends
     * paging.
     */
    suspend fun fetchHistory(
        source: AutomationSource2,
        automationId: String,
        offset: Int,
    ): AutomationPage<AutomationRun> {
        val current = requireAccount()
        check(source != AutomationSource2.CLOUD || hasPermission())
        val text = "${basePath(source)}/${automationId.encodePathSegment()}/runs"
        val url = api.buildRequestUrl(text, mapOf("offset" to offset.toString(), "limit" to "20"))
        val response = api.requestWithRetry(text, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        refreshAccount(current)
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_history_page source=${source.name} offset=$offset count=${jsonList("data", payload).size}",
            null,
        )
        val page = AutomationPage(
            jsonList("data", payload).map { AutomationRun(it, source) },
            payload["has_more"] == true,
        )
        return page
    }

    /**
     * Returns the cloud automation id for an automation reference. A cloud reference already is
     * one and is returned without a request. A local one is looked up through the local session
     * mapping, which must match the session, environment and task id exactly or require throws. A
     * mapping without an automation_id means the local task has no cloud automation, reported as
     * AutomationNotFound.
     */
    suspend fun resolveAutomationId(
        automation: AutomationRef,
        sessionId: String,
    ): String {
        require(automation.isResolved())
        if (automation.kind == "cloud") return automation.automationId
        val current = requireAccount()
        val text = "/api/v1/remote/local-automations/sessions/${sessionId.encodePathSegment()}"
        val url = api.buildRequestUrl(text, emptyMap())
        val response = api.requestWithRetry(text, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val mapping = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        refreshAccount(current)
        require(
            mapping["session_id"] == sessionId &&
                mapping["environment_id"] == automation.environmentId &&
                mapping["task_id"] == automation.automationId,
        )
        val automationId = readString("automation_id", mapping)
        if (automationId.isBlank()) throw IllegalArgumentException("AutomationNotFound")
        return automationId
    }

    /**
     * Asks the batch endpoint whether each of up to 20 sessions is unread. An empty list returns
     * an empty map without a request. Every returned row must name one of the requested ids. Rows
     * without a Boolean unread are left out, so the map may have fewer keys than were asked for.
     * For example, asking for [a, b] when only a has unread=true gives {a=true}.
     */
    suspend fun fetchUnreadStatuses(source: AutomationSource2, sessionIds: ArrayList<String>): Map<String, Boolean> {
        if (sessionIds.isEmpty()) return emptyMap()
        require(sessionIds.size <= 20)
        val current = requireAccount()
        val text = when (source) {
            AutomationSource2.CLOUD -> "/api/v1/qcloud/cloud-sessions/batch-query"
            AutomationSource2.LOCAL -> "/api/v1/remote/sessions/batch-query"
        }
        val body = encodeJson(mapOf("session_ids" to sessionIds))
        val url = api.buildRequestUrl(text, emptyMap())
        val response = api.requestWithRetry(text, true, true) { token -> api.transport.post(url, api.buildHeaders(token, emptyMap()), body, null) }
        val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        refreshAccount(current)
        return jsonList("data", payload).mapNotNull {
            val id = readString("session_id", it)
            require(id in sessionIds)
            (it["unread"] as? Boolean)?.let { unread -> id to unread }
        }.toMap()
    }

    /**
     * Fetches 20 automations starting at offset. Rows are built with the four-argument
     * AutomationTask constructor, unlike the detail paths, which pass the raw map and source.
     */
    suspend fun listAutomations(source: AutomationSource2, offset: Int): AutomationPage<AutomationTask> {
        val current = requireAccount()
        val text = basePath(source)
        val url = api.buildRequestUrl(text, mapOf("offset" to offset.toString(), "limit" to "20"))
        val response = api.requestWithRetry(text, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        refreshAccount(current)
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_list source=${source.name} count=${jsonList("data", payload).size}",
            null,
        )
        val tasks = jsonList("data", payload).map { AutomationTask(source, it, false, null) }
        return AutomationPage(tasks, payload["has_more"] == true)
    }

    /**
     * Searches the environment's local automations, deleted ones included, for the record an
     * operation produced. It uses resultingTaskId when present, else taskId. It scans at most five
     * pages of 100 rows (offsets 0 to 400), matches environment_id and local_task_id, and returns
     * the first hit after normalizeTask. With no record id, nothing can match and the search stops
     * after the first page.
     */
    suspend fun findLocalAutomation(operation: LocalAutomationOperation): AutomationTask? {
        val session = requireAccount()
        val recordId = operation.resultingTaskId ?: operation.taskId
        (0 until 5).forEach { page ->
            val path = "/api/v1/remote/local-automations"
            val url = api.buildRequestUrl(
                path,
                mapOf(
                    "environment_id" to operation.environmentId,
                    "include_deleted" to "true",
                    "limit" to "100",
                    "offset" to (page * 100).toString(),
                ),
            )
            val response = api.requestWithRetry(path, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
            val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
            refreshAccount(session)
            jsonList("data", payload).firstOrNull {
                readString("environment_id", it) == operation.environmentId &&
                    readString("local_task_id", it) == recordId
            }?.let { return normalizeTask(AutomationTask(it, AutomationSource2.LOCAL)) }
            if (recordId == null || payload["has_more"] != true) return null
        }
        return null
    }

    /**
     * Applies a cloud action to job. A delete is a DELETE carrying expected_version as a query
     * parameter; any other action is a POST to {id}/{action} with expected_version in the body.
     * The endpoint is captured at the start, so rememberAutomation skips caching if it changed
     * mid-request. After a non-delete action, the server's automation is merged with job, if job
     * is enabled and has a prompt, or else with the latest cached entry. A delete caches null for
     * the id.
     */
    suspend fun submitAutomationAction(job: AutomationTask, action: String): AutomationTask {
        val current = requireAccount()
        val environmentAtStart = environmentKey()
        val text = "/api/v1/qcloud/cloud-automations/${job.automationId.encodePathSegment()}"
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "automation_cloud_submit backend=qas action=$action", null)
        val payload = if (action != "delete") {
            val actionPath = "$text/$action"
            val body = encodeJson(mapOf("expected_version" to job.version))
            val url = api.buildRequestUrl(actionPath, emptyMap())
            val response = api.requestWithRetry(actionPath, false, true) { token -> api.transport.post(url, api.buildHeaders(token, emptyMap()), body, null) }
            withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        } else {
            val url = api.buildRequestUrl(text, mapOf("expected_version" to job.version.toString()))
            val response = api.requestWithRetry(text, true, true) { token -> api.transport.send(url, api.buildHeaders(token, emptyMap()), "DELETE", null, null) }
            withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        }
        refreshAccount(current)
        // The server may wrap the automation in an "automation" object or return it bare; both are
        // accepted.
        val automation = nestedMap("automation", payload).ifEmpty { payload }
        if (action != "delete") {
            val latest = identityCache.latest(current.accountId, environmentAtStart, AutomationSource2.CLOUD, job.automationId)
            val fallbackDevice = job.preview
            val fresh = AutomationTask(AutomationSource2.CLOUD, automation, false, null)
            val detail = if (job.isEnabled && job.promptText.isNotBlank()) job else null
            var merged = mergeTaskPayload(fresh, detail ?: latest, expectedTaskBody = null, environmentId = null)
            // When the merged task is not enabled, the job's preview is carried over so the caller
            // keeps something to show.
            if (!merged.isEnabled && !fallbackDevice.isNullOrBlank()) {
                merged = merged.copy(preview = fallbackDevice)
            }
            // Only an enabled task with an id is cached; otherwise null is stored for the id.
            val stored = if (merged.isEnabled && merged.automationId.isNotBlank()) merged else null
            rememberAutomation(current, environmentAtStart, job.automationId, stored)
            AppLogger.log(LogLevel.INFO, "Nimbus.State", "automation_cloud_result action=$action phase=succeeded", null)
            return merged
        }
        rememberAutomation(current, environmentAtStart, job.automationId, null)
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "automation_cloud_result action=$action phase=succeeded", null)
        return AutomationTask(automation, AutomationSource2.CLOUD)
    }

    /**
     * Loads a cloud automation non-strictly for renaming and pairs it with the account snapshot
     * taken first. renameAutomation can then refuse to act for a different account. A version of
     * zero or less fails, because the rename sends it as expected_version.
     */
    suspend fun loadRenameTarget(automationId: String): CloudAutomationRenameTarget {
        val session = requireAccount()
        val automation = loadAutomation(AutomationLookup(AutomationSource2.CLOUD, automationId, false))
        refreshAccount(session)
        if (automation.version <= 0L) throw IllegalStateException("InvalidResponse")
        return CloudAutomationRenameTarget(automation, session)
    }

    /**
     * Renames the target automation with a PATCH carrying the new title and the version seen when
     * the target was loaded. The account is checked against the target's snapshot before and after
     * the request. The reply must name the same automation with a non-blank title. It is then
     * merged with the loaded automation, so a sparse reply keeps its prompt and schedule, and it
     * is cached under the endpoint captured before the PATCH.
     */
    suspend fun renameAutomation(target: CloudAutomationRenameTarget, title: String): String {
        refreshAccount(target.session)
        if (!hasPermission()) throw IllegalStateException("PermissionDenied")
        val environment = environmentKey()
        val automation = target.automation
        val body = encodeJson(mapOf("title" to title, "expected_version" to automation.version))
        val text = "/api/v1/qcloud/cloud-automations/${automation.automationId.encodePathSegment()}"
        val response = api.executeRequest(text, "PATCH", body)
        val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        refreshAccount(target.session)
        val nested = nestedMap("automation", payload)
        val task = AutomationTask(nested.ifEmpty { payload }, AutomationSource2.CLOUD)
        if (task.automationId != automation.automationId || task.title.isBlank()) {
            throw IllegalStateException("InvalidResponse")
        }
        val completed = mergeTaskPayload(task, automation, expectedTaskBody = null, environmentId = null)
        rememberAutomation(target.session, environment, automation.automationId, completed)
        return completed.title
    }

    /**
     * The empty block means only validity is tested. Any account deletion, sign-out or switch
     * since session was taken surfaces as a CancellationException.
     */
    suspend fun refreshAccount(session: CacheGenerationKey) {
        requireAccountActive(session.accountId)
        val result = auth.withValidSession(session) { }
        if (result is RequestFailure) throw CancellationException("Account changed")
    }

    // ActionDispatcher3 ids 16/17's bound read: the signed-in account's session as it stands,
    // without waiting (null when signed out); requireAccount below is the checked, suspending form.
    fun currentSessions(): AuthSession? = auth.currentSession

    /**
     * Takes the account snapshot that later refreshAccount calls compare against. Being signed out
     * or in a deleted account cancels the caller.
     */
    suspend fun requireAccount(): CacheGenerationKey {
        val session = auth.getSessionSnapshot() ?: throw CancellationException("Signed out")
        requireAccountActive(session.accountId)
        return session
    }

    /**
     * Starts a run of a cloud automation; a local one throws Forbidden before any request. The
     * body always has expected_version and adds retry_of_run_id only when retryKey is given. The
     * run may come wrapped in "run" or bare.
     */
    suspend fun startRun(job: AutomationTask, retryKey: String?): AutomationRun {
        if (job.source != AutomationSource2.CLOUD) throw IllegalStateException("Forbidden")
        val current = requireAccount()
        val body = encodeJson(
            buildMap<String, Any?> {
                put("expected_version", job.version)
                if (retryKey != null) put("retry_of_run_id", retryKey)
            },
        )
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_cloud_submit backend=qas action=run retry=${retryKey != null}",
            null,
        )
        val text = "/api/v1/qcloud/cloud-automations/${job.automationId.encodePathSegment()}/runs"
        val response = api.requestWithRetry(text, false) { token -> api.transport.post(api.buildRequestUrl(text, emptyMap()), api.buildHeaders(token, emptyMap()), body, null) }
        val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        refreshAccount(current)
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "automation_cloud_result action=run phase=succeeded", null)
        val nested = nestedMap("run", payload)
        return AutomationRun(nested.ifEmpty { payload }, AutomationSource2.CLOUD)
    }

    /**
     * Same paging as fetchHistory (20 rows from offset) but for job's own source, and without the
     * permission check.
     */
    suspend fun listRuns(job: AutomationTask, offset: Int): AutomationPage<AutomationRun> {
        val current = requireAccount()
        val text = "${basePath(job.source)}/${job.automationId.encodePathSegment()}/runs"
        val url = api.buildRequestUrl(text, mapOf("offset" to offset.toString(), "limit" to "20"))
        val response = api.requestWithRetry(text, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val payload = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        refreshAccount(current)
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_runs source=${job.source.name} count=${jsonList("data", payload).size}",
            null,
        )
        val page = AutomationPage(
            jsonList("data", payload).map { AutomationRun(it, job.source) },
            payload["has_more"] == true,
        )
        return page
    }

    /**
     * Creates an automation when the draft has no original, and PATCHes the original otherwise.
     * Creates pass through the confirmedCreates guard. The reply is merged with the original, if
     * it is enabled and has a prompt, or else with the latest cached entry. The draft's prompt and
     * environment fill whatever the reply lacks. The result is cached under the original's id, or
     * under the new id for a create.
     */
    suspend fun saveAutomation(draft: AutomationDraft): AutomationTask {
        val session = requireAccount()
        val environment = environmentKey()
        val fields = buildAutomationFields(draft)
        val original = draft.original
        val body = encodeJson(fields)
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_cloud_submit backend=qas action=${if (original == null) "create" else "update"}",
            null,
        )
        val payload = if (original != null) {
            val text = "/api/v1/qcloud/cloud-automations/${original.automationId.encodePathSegment()}"
            val response = api.executeRequest(text, "PATCH", body)
            withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
        } else {
            // The fingerprint is taken from the encoded body, so two creates with identical fields
            // count as the same request.
            val request = CloudCreateGuard.fingerprint(body)
            // A create with the same body whose outcome is still unknown is not sent again.
            if (confirmedCreates.isUnconfirmed(session.accountId, request)) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Nimbus.State",
                    "automation_cloud_result action=create phase=unconfirmed_duplicate_blocked",
                    null,
                )
                throw IllegalStateException("CloudCreateUnconfirmed")
            }
            try {
                val response = api.requestWithRetry("/api/v1/qcloud/cloud-automations", false) { token ->
                    api.transport.post(api.buildRequestUrl("/api/v1/qcloud/cloud-automations", emptyMap()), api.buildHeaders(token, emptyMap()), body, null)
                }
                // A reply without an automation id or with a version of zero or less throws here.
                // The generic catch below then marks it unknown rather than settled.
                val created = withContext(api.config) { (mapAdapter.fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")) }
                val automation = nestedMap("automation", created).ifEmpty { created }
                if (readString("automation_id", automation).isBlank() ||
                    (longValue("version", automation) ?: 0L) <= 0L
                ) {
                    throw IllegalStateException("InvalidResponse")
                }
                // Marked settled only once the server has returned a usable automation, so the
                // same body may be created again later.
                confirmedCreates.settle(session.accountId, request)
                created
            } catch (e: CancellationException) {
                confirmedCreates.markUnknown(session.accountId, request)
                throw e
            } catch (e: Exception) {
                // A status in definitiveStatusCodes counts as a known outcome, so the fingerprint
                // is settled and a retry with the same body is allowed.
                if (e is UnexpectedStatusException && e.code in CloudCreateGuard.definitiveStatusCodes) {
                    confirmedCreates.settle(session.accountId, request)
                    throw e
                }
                confirmedCreates.markUnknown(session.accountId, request)
                AppLogger.log(
                    LogLevel.INFO,
                    "Nimbus.State",
                    "automation_cloud_result action=create phase=unconfirmed type=${e.javaClass.simpleName}",
                    null,
                )
                throw e
            }
        }
        refreshAccount(session)
        val automation = nestedMap("automation", payload).ifEmpty { payload }
        val saved = AutomationTask(automation, AutomationSource2.CLOUD)
        val detail = original?.let {
            it.takeIf { task -> task.isEnabled && task.promptText.isNotBlank() }
                ?: identityCache.latest(session.accountId, environment, AutomationSource2.CLOUD, it.automationId)
        }
        // draft.prompt and draft.environmentId are passed so that a reply with a blank prompt or
        // no environment_id still comes back with the draft's values.
        val merged = mergeTaskPayload(saved, detail, draft.prompt, draft.environmentId)
        val automationId = draft.original?.automationId ?: merged.automationId
        rememberAutomation(session, environment, automationId, merged)
        return merged
    }

    // Members its frames call.

    /** Loads the cloud automations' page at [offset] again (the list's pull-to-refresh and paging). */
    suspend fun reload(offset: Int): AutomationPage<AutomationTask> = listAutomations(AutomationSource2.CLOUD, offset)

    /**
     * One page of a cloud automation's sessions ([skip] rows in, at most [limit]), as threads of the signed-in
     * account; each is labelled [taskName] (its automation's row name). A full page has a next offset; the last
     * one has none. A forced refresh is only logged: nothing here caches the members.
     */
    @JvmName("listSessionMembers")
    internal suspend fun listSessionMembers(
        taskId: String,
        taskName: String,
        forceRefresh: Boolean,
        skip: Int,
        limit: Int,
    ): CloudSessionMembersPage {
        val session = requireAccount()
        val text = "${basePath(AutomationSource2.CLOUD)}/${taskId.encodePathSegment()}/sessions"
        val url = api.buildRequestUrl(text, mapOf("offset" to skip.toString(), "limit" to limit.toString()))
        val response = api.requestWithRetry(text, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val members = withContext(api.config) { MembersDecodeLambda(api, response.body).invoke(this) }
        refreshAccount(session)
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_session_members skip=$skip count=${members.data.size} force=$forceRefresh",
            null,
        )
        // Threads are mapped for the snapshot's user, with no extra per-session data.
        val threads = app.session2.mapSessions(members.data, session.userId, emptyMap())
        // The next offset counts decoded rows, for example skip 20 with 20 rows and hasMore gives
        // 40. It is null whenever hasMore is false.
        return CloudSessionMembersPage(
            threads,
            if (members.hasMore) skip + members.data.size else null,
            threads.associate { it.id to taskName },
        )
    }

    /**
     * Returns one page of a cloud automation's sessions for accountId. It throws if that is no
     * longer the signed-in account, or if permission is missing before or after the request. The
     * reply may hold at most limit rows, none with a blank session id, and cannot claim more rows
     * while returning none. Archived and deleted sessions are left out of items but still count
     * toward the next offset and can still get a run label.
     */
    suspend fun listAutomationMembers(
        automationId: String,
        accountId: String,
        connectedOnly: Boolean,
        offset: Int,
        limit: Int,
    ): SessionMemberPage {
        val session = requireAccount()
        if (session.accountId != accountId) throw CancellationException("Account changed")
        if (!hasPermission()) throw IllegalStateException("PermissionDenied")
        // offset must be non-negative and limit between 1 and 100; a blank id fails before any
        // request.
        require(automationId.isNotBlank() && offset >= 0 && limit in 1..100)
        val query = buildMap {
            put("limit", limit.toString())
            put("offset", offset.toString())
            if (connectedOnly) put("connection_status", "connected")
        }
        val path = "/api/v1/qcloud/cloud-automations/${automationId.encodePathSegment()}/sessions"
        val url = api.buildRequestUrl(path, query)
        val response = api.requestWithRetry(path, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val members = withContext(api.config) {
            api.moshi.adapter(CloudSessionMembersResponse::class.java).fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")
        }
        val rows = members.data
        require(rows.size <= limit && !(members.hasMore && rows.isEmpty()))
        require(rows.none { it.sessionId.isBlank() })
        // Hidden statuses are filtered before mapping. A page can therefore return fewer items
        // than rows, and even none while more remain.
        val visible = rows.filter { it.sessionStatus !in setOf("archived", "deleted") }
        val items = toSessionItems(visible, accountId, emptyMap()).map { item ->
            val normalized = item.withNormalizedStatus()
            // Sessions whose mapped item has no automation source are marked "cloud", since this
            // endpoint only lists cloud automation sessions.
            if (normalized.automationSource.isNullOrBlank()) normalized.copy(automationSource = "cloud") else normalized
        }
        refreshAccount(session)
        if (!hasPermission()) throw IllegalStateException("PermissionDenied")
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_member_page offset=$offset count=${items.size} more=${members.hasMore}",
            null,
        )
        // Each known latest-run status maps to a fixed integer label, keyed by session id. An
        // unknown or missing status gets no entry.
        val runLabels = rows.mapNotNull { dto ->
            val label = when (dto.latestRun?.status) {
                "RUNNING" -> 2131886455
                "CANCELLED" -> 2131886449
                "SUCCEEDED" -> 2131886458
                "FAILED" -> 2131886450
                else -> null
            }
            label?.let { dto.sessionId to it }
        }.toMap()
        // Uses raw rows, hidden ones included, so the next page starts right after this one. For
        // example, offset 40 with 25 rows (3 archived) gives 22 items and a next offset of 65.
        val nextOffset = if (members.hasMore) rows.size + offset else null
        return SessionMemberPage(items, nextOffset, runLabels)
    }
}
