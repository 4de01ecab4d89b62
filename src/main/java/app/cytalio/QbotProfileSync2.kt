/*
 * Keeps a bot profile's UI state in a state flow and syncs it with a profile repository by
 * restoring a cached profile, opening a session marker, fetching the profile and submitting name
 * or avatar changes. Work runs as coroutines in the given scope and is tracked by loadJob,
 * restoreJob and imageJob. Each result is written only if the epoch it started under is still
 * current and the state is active, and cancelJobs bumps the epoch so that late results are
 * dropped. State writes go through the marker's repairName callback. updateProfile validates a
 * change, starts it, waits on the load job and reports whether the profile now matches.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfile
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import errors.SyncTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import profiles.createChangeRequest
import profiles.isValidBotName
import requests.RequestFactory
import requests.RequestSource
import java.io.File
import java.util.UUID
import kotlin.coroutines.coroutineContext

/**
 * cacheLoader is asked before every change; while it returns true, updateProfile refuses.
 * accountId is the bot id used for the cache read and for opening the marker.
 */
class QbotProfileSync2(
    private val scope: CoroutineScope,
    private val service: ProfileRepository,
    private val cacheLoader: () -> Boolean,
    private val accountId: String?,
) {
    private val requestFactory = RequestFactory(RequestSource())
    /**
     * mutableState and stateHolder hold the same state; stateHolder is the read-only view, and
     * stateFlow, uiState and state expose the same value again.
     */
    internal val mutableState = MutableStateFlow(QbotProfileState())
    val stateHolder: StateFlow<QbotProfileState> = mutableState.asStateFlow()
    /** The state as the avatar and profile-load steps read and write it. */
    internal val stateFlow: MutableStateFlow<QbotProfileState> get() = mutableState
    val uiState: StateFlow<QbotProfileState> get() = stateHolder
    /**
     * The open session. It is null until a cache restore or loadSession sets it, and
     * onProfileEvent and startChange do nothing while it is null.
     */
    private var marker: QbotMarker? = null
    private var loadJob: Job? = null
    private var imageJob: Job? = null
    private var restoreJob: Job? = null
    /**
     * Set only by reset; once true, onImageCached starts no further profile fetch.
     */
    private var stopped = false
    internal var ready = false
    /**
     * loadedAvatarUrl is the avatar whose image load finished, and pendingAvatarUrl is the one
     * being loaded; syncImages compares both to avoid duplicate loads.
     */
    private var loadedAvatarUrl: String? = null
    private var pendingAvatarUrl: String? = null

    // Bumped whenever running work is cancelled; results of older work are dropped.
    internal var epoch = 0
    /**
     * Captured before a suspending call and compared after it; a mismatch makes updateProfile or
     * loadAvatarFile give up.
     */
    private var profileGeneration = 0
    /**
     * The rename in flight. updateProfile reuses it for the same name and base version, and
     * clearDraft, setEditing(false) or a changed draft name clear it.
     */
    private var pendingRequest: QbotProfileCommand? = null

    /**
     * Tries the cache first, which may already set marker, then reuses that marker or opens one
     * under the 35 s timeout. Example: if setActive(false) runs while openMarker waits, the epoch
     * moves, marker stays unset and null is returned.
     */
    private suspend fun loadSession(epoch: Int): QbotMarker? {
        restoreFromCache(accountId)
        if (!isCurrent(epoch)) {
            return null
        }
        val session = marker ?: runWithTimeout { service.openMarker(accountId) }
        session.repairName {
            if (isCurrent(epoch)) {
                marker = session
            }
        }
        // The session must still be current before the profile fetch starts, so a stale run never
        // begins a fetch.
        if (isCurrent(epoch) && marker === session) {
            onImageCached(session, epoch)
        }
        return if (isCurrent(epoch) && marker === session) session else null
    }

    suspend fun onProfileEvent(profile: QbotProfile, shouldApply: suspend () -> Boolean) {
        val marker = this.marker ?: return
        // The epoch is captured before shouldApply suspends; repairName checks it again before
        // writing.
        val epoch = this.epoch
        if (!isCurrent(epoch)) {
            return
        }
        if (!shouldApply()) {
            return
        }
        // Only profiles of the marker's own bot with version 1 or above are applied; a version-0
        // profile is ignored.
        if (profile.botId != marker.qbotDeviceId || profile.version < 1L) {
            return
        }
        repairName(marker, epoch) { clearDraft(it.copy(profile = profile)) }
        syncImages(marker)
        logEvent("event_observed")
    }

    private fun cancelJobs() {
        // The epoch is bumped before cancelling, so a coroutine that is still finishing sees
        // itself as stale. imageJob is left running here; setActive(false) and reset cancel it
        // separately.
        epoch++
        loadJob?.cancel()
        loadJob = null
        restoreJob?.cancel()
        restoreJob = null
    }

    private fun startChange(request: QbotProfileCommand) {
        val name = request.name
        val marker = this.marker ?: return
        // Running loads are cancelled so their results cannot overwrite the change; the epoch read
        // next is the new one.
        cancelJobs()
        val epoch = this.epoch
        if (name != null) {
            // Only rename requests are kept as pendingRequest; avatar requests are not stored.
            pendingRequest = request
        }
        // needsRefresh stays true until the submit succeeds, so a failed change makes
        // updateProfile report false.
        mutableState.value = stateHolder.value.copy(
            loading = false,
            changing = true,
            pendingAvatar = request.avatar,
            error = null,
            serverError = null,
            needsRefresh = true,
        )
        logEvent(if (name != null) "rename_started" else "avatar_started")
        loadJob = scope.launch {
            // The profile the server answers is the one now held (updateProfile judges the change on it).
            val saved = try {
                marker.submit(request)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled change is not treated as a failed one.
                throw e
            } catch (e: Exception) {
                repairName(marker, epoch) { it.copy(changing = false, pendingAvatar = null) }
                logEvent("change_failed")
                return@launch
            }
            repairName(marker, epoch) { clearDraft(it.copy(profile = saved, changing = false, pendingAvatar = null, needsRefresh = false)) }
        }
    }

    /**
     * accountVersion is the epoch the fetch belongs to, and profileVersion is the needsRefresh
     * value left after a failure. A true result means the fetch succeeded, even if the state had
     * gone stale and did not take it.
     */
    private suspend fun restorePartial(
        current: QbotMarker,
        accountVersion: Int,
        profileVersion: Boolean,
    ): Boolean {
        try {
            runWithTimeout {
                val profile = current.fetchProfile()
                repairName(current, accountVersion) { clearDraft(it.copy(profile = profile, loading = false, needsRefresh = false)) }
            }
            logEvent("loaded")
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            repairName(current, accountVersion) { it.copy(loading = false, needsRefresh = profileVersion) }
            logEvent("load_failed")
            return false
        }
    }

    private fun logEvent(event: String) {
        // With no profile, both version and avatar count log as 0, e.g. "qbot_profile event=resume
        // version=0 count=0 epoch=3".
        val version = stateHolder.value.profile?.version ?: 0L
        val count = stateHolder.value.profile?.avatars?.size ?: 0
        val epoch = this.epoch
        val message = "qbot_profile event=$event version=$version count=$count epoch=$epoch"
        AppLogger.log(LogLevel.INFO, "Lumen.State", message, null)
    }

    private fun syncImages(marker: QbotMarker) {
        val profile = stateHolder.value.profile
        // Images sync only while the state is active, the marker is still current and the profile
        // belongs to the marker's bot.
        if (profile != null && stateHolder.value.active && this.marker === marker) {
            if (profile.botId == marker.qbotDeviceId) {
                val avatarUrl = profile.avatarUrl
                // An image load for this avatar is already running.
                if (pendingAvatarUrl == avatarUrl) {
                    val job = imageJob
                    if (job != null && job.isActive) {
                        return
                    }
                }
                imageJob?.cancel()
                imageJob = null
                pendingAvatarUrl = null
                // Example: loaded "a", profile now "b", so the old job is cancelled, "b" is marked
                // pending and a new load records "b" as loaded when its callback runs.
                if (loadedAvatarUrl != avatarUrl) {
                    pendingAvatarUrl = avatarUrl
                    imageJob = scope.launch {
                        marker.repairName { loadedAvatarUrl = avatarUrl }
                    }
                }
            }
        }
    }

    private suspend fun repairName(
        marker: QbotMarker,
        epoch: Int,
        transform: (QbotProfileState) -> QbotProfileState,
    ): Boolean {
        // The transform is applied to the state as it is when the marker runs the block, not when
        // this call started.
        val applied = marker.repairName {
            if (isCurrent(epoch)) {
                mutableState.value = transform(stateHolder.value)
            }
        }
        // True only if the marker reported the block applied and the epoch is still current
        // afterwards.
        return applied && isCurrent(epoch)
    }

    // Drops the pending rename once a newer profile version has arrived.
    private fun clearDraft(account: QbotProfileState): QbotProfileState {
        val draft = pendingRequest
        if (draft != null) {
            val profile = account.profile
            // draft.expected is the version the rename was based on. Example: expected 4, profile
            // arrives at version 5 named like the draft, so pendingRequest is dropped and
            // nameDraft cleared; with a different name only pendingRequest is dropped.
            if (profile != null && profile.version > draft.expected) {
                pendingRequest = null
                if (profile.name == draft.name) {
                    return account.copy(nameDraft = null)
                }
            }
        }
        return account
    }

    fun promoteDraft() {
        // A load starts only while active, not changing, and with no load job running.
        if (stateHolder.value.active && !stateHolder.value.changing) {
            val job = loadJob
            if (job == null || !job.isActive) {
                val epoch = this.epoch
                mutableState.value = stateHolder.value.copy(loading = true)
                // UNDISPATCHED runs loadSession at once up to its first suspension, so its early
                // checks happen before promoteDraft returns.
                loadJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    try {
                        loadSession(epoch)
                    } catch (e: SyncTimeoutException) {
                    }
                    // loading is cleared only by a run that is still current; a newer run owns the
                    // flag otherwise.
                    if (isCurrent(epoch)) {
                        mutableState.value = stateHolder.value.copy(loading = false)
                    }
                }
            }
        }
    }

    suspend fun <T> runWithTimeout(block: suspend () -> T): T {
        try {
            return withTimeout(35000L) { block() }
        } catch (e: TimeoutCancellationException) {
            // A cancelled caller rethrows its own cancellation instead of reporting a timeout.
            coroutineContext.ensureActive()
            throw SyncTimeoutException()
        }
    }

    private suspend fun restoreFromCache(botId: String?) {
        // An already loaded profile is never replaced by the cached one.
        if (stateHolder.value.profile != null) {
            return
        }
        val epoch = this.epoch
        val cached = try {
            service.readCache(botId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed cache read counts as an empty cache.
            logEvent("cache_read_failed")
            null
        }
        // A null botId accepts whatever profile is cached; otherwise the cached profile must
        // belong to that bot.
        if (cached == null || botId != null && cached.profile.botId != botId) {
            return
        }
        cached.marker.repairName {
            // This block checks only the epoch, not whether the state is active.
            if (epoch == this.epoch) {
                marker = cached.marker
                mutableState.value = clearDraft(stateHolder.value.copy(profile = cached.profile))
            }
        }
        if (epoch == this.epoch) {
            val marker = this.marker
            val cachedMarker = cached.marker
            if (marker === cachedMarker) {
                onImageCached(cachedMarker, epoch)
            }
        }
    }

    private fun onImageCached(marker: QbotMarker, epoch: Int) {
        if (!stopped) {
            val job = restoreJob
            // At most one profile fetch runs at a time; a request made while one is active is
            // dropped.
            if (job == null || !job.isActive) {
                restoreJob = scope.launch {
                    restorePartial(marker, epoch, true)
                }
            }
        }
    }

    suspend fun updateProfile(botId: String, name: String?, avatarId: String?): Boolean {
        // Gives false early when there is no profile, the bot differs, the state is not ready,
        // cacheLoader returns true, the name is invalid or avatarId is not among the profile's
        // avatars.
        val profile = stateHolder.value.profile ?: return false
        val generation = profileGeneration
        if (profile.botId != botId || !stateHolder.value.isReady) {
            return false
        }
        if (cacheLoader() || name != null && !isValidBotName(name)) {
            return false
        }
        if (avatarId != null && avatarId != profile.avatarId) {
            val avatars = profile.avatars
            if (avatars.isNullOrEmpty() || avatars.none { it.id == avatarId }) {
                return false
            }
        }
        if (name != null && name != profile.name) {
            if (stateHolder.value.isReady && !cacheLoader()) {
                // Typing a new draft name discards the previous pending request.
                if (name != stateHolder.value.nameDraft) {
                    pendingRequest = null
                }
                mutableState.value = stateHolder.value.copy(nameDraft = name, error = null)
            }
            val current = stateHolder.value.profile
            if (current != null) {
                val draft = stateHolder.value.nameDraft
                if (draft != null && stateHolder.value.isReady && !cacheLoader()) {
                    if (!isValidBotName(draft)) {
                        // An invalid draft only sets the error; no change starts.
                        mutableState.value = stateHolder.value.copy(error = 2131887535)
                    } else if (draft == current.name) {
                        mutableState.value = stateHolder.value.copy(nameDraft = null, error = null)
                    } else {
                        // Reuse the pending request only if it targets the same name and base version.
                        var request = pendingRequest
                        // Example: draft "Nova", current version 7, so a pending request for
                        // "Nova" based on 7 is reused and anything else is replaced by a new one
                        // with a fresh request id.
                        if (request != null && (request.name != draft || request.expected != current.version)) {
                            request = null
                        }
                        if (request == null) {
                            request = createChangeRequest(
                                requestFactory,
                                current.version,
                                name = draft,
                                requestId = UUID.randomUUID().toString(),
                            )
                        }
                        startChange(request)
                    }
                }
            }
            // Waits for the submit started above; if none started, it joins whatever load is
            // running and the name check below then fails.
            loadJob?.join()
            if (generation != profileGeneration || !stateHolder.value.isReady) {
                return false
            }
            if (stateHolder.value.profile?.name != name) {
                return false
            }
        }
        // Re-read after the rename, since the avatar step must be based on the saved profile's
        // version.
        val latest = stateHolder.value.profile ?: return false
        if (generation != profileGeneration || latest.botId != botId || !stateHolder.value.isReady) {
            return false
        }
        if (avatarId != null && avatarId != latest.avatarId) {
            val current = stateHolder.value.profile
            if (current != null && stateHolder.value.isReady && !cacheLoader() && avatarId != current.avatarId) {
                val avatars = current.avatars
                if (avatars != null && avatars.any { it.id == avatarId }) {
                    // Avatar requests are always built fresh from the current version.
                    startChange(createChangeRequest(requestFactory, current.version, avatarId = avatarId))
                }
            }
            loadJob?.join()
        }
        // needsRefresh must be false, so success also needs the last change or load to have
        // finished cleanly.
        val result = stateHolder.value.profile ?: return false
        return generation == profileGeneration && result.botId == botId && !stateHolder.value.needsRefresh &&
            (name == null || result.name == name) &&
            (avatarId == null || result.avatarId == avatarId)
    }

    /** [updateProfile] as the profile loader and its frame call it: whether the bot's profile now holds [name] and [avatarId]. */
    suspend fun isStillValid(botId: String, name: String?, avatarId: String?): Boolean = updateProfile(botId, name, avatarId)

    suspend fun loadAvatarFile(loader: suspend () -> File?) {
        val generation = profileGeneration
        val file = loader()
        if (file != null) {
            // The file is kept only while no profile and no earlier file are present; the first
            // file wins.
            if (generation == profileGeneration && stateHolder.value.profile == null &&
                stateHolder.value.avatarFile == null
            ) {
                mutableState.value = stateHolder.value.copy(avatarFile = file)
            }
        }
    }

    fun setActive(active: Boolean, refresh: Boolean) {
        // Setting the same value again does nothing.
        if (active != stateHolder.value.active) {
            cancelJobs()
            // Going inactive also stops image loading and drops the image source.
            if (!active) {
                imageJob?.cancel()
                imageJob = null
                pendingAvatarUrl = null
            }
            mutableState.value = stateHolder.value.copy(
                active = active,
                images = if (active) stateHolder.value.images else null,
                loading = false,
                changing = false,
                pendingAvatar = null,
                needsRefresh = true,
            )
            logEvent(if (active) "resume" else "suspend")
            // With refresh, the load shows as loading through promoteDraft; without it, the
            // session opens in the background and loading stays false.
            if (active && refresh) {
                promoteDraft()
                return
            }
            if (active) {
                val epoch = this.epoch
                loadJob = scope.launch {
                    try {
                        loadSession(epoch)
                    } catch (e: SyncTimeoutException) {
                    }
                }
            }
        }
    }

    fun setEditing(editing: Boolean) {
        if (editing != stateHolder.value.editing) {
            // Leaving edit mode discards the draft, the pending rename and any errors; in both
            // directions an active screen reloads.
            if (!editing) {
                cancelJobs()
                pendingRequest = null
                mutableState.value = stateHolder.value.copy(
                    editing = false,
                    loading = false,
                    changing = false,
                    pendingAvatar = null,
                    nameDraft = null,
                    error = null,
                    serverError = null,
                    needsRefresh = true,
                )
            } else {
                mutableState.value = stateHolder.value.copy(editing = true)
            }
            if (stateHolder.value.active) {
                promoteDraft()
            }
        }
    }

    /** Stops the sync for good (its screen is gone): running work is cancelled and no cache restore starts again. */
    fun reset() {
        // stopped is never reset, so no profile fetch can start again after this.
        stopped = true
        cancelJobs()
        imageJob?.cancel()
        imageJob = null
    }

    /** Closes the sync as BotListCallback kind 22 does when its screen goes: [reset]. */
    fun close() = reset()

    /** Restores the state cached for [botId] (the profile screen shows it before the service answers); that state. */
    suspend fun loadFromCache(botId: String?): QbotProfileState {
        restoreFromCache(botId)
        return stateHolder.value
    }

    /** [loadAvatarFile] as the avatar picker's frames call it. */
    suspend fun applyAvatarFile(loader: suspend () -> File?) = loadAvatarFile(loader)

    /**
     * Runs [block] only while [session] is still this sync's marker for [epoch]; whether it still
     * is afterwards.
     */
    suspend fun isCurrentSession(session: QbotMarker, epoch: Int, block: suspend () -> Unit): Boolean {
        // block runs only while the session is current, and the result rechecks that after block
        // returns.
        if (!isCurrent(epoch) || marker !== session) return false
        block()
        return isCurrent(epoch) && marker === session
    }

    /** Opens the profile session for [epoch] ([loadSession]); null when the run went stale. */
    internal suspend fun settleSession(epoch: Int): QbotMarker? = loadSession(epoch)

    /** Loads [session]'s profile for [epoch]; with [hydrateImages] its avatar images are synced after a load. */
    internal suspend fun loadSession(session: QbotMarker, epoch: Int, hydrateImages: Boolean): Boolean {
        // A failed fetch leaves needsRefresh true; images sync only after a successful fetch.
        val loaded = restorePartial(session, epoch, true)
        if (loaded && hydrateImages) syncImages(session)
        return loaded
    }

    internal fun isCurrentEpoch(epoch: Int): Boolean = isCurrent(epoch)

    // The profile state and its avatar file source as DeferredAction2's kind 3 reads them.
    internal val state: StateFlow<QbotProfileState> get() = stateHolder
    internal val source: FileSource? get() = stateHolder.value.images

    internal fun logState(event: String) = logEvent(event)

    // The profile sync's steps (QbotProfileSync, a profile fetch's sync).
    /** Runs a profile update of [source] while it is still this sync's marker and [epoch] is current. */
    internal fun runUpdate(source: QbotProfileSource, epoch: Int, action: () -> Unit) {
        // The identity check against marker means an update from any other source is ignored.
        if (isCurrent(epoch) && marker === source) action()
    }

    /** Ends [source]'s update: the profile no longer shows as loading. */
    internal fun finishUpdate(source: QbotProfileSource) {
        if (marker === source) setLoading(false)
    }

    /** Hands in the avatar file source while the profile is shown (active); the state that holds it, or null when inactive. */
    /** A failed avatar step (QbotAvatarCacheLoader) is logged; the state stays as it is. */
    fun onError(event: String) = app.diagnostics.AppLogger.debugCache("qbot_avatar event=$event")

    /**
     * The first image source handed in stays; later ones are ignored, and null is returned while
     * inactive.
     */
    internal fun useImages(images: FileSource): QbotProfileState? {
        if (!stateHolder.value.active) return null
        if (stateHolder.value.images == null) mutableState.value = stateHolder.value.copy(images = images)
        return stateHolder.value
    }

    companion object {
        /** Opens the profile session for [epoch] ([loadSession]); null when the run went stale. */
        @JvmStatic
        suspend fun settleSession(sync: QbotProfileSync2, epoch: Int): QbotMarker? = sync.loadSession(epoch)
    }

    /**
     * Both parts must hold, so going inactive invalidates running work even when the epoch has not
     * changed.
     */
    internal fun isCurrent(epoch: Int): Boolean = epoch == this.epoch && stateHolder.value.active

    /** Sets whether the profile shows as loading (PageRefreshAction clears it when the page is disposed). */
    fun setLoading(loading: Boolean) {
        // The state is written only when the flag actually changes.
        if (stateHolder.value.loading != loading) mutableState.value = stateHolder.value.copy(loading = loading)
    }
}
