package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAdmission
import com.alnevio.mobile.features.qbot.QbotAccessResponse
import com.alnevio.mobile.features.qbot.QbotAvatarCatalog
import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotApiKeyReceipt
import com.alnevio.mobile.features.qbot.QbotDetail
import com.alnevio.mobile.features.qbot.QbotFile
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotPaidConfirmation
import com.alnevio.mobile.features.qbot.QbotProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.features.qbot.QbotQuoteChain
import com.alnevio.mobile.features.qbot.QbotReadResult
import com.alnevio.mobile.features.qbot.QbotSchedule
import com.alnevio.mobile.features.qbot.QbotScheduleDeletion
import com.alnevio.mobile.features.qbot.QbotTaskPage
import com.alnevio.mobile.features.qbot.QbotUnreadSummary
import com.alnevio.mobile.features.qbot.QbotUpdate

import app.feedback.ApiClient
import app.feedback.BodyLimitException
import app.feedback.HttpFilePost
import app.feedback.HttpJsonPost
import app.feedback.HttpResponse
import app.feedback.InvalidResponseException
import app.feedback.RemoteEndpoint
import app.feedback.SseClient
import app.feedback.UnexpectedStatusException
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import app.cache2.QbotPageScope
import app.chat.ui.AttachmentSelection
import app.chat.ui.CachedFile
import app.common.ScopeUnavailableException
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.errors.serverErrorCode
import app.bot.BotUtils.Companion.toQbotErrorCode
import app.limits.LimitPreset
import app.limits.StreamLimits
import app.profile.toResponse
import app.routes.qbotPath
import app.routes.requirePathSegment
import app.unread.UnreadRefresher

import java.net.HttpURLConnection

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import android.content.Context
import app.chat.ui.LoadState
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import com.alnevio.mobile.features.qbot.QbotSubmission
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrl

import org.json.JSONObject

