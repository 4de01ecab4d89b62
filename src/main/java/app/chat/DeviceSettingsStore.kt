/*
 * Keeps the device-settings editor state for a chat screen as Compose state: the last server
 * snapshot (policyState), the user's edited copy (policySnapshot), a preview, a pending request
 * and busy flags. loadSettings diffs the edited copy against the server snapshot, builds a
 * timestamped request, reports it through onPendingChanged and hands it to saveSettings, which
 * calls remoteSave up to twice and folds the result in through applyReceipt. queryPolicy replaces
 * the server snapshot only while the editor is idle, and runs again when another query was asked
 * for meanwhile. The private revision and queryToken let suspended fetches drop stale results
 * after setSyncEnabled(false) or clear, and enabledCheck is rechecked after each suspension point.
 */
package app.chat

import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import app.artifact.PolicyMode
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.DeviceSettings
import app.model.DeviceSettingsRequest
import app.model.DeviceSettingsResult
import app.model.DeviceSettingsSnapshot
import java.util.UUID
import java.util.concurrent.CancellationException

internal class DeviceSettingsStore(
    private val remoteFetch: suspend () -> DeviceSettingsSnapshot,
    private val remoteSave: suspend (DeviceSettingsRequest) -> DeviceSettingsResult,
    private val enabledCheck: () -> Boolean,
    initialPendingRequest: DeviceSettingsRequest?,
    private val onPendingChanged: (DeviceSettingsRequest?) -> Unit,
    private val remoteSync: suspend () -> Boolean,
    initialPreview: DeviceSettings?,
    private val onPolicyApplied: (DeviceSettings?) -> Unit
) {
    /**
     * Boot-relative monotonic clock, so changes to wall-clock time do not affect request
     * freshness.
     */
    private val clock: () -> Long = { SystemClock.elapsedRealtime() }
    /**
     * Null until a fetch or receipt lands; reset to null when sync is disabled or the store is
     * cleared.
     */
    internal val policyState = mutableStateOf<DeviceSettingsSnapshot?>(null)
    /**
     * Its diff against policyState's settings is what hasPendingChanges and loadSettings treat as
     * unsaved edits.
     */
    internal val policySnapshot = mutableStateOf<DeviceSettings?>(null)
    /**
     * Set by setSyncEnabled(true) or a successful refreshSettings; receipts, queries and preview
     * eligibility all require it.
     */
    private val applying = mutableStateOf(false)
    /**
     * A restored pending request or a disabled feature suppresses the initial preview.
     */
    internal val previewSettings = mutableStateOf(if (initialPendingRequest != null || !enabledCheck()) null else initialPreview)
    internal val queryInFlight = mutableStateOf(false)
    private val editing = mutableStateOf(false)
    private val pendingRequest = mutableStateOf(initialPendingRequest)
    /**
     * A restored pending request means an earlier save never finished, so the failure message
     * starts visible.
     */
    internal val messageRes = mutableStateOf<Int?>(if (initialPendingRequest == null) null else R.string.device_settings_save_failed)
    private val statusCode = mutableStateOf<Int?>(null)
    /**
     * Cleared by bumpRevision; while true, isIdle, canStartSync and isPreviewEligible all return
     * false.
     */
    internal val writeLocked = mutableStateOf(false)
    internal val policy = mutableStateOf(PolicyMode.Allowed)
    /**
     * Observable counter advanced by bumpRevision; separate from the private revision, which only
     * setSyncEnabled(false) and clear advance.
     */
    private val revisionCounter = mutableStateOf(0L)
    // Bumped when sync is disabled so in-flight work can detect it is stale
    private var revision = 0L
    // Identifies the latest policy query; older results are dropped
    internal var queryToken = 0L
    /**
     * Set whenever a query is requested but cannot run or finish now; queryPolicy's loop and
     * finally use it to run again.
     */
    internal var deferredQuery = false

    init {
        if (previewSettings.value != null) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "device_settings_preview_shown", null)
        }
    }

    fun setMessageRes(integer: Int?) {
        messageRes.value = integer
    }

    fun setQueryInFlight(z: Boolean) {
        queryInFlight.value = z
    }

    fun setEditing(z: Boolean) {
        editing.value = z
    }

    /**
     * Ignored while disabled or unchanged. Leaving Allowed clears the write lock and status, and
     * resets the edited remote-control flag to the server value, or false without a server
     * snapshot, so a toggle that is no longer permitted is not kept.
     */
    fun setPolicy(policy: PolicyMode) {
        if (!enabledCheck()) return
        if (policy == this.policy.value) return
        this.policy.value = policy
        if (policy != PolicyMode.Allowed) {
            bumpRevision()
            setPolicySnapshot(getPolicySnapshot()?.copy(allowMobileRemoteControl = getPolicyState()?.settings?.allowMobileRemoteControl == true))
        }
    }

    /**
     * Updates local state and tells the owner, which can hand the request back through the
     * constructor's initialPendingRequest.
     */
    fun setPendingRequest(o3: DeviceSettingsRequest?) {
        pendingRequest.value = o3
        onPendingChanged(o3)
    }

    /**
     * Returns true only when there is no error code, every requested key was applied and no edit
     * remains. Server state is merged only while applying; otherwise just the message is set.
     */
    fun applyReceipt(request: DeviceSettingsRequest, result: DeviceSettingsResult): Boolean {
        setPendingRequest(null)
        val state = result.snapshot
        if (isApplying()) {
            val n3 = getPolicySnapshot()
            // Keep a local remote-control toggle that was not part of the request, unless it already matches the server
            val b: Boolean? = if (n3 == null || request.changes.containsKey("allow_mobile_remote_control")) {
                null
            } else {
                val q = getPolicyState()
                if (q != null && n3.allowMobileRemoteControl == q.settings.allowMobileRemoteControl) null
                else n3.allowMobileRemoteControl
            }
            policyState.value = state
            previewSettings.value = null
            onPolicyApplied(state.settings)
            // Example: changes {a, allow_mobile_remote_control}, applied {a}: the remote-control
            // edit is laid back over the new server settings so it stays visible, unless isAllowed
            // is false, in which case it is dropped.
            val unapplied = request.changes.filter { it.key !in result.applied }
            val m = unapplied.toMutableMap()
            if (b != null) {
                m["allow_mobile_remote_control"] = b
            }
            setPolicySnapshot(
                state.settings.applyChanges(
                    if (isAllowed()) m else m - "allow_mobile_remote_control"
                )
            )
        }
        val applied = result.applied
        val errorCode = result.errorCode
        // hasPendingChanges is read after the edited copy was rebuilt, so any reapplied unapplied
        // key makes the result false.
        val z = errorCode == null && applied == request.changes.keys && !hasPendingChanges()
        // A conflict shows its own message even when other checks would count as success.
        setMessageRes(
            if (errorCode == "conflict")
                R.string.device_settings_changed
            else if (z)
                null
            else
                R.string.device_settings_save_failed
        )
        val size = applied.size
        val a1 = errorCode == "conflict"
        val a2 = state.mobileSettingsWriteAllowed == false
        val s = "device_settings_receipt applied=" + size + " conflict=" + a1 + " write_locked=" + a2
        AppLogger.log(LogLevel.INFO, "Alnevio.State", s, null)
        return z
    }

    /**
     * Policy and enablement are checked both before and after remoteSync because either can change
     * while it suspends.
     */
    suspend fun checkRemoteAllowed(): Boolean {
        if (!enabledCheck() || !isAllowed()) return false
        val ok = remoteSync()
        return ok && enabledCheck() && isAllowed()
    }

    /**
     * Also clears the write lock and status code, so a revision bump unblocks isIdle.
     */
    fun bumpRevision() {
        revisionCounter.value = getRevision() + 1
        writeLocked.value = false
        setStatusCode(null)
    }

    /**
     * Makes one attempt, or two when retryAfterSync. Each attempt rechecks freshness and
     * remote-control permission first. When the feature is turned off mid-way it returns false
     * without setting a message. editing stays true for the whole call.
     */
    suspend fun saveSettings(request: DeviceSettingsRequest, retryAfterSync: Boolean): Boolean {
        if (!enabledCheck()) return false
        setEditing(true)
        setMessageRes(null)
        try {
            // A retryable failure continues to the next attempt; with retryAfterSync false the
            // loop runs once.
            for (attempt in 0 until if (retryAfterSync) 2 else 1) {
                if (!isRequestFresh(request)) {
                    setMessageRes(R.string.device_settings_save_failed)
                    return false
                }
                if (request.changes.containsKey("allow_mobile_remote_control") && !checkRemoteAllowed()) {
                    // A failed first attempt of a loadSettings-created request drops the stored
                    // pending request, so canStartSync will not resend it.
                    if (retryAfterSync && attempt == 0) setPendingRequest(null)
                    setMessageRes(R.string.device_settings_save_failed)
                    return false
                }
                if (!enabledCheck()) return false
                try {
                    val result = remoteSave(request)
                    if (!enabledCheck()) return false
                    return applyReceipt(request, result)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    if (!enabledCheck()) return false
                    val w0 = ErrorMapper.errorCodeOf(e)
                    val s = "device_settings_save_failed status=" + w0 + " attempt=" + attempt + " type=" + e.javaClass.simpleName
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", s, null)
                    if (DeviceSettingsSaveErrors.isPolicyUnavailable(e)) {
                        if (retryAfterSync && attempt == 0) setPendingRequest(null)
                        setMessageRes(R.string.device_settings_save_failed)
                        AppLogger.log(
                            LogLevel.INFO,
                            "Alnevio.State",
                            "device_settings_policy_unavailable attempt=" + attempt,
                            null
                        )
                        return false
                    }
                    // Only a first-attempt client error (other than timeout/rate limit) stops the retry
                    if (!retryAfterSync || attempt != 0 || (w0 !in 400..499) || w0 == 408 || w0 == 429) continue
                    // Example: status 400 on attempt 0 stops here; 500, 408 or 429 goes to attempt
                    // 1, and any non-policy failure there falls out of the loop to the generic
                    // failure below. deferredQuery asks the next query to refresh server state.
                    setPendingRequest(null)
                    // Status 424 also turns sync off, tearing down server state.
                    if (w0 == 424) setSyncEnabled(false)
                    setMessageRes(R.string.device_settings_save_failed)
                    deferredQuery = true
                    return false
                }
            }
            // Reached only when every attempt ended in continue.
            setMessageRes(R.string.device_settings_save_failed)
            return false
        } finally {
            if (enabledCheck()) setEditing(false)
        }
    }

    fun isWriteLocked(): Boolean = writeLocked.value

    fun getRevision(): Long = revisionCounter.value

    fun isApplying(): Boolean = applying.value

    /**
     * Idle means no edit in progress, no unsaved diff, no pending request and no write lock;
     * queryPolicy only applies server data then.
     */
    fun isIdle(): Boolean {
        return !isEditing() && !hasPendingChanges() && getPendingRequest() == null && !isWriteLocked()
    }

    /**
     * queryPolicy's finally uses this to decide whether to run a deferred query.
     */
    fun isReadyToSend(): Boolean {
        return isApplying() && enabledCheck() && !queryInFlight.value && isIdle()
    }

    /**
     * A save can start when nothing blocks it and there is either a pending request to resend or,
     * with preview eligibility, an unsaved diff.
     */
    fun canStartSync(): Boolean {
        return enabledCheck() && !queryInFlight.value && !isEditing() && !isWriteLocked() &&
            (getPendingRequest() != null || isPreviewEligible() && hasPendingChanges())
    }

    fun hasPendingChanges(): Boolean {
        val q3 = getPolicyState()
        // False without a server snapshot, and also when the edited copy is null, because
        // isNullOrEmpty treats a null diff as empty.
        return if (q3 != null) !getPolicySnapshot()?.diff(q3.settings).isNullOrEmpty() else false
    }

    fun getPolicySnapshot(): DeviceSettings? = policySnapshot.value

    fun isPreviewEligible(): Boolean {
        return isApplying() && getPolicyState() != null && !isEditing() && getPendingRequest() == null && !isWriteLocked() && enabledCheck()
    }

    fun getPendingRequest(): DeviceSettingsRequest? = pendingRequest.value

    fun isAllowed(): Boolean {
        val q3 = getPolicyState()
        // Only an explicit false from the server blocks writes; a null snapshot or a null flag
        // does not.
        return (q3 == null || q3.mobileSettingsWriteAllowed != false) && policy.value == PolicyMode.Allowed
    }

    fun isEditing(): Boolean = editing.value

    fun getPolicyState(): DeviceSettingsSnapshot? = policyState.value

    fun hasLocalState(): Boolean {
        // True when applied server state exists or a preview is still shown.
        return enabledCheck() &&
            (isApplying() && getPolicyState() != null || previewSettings.value != null)
    }

    // A request stays valid for 15 minutes after it was created
    fun isRequestFresh(request: DeviceSettingsRequest): Boolean {
        // Example: created at 1,000,000, clock 1,899,999 gives an age of 899,999, still fresh; a
        // clock one ms later, or any clock before creation, gives an age outside the range and the
        // request is stale.
        val age = clock() - request.createdAtMillis
        return age in 0..899999
    }

    /**
     * Used for a pending request too old to resend: fetches current server settings, lays the
     * request's changes over them as local edits, clears the pending request and shows the changed
     * message so the user can review and save again. Revision is captured before the fetch so a
     * disable during it discards the result.
     */
    private suspend fun refreshSettings(request: DeviceSettingsRequest) {
        val requestRevision = revision
        setEditing(true)
        try {
            val snapshot = remoteFetch()
            if (!enabledCheck() || requestRevision != revision) return
            setPendingRequest(null)
            applying.value = true
            policyState.value = snapshot
            previewSettings.value = null
            onPolicyApplied(snapshot.settings)
            setPolicySnapshot(
                snapshot.settings.applyChanges(
                    if (isAllowed()) request.changes else request.changes - "allow_mobile_remote_control"
                )
            )
            setMessageRes(R.string.device_settings_changed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (enabledCheck() && requestRevision == revision) {
                setMessageRes(R.string.device_settings_save_failed)
            }
        } finally {
            if (enabledCheck()) setEditing(false)
        }
    }

    /**
     * deferredQuery is set before the busy checks, so a call refused because a query is running or
     * edits exist is remembered and retried later. The optional initial snapshot is used for the
     * first pass instead of fetching.
     */
    internal suspend fun queryPolicy(initial: DeviceSettingsSnapshot? = null) {
        if (!isApplying() || !enabledCheck()) return
        deferredQuery = true
        if (queryInFlight.value || !isIdle()) return
        queryInFlight.value = true
        val r = revision
        val t = ++queryToken
        var cached = initial
        try {
            while (true) {
                deferredQuery = false
                if (cached == null) cached = remoteFetch()
                // A revision change means sync was disabled or cleared; the finally then leaves
                // queryInFlight alone.
                if (r != revision) break
                if (t != queryToken || !enabledCheck()) break
                // Edits started during the fetch, so the result is dropped instead of overwriting
                // them, and a later query is requested.
                if (!isIdle()) {
                    deferredQuery = true
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "device_settings_query_deferred_for_edit", null)
                    break
                }
                policyState.value = cached
                previewSettings.value = null
                onPolicyApplied(cached.settings)
                // Overwriting the edited copy loses nothing here because isIdle just confirmed
                // there is no diff.
                setPolicySnapshot(cached.settings)
                setMessageRes(null)
                // Example: a second queryPolicy call during this fetch returns early but sets
                // deferredQuery, so this loop fetches once more instead of returning.
                if (!deferredQuery || !isIdle()) break
                cached = null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (r == revision && t == queryToken && enabledCheck()) {
                val w0 = ErrorMapper.errorCodeOf(e)
                // Only the current query reports errors; 424 turns sync off, other codes show the
                // query-failed message.
                if (w0 == 424) setSyncEnabled(false) else setMessageRes(R.string.device_settings_query_failed)
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "device_settings_query_failed type=" + e.javaClass.simpleName, null)
            }
        } finally {
            // When sync was disabled, setSyncEnabled or clear has already reset these flags.
            if (r == revision && enabledCheck()) {
                queryInFlight.value = false
                if (deferredQuery && isReadyToSend()) {
                    queryPolicy()
                }
            }
        }
    }

    /**
     * Entry point for saving. A pending request is resent once if fresh, or turned back into local
     * edits through refreshSettings if stale. Otherwise a new request is built from the current
     * diff and saved with one retry allowed.
     */
    suspend fun loadSettings(): Boolean {
        if (!canStartSync()) return false
        val pending = getPendingRequest()
        if (pending != null) {
            return if (isRequestFresh(pending)) saveSettings(pending, false)
            else {
                if (isApplying()) refreshSettings(pending)
                false
            }
        }
        setEditing(true)
        try {
            val snapshot = getPolicyState() ?: return false
            val allowedChanged = getPolicySnapshot()?.diff(snapshot.settings)?.containsKey("allow_mobile_remote_control") == true
            // The remote-control permission sync runs only when that key was edited.
            val remoteAllowed = allowedChanged && checkRemoteAllowed()
            // Rechecked because checkRemoteAllowed suspends, and state may have changed meanwhile.
            if (!enabledCheck() || !hasLocalState() || getPendingRequest() != null) return false
            val q = getPolicyState() ?: return false
            val changes = getPolicySnapshot()?.diff(q.settings) ?: emptyMap()
            // Example: diff {a, allow_mobile_remote_control} without permission sends only {a}; a
            // diff of just the remote-control key becomes empty and shows the failure message
            // below.
            val merged = if (remoteAllowed) changes else changes - "allow_mobile_remote_control"
            if (merged.isEmpty()) {
                if (allowedChanged) setMessageRes(R.string.device_settings_save_failed)
                return false
            }
            val requestId = UUID.randomUUID().toString()
            // The request carries the server snapshot's revision it was based on and its creation
            // time for isRequestFresh.
            val request = DeviceSettingsRequest(requestId, q.revision, merged, clock())
            // Stored and reported before sending, so the owner sees it while the save is in
            // flight.
            setPendingRequest(request)
            return saveSettings(request, true)
        } finally {
            if (enabledCheck()) setEditing(false)
        }
    }

    fun setStatusCode(integer: Int?) {
        statusCode.value = integer
    }

    /**
     * Null is ignored. False drops all server and preview state and advances the private revision,
     * so every suspended refreshSettings and queryPolicy discards its result. The message is kept
     * when a pending request exists. True only marks the store as applying.
     */
    fun setSyncEnabled(b: Boolean?) {
        if (!enabledCheck() || b == null) return
        if (!b) {
            previewSettings.value = null
            onPolicyApplied(null)
            revision++
            bumpRevision()
            applying.value = false
            policyState.value = null
            setPolicySnapshot(null)
            queryInFlight.value = false
            deferredQuery = false
            if (getPendingRequest() == null) setMessageRes(null)
        } else {
            applying.value = true
        }
    }

    fun setPolicySnapshot(n3: DeviceSettings?) {
        policySnapshot.value = n3
    }

    /**
     * Drops everything the editor holds when its sheet is torn down. Unlike setSyncEnabled(false)
     * it runs after the owner is gone, so no callback is called; a fetch still in flight drops its
     * result through the revision bump.
     */
    fun clear() {
        revision++
        bumpRevision()
        previewSettings.value = null
        applying.value = false
        policyState.value = null
        setPolicySnapshot(null)
        queryInFlight.value = false
        deferredQuery = false
        editing.value = false
    }

    /** [clear] under the name the sheet's cleanup (CleanupAction kind 26) calls it by. */
    fun stop() = clear()
}
