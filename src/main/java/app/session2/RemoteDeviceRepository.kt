/*
 * Loads the signed-in account's remote device directory, caches it, and reads or changes single
 * devices and their settings over the API. fetchDirectory pages through the device list and then
 * the legacy list, merges both by device id, writes the result to the local store under a lease,
 * and publishes it in a state flow tagged with the account context. A generation counter guarded
 * by one lock, together with that context and the lease, lets a load that was superseded, made for
 * another account or left with a lapsed lease end in a CancellationException instead of being
 * published. Single-device reads and writes compare the account context before and after each
 * request. Saves patch the published directory and then send out refresh and invalidation signals.
 */
package app.session2

import app.account.ConfigProvider
import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.cytalio.authState
import app.feedback.ApiClient
import app.feedback.UnexpectedStatusException
import app.model.DeviceSettingsRequest
import app.model.DeviceSettingsResult
import app.model.DeviceSettingsSnapshot
import app.notification.SessionRefreshState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.data.repositories.LegacyDeviceDTO
import com.alnevio.mobile.data.repositories.LegacyDevicePage
import com.alnevio.mobile.data.repositories.RemoteDevicePage
import com.alnevio.mobile.domain.entities.RemoteDevice
import com.alnevio.mobile.domain.entities.RemoteDeviceDirectory
import com.squareup.moshi.Moshi
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * localStore may be null; then no lease is taken, nothing is cached on disk, and the lease check
 * in discardIfStale always passes.
 */