class QbotRepository(
  @JvmField internal val api: ApiClient,
  internal val sessions: AuthSessionManager,
  private val sse: SseClient,
  internal val lease: CacheGenerationKey,
  private val base: String,
  private val pageStore: QbotPageStore,
  val botId: String,
  private val attachments: QbotAttachmentCache,
  internal val profiles: QbotProfileStore,
  private var currentProfile: QbotProfileResponse?,
  private val drafts: QbotDraftStore,
  internal val sessionActive: QbotSessionGate,
  private val unreadRefresher: UnreadRefresher
) : QbotGateway, Marker {
  private var activeFence: QbotBaselineFence? = null
  /** Serializes the checks of a stored initialize request (PageLoadAndCheck). */
  internal val mutex = kotlinx.coroutines.sync.Mutex()
  /** The lease its cached profile rows are keyed by, and the server they came from (the profile tasks' kinds 5-7). */
  internal val cacheKey: CacheGenerationKey get() = lease
  /** The session manager under the name the identity check reads it. */
  internal val authRepository: AuthSessionManager get() = sessions
  /** The session manager under the name the profile probe runs it (FlowCheck). */
  internal val sessionStore: AuthSessionManager get() = sessions
  internal val scopeId: String get() = base
  /** The API client whose Moshi decodes the bot list (QbotBotListParseCoroutine). */
  internal val liveService: ApiClient get() = api
  /** The encrypted preferences the bot's drafts are kept in (MultiActionCallback cases 15, 16). */
  internal val preferences: app.diagnostics.EncryptedPrefsStore get() = drafts.preferences
  /** The heap budget a payload decode reserves before its adapter runs (decodePayload). */
  internal val timeSource = app.message.cache.MemoryLimits(app.message.cache.AppContext)
  /** The bot's profile as last fetched or stored for this repository (null until one is). */
  internal var profileResponse: QbotProfileResponse?
    get() = currentProfile
    set(value) { currentProfile = value }


  private val streamLimits = StreamLimits(LimitPreset.DEFAULT)

  private val attachmentScope = QbotAttachmentCache.scopeKey(lease.userId, base, botId)

  val profileFlow =
    profiles.updates
      .map { profiles.cachedProfile(lease.userId, base, botId) }
      .distinctUntilChanged()

  internal val connector =
    QbotConnectorClient(
      api = api,
      baseUrl = base,
      botId = botId,
      isCurrent = ::isCurrent
    )

  /**
   * The repository is current only while the session gate is open and the client still points at
   * the same base URL it was built with.
   */
  private fun current() =
    sessionActive.invoke() && api.baseUrlProvider() == base

  suspend fun <T> getJson(
    path: String,
    type: Class<T>,
    endpoint: RemoteEndpoint = RemoteEndpoint.QBOT_VM,
    query: Map<String, String> = emptyMap(),
    maxBytes: Long = 4_194_304L
  ): T {
    val response =
      api.sendScopedRequest(
        path = path,
        method = "GET",
        baseUrl = base,
        check = ::isCurrent,
        queryParams = query,
        maxBodyBytes = maxBytes,
        endpoint = endpoint
      )
    if (response.code != 200) throw UnexpectedStatusException(response.code)
    val parsed = parseResponse(response.body, type)
    // The account is checked again after parsing, so a result that arrives after an account or
    // server switch is dropped as a cancellation.
    ensureCurrent()
    return parsed
  }

  // Retries with a smaller page when the first response exceeds the body limit.
  suspend fun fetchVmPage(query: Map<String, String>): QbotPage {
    val path = qbotPath(botId, "/vm/items")
    return try {
      // The first request asks for 40 items. On a body-limit overflow the fallback asks for 16. A
      // second overflow propagates to the caller.
      getJson(path, QbotPage::class.java, RemoteEndpoint.QBOT_VM_LIST, query + ("limit" to QBOT_PAGE_LIMIT.toString()))
    } catch (error: BodyLimitException) {
      getJson(path, QbotPage::class.java, RemoteEndpoint.QBOT_VM_LIST, query + ("limit" to QBOT_FALLBACK_PAGE_LIMIT.toString()))
    }
  }

  override suspend fun fetchProfile(): QbotProfileResponse {
    val profile =
      try {
        getJson(qbotPath(botId, ""), QbotProfileResponse::class.java, RemoteEndpoint.QBOT_PROFILE)
      } catch (error: UnexpectedStatusException) {
        val code = error.code
        // A 410, or a 404 whose server error code is absent or "not_found", means the bot has no
        // profile, so an empty response is returned instead of an error. Any other status,
        // including a 404 with a different code, is rethrown.
        if (code != 410 && (code != 404 || error.serverErrorCode() !in setOf(null, "not_found"))) {
          throw error
        }
        return QbotProfileResponse()
      }
    if (profile.botId != botId) throw InvalidResponseException.INVALID_RESPONSE
    return profile
  }

  suspend fun submitApiKey(
    form: QbotApiKeyForm,
    apiKey: String
  ): QbotApiKeyReceipt {
    ensureCurrent()
    val session =
      sessions.currentSession
        ?: throw CancellationException("Account unavailable")
    // The session must still belong to the user the lease was created for. A different user
    // cancels the submission instead of sending the key for the wrong account.
    if (session.user.id != lease.userId) throw CancellationException("Account changed")
    val receipt = connector.submitApiKey(form, apiKey, session.user.id, session.accessToken)
    ensureCurrent()
    return receipt
  }

  // Waits up to 20 attempts, 50 ms apart, for the page scope to become available.
  private suspend fun awaitScope(): QbotPageScope {
    var attempt = 0
    // Polls for about one second in total, 20 tries with 50 ms between them, checking currency
    // before each try.
    while (attempt < 20) {
      ensureCurrent()
      val scope = pageStore.scopeFor(lease.userId, base, botId)
      if (scope != null) return scope
      delay(50L)
      attempt++
    }
    throw ScopeUnavailableException(23)
  }

  /** The bot's profile as the profile cache holds it for this account and server, or null. */
  fun cachedProfile(): QbotProfileResponse? = profiles.cachedProfile(lease.userId, base, botId)

  /** Whether the account's page scope becomes available (a prefetched account is usable only then). */
  suspend fun awaitReady(): Boolean =
    try {
      awaitScope()
      true
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      false
    }

  suspend fun recoverPage(): QbotPage? =
    try {
      val scope = awaitScope()
      val page = execute { pageStore.readRecovery(scope) }
      ensureCurrent()
      // The recovered fence becomes active, so persistItems and checkpoint use its scope. A null
      // page clears the fence.
      activeFence = page?.fence
      AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_checkpoint event=recovery_read available=${page != null}", null)
      page
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      AppLogger.warnCache(null, "qbot_cache event=recovery_unavailable category=${error.javaClass.simpleName}")
      null
    }

  suspend fun refreshAccount() {
    ensureCurrent()
    sessions.refreshAuth()
    ensureCurrent()
  }

  override suspend fun findAroundMessage(messageId: String): QbotPage? {
    val page =
      try {
        fetchVmPage(mapOf("around_message_id" to messageId))
      } catch (error: UnexpectedStatusException) {
        if (error.code != 400 || error.serverErrorCode() != "invalid_argument") throw error
        return null
      }
    val anchor = page.anchor
    if (anchor != null) {
      val newerCursor = anchor.newerCursor
      // The anchored page is accepted only if its newer cursor is absent or non-blank and the page
      // contains the anchor item for this message id. An anchor that fails either test makes the
      // whole response invalid. A page without an anchor is returned as is.
      if ((newerCursor == null || !newerCursor.isBlank()) &&
        page.data.any { item -> item.itemId == anchor.itemId && item.matchesMessageId(messageId) }
      ) {
        return page
      }
      throw InvalidResponseException.INVALID_RESPONSE
    }
    return page
  }

  override suspend fun refresh(
    query: QbotPageQuery,
    onPage: QbotPageConsumer
  ): QbotPage {
    val fence =
      try {
        // A missing scope does not stop the refresh. The page is still fetched and delivered, but
        // it is not written to the store.
        QbotBaselineFence(awaitScope())
      } catch (error: CancellationException) {
        throw error
      } catch (error: Exception) {
        AppLogger.warnCache(null, "qbot_cache event=scope_unavailable category=${error.javaClass.simpleName}")
        null
      }
    val params = buildMap {
      query.before?.let { put("before", it) }
      query.after?.let { put("after", it) }
    }
    // The fence is attached to the page before onPage runs, so consumers see the same fence that
    // the store write and later checkpoints use.
    val page = fetchVmPage(params).copy(persistence = fence)
    try {
      if (fence != null) activeFence = fence
      onPage(page)
      if (fence != null) {
        try {
          execute { pageStore.writePage(fence, query, page) }
          // Waiters in persistItems and checkpoint resume here with true only for a committed
          // baseline. A committed non-baseline page gives false, so checkpoints are skipped.
          fence.committed.complete(fence.isBaseline)
          if (fence.isBaseline) {
            AppLogger.log(
              LogLevel.INFO,
              "Alnevio.State",
              "qbot_checkpoint event=baseline_committed count=${page.data.size}",
              null
            )
          }
        } catch (error: CancellationException) {
          throw error
        } catch (error: Exception) {
          AppLogger.warnCache(null, "qbot_cache event=page_write_failed category=${error.javaClass.simpleName}")
        }
      }
    } finally {
      // Waiters see false when the page was not committed.
      fence?.committed?.complete(false)
    }
    return page
  }

  override fun streamEvents(
    cursor: String,
    fallback: () -> Any?
  ): Flow<app.feedback.RawSseEvent> {
    require(cursor.isNotBlank())
    val builder = base.toHttpUrl().newBuilder()
    builder.addPathSegments("api/v1/qbot")
    // The bot id is checked as a single path segment before it is added to the stream URL.
    requirePathSegment(botId)
    builder.addPathSegment(botId)
    builder.addPathSegments("vm/stream")
    builder.addQueryParameter("cursor", cursor)
    val url = builder.build().toString()
    val headers = LinkedHashMap(api.extraHeadersProvider())
    // The access token is read once when the stream is built, so a stream that is reconnected
    // needs a fresh call to pick up a new token.
    headers["Authorization"] = "Bearer ${api.credentialStore.snapshot().accessToken}"
    headers["Accept"] = "text/event-stream"
    return sse.connect(url, headers, streamLimits) { fallback() }
      .onStart { ensureCurrent() }
      .onEach { ensureCurrent() }
  }

  suspend fun sendInput(text: String): QbotAdmission {
    val response =
      api.sendScopedRequest(
        path = qbotPath(botId, "/events"),
        method = "POST",
        baseUrl = base,
        check = ::isCurrent,
        maxBodyBytes = 65_536L,
        endpoint = RemoteEndpoint.QBOT_INPUT,
        jsonBody = HttpJsonPost(text, 35_000L)
      )
    // Input admission expects 202 with a non-blank id, while sendEvent on the same path expects
    // 200 and no body.
    response.checkStatus(HttpURLConnection.HTTP_ACCEPTED)
    val body = parseResponse(response.body, QbotAdmission::class.java)
    ensureCurrent()
    if (body.id.isBlank()) throw InvalidResponseException.INVALID_RESPONSE
    return body
  }

  suspend fun sendEvent(text: String) {
    val response =
      api.sendScopedRequest(
        path = qbotPath(botId, "/events"),
        method = "POST",
        baseUrl = base,
        check = ::isCurrent,
        maxBodyBytes = 65_536L,
        endpoint = RemoteEndpoint.QBOT_INPUT,
        jsonBody = HttpJsonPost(text, 35_000L)
      )
    response.checkStatus(HttpURLConnection.HTTP_OK)
    ensureCurrent()
  }

  override suspend fun readItem(itemId: String): QbotReadResult {
    val response =
      api.sendScopedRequest(
        path = qbotPath(botId, "/vm/items/read"),
        method = "POST",
        baseUrl = base,
        check = ::isCurrent,
        maxBodyBytes = 65_536L,
        endpoint = RemoteEndpoint.QBOT_READ,
        jsonBody = HttpJsonPost(JSONObject().put("item_id", itemId).toString(), 20_000L)
      )
    response.checkStatus(HttpURLConnection.HTTP_OK)
    val result = parseResponse(response.body, QbotReadResult::class.java)
    require(
      result.through.itemId == itemId &&
        result.through.itemOrder.isNotBlank() &&
        result.updatedCount >= 0L
    )
    result.unread.validate()
    // The unread refresher runs only inside the current lease. If the lease is no longer current,
    // the already validated result is discarded.
    if (!checkAccount(unreadRefresher)) throw CancellationException("QBot account changed")
    return result
  }

  override suspend fun refreshItem(itemId: String): QbotItem {
    val scope = awaitScope()
    val item =
      try {
        requirePathSegment(itemId)
        getJson(qbotPath(botId, "/vm/items/$itemId"), QbotDetail::class.java).item
      } catch (error: UnexpectedStatusException) {
        // A 404 removes the local copy of the item before the error is rethrown, so stale items do
        // not stay in the store.
        if (error.code == 404) {
          execute { pageStore.removeItem(scope, itemId) }
        }
        throw error
      }
    require(item.itemId == itemId)
    execute { pageStore.storeItem(scope, item) }
    return item
  }

  override suspend fun setPaused(
    scheduleId: String,
    expectedUpdatedAt: String,
    unpause: Boolean
  ): QbotSchedule {
    val action = if (unpause) "unpause" else "pause"
    val response =
      api.sendScopedRequest(
        path = "${schedulePath(botId, scheduleId)}/$action",
        method = "POST",
        baseUrl = base,
        check = ::isCurrent,
        maxBodyBytes = 131_072L,
        endpoint = if (unpause) RemoteEndpoint.QBOT_SCHEDULE_UNPAUSE else RemoteEndpoint.QBOT_SCHEDULE_PAUSE,
        jsonBody = HttpJsonPost(JSONObject().put("expected_updated_at", expectedUpdatedAt).toString(), 20_000L)
      )
    response.checkStatus(HttpURLConnection.HTTP_OK)
    val schedule = parseResponse(response.body, QbotSchedule::class.java)
    ensureCurrent()
    require(schedule.id == scheduleId)
    return schedule
  }

  /** One page of the account's bots on the list's server, from [cursor] (the first page when null). */
  suspend fun fetchBotListPage(owner: SourceKey, cursor: String?): com.alnevio.mobile.features.qbot.QbotBotListPage {
    val query = buildMap {
      put("limit", "20")
      cursor?.let { put("cursor", it) }
    }
    val response = api.sendScopedRequest(
      path = RemoteEndpoint.QBOT_LIST.path,
      method = "GET",
      baseUrl = owner.base,
      check = { sessions.getSessionSnapshot()?.matches(owner.scope) == true },
      queryParams = query,
      maxBodyBytes = 4_194_304L,
      endpoint = RemoteEndpoint.QBOT_LIST,
    )
    if (response.code != 200) throw UnexpectedStatusException(response.code)
    // The page is checked whole (ids, counts, cursor) before the list shows any of it.
    return withContext(Dispatchers.Default) { QbotBotListParseCoroutine(response, this@QbotRepository) }
  }

  /**
   * Applies the list menu's [action] to [botId] on the list's server (POST {bot}/pin, unpin, read, unread, pause or
   * resume) while [owner] is still signed in; the reply is the bot's new list entry with the account's unread total.
   */
  suspend fun applyAction(owner: SourceKey, botId: String, action: MenuAction): com.alnevio.mobile.features.qbot.QbotBotListUpdate {
    val segment = when (action) {
      MenuAction.Pin -> "pin"
      MenuAction.Unpin -> "unpin"
      MenuAction.MarkRead -> "read"
      MenuAction.MarkUnread -> "unread"
      MenuAction.Pause -> "pause"
      MenuAction.Resume -> "resume"
      else -> throw IllegalArgumentException("Not a list action: $action")
    }
    val endpoint = when (action) {
      MenuAction.Pause -> RemoteEndpoint.QBOT_PAUSE
      MenuAction.Resume -> RemoteEndpoint.QBOT_RESUME
      else -> RemoteEndpoint.QBOT_PROFILE
    }
    val response = api.sendScopedRequest(
      path = qbotPath(botId, "/$segment"),
      method = "POST",
      baseUrl = owner.base,
      check = { sessions.getSessionSnapshot()?.matches(owner.scope) == true },
      maxBodyBytes = 131_072L,
      endpoint = endpoint,
      jsonBody = HttpJsonPost("{}", 20_000L),
    )
    if (response.code != 200) throw UnexpectedStatusException(response.code)
    val update = parseResponse(response.body, com.alnevio.mobile.features.qbot.QbotBotListUpdate::class.java)
    if (update.bot.botId != botId) throw InvalidResponseException.INVALID_RESPONSE
    return update
  }

  /** One page of the bot's schedules with the filter's status (all when it has none), from [cursor] (SchedulePageLoader). */
  suspend fun listSchedules(filter: FilterMode, cursor: String?): com.alnevio.mobile.features.qbot.QbotSchedulePage =
    SchedulePageLoader(this, filter, kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = cursor }).run()

  /** GETs [endpoint]'s path for [botId] with [query], decoded as [target] (named arguments; [target] first keeps it apart from the path form). */
  suspend fun <T> getJson(target: Class<T>, botId: String, endpoint: RemoteEndpoint, query: Map<String, String>): T =
    getJson(endpoint.path.replace("{bot_id}", botId), target, endpoint, query)

  suspend fun getSchedule(scheduleId: String): QbotSchedule {
    val schedule = getJson(schedulePath(botId, scheduleId), QbotSchedule::class.java, RemoteEndpoint.QBOT_SCHEDULE_DETAIL)
    require(schedule.id == scheduleId)
    return schedule
  }

  override suspend fun deleteSchedule(scheduleId: String) {
    val response =
      api.sendScopedRequest(
        path = schedulePath(botId, scheduleId),
        method = "DELETE",
        baseUrl = base,
        check = ::isCurrent,
        maxBodyBytes = 131_072L,
        endpoint = RemoteEndpoint.QBOT_SCHEDULE_DETAIL
      )
    response.checkStatus(HttpURLConnection.HTTP_OK)
    val deletion = parseResponse(response.body, QbotScheduleDeletion::class.java)
    require(deletion.id == scheduleId && deletion.state == SCHEDULE_DELETED)
    ensureCurrent()
  }

  suspend fun listWorkerTasks(
    status: String?,
    cursor: String = ""
  ): QbotTaskPage {
    val query = linkedMapOf<String, String>()
    query["limit"] = QBOT_PAGE_LIMIT.toString()
    status?.let { query["status"] = it }
    // An empty cursor is left out of the query, which requests the first page.
    if (cursor.isNotEmpty()) query["cursor"] = cursor
    return getJson(
      qbotPath(botId, "/worker-tasks"),
      QbotTaskPage::class.java,
      RemoteEndpoint.QBOT_TASK_LIST,
      query = query
    )
  }

  suspend fun getUnreadSummary(): QbotUnreadSummary =
    getJson(qbotPath(botId, "/vm/unread"), QbotUnreadSummary::class.java, RemoteEndpoint.QBOT_UNREAD)
      .also { it.validate() }

  override suspend fun confirmPaidRequest(): QbotPaidConfirmation {
    val response =
      api.sendScopedRequest(
        path = PAID_CONFIRMATION_PATH,
        method = "POST",
        baseUrl = base,
        check = ::isCurrent,
        maxBodyBytes = 65_536L,
        endpoint = RemoteEndpoint.QBOT_PAID_CONFIRMATION
      )
    response.checkStatus(HttpURLConnection.HTTP_OK)
    val confirmation = parseResponse(response.body, QbotPaidConfirmation::class.java)
    ensureCurrent()
    return confirmation
  }

  suspend fun uploadFile(file: CachedFile, idempotencyKey: String): QbotFile {
    val response =
      api.sendScopedRequest(
        path = qbotPath(botId, "/files"),
        method = "POST",
        baseUrl = base,
        check = ::isCurrent,
        headers = mapOf("Idempotency-Key" to idempotencyKey),
        maxBodyBytes = 65_536L,
        endpoint = RemoteEndpoint.QBOT_FILE_UPLOAD,
        fileUpload = HttpFilePost(file.file, file.name, file.mimeType)
      )
    response.checkStatus(HttpURLConnection.HTTP_CREATED)
    val body = parseResponse(response.body, QbotFile::class.java)
    ensureCurrent()
    // An upload counts as successful only with a non-blank id and the state "available".
    if (body.id.isBlank() || body.state != "available") {
      throw InvalidResponseException.INVALID_RESPONSE
    }
    return body
  }

  suspend fun activePage() =
    withContext(Dispatchers.IO) { pageStore.activePage(lease.userId, base, botId) }

  override suspend fun downloadFile(file: QbotFile, selection: AttachmentSelection, slot: CachedFile): String {
    ensureCurrent()
    val path = attachments.saveFile(attachmentScope, file, selection, slot)
    ensureCurrent()
    return path
  }

  override suspend fun persistItems(items: List<QbotItem>) {
    val fence = activeFence
    val scope = fence?.scope ?: awaitScope()
    // Items are stored only after the page write for this fence has settled, so a later page write
    // cannot overwrite them with older data. With no fence, the store is used without waiting.
    fence?.committed?.await()
    execute { pageStore.storeItems(scope, items) }
  }

  override suspend fun loadLocalPage(query: QbotPageQuery): QbotPage? {
    ensureCurrent()
    val scope = pageStore.scopeFor(lease.userId, base, botId) ?: return null
    var page = pageStore.readPage(scope, query)
    // Only the default query falls back to the most recent stored page when no exact page is
    // stored.
    if (page == null && query == QbotPageQuery()) {
      page = pageStore.readLatest(lease.userId, base, botId)
    }
    ensureCurrent()
    return page
  }

  override suspend fun loadDraft(): QbotDraft {
    ensureCurrent()
    val draft = drafts.load(lease.userId, base, botId)
    ensureCurrent()
    return draft
  }

  override suspend fun checkpoint(cursor: String, update: QbotUpdate) {
    val fence = activeFence
    if (fence == null || !fence.isOpen) return
    try {
      // A checkpoint is written only for a committed baseline whose fence is still the active one.
      // A fence replaced during the wait is ignored.
      if (!fence.committed.await() || activeFence !== fence) return
      execute { pageStore.checkpoint(fence, cursor, update) }
    } catch (error: CancellationException) {
      // Any failure or cancellation closes the fence, so every later checkpoint for it returns
      // early until a new fence is installed.
      fence.isOpen = false
      throw error
    } catch (error: Exception) {
      fence.isOpen = false
      AppLogger.warnCache(null, "qbot_cache event=checkpoint_failed fenced=true category=${error.javaClass.simpleName}")
    }
  }

  override suspend fun applyProfile(profile: QbotProfile): QbotProfileResponse? {
    if (profile.botId != botId) return null
    // Only a strictly newer generation is applied. With no current profile the floor is 0, so a
    // profile with version 0 is never applied here.
    if (profile.generationVersion <= (currentProfile?.generationVersion ?: 0L)) return null
    val response = profile.toResponse().mergedWith(currentProfile)
    ensureCurrent()
    try {
      // A failed cache save is only logged. The in-memory profile below is still replaced, so
      // memory and cache can differ until the next save.
      withContext(Dispatchers.IO) { profiles.save(lease.userId, base, botId, response) }
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      AppLogger.shared.log("Alnevio.App", "qbot profile stream_cache=failed", null)
    }
    ensureCurrent()
    currentProfile = response.sanitized()
    AppLogger.shared.log("Alnevio.App", "qbot profile stream=applied", null)
    return currentProfile
  }

  override suspend fun onLifecycleStatus(status: String) {
    if (status == "active" || status == "paused") {
      try {
        withContext(Dispatchers.IO) { profiles.saveLifecycle(lease.userId, base, botId, status) }
      } catch (error: CancellationException) {
        throw error
      } catch (error: Exception) {
        AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_profile event=lifecycle_cache_failed", null)
      }
    }
  }

  /**
   * Stores a fetched [profile] while this account is still the signed-in one (the
   * one-call frame DelegatingResumeContinuation): ProfileLoadJob2 runs ActionTask kind 6, which
   * saves it only when it differs from the stored one and then holds what the store kept.
   */
  suspend fun cacheProfileResponse(profile: QbotProfileResponse): Any? = ProfileLoadJob2(this, profile).run()

  override suspend fun cacheProfile(profile: QbotProfileResponse) {
    // Profiles for another bot, or with a negative generation, are not cached.
    if (profile.botId == botId && profile.generationVersion >= 0L) {
      try {
        withContext(Dispatchers.IO) { profiles.save(lease.userId, base, botId, profile) }
      } catch (error: CancellationException) {
        throw error
      } catch (error: Exception) {
        AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_profile event=lifecycle_cache_failed", null)
      }
    }
  }

  override suspend fun getQuoteChain(itemId: String): QbotQuoteChain {
    requirePathSegment(itemId)
    return getJson(
      qbotPath(botId, "/vm/items/$itemId/quote-chain"),
      QbotQuoteChain::class.java,
      RemoteEndpoint.QBOT_QUOTE_CHAIN,
      maxBytes = streamLimits.maxResponseBytes()
    )
  }

  /** Items the composer's watch receives after a refresh made for it. */
  private val itemUpdates =
    MutableSharedFlow<List<QbotItem>>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  /** Where the bot's composer draft saves run: off the caller's scope, so a save outlives its screen. */
  private val draftScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  /**
   * The bot's saved composer draft with the saver that writes it back, for the composer this
   * account is attached to; null when the draft can't be read.
   */
  suspend fun fetchStatus(): DraftSaver? {
    ensureCurrent()
    return try {
      val (key, dir) = drafts.location(lease.userId, base, botId)
      val draft = QbotDraftLoader(drafts, key, dir)()
      ensureCurrent()
      DraftSaver(draft, draftScope, QbotDraftSaveCoroutine(drafts, key, dir))
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      AppLogger.debugCache("qbot_draft event=load_failed category=${error.javaClass.simpleName}")
      null
    }
  }

  /** Whether this account is still the signed-in one on the same server. */
  suspend fun checkAccountGate(): Boolean = isCurrent()

  /** The local image an item shows at [position] (AttachmentResolver), or null when it has none there. */
  fun getEventDisplayContent(item: QbotItem, position: Int): String? = item.localImageUris[position]?.firstOrNull()

  /** The small JPEG preview a prepared image is sent with (LocalThumbnailLoader), or null when it has none. */
  suspend fun createThumbnail(context: Context, request: CachedFile): QbotArtifactThumbnail? {
    if (!request.isImage) return null
    return withContext(Dispatchers.IO) { LocalThumbnailLoader(context, request.file)() }
  }

  /**
   * Uploads an attachment's prepared file under its upload key (so a retry is not stored twice)
   * and records the uploaded file, with a preview for an image; a failed upload leaves it Failed.
   */
  /** Uploads [upload]'s file and makes its thumbnail; a failure is given back (the composer shows its message). */
  suspend fun uploadAttachment(upload: UploadSession, recorder: DraftSaver?): Exception? {
    val request = upload.pendingRequest
    if (request == null) {
      upload.setState(LoadState.Failed)
      return null
    }
    try {
      val uploaded = uploadFile(request, upload.uploadKey)
      upload.file = uploaded
      upload.fileName = uploaded.filename
      if (request.isImage && upload.thumbnail == null) {
        upload.thumbnail = createThumbnail(attachments.context, request)
      }
      upload.setState(LoadState.Ready)
      return null
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      upload.setState(LoadState.Failed)
      AppLogger.log(LogLevel.WARN, "Alnevio.Send", "qbot_composer event=upload_failed category=${error.javaClass.simpleName} draft=${recorder != null}")
      return error
    }
  }

  /** The bot's stored items, then those each later refresh brings, less the ones already known. */
  fun observeItems(knownItemIds: Set<String>): Flow<List<QbotItem>> =
    itemUpdates
      .onSubscription { loadLocalPage(QbotPageQuery())?.let { emit(it.data) } }
      .map { items -> items.filterNot { it.itemId in knownItemIds } }

  /**
   * Refetches the first page; the watch gets the whole page for a [snapshot], else only the items
   * not in [excludeKnownItems].
   */
  suspend fun refreshItems(snapshot: Boolean, excludeKnownItems: Set<String>) {
    val page = refresh(QbotPageQuery()) {}
    itemUpdates.emit(if (snapshot) page.data else page.data.filterNot { it.itemId in excludeKnownItems })
  }

  /** The bot's own path for [suffix] ("/files/config": /api/v1/qbot/{bot_id}/files/config). */
  fun buildUrl(suffix: String): String = qbotPath(botId, suffix)

  /** Runs [block] on the main thread while this account is still current (else it stops as a cancellation). */
  suspend fun submit(block: () -> Unit) {
    withContext(Dispatchers.Main) {
      ensureCurrent()
      block()
    }
  }

  /**
   * Sends a composed message: the submission is recorded through [persist] first (so a failed
   * send can be retried from the saved draft), then its body goes to the bot's input.
   */
  suspend fun submit(submission: QbotSubmission, persist: suspend (QbotSubmission) -> Unit): QbotDelivery {
    persist(submission)
    return try {
      sendInput(submission.body)
      AppLogger.infoSend("qbot_composer event=submit_accepted")
      QbotDelivery(accepted = true)
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      val status = (error as? QbotInputException)?.status ?: (error as? UnexpectedStatusException)?.code
      AppLogger.log(LogLevel.WARN, "Alnevio.Send", "qbot_composer event=submit_failed category=${error.javaClass.simpleName} status=${status ?: 0}")
      QbotDelivery(accepted = false, error = error)
    }
  }

  // The paid check QbotPollingContinuation re-enters.

  /**
   * The setup's billing error while the bot's paid request is not confirmed: asks the server (confirmPaidRequest)
   * under [auth]'s session; unconfirmed, a BillingException with [code] (the setup's billing code, or
   * "dedicated_credit_confirm_required"), else null. [botId] and [draft] are the setup's, kept across the request by
   * its frame; [detail] is not read. The roles of the arguments are guesses from the frame's locals.
   */
  suspend fun billingErrorResult(auth: CacheGenerationKey?, code: String?, botId: String?, draft: QbotProfileDraft?, detail: Any?): BillingException? {
    val answer = sessions.withValidSession(auth ?: lease) { confirmPaidRequest() }
    val confirmation = (answer as? RequestSuccess<*>)?.value as? QbotPaidConfirmation ?: throw CancellationException("QBot account changed")
    return if (confirmation.confirmed) null else BillingException(code ?: "dedicated_credit_confirm_required", null, null, null)
  }

  suspend fun <T> execute(block: suspend () -> T): T {
    val result = sessions.withValidSession(lease) { block() }
    // Any outcome other than success, such as a lease that is no longer current, is reported as a
    // cancellation so callers stop quietly.
    if (result !is RequestSuccess<*>) throw CancellationException("QBot account changed")
    @Suppress("UNCHECKED_CAST")
    return result.value as T
  }

  /** Stores the bot's lifecycle status ("active" or "paused") on its cached profile. */
  suspend fun applyLifecycleState(status: String?) {
    if (status != null) withContext(Dispatchers.IO) { profiles.saveLifecycle(lease.userId, base, botId, status) }
  }

  /** Admits the composer's text as the bot's input (202 with the admission's id), for this account only. */
  suspend fun admitInput(text: String): QbotAdmission {
    ensureCurrent()
    val admission = sendInput(text)
    ensureCurrent()
    return admission
  }

  /**
   * Whether [request]'s account may use the bots: the access answer (`/api/v1/qbot/access`) must name
   * that account. Kept per account and [profileId] until [forceRefresh] asks again.
   */
  suspend fun resolveAccess(
    request: CacheGenerationKey,
    profileId: String,
    isPublic: Boolean,
    forceRefresh: Boolean
  ): Boolean {
    val key = "${request.userId}|$base|$profileId"
    if (!forceRefresh) readAccessCache(key)?.let { return it.allowed == true }
    val response =
      getJson(RemoteEndpoint.QBOT_ACCESS.path, QbotAccessResponse::class.java, RemoteEndpoint.QBOT_ACCESS)
    if (response.userId != null && response.userId != request.userId) throw CancellationException("Account changed")
    accessCache[key] = response
    AppLogger.log(LogLevel.INFO, "Alnevio.App", "qbot access allowed=${response.allowed == true} public=$isPublic", null)
    return response.allowed == true
  }

  /** [key]'s account's access for [request] (the profile id), asked again of the service. */
  suspend fun fetchAccess(key: CacheGenerationKey, request: String): Boolean =
    resolveAccess(key, request, false, true)

  /** The bot's profile: the cached one for this account and server, else the service's. */
  suspend fun loadProfile(key: String): QbotProfileResponse {
    require(key == botId)
    return cachedProfile() ?: fetchProfile().also { cacheProfile(it) }
  }

  /** The access answer kept under [key], while this account is current. */
  suspend fun readAccessCache(key: String): QbotAccessResponse? {
    ensureCurrent()
    return accessCache[key]
  }

  /** Resolves [token]'s access again and waits until it is kept under [key]. */
  suspend fun awaitAccessWrite(key: String, token: CacheGenerationKey) {
    resolveAccess(token, key, false, true)
  }

  /** Asks the access again for this account's [token] (the profile id it is kept under). */
  suspend fun refreshAccess(token: String, force: Boolean): Boolean {
    if (force) refreshAccount()
    return resolveAccess(lease, token, false, force)
  }

  /** Stops with a cancellation unless [conversation]'s account may use the bot. */
  suspend fun ensureAccess(conversation: CacheGenerationKey, text: String) {
    if (!resolveAccess(conversation, text, false, false)) throw CancellationException("QBot access denied")
  }

  /** Runs [block] inside this account's valid session ([execute]). */
  suspend fun <T> runWithAccount(block: suspend () -> T): T = execute(block)

  /** The stored page for [query], else the one the service gives. */
  suspend fun loadPage(query: QbotPageQuery): QbotPage =
    loadLocalPage(query) ?: refresh(query) {}

  /** Writes [page] as [query]'s page of the store. */
  suspend fun cachePage(query: QbotPageQuery, page: QbotPage) {
    val scope = awaitScope()
    execute { pageStore.writePage(QbotBaselineFence(scope), query, page) }
  }

  /** The avatars a bot can take (`/api/v1/qbot/avatars`); [id] must be among them when given. */
  suspend fun fetchAvatarCatalog(id: String?): QbotAvatarCatalog {
    val catalog =
      getJson(RemoteEndpoint.QBOT_AVATAR_LIST.path, QbotAvatarCatalog::class.java, RemoteEndpoint.QBOT_AVATAR_LIST)
    if (id != null && catalog.avatars.none { it.id == id }) throw InvalidResponseException.INVALID_RESPONSE
    return catalog
  }

  /** The items with these ids, each fetched again. */
  suspend fun fetchItemList(list: List<String>): List<QbotItem> = list.map { refreshItem(it) }

  /** Stores [item], the [index]th of its page. */
  suspend fun updateItem(item: QbotItem, index: Int): QbotItem {
    require(index >= 0)
    val scope = awaitScope()
    execute { pageStore.storeItem(scope, item) }
    return item
  }

  /** The first page of the account's bots on [item]'s server. */
  suspend fun loadBotList(item: SourceKey): com.alnevio.mobile.features.qbot.QbotBotListPage =
    fetchBotListPage(item, null)

  /** Waits for the account's page scope (the lease's store); false when it never comes. */
  suspend fun waitForLease(): Boolean = awaitReady()

  /** Polls the store (20 times, 50 ms apart) for the bot's newest stored page. */
  suspend fun pollForSnapshot(): QbotPage? {
    repeat(20) {
      loadLocalPage(QbotPageQuery())?.let { return it }
      delay(50L)
    }
    return null
  }

  /** Saves [file] into [writer] as [reader] selects it; the saved path. */
  suspend fun attachFile(file: QbotFile, reader: AttachmentSelection, writer: CachedFile): String =
    downloadFile(file, reader, writer)

  suspend fun checkAccount(block: () -> Any?): Boolean =
    sessions.withValidSession(lease) {
      block()
      true
    } == RequestSuccess(true)

  suspend fun isCurrent(): Boolean =
    sessions.withValidSession(lease) { TextMatchCoroutine(1, this, base)() } == RequestSuccess(true)

  suspend fun ensureCurrent() {
    if (!isCurrent()) throw CancellationException("QBot scope expired")
  }

  private fun HttpResponse.checkStatus(expected: Int) {
    if (code == expected) return
    // A body that is not JSON gives a null error code and message, but the status is still
    // reported.
    val json =
      runCatching { JSONObject(body) }.getOrNull()
    val errorCode =
      (json?.opt("error") as? String).toQbotErrorCode()
    val message = json?.opt("message") as? String
    throw QbotInputException(code, errorCode, message)
  }

  private suspend fun <T> parseResponse(body: String, type: Class<T>): T =
    withContext(Dispatchers.Default) { QbotJson.decode(body, type) }

  companion object {
    private const val PAID_CONFIRMATION_PATH = "/api/v1/qbot/paid-confirmation"
    private const val QBOT_PAGE_LIMIT = 40
    private const val QBOT_FALLBACK_PAGE_LIMIT = 16
    private const val SCHEDULE_DELETED = "deleted"

    /** Access answers by account, server and profile id. */
    private val accessCache = java.util.concurrent.ConcurrentHashMap<String, QbotAccessResponse>()

    @JvmStatic
    suspend fun resolveAccess(
      repository: QbotRepository,
      request: CacheGenerationKey,
      profileId: String,
      isPublic: Boolean,
      forceRefresh: Boolean
    ): Boolean = repository.resolveAccess(request, profileId, isPublic, forceRefresh)

    /** The avatar catalog for [botId]'s bot, checked to hold [avatarId] when given. */
    @JvmStatic
    suspend fun loadAvatars(repository: QbotRepository, botId: String, avatarId: String?): QbotAvatarCatalog {
      require(botId == repository.botId)
      return repository.fetchAvatarCatalog(avatarId)
    }
  }

  /** [query]'s page as the page store keeps it for this account (ReSuspendContinuation's frame); null when none is. */
  suspend fun readListCache(query: QbotPageQuery): QbotPage? = loadLocalPage(query)

  /**
   * Writes [profile] into [key]'s account's profile cache on [baseUrl] (ProfileCacheWriteContinuation's frame): over a
   * cached row only when [replace] asks, else only where none is cached yet; false when nothing was written.
   */
  suspend fun writeProfileCache(key: CacheGenerationKey, baseUrl: String, profile: QbotProfileResponse, replace: Boolean): Boolean =
    withContext(Dispatchers.IO) {
      val id = profile.botId ?: return@withContext false
      if (!replace && profiles.getProfile(key.userId, baseUrl, id) != null) false
      else profiles.put(key.userId, baseUrl, profile)
    }

  // Members that only the suspension frames name (ReContinuation, ReLoadContinuation,
  // ReResultContinuation, ReadSetupResourceContinuation, RenderContinuation, RouteResolveContinuation):
  // each under the frame's name and argument count, its body from the name and the frame's locals.

  /**
   * Writes the bot list into [userId]'s profile cache on this server (ReContinuation's frame; the list
   * refresher's last step): the listed bots and those [kept] from the cache are stored, each of [evictedBotIds]
   * is dropped. How many profiles were stored.
   */
  suspend fun writeListCache(
    userId: String,
    page: com.alnevio.mobile.features.qbot.QbotBotListPage,
    kept: List<QbotProfileResponse>,
    evictedBotIds: Collection<String>
  ): Int {
    ensureCurrent()
    return withContext(Dispatchers.IO) {
      evictedBotIds.forEach { id -> profiles.deleteProfile(userId, base, id) }
      (page.bots + kept)
        .filter { profile -> profile.botId != null && profile.botId !in evictedBotIds }
        .distinctBy { profile -> profile.botId }
        .count { profile -> profiles.storeProfile(userId, base, profile) }
    }
  }

  /**
   * Turns the bot on or off at the service (ReLoadContinuation's frame: `POST .../resume` or `.../pause`) for the
   * session whose [accessToken] the caller holds; [reason] names the caller in the log. The bot's new state: true
   * while it runs. A token that is no longer the session's cancels the change.
   */
  suspend fun updateBotProperty(accessToken: String?, enabled: Boolean?, reason: String? = null): Boolean {
    val resume = enabled == true
    if (accessToken != null && accessToken != api.credentialStore.snapshot().accessToken) {
      throw CancellationException("QBot session changed")
    }
    val response =
      api.sendScopedRequest(
        path = qbotPath(botId, if (resume) "/resume" else "/pause"),
        method = "POST",
        baseUrl = base,
        check = ::isCurrent,
        maxBodyBytes = 65_536L,
        endpoint = if (resume) RemoteEndpoint.QBOT_RESUME else RemoteEndpoint.QBOT_PAUSE,
        jsonBody = HttpJsonPost("{}", 30_000L)
      )
    if (response.code != HttpURLConnection.HTTP_OK && response.code != HttpURLConnection.HTTP_ACCEPTED) {
      throw UnexpectedStatusException(response.code)
    }
    ensureCurrent()
    // A finished change (200) is stored at once; an accepted one (202) arrives later through the profile events.
    if (response.code == HttpURLConnection.HTTP_OK) applyLifecycleState(if (resume) "active" else "paused")
    AppLogger.shared.log("Alnevio.App", "qbot profile run_state=${if (resume) "active" else "paused"} source=${reason ?: "settings"}", null)
    return resume
  }

  /**
   * Whether [botId]'s bot is still there for [key]'s account (ReResultContinuation's frame): false for another
   * account or bot, or when the service's profile says it was deleted.
   */
  suspend fun checkProfile(key: CacheGenerationKey, botId: String): Boolean {
    if (key.userId != lease.userId || botId != this.botId) return false
    return fetchProfile().status != "deleted"
  }

  /**
   * The body of the setup resource at [path] under this server (ReadSetupResourceContinuation's frame keeps its
   * [path] across the request): GET, 200 only, and dropped when the account changed meanwhile.
   */
  suspend fun readSetupResource(path: String, endpoint: RemoteEndpoint): String {
    val response =
      api.sendScopedRequest(
        path = path,
        method = "GET",
        baseUrl = base,
        check = ::isCurrent,
        maxBodyBytes = 1_048_576L,
        endpoint = endpoint
      )
    if (response.code != HttpURLConnection.HTTP_OK) throw UnexpectedStatusException(response.code)
    ensureCurrent()
    AppLogger.log(LogLevel.DEBUG, "Alnevio.App", "qbot setup resource=$path loaded", null)
    return response.body
  }

  /**
   * Drops what an unfinished initialization of [botId]'s bot left in this account's cache (RenderContinuation's
   * frame): its profile row; [reason] goes to the log. False when there was no row.
   */
  suspend fun cleanupInitialization(botId: String, reason: String): Boolean {
    val removed = withContext(Dispatchers.IO) { profiles.deleteProfile(lease.userId, base, botId) }
    AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_profile event=init_cleanup reason=$reason removed=$removed", null)
    return removed
  }

  /**
   * The route that [token] (a bot id from a link) opens on this account (RouteResolveContinuation's frame keeps the
   * repository and token across the account check): this bot's conversation when the token names it, else null.
   */
  suspend fun resolveRoute(token: String): String? {
    requirePathSegment(token)
    ensureCurrent()
    return if (token == botId) "qbot/$botId" else null
  }
}

/** The outcome of sending a submission: whether the bot accepted it, and what failed if not. */
data class QbotDelivery(val accepted: Boolean, val error: Throwable? = null)
