/*
 * Defines the JSON shape of a remote control session and turns it into a ConversationThread for
 * display. Moshi fills ControlSessionDTO from snake_case fields, and toSummary then derives
 * display values from them: timestamps, platform, status, environment kind, labels, working
 * directory, models, permission state, runtime host and GitHub sources. Most values pass from the
 * DTO fields through trimmed-or-null steps, with the optional RemoteEnvironment used as a fallback
 * or override. The private activeFlag helper reads plan-mode flags that may arrive as a Boolean or
 * as a map.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.domain.entities.RemoteDeviceSummary
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.session2.HostConfigCodec
import app.session2.SessionEventParser
import app.session2.absentMarkers
import app.session2.extractModes
import app.session2.ApprovalCardParser.humanizeKey
import app.session2.ApprovalCardParser.parseTimestamp
import app.session2.sessionOrigin
import app.session2.ApprovalCardParser.sourceLabel as toClientLabel
import app.model.AutomationSessionIdentity
import app.model.ActivityKinds
import app.model.AvailableModel
import app.model.ConnectionState
import app.model.ConversationMode
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.GitHubRepositorySource
import app.model.RemoteEnvironment
import app.model.SessionStatus as RunState
import app.model.ConnectionState2 as SessionStatus
import app.realtime.VoiceTaskModelPreference
import java.net.URI
import java.time.Instant

@JsonClass(generateAdapter = true)
data class ControlSessionDTO(
    @Json(name = "workspace_name") val currentWorkspaceName: String? = null,
    @Json(name = "latest_run") val latestRun: SessionMemberRunDTO? = null,
    @Json(name = "origin_ref_id") val originRefId: String? = null,
    @Json(name = "remote_device_id") val remoteDeviceID: String? = null,
    @Json(name = "legacy_hostname_key") val legacyHostnameKey: String? = null,
    @Json(name = "device_product") val deviceProduct: String? = null,
    @Json(name = "mobile_visible") val mobileVisible: Boolean? = null,
    val device: RemoteDeviceSummary? = null,
    @Json(name = "session_id") val sessionId: String,
    @Json(name = "current_sequence_num") val currentSequenceNum: Long? = null,
    val title: String? = null,
    @Json(name = "machine_name") val machineName: String? = null,
    @Json(name = "runner_type") val runnerType: String? = null,
    val origin: String? = null,
    @Json(name = "connection_status") val connectionStatus: String? = null,
    @Json(name = "session_status") val sessionStatus: String? = null,
    @Json(name = "worker_status") val workerStatus: String? = null,
    @Json(name = "current_worker_epoch") val currentWorkerEpoch: Int? = null,
    @Json(name = "last_heartbeat_at") val lastHeartbeatAt: String? = null,
    @Json(name = "last_end_turn_at") val lastEndTurnAt: String? = null,
    @Json(name = "environment_id") val environmentId: String? = null,
    @Json(name = "environment_type") val environmentType: String? = null,
    @Json(name = "environment_name") val environmentName: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "unread") val unread: Boolean? = null,
    @Json(name = "pinned") val pinned: Boolean = false,
    @Json(name = "external_metadata") val externalMetadata: ExternalMetadataDTO? = null,
    @Json(name = "session_context") val sessionContext: SessionContextDTO? = null,
    @Json(name = "task_type") val taskType: String? = null,
) {
    // Builds the thread in one pass: each local derives one value from the DTO fields, sometimes
    // with env as a fallback, and the final constructor call assembles them; env may be null or
    // belong to a different environment, so env-derived values are checked against environmentId
    // where it matters.
    fun toSummary(
        userID: String,
        env: RemoteEnvironment?,
    ): ConversationThread {
        // updatedInstant stays null when updatedAt is absent and is passed on as-is, while updated
        // falls back to the current time for the heartbeat default.
        val updatedInstant = updatedAt?.let(::parseTimestamp)
        val updated = updatedInstant ?: Instant.now()
        // Only createdAt is wrapped in runCatching, so anything parseTimestamp throws becomes null
        // here; the other timestamps are parsed without that guard.
        val created = createdAt?.let { runCatching { parseTimestamp(it) }.getOrNull() }
        // A missing heartbeat falls back to updated, which is itself "now" when updatedAt is also
        // missing.
        val heartbeat = lastHeartbeatAt?.let(::parseTimestamp) ?: updated
        val endTurn = lastEndTurnAt?.let(::parseTimestamp)
        val trimmedTitle = title?.trim().orEmpty()
        // The IDE platform wins if the context's client type matches "alnevio_ide" ignoring case,
        // or if any non-blank ideSessionMode is present, whatever origin says.
        val platform =
            if (sessionContext?.clientType.equals("alnevio_ide", ignoreCase = true) || !sessionContext?.ideSessionMode.isNullOrBlank()) {
                "alnevio_ide"
            } else {
                // Origin is taken as-is, even if blank; runnerType is used only when origin is
                // null, and an empty string results when both are null.
                origin ?: runnerType.orEmpty()
            }
        // Example: sessionStatus "archived" with workerStatus "running" gives "archived";
        // sessionStatus "active" with workerStatus null gives "active"; both null gives "".
        val rawStatus = sessionStatus.orEmpty()
        // Archived sessions keep their session status; otherwise the worker status wins when present.
        val locationStatus = if (rawStatus.equals("archived", ignoreCase = true)) rawStatus else workerStatus ?: rawStatus
        // Example: connection "connected", location "idle", epoch 3 gives the two humanized keys
        // and "Worker #3" joined by " · "; with no epoch only two parts are joined.
        val bridgeStatus =
            buildList {
                // A null connection status is passed to humanizeKey as an empty string, not
                // skipped.
                add(humanizeKey(connectionStatus.orEmpty()))
                add(humanizeKey(locationStatus))
                currentWorkerEpoch?.let { add("Worker #$it") }
            }.joinToString(" · ")
        // A name that trims to empty becomes null so the later elvis fallbacks apply.
        val locationLabel =
            environmentName
                ?.trim()
                ?.ifEmpty { null }
        // The context's machine name beats the top-level one; blank values in either fall through.
        val machineLabel =
            sessionContext?.machineName?.trim()?.ifEmpty { null }
                ?: machineName?.trim()?.ifEmpty { null }
        // Last segment of the working directory, for either separator style.
        val envProjectPath =
            sessionContext?.cwd
                ?.trim()
                ?.trimEnd('/', '\\')
                ?.ifEmpty { null }
                ?.let { it.substringAfterLast('/').substringAfterLast('\\').trim() }
                ?.ifEmpty { null }
        // Kept lowercased and separate from the parsed kind so the raw request survives even when
        // parseSourceKind does not recognise it.
        val requestedEnvironmentType =
            environmentType
                ?.trim()
                ?.lowercase()
                ?.ifEmpty { null }
        val parsedEnvironmentType = EnvironmentType.parseSourceKind(environmentType)
        // The parsed kind wins, then the environment's own type; BRIDGE is inferred only when
        // deviceProduct is exactly "cli" (case-sensitive), there is no environment id, and the
        // requested type is absent, blank or "unknown".
        val resolvedEnvironmentType =
            parsedEnvironmentType
                ?: env?.type
                ?: if (deviceProduct == "cli" && environmentId.isNullOrBlank() &&
                    (requestedEnvironmentType == null || requestedEnvironmentType == "unknown")
                ) {
                    EnvironmentType.BRIDGE
                } else {
                    null
                }
        val environmentWorkspaceLabel =
            if (resolvedEnvironmentType == EnvironmentType.ALNEVIO) {
                // Order for ALNEVIO: explicit workspace name, then the matching workspace of this
                // same environment unless virtual, then the context names.
                currentWorkspaceName?.trim()?.ifEmpty { null }
                    ?: env?.takeIf { it.id == environmentId }
                        ?.alnevioWorkspaces
                        ?.firstOrNull { it.id.isNotBlank() && it.id == sessionContext?.extra?.workspaceId }
                        ?.name
                        ?.trim()
                        ?.ifEmpty { null }
                        ?.takeIf { sessionContext?.workspaceType != "virtual" }
                    ?: sessionContext?.extra?.workspaceName?.trim()?.ifEmpty { null }
                    ?: sessionContext?.projectName?.trim()?.ifEmpty { null }
            } else {
                // Outside ALNEVIO only the project name is used; the workspace names are ignored.
                sessionContext?.projectName?.trim()?.ifEmpty { null }
            }
        // Example: platform "android" with environmentName " default " trims to "default", which
        // matches "Default" ignoring case, so the session is treated as cloud-scoped.
        val cloudScoped =
            env?.type == EnvironmentType.CLOUD ||
                platform.equals("cloud-cli", ignoreCase = true) ||
                (locationLabel.equals("Default", ignoreCase = true) && platform.equals("android", ignoreCase = true))
        val resolvedPlatform = if (cloudScoped) "cloud-cli" else platform
        // For cloud-scoped sessions the environment name outranks the machine name; otherwise a
        // machine label wins, and the client label for the platform is the last resort in both
        // cases.
        val resolvedLocationLabel =
            when {
                cloudScoped -> locationLabel ?: toClientLabel(resolvedPlatform)
                machineLabel != null -> machineLabel
                else -> locationLabel ?: toClientLabel(resolvedPlatform)
            }
        // Cloud-scoped sessions and virtual workspaces never fall back to the cwd segment, so the
        // directory may be null there.
        val resolvedWorkingDirectory =
            if (cloudScoped || sessionContext?.workspaceType?.trim()?.equals("virtual", ignoreCase = true) == true) {
                environmentWorkspaceLabel
            } else {
                // Example: cwd "/srv/work/app/" trims to "/srv/work/app" and yields "app";
                // "C:\\work\\app\\" also yields "app".
                environmentWorkspaceLabel ?: envProjectPath
            }
        // An activity kind exists only for IDE sessions; an unparseable or missing ideSessionMode
        // defaults to AGENT.
        val resolvedActivityKind =
            if (resolvedPlatform == "alnevio_ide" || resolvedEnvironmentType?.isIde == true) {
                ActivityKinds.parseActivityKind(sessionContext?.ideSessionMode) ?: ConversationMode.AGENT
            } else {
                null
            }
        // Plan support needs both the ALNEVIO kind and an environment that reports it; a null env
        // gives false.
        val editorAgentSupportsPlan = resolvedEnvironmentType == EnvironmentType.ALNEVIO && env?.supportsPlanMode == true
        // For the plan flag, the external metadata value takes precedence when activeFlag yields a
        // Boolean; the context value is read only when that is null.
        val resolvedState =
            resolveState(
                externalMetadata?.permissionMode,
                sessionContext?.permissionMode,
                externalMetadata?.planMode.activeFlag() ?: sessionContext?.planMode.activeFlag(),
                editorAgentSupportsPlan,
            )
        val externalAgentName = origin?.trim()?.ifEmpty { null }
        // With no environment the platform string decides the icon; with an environment its type
        // decides, and any type other than CLOUD or BRIDGE maps to "desktopcomputer".
        val sourceDeviceType =
            when (env?.type) {
                null ->
                    when (resolvedPlatform.lowercase()) {
                        "cloud-cli" -> "cloud"
                        "alnevio_ide", "alnevio-ide", "ide", "desktop" -> "desktopcomputer"
                        else -> "terminal"
                    }
                EnvironmentType.CLOUD -> "cloud"
                EnvironmentType.BRIDGE -> "terminal"
                else -> "desktopcomputer"
            }
        val sourceDeviceName = toString()
        // A disconnected connection or an archived status closes the session; any other pair,
        // including empty strings, counts as active.
        val sessionState =
            when {
                connectionStatus.orEmpty().lowercase() == "disconnected" -> SessionStatus.CLOSED
                locationStatus.lowercase() == "archived" -> SessionStatus.CLOSED
                else -> SessionStatus.ACTIVE
            }
        // Closed sessions are reported idle; otherwise only the listed statuses map to approval or
        // idle, and anything else, including an empty status, counts as running.
        val runState =
            if (locationStatus.equals("archived", ignoreCase = true) ||
                connectionStatus.orEmpty().equals("disconnected", ignoreCase = true)
            ) {
                RunState.IDLE
            } else {
                when (locationStatus.lowercase()) {
                    "pending", "waiting_for_approval", "waiting-for-approval" -> RunState.WAITING_FOR_APPROVAL
                    "idle" -> RunState.IDLE
                    else -> RunState.RUNNING
                }
            }
        val unreadInferredFallback = externalMetadata?.model ?: sessionContext?.model
        // Capabilities are parsed only when composerQueue is present and not equal to
        // absentMarkers.
        val queueCapabilities =
            if (externalMetadata != null && externalMetadata.composerQueue != absentMarkers) {
                SessionEventParser.parseCapabilities(externalMetadata.composerQueue)
            } else {
                null
            }
        // A voice entry without a revision gets revision 0, and a blank task model becomes null.
        val taskModelPreference =
            sessionContext?.voice?.let {
                VoiceTaskModelPreference(
                    it.taskModel?.trim()?.ifEmpty { null },
                    it.taskModelRevision ?: 0L,
                )
            }
        // Busy and reconnecting sessions still count as connected; an unknown or missing status
        // gives UNKNOWN rather than DISCONNECTED.
        val connectionState =
            when (connectionStatus.orEmpty().lowercase()) {
                "connected", "connecting", "reconnecting", "busy" -> ConnectionState.CONNECTED
                "disconnected" -> ConnectionState.DISCONNECTED
                else -> ConnectionState.UNKNOWN
            }
        var availableModels: List<AvailableModel>? =
            externalMetadata?.availableModels?.map { it.toDomain() }?.let { normalizeModels(it) }
        if (env != null) {
            val kind = env.type
            // An EDITOR_AGENT environment keeps the metadata list whenever one was sent; every
            // other kind consults the environment's models.
            if (kind != EnvironmentType.EDITOR_AGENT || availableModels == null) {
                val environmentModels = normalizeModels(env.getAvailableModels(resolvedActivityKind))
                if (environmentModels.isNotEmpty() || kind.usesEnvironmentModels) {
                    // The environment decides which models are offered; matching metadata entries are reused.
                    val metadataModels = availableModels.orEmpty().associateBy { it.modelId }
                    // Example: metadata [a, b] and environment [b, c] give [b from metadata with
                    // the environment's override, c]; a is dropped. An empty environment list
                    // leaves the metadata list unchanged unless the kind uses environment models.
                    availableModels =
                        environmentModels.map { model ->
                            metadataModels[model.modelId]?.copy(environmentOverride = model.environmentOverride) ?: model
                        }
                }
            }
        }
        val currentModel = externalMetadata?.currentModelInfo?.toDomain()
        // Modes from the metadata win over the environment's; the plan flag is applied to
        // whichever list was chosen, and null stays null.
        val availableModes =
            (extractModes(externalMetadata?.availablePermissionModes) ?: env?.availablePermissionModes)?.withPlanFlag(editorAgentSupportsPlan)
        val trimmedEnvironmentId = environmentId?.trim()?.ifEmpty { null }
        val sessionRuntimeId = sessionContext?.workspaceType?.trim()?.lowercase()?.ifEmpty { null }
        val relativeWorkingDir = sessionContext?.cwd?.trim()?.ifEmpty { null }
        // The context's top-level workspace id is used here only outside ALNEVIO; the extra
        // workspace id applies to every kind.
        val ideModelId =
            (sessionContext?.extra?.workspaceId as? String)?.trim()?.ifEmpty { null }
                ?: sessionContext?.workspaceId?.trim()?.ifEmpty { null }
                    ?.takeIf { resolvedEnvironmentType != EnvironmentType.ALNEVIO }
        // Unlike the IDE model id, this id takes the context's top-level workspace id as fallback
        // for every environment kind.
        val remoteRuntimeWorkspaceId =
            (sessionContext?.extra?.workspaceId as? String)?.trim()?.ifEmpty { null }
                ?: sessionContext?.workspaceId?.trim()?.ifEmpty { null }
        val parsedHost = HostConfigCodec.parseHost((sessionContext?.extra?.execution as? Map<*, *>)?.get("host"))
        // A ALNEVIO environment may carry a fuller host entry for the same workspace; it replaces the parsed one.
        val remoteRuntimeHost =
            if (parsedHost != null && env != null && env.id == trimmedEnvironmentId &&
                env.type == EnvironmentType.ALNEVIO && remoteRuntimeWorkspaceId != null &&
                remoteRuntimeWorkspaceId.isNotBlank()
            ) {
                // The environment's host replaces the parsed one only when it is valid and has the
                // same id; otherwise the parsed host is kept.
                env.alnevioWorkspaces
                    .firstOrNull { it.id == remoteRuntimeWorkspaceId }
                    ?.host
                    ?.takeIf { it.isValid && it.id == parsedHost.id }
                    ?: parsedHost
            } else {
                parsedHost
            }
        // The status comes from the external metadata's execution map, while the host came from
        // the context's execution map.
        val remoteRuntimeStatus = HostConfigCodec.parseStatus((externalMetadata?.execution as? Map<*, *>)?.get("status"))
        // The metadata's local session id outranks the context's; blank values fall through.
        val planFilePath =
            externalMetadata?.localSessionId?.trim()?.ifEmpty { null }
                ?: sessionContext?.localSessionId?.trim()?.ifEmpty { null }
        val automationOrigin = sessionContext?.let { sessionOrigin(it) }
        // Cloud origins are keyed by the automation id, other origins by the originating task id;
        // a missing id becomes an empty string, and identities that fail isValid are dropped.
        val agentRoute =
            sessionContext?.let { context ->
                sessionOrigin(context)?.let { origin ->
                    AutomationSessionIdentity(
                        origin,
                        if (origin == "cloud") {
                            context.automation?.automationId.orEmpty()
                        } else {
                            context.automationOrigin?.taskId.orEmpty()
                        },
                        environmentId,
                    ).takeIf(AutomationSessionIdentity::isValid)
                }
            }
        // Non-git sources and any source whose URL or revision fails a check are skipped, so the
        // list may be shorter than the input or empty.
        val repositorySources =
            sessionContext?.sources.orEmpty().mapNotNull { source ->
                if (!source.type.equals("git_repository", ignoreCase = true)) return@mapNotNull null
                // The URL must be plain https on github.com with no credentials, port, query or
                // fragment, and its path must have exactly two non-blank segments.
                val parts =
                    runCatching { URI(source.url.trim()) }
                        .getOrNull()
                        ?.takeIf {
                            it.scheme.equals("https", ignoreCase = true) &&
                                it.host.equals("github.com", ignoreCase = true) &&
                                it.userInfo == null && it.port == -1 && it.query == null && it.fragment == null
                        }
                        ?.path
                        ?.trim('/')
                        ?.split('/')
                        ?.filter(String::isNotBlank)
                        ?.takeIf { it.size == 2 } ?: return@mapNotNull null
                val repository =
                    parts[1].removeSuffix(".git").takeIf(String::isNotBlank)
                        ?.let { "${parts[0]}/$it" } ?: return@mapNotNull null
                // A branch ref such as "refs/heads/main" becomes "main"; other refs such as tags
                // drop the source, and plain names or hashes are kept if not blank.
                val revision =
                    source.revision.trim().let {
                        when {
                            it.startsWith("refs/heads/") -> it.removePrefix("refs/heads/")
                            it.startsWith("refs/") -> return@mapNotNull null
                            else -> it
                        }
                    }.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                GitHubRepositorySource(repository, revision)
            }
        // Arguments are positional, so their order must match the ConversationThread constructor;
        // sessionId fills two positions, and a literal 0 and an empty list fill two others.
        return ConversationThread(
            sessionId,
            trimmedTitle,
            sessionId,
            resolvedLocationLabel,
            resolvedWorkingDirectory,
            resolvedPlatform,
            sourceDeviceType,
            userID,
            bridgeStatus,
            heartbeat,
            endTurn,
            unread ?: false,
            pinned,
            0,
            sessionState,
            runState,
            listOf(toClientLabel(resolvedPlatform), humanizeKey(connectionStatus.orEmpty())),
            emptyList(),
            unreadInferredFallback,
            taskModelPreference,
            connectionState,
            availableModels,
            currentModel,
            resolvedState.permissionMode,
            resolvedState.planMode,
            editorAgentSupportsPlan,
            env?.supportsRemoteFileUpload == true,
            queueCapabilities,
            availableModes,
            externalMetadata?.isAiTitleGenerated ?: false,
            sessionStatus,
            trimmedEnvironmentId,
            remoteDeviceID?.trim()?.takeIf(String::isNotEmpty),
            legacyHostnameKey ?: env?.legacyHostnameKey,
            deviceProduct ?: env?.deviceProduct,
            mobileVisible ?: env?.mobileVisible ?: true,
            device,
            locationLabel,
            resolvedActivityKind,
            resolvedEnvironmentType,
            requestedEnvironmentType,
            sessionRuntimeId,
            relativeWorkingDir,
            externalAgentName,
            sourceDeviceName,
            created,
            updatedInstant,
            planFilePath,
            ideModelId,
            remoteRuntimeHost,
            remoteRuntimeStatus,
            automationOrigin,
            agentRoute,
            repositorySources,
            taskType,
        )
    }
}

/** Reads a flag stored either as a Boolean or as a map with an "active" entry. */
private fun Any?.activeFlag(): Boolean? =
    when (this) {
        is Boolean -> this
        is Map<*, *> -> this["active"] as? Boolean
        else -> null
    }
