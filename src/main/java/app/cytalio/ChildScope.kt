package app.cytalio

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.chat.ui.ArtifactViewerItem
import app.audit.ShareAction as ArtifactProvider
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.InvalidResponseException
import app.feedback.UnexpectedStatusException
import app.startup.AppScope
import com.alnevio.mobile.features.qbot.QbotArtifactPage
import com.alnevio.mobile.features.qbot.QbotArtifact
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class ChildScope(private val appScope: AppScope) {
    constructor(scope: CoroutineScope) : this(AppScope(scope))


    private val mutableState = MutableStateFlow(ArtifactState())
    val state: StateFlow<ArtifactState> = mutableState.asStateFlow()

    // Connection and artifact reference bound to the currently open viewer.
    var connection: ArtifactConnection? = null
        private set
    var artifactReference: String? = null
        private set
    private var cachedState: ArtifactViewerItem? = null

    // Generation token incremented by reset() so stale coroutine results can be discarded.
    var generation: Int = 0
        private set
    private var loadJob: Job? = null
    private var loadFailure: Exception? = null

    // Pagination state.
    var refreshed = false
        private set
    var closed: Boolean = false
        internal set
    private var pageToken: String = ""
    private var artifactCount: Int = 0
    private val seenTokens: MutableSet<String> = mutableSetOf()
    private var page: QbotArtifactPage? = null

    /** Whether the artifact list has finished loading; clearing it shows progress again. */
    var isLoaded: Boolean
        get() = !state.value.loading
        set(value) {
            mutableState.value = state.value.copy(loading = !value)
        }

    /** Suspends until the viewer is bound to a connection, then verifies it is still the current owner. */
    suspend fun verifyConnection() {
        val conn = awaitConnection()
        val gen = generation
        // runGuarded returning false means the connection no longer runs work; the generation and
        // identity checks catch a reset or rebind that happened while awaitConnection was
        // suspended.
        if (!conn.runGuarded {} || gen != generation || connection !== conn) {
            throw CancellationException("QBot artifact owner changed")
        }
    }

    /** Suspends until the viewer is bound to a connection; throws if closed or reset meanwhile. */
    suspend fun awaitConnection(): ArtifactConnection {
        if (closed) throw CancellationException("Artifact owner closed")
        val gen = generation
        // The condition is re-checked on each new state value, so this wakes when
        // attachConnection, reset or onLoadFailed publishes state. A load failure ends the wait
        // even without a connection.
        state.first { closed || gen != generation || connection != null || loadFailure != null }
        if (closed || gen != generation) throw CancellationException("Artifact owner changed")
        return connection ?: throw (loadFailure ?: IllegalStateException("Artifact owner unavailable"))
    }

    /**
     * Loads pages starting at [token] until no further page exists or the page limit is reached,
     * then publishes the result while [gen] is still current.
     */
    private suspend fun loadPages(conn: ArtifactConnection, gen: Int, token: String, refresh: Boolean) {
        // A refresh reloads as many pages as were loaded before, clamped to 1..20. For example, 35
        // loaded pages reload 20, and 0 pages still loads 1. A normal load fetches only one page.
        val maxPages = if (refresh) artifactCount.coerceIn(1, 20) else 1
        val pages = ArrayList<QbotArtifactPage>()
        // A refresh starts with an empty token set. Otherwise a copy is used, so seenTokens stays
        // unchanged unless the result is published.
        val seen: MutableSet<String> = if (refresh) LinkedHashSet() else seenTokens.toMutableSet()
        var cursor = token
        var loaded = conn.listArtifacts(cursor)
        while (true) {
            val mapped = loaded.copy(loaded.artifacts.map { QbotArtifact.withoutUrls(it) }, loaded.hasMore, loaded.nextCursor)
            val next = mapped.nextCursor
            // A repeated page token would make the pagination loop forever.
            if (mapped.hasMore && (next == cursor || !seen.add(next))) {
                throw InvalidResponseException.INVALID_RESPONSE
            }
            pages.add(mapped)
            cursor = next
            // An empty next token ends pagination, as does reaching maxPages.
            if (next.isNotEmpty() && pages.size < maxPages) {
                loaded = conn.listArtifacts(cursor)
                continue
            }
            runIfOwnerUnchanged(conn, gen) {
                // The first page (empty token) or a refresh replaces the list; any other load
                // appends to the already loaded items.
                val replace = refresh || token.isEmpty()
                val items = (if (replace) emptyList() else page?.artifacts.orEmpty()) + pages.flatMap { it.artifacts }
                seenTokens.clear()
                seenTokens.addAll(seen)
                pageToken = cursor
                // When appending, the count grows. For example, 3 loaded pages plus 2 new ones
                // gives 5, which the next refresh uses as its page limit.
                artifactCount = if (replace) pages.size else artifactCount + pages.size
                page = QbotArtifactPage(items, mapped.hasMore, cursor)
                mutableState.value = state.value.copy(
                    artifacts = items,
                    loading = false,
                    hasMore = cursor.isNotEmpty(),
                    error = null,
                    refreshing = false,
                )
            }
            return
        }
    }

    /**
     * Binds the viewer to a connection and an optional artifact reference. When a reference is given
     * and either no cached item is needed or one is supplied, the state is marked as not loading;
     * otherwise the artifact list starts loading.
     */
    fun attachConnection(
        connection: ArtifactConnection,
        artifactReference: String?,
        hasConnectorItem: Boolean,
        cachedState: ArtifactViewerItem?,
    ) {
        val changed =
            this.connection != null || closed || state.value.error != null
        if (changed) {
            reset()
            // reset() sets closed to true, so it must be cleared again before the new connection
            // is bound.
            closed = false
        }
        this.connection = connection
        this.artifactReference = artifactReference
        this.cachedState = cachedState
        if (artifactReference == null || (hasConnectorItem && cachedState == null)) {
            startLoad(false)
        } else {
            mutableState.value = state.value.copy(loading = false)
        }
    }

    /**
     * Resets all mutable state and increments the generation token so any suspended coroutine
     * that resumes later will observe a generation mismatch and discard its result.
     */
    fun reset() {
        closed = true
        ++generation
        loadJob?.cancel()
        loadJob = null
        loadFailure = null
        connection = null
        artifactReference = null
        cachedState = null
        pageToken = ""
        refreshed = false
        seenTokens.clear()
        page = null
        artifactCount = 0
        // The fresh state carries the new generation so observers can pass it to
        // updateArtifactReference.
        mutableState.value = ArtifactState(generation = generation)
    }

    /** Closes the artifact viewer (BotListCallback kind 0): [reset], which marks it closed. */
    fun close() = reset()

    /**
     * Runs [block] through [connection] while [generation] and the connection are still current;
     * otherwise throws a [CancellationException].
     */
    internal suspend fun runIfOwnerUnchanged(
        connection: ArtifactConnection,
        generation: Int,
        block: () -> Any?,
    ) {
        // delivered separates "the connection refused the block" from "the block ran but the owner
        // check failed". Both cases throw.
        var delivered = false
        val completed = connection.runGuarded {
            if (generation == this.generation && this.connection === connection) {
                block()
                delivered = true
            }
        }
        if (!completed || !delivered) {
            throw CancellationException("QBot artifact owner changed")
        }
    }

    /** Marks the viewer as failed; surfaces a user-visible message and stops loading. */
    internal fun onLoadFailed(ex: Exception) {
        loadFailure = ex
        mutableState.value = state.value.copy(
            loading = false,
            // String resources for the load error message.
            error = when ((ex as? UnexpectedStatusException)?.code) {
                404 -> 2131887387
                409 -> 2131887385
                503 -> 2131887386
                else -> 2131887384
            },
            refreshing = false,
        )
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "qbot_artifacts event=load_failed category=${ex::class.java.simpleName}",
            null,
        )
    }

    /**
     * Downloads the currently loaded artifact to [destination]. If the owner changed meanwhile, the
     * file is deleted and a [CancellationException] is thrown.
     */
    suspend fun downloadArtifact(destination: File): String {
        val conn = awaitConnection()
        val reference = artifactReference ?: error("No artifact reference")
        val gen = generation
        val result = conn.downloadAndResolveMimeType(reference, destination)
        if (gen == generation && connection === conn && conn.runGuarded {}) {
            return result
        }
        // NonCancellable lets the partial file be deleted even if the calling coroutine is already
        // cancelled.
        withContext(NonCancellable + Dispatchers.IO) {
            destination.delete()
        }
        throw CancellationException("QBot artifact owner changed")
    }

    /** Downloads the artifact with the given [reference] to [file], returning the connection's result. */
    suspend fun storeArtifact(reference: String, file: File): String {
        val conn = awaitConnection()
        val gen = generation
        val stored = conn.downloadAndResolveMimeType(reference, file)
        runIfOwnerUnchanged(conn, gen) {}
        return stored
    }

    /** [loadArtifact] as its Java frame (CacheContinuation) calls it. */
    suspend fun load(reference: String): ArtifactViewerItem = loadArtifact(reference)

    /** Fetches a single artifact by its reference and maps it to a viewer item. */
    suspend fun loadArtifact(reference: String): ArtifactViewerItem {
        val conn = awaitConnection()
        val gen = generation
        val artifact = conn.getArtifact(reference)
        runIfOwnerUnchanged(conn, gen) {}
        return ArtifactMapper.toSource(artifact)
    }

    /** Launches a load job unless one is already running. */
    fun startLoad(refreshing: Boolean) {
        val conn = connection ?: return
        // Only one load runs at a time. A loadMore or refresh during a running load is ignored,
        // not queued.
        if (loadJob?.isActive == true) return
        val gen = generation
        refreshed = refreshing
        val token = if (refreshing) "" else pageToken
        mutableState.value = state.value.copy(
            loading = true,
            error = null,
            refreshing = refreshing && artifactCount > 0,
        )
        loadJob = appScope.launch {
            // The list's pages (no artifact key); a failure is shown while this owner still holds [gen].
            ArtifactApplyTask(null, conn, this@ChildScope, gen, token, refreshing).run()
        }
    }

    /** [loadPages] as the artifact tasks call it (ArtifactApplyTask with no artifact key). */
    internal suspend fun fetchAllPages(conn: ArtifactConnection, gen: Int, token: String, refresh: Boolean) {
        // Through the frame of this load (RepoCallContinuation).
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> loadArtifacts(this, conn, gen, token, refresh, cont) }
    }

    companion object {
        /**
         * [loadPages] in R8's static form, given the caller's continuation (its frame
         * RepoCallContinuation re-enters it with its sign bit set once the load's result is back, and gets that result);
         * a new call keeps its arguments in a new frame and runs the load with the frame as its continuation.
         */
        @JvmStatic
        internal fun loadArtifacts(
            owner: ArtifactOwner, conn: ArtifactConnection?, gen: Int, token: String?, refresh: Boolean, continuation: Continuation<Any?>,
        ): Any? {
            if (continuation is RepoCallContinuation && continuation.resultBits and Int.MIN_VALUE != 0) {
                continuation.resultBits -= Int.MIN_VALUE
                @Suppress("UNCHECKED_CAST")
                return (continuation.result as Result<Any?>).getOrThrow()
            }
            val frame = RepoCallContinuation(owner, continuation)
            frame.source = owner; frame.request = conn; frame.offset = gen; frame.status = token; frame.hasMore = refresh
            return (suspend { owner.loadPages(conn!!, gen, token!!, refresh) }).startCoroutineUninterceptedOrReturn(frame)
        }
    }

    /** The holder of [state], as the artifact tasks read it. */
    internal val stateHolder: ChildScope get() = this

    /** Shows [artifact] as the viewer's detail; the list and the rest of the state stay (ArtifactUpdateAction). */
    fun showDetail(artifact: QbotArtifact) {
        mutableState.value = state.value.copy(detail = artifact, loading = false)
    }

    /** Loads the next page when more pages are available and no error is shown. */
    fun loadMore() {
        if (state.value.hasMore && state.value.error == null) {
            startLoad(false)
        }
    }

    /**
     * Returns the cached viewer item when present; otherwise fetches the referenced artifact,
     * caches its viewer item and returns it.
     */
    suspend fun resolveArtifact(): ArtifactViewerItem {
        val conn = awaitConnection()
        val gen = generation
        // Even a cached item is returned only after confirming the owner did not change.
        cachedState?.let { param ->
            runIfOwnerUnchanged(conn, gen) {}
            return param
        }
        val ref = artifactReference ?: error("No artifact reference")
        val remote = QbotArtifact.withoutUrls(conn.getArtifact(ref))
        runIfOwnerUnchanged(conn, gen) {
            cachedState = ArtifactMapper.toSource(remote)
        }
        // The artifact is mapped again here, so the returned item is a separate result from the
        // one stored in cachedState.
        return ArtifactMapper.toSource(remote)
    }

    /**
     * The current artifact as the viewer reads it (ArtifactLoadContinuation's frame), once a connection is
     * attached: it waits on that connection, resolves the artifact again and downloads it into the cache's file.
     */
    suspend fun loadArtifacts(): app.chat.ui.ArtifactSource {
        awaitConnection()
        return app.chat.ui.ArtifactSource(
            loader = { verifyConnection() },
            resolver = { resolveArtifact() },
            resolveMimeType = { file -> downloadArtifact(file) },
            sessionId = artifactReference,
            requireNetwork = false,
        )
    }

    /**
     * Pushes an artifact reference back through the connection while [generation] is still current.
     */
    suspend fun updateArtifactReference(
        generation: Int,
        provider: ArtifactProvider,
        reference: String,
        label: String,
        size: Long,
    ) {
        // A stale generation returns quietly before suspending, instead of throwing.
        if (generation != this.generation) return
        val conn = awaitConnection()
        runIfOwnerUnchanged(conn, generation) {}
        // The update is sent only after the owner check passes, and it is sent through runGuarded.
        conn.runGuarded { AttachmentTask(conn, provider, reference, label, size)() }
    }
}