class RemoteDeviceRepository(
    private val api: ApiClient,
    private val users: AuthSessionManager,
    private val environments: EnvironmentCatalog,
    private val sessions: SessionRefreshState,
    private val localStore: CatalogLeaseManager?,
    moshi: Moshi,
    internal val desktopSource: ConfigProvider,
    internal val tracker: MobileAccessController?
) {
    /**
     * Guards generation and the check-then-publish step of a load, so invalidate() cannot run
     * between the last staleness check and the write to directoryFlow.
     */
    private val lock = Any()
    /**
     * Serialises the directory to and from the JSON string kept under the key "directory-v1".
     */
    private val directoryAdapter = moshi.adapter(RemoteDeviceDirectory::class.java)
    /**
     * Null until a load completes. Each value pairs the directory with the account context it was
     * loaded for, so readers can reject one from another sign-in.
     */
    private val directoryFlow = MutableStateFlow<DirectorySnapshot?>(null)
    val directorySnapshots = directoryFlow.asStateFlow()
    /**
     * The context that settingsCache and resultCache were filled under. switchAccountIfChanged
     * replaces it and empties both caches when the current context differs.
     */
    private var accountContext: RemoteDeviceRequestContext? = null
    /**
     * Settings snapshots by device id, valid only for accountContext. loadSettings is the only
     * writer here.
     */
    private val settingsCache = LinkedHashMap<String, DeviceSettingsSnapshot>()
    private val resultCache = LinkedHashMap<String, DeviceSettingsResult>()
    /**
     * Saved devices are pushed with tryEmit into a one-slot extra buffer.
     */
    private val deviceUpdates = MutableSharedFlow<RemoteDevice>(extraBufferCapacity = 1)
    val savedDevices = deviceUpdates.asSharedFlow()
    /**
     * A buffer of 16 that drops the oldest event when full, so invalidate() can emit from
     * non-suspending code.
     */
    private val invalidationEvents = MutableSharedFlow<DeviceInvalidation>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val invalidations = invalidationEvents.asSharedFlow()
    val settingsInvalidations = MutableSharedFlow<SettingsInvalidation>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val sourceInvalidations = settingsInvalidations.asSharedFlow()
    val authState = users.combinedState

    /** The device list's readiness beside the sign-in: ready once a directory is loaded; logged in while signed in. */
    val deviceUpdatesFlow: Flow<DeviceUpdate> = combine(directorySnapshots, authState) { directory, auth ->
        DeviceUpdate(isDevicesReady = directory != null, isLoggedIn = auth is app.auth.SignedIn)
    }
    /**
     * Moved forward when a load starts, on every invalidate() and on every save. A load keeps its
     * own number and is discarded once the counter has moved on. Example: load A takes 1, then
     * load B takes 2, so A's next check sees 1 != 2 and stops with "superseded".
     */
    private var generation = 0L

    /**
     * Reads the disk copy only, with no request and no account check. A missing store, a missing
     * entry or JSON that fails to parse all give null.
     */
    suspend fun getCachedDirectory(): RemoteDeviceDirectory? {
        val cached = localStore?.readCached("directory-v1") ?: return null
        return runCatching {
            // Devices read from the cache come back with legacyHostnameKey cleared.
            directoryAdapter.fromJson(cached)?.let { loaded ->
                RemoteDeviceDirectory(loaded.devices.map { it.copy(legacyHostnameKey = null) }, loaded.includesLegacyDirectory)
            }
        }.getOrNull()
    }

    suspend fun fetchDirectory(): RemoteDeviceDirectory {
        // The number is taken before the lease and the context, so any invalidate() from this
        // point on marks this load as superseded.
        val snapshotGeneration = synchronized(lock) { ++generation }
        val lease = this.localStore?.acquireLease()
        val context = this.currentAccount()
        try {
            return this.fetchDevicePages(snapshotGeneration, context, lease)
        } catch (t: Exception) {
            // The staleness check runs first. If the load was already stale, the error surfaces as
            // that CancellationException; otherwise the original error is rethrown.
            this.discardIfStale(snapshotGeneration, context, lease)
            throw t
        }
    }

    /**
     * Returns normally only while the load is still current. Otherwise it logs the reason and
     * throws CancellationException, which every caller here lets propagate.
     */
    private fun discardIfStale(
        snapshotGeneration: Long,
        context: RemoteDeviceRequestContext,
        lease: Lease?
    ) {
        synchronized(this.lock) {
            val reason = when {
                snapshotGeneration != this.generation -> "superseded"
                this.currentAccount() != context -> "context_changed"
                // A null lease (no local store) counts as valid. The reasons are tested in this
                // order (generation, then account, then lease), so the first one that applies is
                // the one logged.
                lease == null || this.localStore?.isLeaseValid(lease) == true -> return
                else -> "catalog_invalidated"
            }
            AppLogger.infoState("remote_device_directory_discarded reason=${reason}")
            // Thrown inside synchronized, which still releases the lock as the exception leaves
            // the block.
            throw CancellationException("Device directory request ${reason}")
        }
    }

    /**
     * Phase one walks the current device list and phase two the legacy list, each 100 items per
     * page. The staleness check runs after every page, before the disk write, and again under the
     * lock before publishing.
     */
    private suspend fun fetchDevicePages(
        snapshotGeneration: Long,
        context: RemoteDeviceRequestContext,
        lease: Lease?
    ): RemoteDeviceDirectory {
        var cursor: String? = null
        // Rejects any cursor already returned, so a server that repeats a cursor fails the load
        // instead of looping forever.
        val seenCursors = linkedSetOf<String>()
        // Keyed by device id. A later entry with the same id, including a legacy one, replaces the
        // value but keeps the first insertion position.
        val devices = linkedMapOf<String, RemoteDevice>()
        var includesLegacy = false

        while(true) {
            val query = mutableMapOf("visibility" to "all", "limit" to "100")
            val finalCursor = cursor
            if(finalCursor != null) {
                query.put("cursor", finalCursor)
            }
            val path = "/api/v1/remote/devices"
            val url = this.api.buildRequestUrl(path, query)
            // The page's GET with the current token's headers is KeyedFetchLambda.
            val response = this.api.requestWithRetry(path, true, true, KeyedFetchLambda(this.api, url))
            val page = withContext(this.api.config) {
                // The !! turns a body that parses to null into a NullPointerException, which
                // fetchDirectory passes through discardIfStale.
                this@RemoteDeviceRepository.api.moshi.adapter(RemoteDevicePage::class.java).fromJson(response.body)!!
            }
            // Checked before merging, so a stale page is never added and no further page is
            // requested.
            this.discardIfStale(snapshotGeneration, context, lease)
            for(dto in page.data) {
                devices.put(dto.deviceId, dto)
            }

            if(!page.hasMore) {
                // Resetting the cursor makes the legacy phase start at its first page. The emptied
                // set then tracks legacy cursors only.
                seenCursors.clear()
                cursor = null
                break
            } else {
                // A blank nextCursor counts as missing. When hasMore is true, a missing or
                // repeated cursor fails the load; for example, cursors "a", "b", "a" fail on the
                // third page.
                val nextCursor: String? = page.nextCursor?.takeIf { !it.isBlank() }
                cursor = nextCursor
                val valid = nextCursor != null && seenCursors.add(nextCursor)
                if(!valid) {
                    throw IllegalStateException("Invalid device pagination cursor")
                }
            }
        }

        // Assumed true until the first legacy page answers 404.
        includesLegacy = true
        while(true) {
            val legacyQuery = mutableMapOf("visibility" to "all", "limit" to "100")
            val legacyCursor = cursor
            if(legacyCursor != null) {
                legacyQuery.put("cursor", legacyCursor)
            }

            val legacyPath = "/api/v1/remote/legacy-devices"
            val legacyUrl = this.api.buildRequestUrl(legacyPath, legacyQuery)
            val page = try {
                val response = this.api.requestWithRetry(legacyPath, true, true) {
                    this@RemoteDeviceRepository.api.transport.get(legacyUrl, this@RemoteDeviceRepository.api.buildHeaders(it, emptyMap()))
                }
                withContext(this.api.config) {
                    this@RemoteDeviceRepository.api.moshi.adapter(LegacyDevicePage::class.java).fromJson(response.body)!!
                }
            } catch (error: UnexpectedStatusException) {
                // A 404 on the first legacy page means the server has no legacy directory.
                if(error.code != 404 || cursor != null) {
                    throw error
                }

                // The devices gathered in phase one are kept; only the legacy flag is cleared.
                includesLegacy = false
                break
            }
            this.discardIfStale(snapshotGeneration, context, lease)
            for(dto in page.data) {
                // Converted first so that the merge key is the converted device's id.
                val device = dto.toRemoteDevice()
                devices.put(device.deviceId, device)
            }

            if(!page.hasMore) {
                break
            }

            val nextCursor: String? = page.nextCursor?.takeIf { !it.isBlank() }
            cursor = nextCursor
            val valid = nextCursor != null && seenCursors.add(nextCursor)
            if(!valid) {
                throw IllegalStateException("Invalid legacy pagination cursor")
            }
        }

        val directory = RemoteDeviceDirectory(devices.values.toList(), includesLegacy)
        // Checked again before the disk write, so a stale load never overwrites the cache.
        this.discardIfStale(snapshotGeneration, context, lease)
        // Stored only when a lease was obtained, and the lease travels with the write to
        // storeCached.
        if(lease != null) {
            val safeStore = this.localStore
            if(safeStore != null) {
                safeStore.storeCached("directory-v1", this.directoryAdapter.toJson(directory), lease)
            }
        }

        // The check and the publish share the lock, so no invalidate() can land between them.
        synchronized(this.lock) {
            this.discardIfStale(snapshotGeneration, context, lease)
            this.directoryFlow.value = DirectorySnapshot(context, directory)
        }

        // The count is taken after merging by id, so duplicate ids are counted once.
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "remote_device_directory_loaded count=${devices.size} legacy=${includesLegacy}", null)
        return directory
    }

    suspend fun getDevice(deviceId: String, context: RemoteDeviceRequestContext): RemoteDevice {
        // The context must match both before and after the request. An account switch in between
        // throws IllegalStateException and drops the result.
        check(this.currentAccount() == context) { "Device account changed" }
        val path = this.devicePath(deviceId)
        // The "legacy:" prefix selects both the endpoint and the DTO type. Only the non-legacy
        // request sends the no-cache header.
        val result = if(!deviceId.startsWith("legacy:")) {
            val headers = mapOf("Cache-Control" to "no-cache, no-store")
            val url = this.api.buildRequestUrl(path, emptyMap())
            val response = this.api.requestWithRetry(path, true, true) {
                this@RemoteDeviceRepository.api.transport.get(url, this@RemoteDeviceRepository.api.buildHeaders(it, headers))
            }
            withContext(this.api.config) {
                this@RemoteDeviceRepository.api.moshi.adapter(RemoteDevice::class.java).fromJson(response.body)!!
            }
        } else {
            val url = this.api.buildRequestUrl(path, emptyMap())
            val response = this.api.requestWithRetry(path, true, true) {
                this@RemoteDeviceRepository.api.transport.get(url, this@RemoteDeviceRepository.api.buildHeaders(it, emptyMap()))
            }
            withContext(this.api.config) {
                this@RemoteDeviceRepository.api.moshi.adapter(LegacyDeviceDTO::class.java).fromJson(response.body)!!
            }.toRemoteDevice()
        }
        check(this.currentAccount() == context) { "Device account changed" }
        return result
    }

    suspend fun getDeviceSettings(deviceId: String, context: RemoteDeviceRequestContext): DeviceSettingsSnapshot {
        // Legacy ids have no settings endpoint here and are rejected before any request.
        require(!deviceId.startsWith("legacy:")) { "Failed requirement." }
        check(this.currentAccount() == context) { "Device account changed" }
        val path = this.devicePath(deviceId) + "/settings"
        val response = this.api.executeWithHeaders(
            path,
            headers = mapOf("Cache-Control" to "no-cache, no-store")
        )
        check(this.currentAccount() == context) { "Device account changed" }
        // The account is checked before parsing, so a response for a previous account is never
        // parsed.
        return DeviceSettingsParser.parseSnapshot(JSONObject(response.body))
    }

    /**
     * Reloads the settings of [deviceId] for the current account into the per-account settings
     * cache; with [useCached] a cached snapshot is returned without a request. A failed load is
     * logged and gives null, so a pushed settings change never fails its caller.
     */
    suspend fun loadSettings(deviceId: String, useCached: Boolean): DeviceSettingsSnapshot? {
        val context = this.currentAccount()
        // This first call only empties stale caches; its result is ignored.
        this.switchAccountIfChanged(context)
        if (useCached) {
            // With useCached, a hit returns without a request. A miss falls through to the
            // network.
            this.settingsCache[deviceId]?.let { return it }
        }
        return try {
            val snapshot = this.getDeviceSettings(deviceId, context)
            // Stored only while the account is still the one the request was made for.
            if (this.switchAccountIfChanged(context)) this.settingsCache[deviceId] = snapshot
            snapshot
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "remote_device_settings_load_failed type=${error::class.java.simpleName}", null)
            null
        }
    }

    /**
     * Builds a fresh context from the combined auth state, the base URL and the API epoch.
     * Requests compare contexts with ==, so that type's equality decides when a request counts as
     * made for another account.
     */
    fun currentAccount(): RemoteDeviceRequestContext {
        return RemoteDeviceRequestContext(
            users.combinedState.value,
            api.baseUrlProvider(),
            api.currentEpoch()
        )
    }

    /**
     * Example: caches filled under context A, then the account becomes B. The next call empties
     * both caches, records B and returns whether the caller's context equals B.
     */
    fun switchAccountIfChanged(context: RemoteDeviceRequestContext): Boolean {
        val currentAccount = this.currentAccount()
        if(this.accountContext != currentAccount) {
            this.accountContext = currentAccount
            this.settingsCache.clear()
            this.resultCache.clear()
        }

        return context == currentAccount
    }

    suspend fun updateDeviceSettings(deviceId: String, request: DeviceSettingsRequest, context: RemoteDeviceRequestContext): DeviceSettingsResult {
        require(!deviceId.startsWith("legacy:")) { "Failed requirement." }
        check(this.currentAccount() == context) { "Device account changed" }
        val path = this.devicePath(deviceId) + "/settings-requests"
        val changes = request.changes
        // An empty change set is rejected before any request.
        if(changes.isEmpty()) {
            throw IllegalArgumentException("Failed requirement.")
        } else {
            for(changeKey in changes.keys) {
                // Only these two keys may be changed; any other key fails before the request is
                // sent.
                require(changeKey == "allow_mobile_remote_control" || changeKey == "keep_awake") { "Failed requirement." }
            }

            val response = this.api.executeWithBody(
                path,
                JSONObject()
                    .put("request_id", request.requestId)
                    .put("expected_settings_revision", request.expectedRevision)
                    .put("changes", JSONObject(changes))
                    .toString()
            )
            check(this.currentAccount() == context) { "Device account changed" }
            val payload = JSONObject(response.body)
            // The receipt must echo this request's id, or it is rejected as belonging to another
            // request.
            require(payload.opt("request_id") == request.requestId) { "Unmatched settings receipt" }
            // The snapshot is parsed before the branch, so both accepted and rejected receipts
            // must carry one.
            val snapshot = DeviceSettingsParser.parseSnapshot(payload)
            val settings = snapshot.settings
            if(payload.has("error_code")) {
                val errorCode = payload.get("error_code") as? String
                // A whole-request rejection must use one of four codes and carry no per-key
                // results. It comes back as a result holding that code and no applied keys; it is
                // not thrown.
                require(errorCode != null && (errorCode == "conflict" || errorCode == "expired" || errorCode == "unavailable" || errorCode == "request_conflict") && !payload.has("results")) { "Invalid request rejection" }
                return DeviceSettingsResult(snapshot, errorCode, emptySet())
            } else {
                val results = payload.getJSONObject("results")
                val resultKeys: MutableSet<String> = LinkedHashSet()
                val keyIterator = results.keys()
                while(keyIterator.hasNext()) {
                    resultKeys.add(keyIterator.next())
                }

                // The result keys must equal the requested keys exactly, with none missing and
                // none extra.
                require(resultKeys == changes.keys) { "Incomplete settings receipt" }
                val appliedKeys: MutableSet<String> = LinkedHashSet()
                for(entry in changes.entries) {
                    val key = entry.key
                    val value = entry.value
                    val keyResult = results.getJSONObject(key)
                    val status = keyResult.opt("status")
                    if(status == "applied") {
                        require(!keyResult.has("error_code")) { "Contradictory applied result" }
                        // An applied key is accepted only if the snapshot now holds the requested
                        // value. Example: changes {keep_awake: true} with status "applied" needs
                        // settings.keepAwake == true.
                        val expected = if(key == "allow_mobile_remote_control") {
                            settings.allowMobileRemoteControl
                        } else {
                            settings.keepAwake
                        }

                        require(value == expected) { "Applied value mismatch" }
                        appliedKeys.add(key)
                    } else {
                        // Any status other than "applied" or "rejected" fails the whole receipt.
                        if(status != "rejected") {
                            throw IllegalStateException("Unknown settings result")
                        }

                        val rejectedErrorCode = keyResult.opt("error_code") as? String
                        // A rejected key must state a non-blank reason; it is then simply left out
                        // of appliedKeys.
                        require(rejectedErrorCode != null && !rejectedErrorCode.isBlank()) { "Failed requirement." }
                    }
                }

                // appliedKeys keeps the order of the requested changes.
                return DeviceSettingsResult(snapshot, null, appliedKeys)
            }
        }
    }

    fun getCurrentDirectory(): RemoteDeviceDirectory? {
        val snapshot = this.directoryFlow.value
        return if(snapshot == null) {
            null
        } else if(snapshot.context != this.currentAccount()) {
            null
        } else {
            snapshot.directory
        }
    }

    fun invalidate(types: String? = null, shouldRefreshList: Boolean = true) {
        synchronized(this.lock) {
            // Moving the generation makes every load already in flight end as "superseded" at its
            // next check.
            ++this.generation
            val safeStore = this.localStore
            // Also advances the local store's version counter, under the same lock.
            safeStore?.version?.incrementAndGet()
        }

        AppLogger.log(LogLevel.INFO, "Alnevio.State", "remote_device_invalidated target_present=${types != null} sessions=${shouldRefreshList}", null)
        // tryEmit does not suspend on this buffer. With no active collector, the event is not
        // kept.
        this.invalidationEvents.tryEmit(DeviceInvalidation(types, shouldRefreshList))
    }

    /**
     * Always goes to the network, and the new generation supersedes any load already running.
     */
    suspend fun getDevices(): List<RemoteDevice> {
        return this.fetchDirectory().devices
    }

    private fun devicePath(deviceId: String): String {
        val isLegacy = deviceId.startsWith("legacy:")
        val id = if(isLegacy) deviceId.removePrefix("legacy:") else deviceId
        // URLEncoder writes spaces as "+", so these are replaced for a path. Example: "legacy:my
        // pc" gives "/api/v1/remote/legacy-devices/my%20pc". A literal "+" is encoded as %2B and
        // is not affected.
        return (if(isLegacy) "/api/v1/remote/legacy-devices/" else "/api/v1/remote/devices/").plus(URLEncoder.encode(id, "UTF-8").replace("+", "%20"))
    }

    suspend fun refreshDesktopSource() {
        try {
            // Failures are logged by exception type only and swallowed; cancellation still
            // propagates.
            this.desktopSource.resolveSource()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            val typeName = error::class.java.simpleName
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "remote_device_desktop_source_failed type=${typeName}", null)
        }
    }

    suspend fun saveDevice(device: RemoteDevice, alias: String, alias2: String?, context: RemoteDeviceRequestContext, overrides: Map<String, Boolean>?): RemoteDevice {
        check(this.currentAccount() == context) { "Device account changed" }
        // Legacy devices skip alias validation because their alias and icon are never sent.
        require(device.hasLegacyHostnameKey() || AliasValidator.isValid(alias)) { "Failed requirement." }
        val trimmed = alias.trim().toString()
        // A blank alias becomes null, which is sent as JSON null to clear the alias.
        val normalizedAlias2 = if(trimmed.isEmpty()) null else trimmed
        // expected_revision is always sent. The other fields are added only when they differ from
        // the device's current values.
        val body = JSONObject().put("expected_revision", device.revision)
        if(!device.hasLegacyHostnameKey() && normalizedAlias2 != device.alias) {
            body.put("alias", normalizedAlias2 ?: JSONObject.NULL)
        }

        if(!device.hasLegacyHostnameKey() && alias2 != device.icon) {
            body.put("icon", alias2 ?: JSONObject.NULL)
        }

        // Overrides are sent only for devices that have products, and only when they differ.
        if(overrides != null && device.hasProducts() && overrides != device.mobileVisibilityOverrides) {
            body.put("mobile_visibility_overrides", JSONObject(overrides))
        }

        // Only expected_revision present means nothing changed, so no request is made. Example:
        // alias " Desk " against alias "Desk", the same icon and null overrides returns the device
        // as given.
        if(body.length() <= 1) {
            return device
        } else {
            val path = this.devicePath(device.deviceId)
            val stringBody = body.toString()
            // The legacy branch is chosen by hasLegacyHostnameKey, not by the id prefix, and it
            // parses the legacy DTO.
            val result = if(device.hasLegacyHostnameKey()) {
                val response = this.api.requestWithRetry(path) {
                    this@RemoteDeviceRepository.api.transport.send(this@RemoteDeviceRepository.api.buildRequestUrl(path, emptyMap()), this@RemoteDeviceRepository.api.buildHeaders(it, emptyMap()), "PATCH", stringBody, null)
                }
                withContext(this.api.config) {
                    this@RemoteDeviceRepository.api.moshi.adapter(LegacyDeviceDTO::class.java).fromJson(response.body)!!
                }.toRemoteDevice()
            } else {
                val response = this.api.requestWithRetry(path) {
                    this@RemoteDeviceRepository.api.transport.send(this@RemoteDeviceRepository.api.buildRequestUrl(path, emptyMap()), this@RemoteDeviceRepository.api.buildHeaders(it, emptyMap()), "PATCH", stringBody, null)
                }
                withContext(this.api.config) {
                    this@RemoteDeviceRepository.api.moshi.adapter(RemoteDevice::class.java).fromJson(response.body)!!
                }
            }

            check(this.currentAccount() == context) { "Device account changed" }
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "remote_device_saved revision=${result.revision}", null)
            // Supersedes loads in flight, which would otherwise publish the list as it was before
            // the save.
            synchronized(this.lock) {
                ++this.generation
            }

            this.localStore?.invalidate()
            check(this.currentAccount() == context) { "Device account changed" }
            // Re-read after the second account check, so the patch goes only onto a directory of
            // the same account.
            val current = this.getCurrentDirectory()
            if(current != null) {
                // The saved device replaces the entry with the same id. Order and the legacy flag
                // are kept.
                this.directoryFlow.value = DirectorySnapshot(context, RemoteDeviceDirectory(current.devices.map {
                    if(it.deviceId == result.deviceId) result else it
                }, current.includesLegacyDirectory))
            }

            this.environments.invalidate()
            this.deviceUpdates.tryEmit(result)
            this.sessions.markForRefresh()
            // Moves the generation again and emits an invalidation with no type and a list
            // refresh.
            this.invalidate()
            // Launched in the environments' scope and not awaited, so saveDevice returns before
            // this refresh finishes.
            this.environments.scope.launch {
                this@RemoteDeviceRepository.environments.refreshFromNetwork()
            }
            return result
        }
    }

    /** [getCachedDirectory] (the name its continuation frame re-enters). */
    suspend fun readCachedDirectory(): RemoteDeviceDirectory? = getCachedDirectory()

    /** [fetchDirectory] (the name its continuation frame re-enters). */
    suspend fun refreshDevice(): RemoteDeviceDirectory = fetchDirectory()
}
