/*
 * Keeps this device's live activity capability and push-token registration in step with the auth
 * session. Login runs a background capability upsert and then token registration; reconcile does
 * registration alone, debounced to one run per 30 seconds; unauthorized cleanup clears the
 * controller, forgets the capability fingerprint, unregisters the owner's token bindings and
 * deletes the server capability. A SHA-256 fingerprint of the last upserted payload lives in
 * encryptedStore so an unchanged payload is not resent. Per-owner pending-delete records stay
 * stored until a delete succeeds or the server reports the device missing, and a new delete is
 * attempted only after any existing record clears.
 */
package app.liveactivity

import app.model.TaskActivity
import app.account.DeviceNotFoundException
import app.auth3.AuthSessionManager
import app.auth3.AuthResumeListener
import app.auth3.CacheGenerationKey
import app.auth3.RequestFailure
import app.auth3.RequestSuccess
import app.capability.LiveActivityCapabilityBuilder
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogCategory
import app.inject.ExtraDependency
import app.sellerel.AgentUiUtils
import app.session2.LiveActivityApi
import app.session2.LiveActivityTokenUnregistrar
import app.session2.MobileDeviceRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.Lazy
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Manages the Live Activity device lifecycle: capability upsert, push-token registration,
 * reconcile and capability cleanup.
 * Pending capability deletes are kept in [encryptedStore] until the server confirms them.
 */
