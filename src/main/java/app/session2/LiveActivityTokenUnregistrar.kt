/*
 * Deletes a user's live activity token binding on the server and clears its locally stored
 * records, which are keyed per owner. Legacy unscoped keys are first migrated into owner-scoped
 * keys, and then any pending delete is retried. For a full unregister, the active binding is
 * written as the pending record before the DELETE call, so a failed call leaves it for a later
 * runDeferredUnregister. Both public entry points hold one mutex, so their migrations and retries
 * on this instance do not interleave, and a 404 from the server counts as already deleted.
 */
package app.session2

import app.cache.CacheAdapter
import app.session2.MobileDeviceRepository
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.sellerel.AgentUiUtils
import app.feedback.ApiClient
import app.feedback.UnexpectedStatusException
import com.alnevio.mobile.data.repositories.LiveActivityTokenBinding
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class LiveActivityTokenUnregistrar(
    private val apiClient: ApiClient,
    encryptedStore: EncryptedPrefsStore,
    val moshi: Moshi,
    mobileDeviceRepository: MobileDeviceRepository,
    languageManager: AppLocalization
) {
    private val preferences: CacheAdapter = CacheAdapter(encryptedStore)
    /**
     * Kotlin's Mutex is not reentrant, so code running under it must not call
     * runDeferredUnregister or unregisterOwnerBindings.
     */
    private val mutex: Mutex = Mutex()
    /**
     * The adapter is built on first use and reused by every encode and decode here.
     */
    private val moshiAdapter: Lazy<JsonAdapter<LiveActivityTokenBinding>> =
        lazy { moshi.adapter(LiveActivityTokenBinding::class.java) }

    /**
     * Local records change only after success or a 404. Any other failure is logged and rethrown,
     * leaving the pending and active records as they were.
     */
    suspend fun unregisterRemote(binding: LiveActivityTokenBinding) {
        try {
            apiClient.executeRequest(
                path = "/api/v1/remote/mobile/me/devices/${binding.deviceId}/live-activity-tokens/${binding.tokenId}",
                method = "DELETE",
                requestBody = null
            )
        } catch (e: CancellationException) {
            AppLogger.warn("Sampleco.Network", "live token unregistration deferred error_type=CancellationException", null)
            throw e
        } catch (e: UnexpectedStatusException) {
            // A 404 falls through to local cleanup, while a 500, for example, is logged and
            // rethrown.
            val httpStatus = e.code
            if (httpStatus != 404) {
                AppLogger.warn("Sampleco.Network", "live token unregistration deferred status=$httpStatus", null)
                throw e
            }
            // The token is already gone on the server, so local cleanup still runs.
            AppLogger.info("Sampleco.Network", "live token unregistration result=already_absent", null)
        } catch (e: Exception) {
            AppLogger.warn("Sampleco.Network", "live token unregistration deferred error_type=${e::class.java.simpleName}", null)
            throw e
        }

        val ownerUserId = binding.ownerUserId
        preferences.removeKey(AgentUiUtils.buildScopedKey("live_activity_token_delete_pending", ownerUserId))
        val activeKey = AgentUiUtils.buildScopedKey("live_activity_token_active_binding", ownerUserId)
        // The active record is compared with ==, so a different binding stored there is kept. An
        // invalid active record throws after the pending key is already removed.
        if (loadBinding(activeKey, ownerUserId) == binding) {
            preferences.removeKey(activeKey)
        }
        AppLogger.info("Sampleco.Network", "live token unregistration result=remote_deleted", null)
    }

    /**
     * Returns null only when the key is absent. A record that fails to parse, belongs to another
     * owner, or has a blank device or token id throws IllegalStateException instead.
     */
    fun loadBinding(key: String, ownerUserId: String): LiveActivityTokenBinding? {
        val value = preferences.readValue(key) ?: return null
        val binding = runCatching { moshiAdapter.value.fromJson(value) }.getOrNull()
        if (binding == null || binding.ownerUserId != ownerUserId || binding.deviceId.isBlank() || binding.tokenId.isBlank()) {
            AppLogger.warn("Sampleco.Network", "live token owner bucket invalid record_type=binding", null)
            throw IllegalStateException("Invalid owner-scoped live token binding")
        }
        return binding
    }

    // Moves the legacy unscoped token keys into the owner-scoped active binding.
    fun migrateActiveBinding(ownerUserId: String) {
        // Proceeds only when the legacy owner matches. A missing or blank legacy device or token
        // id leaves all legacy keys in place.
        if (preferences.readValue("live_activity_token_owner_user_id") != ownerUserId) {
            return
        }
        val deviceId = preferences.readValue("live_activity_token_device_id")?.takeIf { it.isNotBlank() } ?: return
        val tokenId = preferences.readValue("live_activity_token_id")?.takeIf { it.isNotBlank() } ?: return
        val binding = LiveActivityTokenBinding(
            ownerUserId = ownerUserId,
            deviceId = deviceId,
            tokenId = tokenId
        )
        val json = moshiAdapter.value.toJson(binding)
        val destinationKey = AgentUiUtils.buildScopedKey("live_activity_token_active_binding", ownerUserId)
        // If the scoped key already holds identical JSON, nothing is written but the legacy keys
        // are still removed. If it holds different JSON, nothing is written or removed, so the
        // existing scoped binding wins.
        val existing = preferences.readValue(destinationKey)
        if (existing == null) {
            (preferences.target as EncryptedPrefsStore).putCommit(destinationKey, json)
        } else if (existing != json) {
            return
        }
        // Legacy keys are cleared only once the scoped record holds the same binding.
        preferences.removeKey("live_activity_token_owner_user_id")
        preferences.removeKey("live_activity_token_device_id")
        preferences.removeKey("live_activity_token_id")
        AppLogger.info("Sampleco.Network", "live token active binding migration result=success", null)
    }

    // Moves the legacy unscoped pending delete record into the owner-scoped key.
    fun migratePendingDelete(ownerUserId: String) {
        // Unparseable, foreign-owner or incomplete legacy records are left in place without
        // raising, unlike loadBinding.
        val json = preferences.readValue("live_activity_token_delete_pending") ?: return
        val binding = runCatching { moshiAdapter.value.fromJson(json) }.getOrNull() ?: return
        if (binding.ownerUserId != ownerUserId || binding.deviceId.isBlank() || binding.tokenId.isBlank()) {
            return
        }
        val destinationKey = AgentUiUtils.buildScopedKey("live_activity_token_delete_pending", ownerUserId)
        val existing = preferences.readValue(destinationKey)
        // Same rule as the active binding migration: write if empty, keep the legacy key if the
        // scoped one differs.
        if (existing == null) {
            (preferences.target as EncryptedPrefsStore).putCommit(destinationKey, json)
        } else if (existing != json) {
            return
        }
        preferences.removeKey("live_activity_token_delete_pending")
        AppLogger.info("Sampleco.Network", "live token pending delete migration result=success", null)
    }

    /**
     * Returns false for a blank owner or when no pending delete exists, and true after a
     * successful retry. Errors from the DELETE call or an invalid pending record propagate.
     */
    suspend fun runDeferredUnregister(ownerUserId: String): Boolean = mutex.withLock {
        if (ownerUserId.isBlank()) {
            return@withLock false
        }
        // Migrations run first so a legacy pending record is found under the scoped key by the
        // retry.
        migratePendingDelete(ownerUserId)
        migrateActiveBinding(ownerUserId)
        retryPendingUnregister(ownerUserId)
    }

    /**
     * Takes no lock itself; both callers here call it while holding the mutex.
     */
    suspend fun retryPendingUnregister(ownerUserId: String): Boolean {
        val binding = loadBinding(
            key = AgentUiUtils.buildScopedKey("live_activity_token_delete_pending", ownerUserId),
            ownerUserId = ownerUserId
        ) ?: return false
        unregisterRemote(binding)
        return true
    }

    suspend fun unregisterOwnerBindings(ownerUserId: String) {
        mutex.withLock {
            if (ownerUserId.isBlank()) {
                AppLogger.warn("Sampleco.Network", "live token unregistration skipped reason=missing_owner", null)
                return
            }
            migratePendingDelete(ownerUserId)
            migrateActiveBinding(ownerUserId)
            // The result is ignored. If the retry throws, the active binding is not processed in
            // this call.
            retryPendingUnregister(ownerUserId)

            val activeKey = AgentUiUtils.buildScopedKey("live_activity_token_active_binding", ownerUserId)
            // When there is no active binding, the call ends quietly.
            val binding = loadBinding(activeKey, ownerUserId) ?: return

            val pendingKey = AgentUiUtils.buildScopedKey("live_activity_token_delete_pending", ownerUserId)
            (preferences.target as EncryptedPrefsStore).putCommit(pendingKey, moshiAdapter.value.toJson(binding))
            unregisterRemote(binding)
        }
    }
}
