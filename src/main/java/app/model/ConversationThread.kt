package app.model

import app.util.nilIfBlank
import app.realtime.VoiceTaskModelPreference
import com.alnevio.mobile.domain.entities.RemoteDeviceSummary
import java.time.Instant

/** Normalized thread model. */
data class ConversationThread(
    val id: String,
    val title: String,
    val conversationCode: String,
    val deviceName: String,
    val projectName: String? = null,
    val deviceModel: String,
    val deviceSymbol: String,
    val ownerName: String,
    val summary: String,
    val lastActivityAt: Instant,
    val lastEndTurnAt: Instant? = null,
    val unread: Boolean,
    val isPinned: Boolean = false,
    val relatedFilesCount: Int,
    val status: ConnectionState2,
    val phase: SessionStatus,
    val tags: List<String>,
    val messages: List<Message>,
    val model: String? = null,
    val voiceTaskModelPreference: VoiceTaskModelPreference? = null,
    val connectionStatus: ConnectionState = ConnectionState.UNKNOWN,
    val availableModels: List<AvailableModel>? = null,
    val currentModelInfo: AvailableModel? = null,
    val permissionMode: String? = null,
    val planMode: Boolean? = null,
    val supportsPlanMode: Boolean = false,
    val supportsRemoteFileUpload: Boolean = false,
    val composerQueueCapability: ComposerQueueCapability? = null,
    val availablePermissionModes: List<String>? = null,
    val isAiTitleGenerated: Boolean = false,
    val sessionStatus: String? = null,
    val environmentID: String? = null,
    val remoteDeviceID: String? = null,
    val legacyHostnameKey: String? = null,
    val deviceProduct: String? = null,
    val mobileVisible: Boolean = true,
    val device: RemoteDeviceSummary? = null,
    val environmentName: String? = null,
    val ideSessionMode: ConversationMode? = null,
    val environmentType: EnvironmentType? = null,
    val rawEnvironmentType: String? = null,
    val workspaceType: String? = null,
    val workspacePath: String? = null,
    val origin: String? = null,
    val rawServerData: String? = null,
    val createdAt: Instant? = null,
    val updatedAt: Instant? = null,
    val localSessionID: String? = null,
    val workspaceID: String? = null,
    val executionHost: ExecutionHost? = null,
    val executionStatus: String? = null,
    val automationSource: String? = null,
    val automationIdentity: AutomationSessionIdentity? = null,
    val gitHubSources: List<GitHubRepositorySource> = emptyList(),
    val taskType: String? = null,
    val isRemoteActive: Boolean? = null
) : Comparable<ConversationThread> {

    // Replaces the whole message list; all other fields, including unread and lastActivityAt, are
    // kept unchanged.
    fun withMessages(messages: List<Message>): ConversationThread =
        copy(messages = messages)

    /** The thread's id under the name most callers read it by. */
    val threadId: String get() = id

    /** Whether the thread has turns the user has not read, under the name the automation home reads. */
    val isUnread: Boolean get() = unread

    /** A thread the agent has not answered yet: no turn has ended and no assistant message came. */
    fun isNew(): Boolean = lastEndTurnAt == null && messages.none { it.role == MessageRole.ASSISTANT }

    /** A thread whose session has not reached a terminal status yet. */
    fun isActive(): Boolean = app.chat.SessionStatusUtils.isNonTerminalStatus(sessionStatus)

    /** Threads order by their last activity, then by id; a descending sort puts the latest first. */
    override fun compareTo(other: ConversationThread): Int =
        compareValuesBy(this, other, { it.lastActivityAt }, { it.id })

    /** Execution status of an SSH host while it is not disconnected, null when blank. */
    val executionStatusText: String?
        get() = executionHost
            ?.takeIf { it.isSSH && connectionStatus != ConnectionState.DISCONNECTED }
            ?.let { executionStatus.nilIfBlank() }

    // Null environmentType counts as not a Alnevio agent; unlike isIde and isCloud there is no
    // fallback heuristic here.
    val isAlnevioAgent: Boolean
        get() = environmentType?.let {
            it == EnvironmentType.ALNEVIO || it == EnvironmentType.EDITOR_AGENT
        } ?: false

    // No fallback for a null environmentType, so untyped bridge sessions are not detected here,
    // though isRemoteSession may still match them through isIde.
    val isBridge: Boolean
        get() = environmentType == EnvironmentType.BRIDGE

    /** Without an environment type, detects a cloud session by deviceSymbol/deviceModel/default environment. */
    val isCloud: Boolean
        get() = environmentType == EnvironmentType.CLOUD ||
            (environmentType == null && (
                "cloud" in deviceSymbol.normalizedKey() ||
                    "cloud" in deviceModel.normalizedKey() ||
                    isDefaultEnvironment
                ))

    // Falls back to deviceModel prefixes only when environmentType is null; a known non-IDE type
    // is never overridden by the model string, and the prefix check is case-sensitive.
    val isIde: Boolean
        get() = environmentType?.isIde == true ||
            (environmentType == null && (deviceModel.startsWith("alnevio_ide") || deviceModel.startsWith("ide")))

    // Narrower than isAlnevioAgent: EDITOR_AGENT threads are excluded.
    val isAlnevio: Boolean
        get() = environmentType == EnvironmentType.ALNEVIO

    // Null or any other status is not archived; comparison ignores case but not surrounding
    // whitespace.
    val isArchived: Boolean
        get() = sessionStatus?.equals("archived", ignoreCase = true) == true

    // Unlike isArchived, the workspace type is trimmed first, so " Virtual " matches.
    val isVirtual: Boolean
        get() = workspaceType?.trim()?.equals("virtual", ignoreCase = true) == true

    // An explicit environmentName wins, matched case-insensitively; the deviceName/deviceModel
    // heuristic applies only when the name is null, so a non-default name always yields false.
    val isDefaultEnvironment: Boolean
        get() = environmentName?.equals("Default", ignoreCase = true) == true ||
            (environmentName == null && deviceName.startsWith("Default") &&
                (deviceModel.startsWith("android") || deviceModel.startsWith("cloud-cli")))

    /** True when the device model, device name or a tag normalizes to "localweb". */
    val hasLocalWeb: Boolean
        get() = listOf(deviceModel, deviceName)
            .plus(tags)
            .any { it.normalizedKey() == "localweb" }

    /** Unified remote session check (bridge or ide). */
    val isRemoteSession: Boolean
        get() = environmentType?.isIde == true ||
            environmentType == EnvironmentType.BRIDGE ||
            (environmentType == null && isIde)

    // Only SSH-hosted threads can need a reconnect; a disconnected connection or a host status of
    // "reconnecting" or "needs_desktop_authentication" triggers it. The status strings are
    // compared exactly after blank-to-null, so other casing or padding does not match.
    val needsReconnect: Boolean
        get() = executionHost?.isSSH == true &&
            (connectionStatus == ConnectionState.DISCONNECTED ||
                executionStatusText == "reconnecting" ||
                executionStatusText == "needs_desktop_authentication")

}
