package com.alnevio.mobile.data.repositories

import app.diagnostics.AppLogger
import app.model.ActivityKinds
import app.model.BridgeInfo
import app.model.ConnectionStatus2 as ConnectionStatus
import app.model.ConversationMode
import app.model.EnvironmentType
import app.model.IdeProject
import app.model.RemoteEnvironment
import app.model.SandboxKind
import com.alnevio.mobile.domain.entities.RemoteDeviceSummary
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class EnvironmentDTO(
    val id: String,
    val name: String,
    val type: String,
    @Json(name = "remote_device_id") val remoteDeviceID: String? = null,
    @Json(name = "legacy_hostname_key") val legacyHostnameKey: String? = null,
    @Json(name = "legacy_device_name") val legacyDeviceName: String? = null,
    @Json(name = "device_product") val deviceProduct: String? = null,
    @Json(name = "mobile_visible") val mobileVisible: Boolean = true,
    val device: RemoteDeviceSummary? = null,
    @Json(name = "bridge_info") val bridgeInfo: BridgeInfoDTO?,
    val metadata: EnvironmentMetadataDTO?,
    @Json(name = "connection_status") val connectionStatus: String? = null,
    val disabled: Boolean? = null,
    @Json(name = "max_sessions") val maxSessions: Int? = null,
    @Json(name = "session_count") val sessionCount: Int? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "last_active_at") val lastActiveAt: String? = null,
) {
    /**
     * Runs in dependency order: environmentType controls every later branch, and sessionModes must
     * exist before defaultMode. defaultMode in turn chooses which entry of availableModelsByMode
     * becomes the active model list.
     */
    fun toDomain(): RemoteEnvironment {
        // The match trims and lowercases first, so " Bridge " maps to BRIDGE. Any unknown string,
        // including "cloud", lands in CLOUD. That is why isGenuineCloudType checks the raw string
        // again further down.
        val environmentType = when (type.trim().lowercase()) {
            "bridge" -> EnvironmentType.BRIDGE
            "editor_agent" -> EnvironmentType.EDITOR_AGENT
            "ide" -> EnvironmentType.IDE
            "alnevio" -> EnvironmentType.ALNEVIO
            else -> EnvironmentType.CLOUD
        }
        val availableModels = metadata?.availableModels
            .orEmpty()
            .mapNotNull(EnvironmentAvailableModelDTO::toDomain)
            .toList()
        // Editor agents only offer the agent mode; other catalog types keep the
        // declared agent/experts modes and fall back to agent.
        val sessionModes = when {
            // Types without modes get no session modes, so defaultMode later falls back to AGENT.
            !environmentType.hasModes() -> emptyList()
            environmentType == EnvironmentType.EDITOR_AGENT -> listOf(ConversationMode.AGENT)
            else -> {
                // Only AGENT and EXPERTS survive, and unparseable entries are dropped. distinct
                // keeps the first occurrence, so the declared order decides the default mode:
                // parsed [EXPERTS, AGENT, EXPERTS] gives [EXPERTS, AGENT] and a default of
                // EXPERTS. An empty result becomes [AGENT].
                metadata?.ideAvailableSessionMode.orEmpty()
                    .mapNotNull { ActivityKinds.parseActivityKind(it) }
                    .filter { it == ConversationMode.AGENT || it == ConversationMode.EXPERTS }
                    .distinct()
                    .ifEmpty { listOf(ConversationMode.AGENT) }
            }
        }

        val availableModelsByMode = if (environmentType.hasModes()) {
            // Only an absent agent list falls back to the flat catalog. An agent list that is
            // present but empty stays empty.
            val agentModels = metadata?.availableModelsAgent
                ?.mapNotNull(EnvironmentAvailableModelDTO::toDomain)
                ?.toList()
                ?: availableModels
            // The experts catalog has no fallback, so an absent list yields an empty list.
            val expertModels = metadata?.availableModelsExperts
                .orEmpty()
                .mapNotNull(EnvironmentAvailableModelDTO::toDomain)
                .toList()
            buildMap {
                if (environmentType == EnvironmentType.EDITOR_AGENT) {
                    val chats = metadata?.availableModelsChats
                    // Counts as supplied only when the value is actually a list. Any other shape
                    // is treated like an absent key, both here and in ideModelCatalogModes.
                    val chatsSupplied = chats is List<*>
                    // Elements may already be typed DTOs or raw JSON values. Raw values are
                    // converted through environmentAvailableModelAdapter. A throw or a null result
                    // drops only that element, so one bad entry does not empty the chat catalog.
                    val chatModels = ((chats as? List<*>) ?: emptyList<Any?>())
                        .mapNotNull { modelDto ->
                            runCatching {
                                ((modelDto as? EnvironmentAvailableModelDTO)
                                    ?: environmentAvailableModelAdapter.fromJsonValue(modelDto))
                                    ?.toDomain()
                            }.getOrNull()
                        }
                        .toList()
                    // Logs only whether the list came in and how many models survived, not the
                    // models themselves.
                    AppLogger.info(
                        "Alnevio.State",
                        "editor_model_catalog source=chats supplied=$chatsSupplied count=${chatModels.size}"
                    )
                    // Editor agents always get a CHAT key, even an empty one. Their session modes
                    // are only [AGENT], so the chat models never become the active list here.
                    put(ConversationMode.CHAT, chatModels)
                }
                putAll(
                    mapOf(
                        ConversationMode.AGENT to agentModels,
                        ConversationMode.EXPERTS to expertModels,
                    )
                )
            }
        } else {
            emptyMap()
        }
        // Example: an IDE declaring [EXPERTS, AGENT] gets EXPERTS here, so activeModels is the
        // experts catalog rather than the flat one.
        val defaultMode = sessionModes.firstOrNull() ?: ConversationMode.AGENT
        // For types with modes, a missing key yields an empty list; the flat catalog is not used
        // as a substitute.
        val activeModels = if (environmentType.hasModes()) {
            availableModelsByMode[defaultMode] ?: emptyList()
        } else {
            availableModels
        }
        // Plan mode counts only for ALNEVIO, and either the snake_case or camelCase flag enables it.
        val planModeEnabled = environmentType == EnvironmentType.ALNEVIO && (
            metadata?.enablePlanMode == true || metadata?.enablePlanModeCamel == true
        )
        // bridgeInfo is built only when both machineName and directory are non-blank after
        // trimming; otherwise it is null. machineName uses the untrimmed bridge value first, so
        // any non-null bridge name wins over the metadata names. connectionStatus is matched
        // case-insensitively against enum names, and an unknown or absent value gives CONNECTED.
        // disabled is true only when explicitly true. An unparseable createdAt becomes the epoch.
        // supportsNoWorkspaceSession is always true for ALNEVIO, and true for IDE only when either
        // flag spelling is set.
        return RemoteEnvironment(
            id = id,
            name = name,
            type = environmentType,
            bridgeInfo = bridgeInfo
                ?.let { info ->
                    info.machineName?.trim()?.takeIf { it.isNotEmpty() }?.let { machineName ->
                        info.directory?.trim()?.takeIf { it.isNotEmpty() }?.let { directory ->
                            BridgeInfo(machineName, directory)
                        }
                    }
                },
            machineName = bridgeInfo?.machineName ?: metadata?.machineName ?: metadata?.machineNameCamel,
            projectName = metadata?.projectName,
            connectionStatus = connectionStatus
                ?.let { wire ->
                    ConnectionStatus.entries.firstOrNull { it.name.equals(wire, ignoreCase = true) }
                }
                ?: ConnectionStatus.CONNECTED,
            sessionCount = sessionCount ?: 0,
            maxSessions = maxSessions ?: 0,
            disabled = disabled == true,
            createdAt = createdAt
                ?.let { value -> runCatching { Instant.parse(value) }.getOrNull() }
                ?: Instant.EPOCH,
            availableModels = activeModels,
            availablePermissionModes = metadata?.availablePermissionModes
                .orEmpty()
                .mapNotNull {
                    // Each entry is either a string or an object. For an object, the first
                    // non-blank string among "mode", "id" and "value" is used, trimmed. For
                    // example, {"mode":"","id":" ask "} yields "ask". Entries of any other shape
                    // are dropped.
                    when (it) {
                        is String -> it.trim().takeIf { value -> value.isNotEmpty() }
                        is Map<*, *> -> listOf("mode", "id", "value")
                            .asSequence()
                            .mapNotNull { key -> it[key] as? String }
                            .firstOrNull { value -> value.trim().isNotEmpty() }
                            ?.trim()
                        else -> null
                    }
                }
                .let { rawModes ->
                    when (environmentType) {
                        // Editor agents expose no permission modes, whatever the wire sends.
                        EnvironmentType.EDITOR_AGENT -> emptyList()
                        // Normalize wire permission modes to the IDE's default/spec modes.
                        EnvironmentType.IDE -> rawModes
                            .mapNotNull { wire ->
                                when (wire.trim().replace(Regex("[^A-Za-z0-9]"), "").lowercase()) {
                                    "idespec",
                                    "spec",
                                    "plan",
                                    "planmode" -> "ide_spec"
                                    "idedefault",
                                    "default",
                                    "askpermissions" -> "ide_default"
                                    else -> null
                                }
                            }
                            .distinct()
                            .let { normalized ->
                                if (normalized.isEmpty()) {
                                    emptyList()
                                } else {
                                    // The wire values were stripped of non-alphanumerics and
                                    // lowercased, so "Plan-Mode" becomes ide_spec and
                                    // "ask_permissions" becomes ide_default. The output order is
                                    // fixed as ide_default then ide_spec, regardless of wire
                                    // order.
                                    buildList {
                                        if ("ide_default" in normalized) add("ide_default")
                                        if ("ide_spec" in normalized) add("ide_spec")
                                    }
                                }
                            }
                        EnvironmentType.ALNEVIO -> {
                            // A null from withPlanFlag becomes an empty list.
                            rawModes.withPlanFlag(planModeEnabled) ?: emptyList()
                        }
                        else -> rawModes
                    }
                },
            ideProjects = if (environmentType.isIde || environmentType == EnvironmentType.BRIDGE) {
                // Only types where isIde is true, and BRIDGE, read projects; an absent list gives
                // an empty list.
                metadata?.projects
                    ?.mapNotNull {
                        // Projects without a non-blank path are skipped. Blank names or workspace
                        // ids become null instead of empty strings.
                        val path = it.path?.trim()?.takeIf { path -> path.isNotEmpty() } ?: return@mapNotNull null
                        IdeProject(path, it.name?.trim()?.takeIf(String::isNotEmpty), it.workspaceId?.trim()?.takeIf(String::isNotEmpty))
                    }
                    ?: emptyList()
            } else {
                emptyList()
            },
            alnevioWorkspaces = if (environmentType == EnvironmentType.ALNEVIO) {
                metadata?.workspaces?.mapNotNull { it?.toDomain() }
                    ?: emptyList()
            } else {
                emptyList()
            },
            ideSessionModes = if (environmentType.hasModes()) {
                sessionModes.ifEmpty { listOf(ConversationMode.AGENT) }
            } else {
                emptyList()
            },
            ideAvailableModels = availableModelsByMode,
            null,
            null,
            selectedIdeSessionMode = defaultMode,
            supportsNoWorkspaceSession = environmentType == EnvironmentType.ALNEVIO || (
                environmentType == EnvironmentType.IDE &&
                    (metadata?.supportsNoWorkspaceSession == true || metadata?.supportsNoWorkspaceSessionCamel == true)
            ),
            supportsPlanMode = environmentType == EnvironmentType.ALNEVIO && (
                metadata?.enablePlanMode == true || metadata?.enablePlanModeCamel == true
            ),
            supportsRemoteFileUpload = environmentType == EnvironmentType.ALNEVIO &&
                metadata?.supportsFileUpload == true,
            localAutomationManagement = metadata?.localAutomationManagement,
            workspaceBinding = SandboxKind.WORKSPACE,
            isGenuineCloudType = type.trim().lowercase() == "cloud",
            lastActiveAt = lastActiveAt?.let { value -> runCatching { Instant.parse(value) }.getOrNull() },
            remoteDeviceID = remoteDeviceID?.trim()?.takeIf { it.isNotEmpty() },
            device = device,
            legacyHostnameKey = legacyHostnameKey,
            legacyDeviceName = legacyDeviceName,
            deviceProduct = deviceProduct,
            mobileVisible = mobileVisible,
            hasModelCatalog = metadata?.availableModels != null,
            ideModelCatalogModes = buildSet<ConversationMode> {
                // These flags record which catalogs the server sent, meaning the key is present
                // even if the list is empty or every entry fails to parse. AGENT counts if either
                // the agent-specific list or the flat list is present, mirroring the fallback used
                // for agentModels.
                if (metadata?.availableModelsAgent != null || metadata?.availableModels != null) add(ConversationMode.AGENT)
                if (metadata?.availableModelsExperts != null) add(ConversationMode.EXPERTS)
                // CHAT is recorded only for editor agents and only when chats was a real list, the
                // same test as chatsSupplied.
                if (environmentType == EnvironmentType.EDITOR_AGENT && metadata?.availableModelsChats is List<*>) {
                    add(ConversationMode.CHAT)
                }
            },
        )
    }
}