internal class LiveActivityTokenManager(
    private val api: LiveActivityApi,
    private val capabilityProvider: LiveActivityDeviceCapabilityProvider,
    private val coordinator: LiveActivityController,
    private val capabilityBuilder: LiveActivityCapabilityBuilder,
    private val liveActivityTokenRepository: LiveActivityTokenUnregistrar,
    private val mobileDeviceRepository: MobileDeviceRepository,
    private val encryptedStore: EncryptedPrefsStore,
    private val diagnosticLogger: DiagnosticLogger,
    private val preferenceStore: ExtraDependency,
    internal val authSessionStore: Lazy<AuthSessionManager>,
    internal val moshi: Moshi,
    private val hasVendorChannel: Boolean,
    internal val scope: CoroutineScope,
) : AuthResumeListener {
    /**
     * Built on first use; it writes pending-delete records as string-keyed JSON objects and reads
     * them back as maps of untyped values.
     */
    private val jsonAdapter by lazy {
        moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        )
    }

    /**
     * Epoch seconds of the last reconcile that passed the debounce. It is null until the first
     * one, so the first reconcile is never debounced, and it is held only in memory.
     */
    private var lastReconcileSeconds: Long? = null

    // region: Auth Lifecycle
    /** Upserts the capability and registers the token in the background. */
    override fun onLoginResolved(
        deviceId: String?
    ) {
        if (skipIfNoVendorChannel("local_task_submitted")) return
        // One coroutine runs both steps in order, so registration starts only after the upsert
        // returns; the upsert logs its own failures and rethrows only cancellation.
        scope.launch {
            upsertCapability()
            registerToken(deviceId = deviceId, operation = "local_task_submitted")
        }
    }

    /** Called by the auth lifecycle owner when an unauthorized response clears the session. */
    override suspend fun onUnauthorizedCleanup(deletedToken: String?) {
        deleteCapability(deletedToken)
    }

    /** Runs the repository's deferred live-token unregister; failures are logged. */
    suspend fun retryLiveActivityUnregisterIfPending(ownerUserId: String) {
        try {
            liveActivityTokenRepository.runDeferredUnregister(ownerUserId)
        } catch (error: Exception) {
            // Cancellation is rethrown so the caller's coroutine still stops; every other failure
            // is only logged.
            if (error is CancellationException) throw error
            logLifecycle("live_token_delete_retry", "failed", error.javaClass.simpleName)
        }
    }
    /** Reconciles the session that the key names; the bootstrap job passes its session key. */
    internal suspend fun reconcileWithKey(key: String, reason: String) {
        logLifecycle("reconcile", "requested", reason)
        // If no session matches the key, null is passed and reconcile falls back to the default
        // session lookup.
        reconcile(authSessionStore.get().findSessionForToken(key))
    }

    /** The deferred live-token unregister of the key's owner, retried as the repository keeps it. */
    internal suspend fun deleteLiveTokenWithRetry(key: String) = retryLiveActivityUnregisterIfPending(key)
    // endregion

    // region: Capability / Token Operations
    /** Probes the device capability, hashes it against the prior upserted payload, and sends it when changed. */
    internal suspend fun upsertCapability() {
        // Without a stored device id there is nothing to upsert, and the stored hash is left as it
        // was.
        val deviceId = mobileDeviceRepository.getStoredDeviceId() ?: return
        val capability =
            try {
                val liveActivitySupported = capabilityProvider.probe()
                capabilityBuilder.buildDeviceInfo(liveActivitySupported)
            } catch (error: Exception) {
                if (error is CancellationException) throw error
                logLifecycle("capability_probe", "failed", error.javaClass.simpleName)
                return
            }
        // Lowercase hex of the SHA-256 digest, 64 characters with two per byte; a byte of -1
        // formats as "ff". Change detection depends on capability.toString() reflecting the
        // payload's contents.
        val fingerprint =
            MessageDigest.getInstance("SHA-256").digest(capability.toString().toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        // A matching fingerprint means the payload is the same as the last one stored, so no
        // request is made.
        if (encryptedStore.get(CAPABILITY_HASH_KEY) == fingerprint) {
            logLifecycle("capability_upsert", "skipped_unchanged", "")
            return
        }
        try {
            api.upsertCapability(deviceId, capability)
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logLifecycle("capability_upsert", "failed", error.javaClass.simpleName)
            return
        }
        // The hash is written only after a successful upsert, so a failed upsert is sent again
        // next time. If the write fails, the next call simply resends.
        try {
            encryptedStore.put(CAPABILITY_HASH_KEY, fingerprint)
            logLifecycle("capability_upsert", "success", "")
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logLifecycle("capability_upsert", "failed", error.javaClass.simpleName)
        }
    }

    /**
     * The key is removed only if it still holds the expected value, so a record rewritten in the
     * meantime is kept.
     */
    private fun clearIfMatches(key: String, expected: String) {
        if (encryptedStore.get(key) == expected) encryptedStore.removeCommit(key)
    }

    private fun parseOwnerDevice(raw: String): CapabilityDeleteBinding? {
        // Unparseable JSON yields null; missing keys become empty strings, which callers reject as
        // blank.
        val map = runCatching { jsonAdapter.fromJson(raw) }.getOrNull() ?: return null
        return CapabilityDeleteBinding(map["owner_user_id"] as String? ?: "", map["device_id"] as String? ?: "")
    }

    internal fun logLifecycle(operation: String, result: String, reason: String) {
        diagnosticLogger.info(LogCategory.PUSH, "live_activity_lifecycle operation={} result={} reason={}", operation, result, reason)
    }

    /** A task activity pushed over the event stream: the live activity controller renders, updates or ends it. */
    suspend fun onTaskActivity(event: TaskActivity): LiveActivityOutcome =
        coordinator.processEvent(event.envelope, TaskChannelType.SSE)

    suspend fun reconcile(auth: CacheGenerationKey?) {
        val validAuth =
            authSessionStore.get()
        // An explicit session wins; otherwise the lookup with null picks the default session.
        val resolvedAuth =
            auth
                ?: validAuth.findSessionForToken(null)
        if (resolvedAuth == null) {
            logLifecycle("reconcile", "skipped", "not_signed_in")
            return
        }
        // Example: last run at 1000 and now 1029 gives 29 < 30, so it is debounced; at 1030 it
        // proceeds. The timestamp is set before registration, so a failed registration still
        // starts a new 30-second window.
        val now = System.currentTimeMillis() / 1000
        lastReconcileSeconds?.let { lastSeconds ->
            // Reconciles within 30 seconds of the previous one are skipped.
            if (now - lastSeconds < 30L) {
                logLifecycle("reconcile", "debounced", "")
                return
            }
        }
        lastReconcileSeconds = now
        registerToken(resolvedAuth, operation = "reconcile")
    }

    private suspend fun registerToken(
        auth: CacheGenerationKey? = null,
        deviceId: String? = null,
        operation: String
    ) {
        val validAuth =
            authSessionStore.get()
        // With no explicit session, one is looked up by the device id.
        val resolvedAuth =
            auth
                ?: validAuth.findSessionForToken(deviceId)
        if (resolvedAuth == null) {
            logLifecycle(operation, "skipped", "auth_generation_unavailable")
            return
        }
        try {
            // The snapshot is taken before the validity check, and reconcileState runs only inside
            // withValidSession; RequestFailure means the session generation is stale.
            val snapshot = coordinator.snapshotState()
            when (validAuth.withValidSession(resolvedAuth) { coordinator.reconcileState(snapshot) }) {
                is RequestSuccess<*> -> Unit
                RequestFailure -> logLifecycle(operation, "skipped", "stale_auth_generation")
            }
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logLifecycle(operation, "failed", error.javaClass.simpleName)
        }
    }

    /**
     * Moves a legacy pending-delete record to the owner's key and retries a stored capability delete.
     * Returns true when nothing is pending or the pending record was cleared.
     */
    internal suspend fun retryPendingDelete(ownerUserId: String): Boolean {
        // An older unscoped record is moved to the owner-scoped key only when it names this owner
        // and a device.
        val legacy = encryptedStore.get("live_activity_capability_delete_pending")
        if (legacy != null) {
            val record = parseOwnerDevice(legacy)
            if (record != null && record.ownerUserId == ownerUserId && record.deviceId.isNotBlank()) {
                val pendingKey = capabilityDeletePendingKey(ownerUserId)
                val existing = encryptedStore.get(pendingKey)
                // The scoped record is written before the legacy key is removed, so an
                // interruption between the two leaves both records. If a different scoped record
                // already exists, the legacy key is left untouched.
                if (existing == null) {
                    encryptedStore.putCommit(pendingKey, legacy)
                    encryptedStore.removeCommit("live_activity_capability_delete_pending")
                    logLifecycle("capability_delete_migration", "success", "")
                } else if (existing == legacy) {
                    encryptedStore.removeCommit("live_activity_capability_delete_pending")
                    logLifecycle("capability_delete_migration", "success", "")
                }
            }
        }
        val pendingKey =
            capabilityDeletePendingKey(ownerUserId)
        // Nothing pending counts as cleared.
        val raw = encryptedStore.get(pendingKey) ?: return true
        val record =
            parseOwnerDevice(raw)
        // Each false return here keeps deleteCapability from writing a new record over the one
        // that is still pending.
        if (record == null) {
            logLifecycle("capability_delete_retry", "skipped", "owner_unavailable")
            return false
        }
        val deviceId = record.deviceId
        val pendingOwner = record.ownerUserId
        if (pendingOwner.isBlank() || deviceId.isBlank()) {
            logLifecycle("capability_delete_retry", "skipped", "owner_unavailable")
            return false
        }
        if (pendingOwner != ownerUserId) {
            logLifecycle("capability_delete_retry", "skipped", "owner_mismatch")
            return false
        }
        try {
            api.deleteCapability(deviceId)
            clearIfMatches(pendingKey, raw)
            logLifecycle("capability_delete_retry", "success", "")
            return true
        } catch (error: DeviceNotFoundException) {
            clearIfMatches(pendingKey, raw)
            logLifecycle("capability_delete_retry", "device_not_found", "")
            return true
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logLifecycle("capability_delete_retry", "failed", error.javaClass.simpleName)
            return false
        }
    }

    /**
     * Order matters: local state is cleared first, then token bindings are unregistered, and the
     * server capability is deleted last.
     */
    private suspend fun deleteCapability(deletedToken: String?) {
        coordinator.clearActivity()
        // Dropping the fingerprint makes the next login upsert the capability again, even if the
        // payload is unchanged.
        runCatching { encryptedStore.remove(CAPABILITY_HASH_KEY) }
            .onFailure { error -> logLifecycle("capability_hash_clear", "failed", error.javaClass.simpleName) }
        // Null or blank owner ids skip all remote cleanup.
        val ownerUserId = deletedToken?.takeIf { it.isNotBlank() }
        if (ownerUserId == null) {
            logLifecycle("remote_cleanup", "skipped", "missing_owner")
            return
        }
        try {
            liveActivityTokenRepository.unregisterOwnerBindings(ownerUserId)
            logLifecycle("live_token_unregister", "success", "")
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            logLifecycle("live_token_unregister", "failed", error.javaClass.simpleName)
        }
        val deviceId =
            mobileDeviceRepository.getStoredDeviceId() ?: return
        // A pending record that could not be cleared stays in place, and no new delete is
        // attempted.
        if (!retryPendingDelete(ownerUserId)) return
        val rawLegacy =
            jsonAdapter.toJson(
                linkedMapOf(
                    "owner_user_id" to ownerUserId,
                    "device_id" to deviceId,
                )
            )
        val pendingKey = capabilityDeletePendingKey(ownerUserId)
        // The record is committed before the network call, so a crash or cancellation leaves it
        // for retryPendingDelete.
        encryptedStore.putCommit(pendingKey, rawLegacy)
        try {
            api.deleteCapability(deviceId)
            clearIfMatches(pendingKey, rawLegacy)
            logLifecycle("capability_delete", "success", "")
        } catch (error: CancellationException) {
            // Cancellation propagates; the pending record stays stored so a later
            // [retryPendingDelete] can retry the delete.
            logLifecycle("capability_delete", "retry_marked", "cancelled")
            throw error
        } catch (error: DeviceNotFoundException) {
            clearIfMatches(pendingKey, rawLegacy)
            logLifecycle("capability_delete", "device_not_found", "")
        } catch (error: Exception) {
            // Any other failure leaves the committed record for a later retry.
            logLifecycle("capability_delete", "retry_marked", error.javaClass.simpleName)
        }
    }
    // endregion

    // region: Vendor channel
    internal fun skipIfNoVendorChannel(operation: String): Boolean {
        // Returns true when the caller should stop, after logging the skip under the caller's
        // operation name.
        if (hasVendorChannel) return false
        logLifecycle(operation, "skipped_no_vendor_channel", "")
        return true
    }
    // endregion

}

/**
 * Key under which the last successfully upserted capability fingerprint is stored.
 */
private const val CAPABILITY_HASH_KEY: String = "live_activity_capability_hash"

/** The owner's pending capability-delete key, scoped like the live-token delete key. */
private fun capabilityDeletePendingKey(ownerUserId: String): String =
    AgentUiUtils.buildScopedKey("live_activity_capability_delete_pending", ownerUserId)
