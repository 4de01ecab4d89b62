package app.model

import com.alnevio.mobile.domain.entities.RemoteDeviceSummary
import java.time.Instant

data class RemoteEnvironment(
    val id: String,
    /** User-visible environment name */
    val name: String,
    val type: EnvironmentType,
    val bridgeInfo: BridgeInfo?,
    val machineName: String?,
    val projectName: String?,
    val connectionStatus: ConnectionStatus2,
    val sessionCount: Int,
    val maxSessions: Int,
    val disabled: Boolean,
    val createdAt: Instant,
    val availableModels: List<AvailableModel>,
    val availablePermissionModes: List<String>,
    val ideProjects: List<IdeProject>,
    val alnevioWorkspaces: List<AlnevioWorkspace>,
    val ideSessionModes: List<ConversationMode>,
    val ideAvailableModels: Map<ConversationMode, List<AvailableModel>>,
    val selectedIdeProject: IdeProject?,
    val selectedAlnevioWorkspace: AlnevioWorkspace?,
    val selectedIdeSessionMode: ConversationMode,
    val supportsNoWorkspaceSession: Boolean,
    val supportsPlanMode: Boolean,
    val supportsRemoteFileUpload: Boolean,
    val localAutomationManagement: Int?,
    val workspaceBinding: SandboxKind,
    /** Whether a CLOUD-type entry is a genuine cloud environment; non-genuine CLOUD entries are neither usable nor connectable. */
    val isGenuineCloudType: Boolean,
    /** Last-active timestamp */
    val lastActiveAt: Instant?,
    /** Remote device ID; `device` only supplies the display name when its id equals this value. */
    val remoteDeviceID: String?,
    /** Remote device summary; its `displayName` is preferred by [displayName] when non-blank. */
    val device: RemoteDeviceSummary?,
    val legacyHostnameKey: String?,
    val legacyDeviceName: String?,
    val deviceProduct: String?,
    /** false = the environment is neither usable nor connectable. */
    val mobileVisible: Boolean,
    /** Whether a model catalog is present; decides [supportsSessionMode] for types without session modes. */
    val hasModelCatalog: Boolean,
    /** Session modes covered by the environment's model catalog. */
    val ideModelCatalogModes: Set<ConversationMode>
)
{
    /** device.displayName(用户自定义云端名，仅当 device.id 与 remoteDeviceID 一致且非空白) > label */
    val displayName: String
        get() = device?.takeIf { it.id == remoteDeviceID }
            ?.displayName?.takeIf { n -> n.isNotBlank() }
            ?: label

    val label: String
        get() = when (type) {
            EnvironmentType.CLOUD -> name
            // BRIDGE prefers the bridge's machine name; other local types use their own
            // machineName, each falling back to name.
            EnvironmentType.BRIDGE -> bridgeInfo?.machineName ?: name
            EnvironmentType.IDE, EnvironmentType.EDITOR_AGENT, EnvironmentType.ALNEVIO -> machineName ?: name
        }

    /** Name of the selected project or workspace; null for CLOUD or when unbound (VIRTUAL) */
    val workspacePath: String?
        get() = when (type) {
            // A VIRTUAL binding hides any selected project, so stale selections never surface as a
            // path.
            EnvironmentType.IDE, EnvironmentType.EDITOR_AGENT -> selectedIdeProject?.displayName().takeIf { workspaceBinding != SandboxKind.VIRTUAL }
            // ALNEVIO prefers its own workspace and falls back to an IDE project name.
            EnvironmentType.ALNEVIO -> (selectedAlnevioWorkspace?.displayName ?: selectedIdeProject?.displayName()).takeIf { workspaceBinding != SandboxKind.VIRTUAL }
            EnvironmentType.BRIDGE -> projectName
            EnvironmentType.CLOUD -> null
        }

    val endpoint: String?
        get() = when (type) {
            EnvironmentType.BRIDGE -> bridgeInfo?.directory
            EnvironmentType.IDE, EnvironmentType.EDITOR_AGENT -> selectedIdeProject?.path.takeIf { workspaceBinding != SandboxKind.VIRTUAL }
            // ALNEVIO resolves only through selectedIdeProject, so a workspace chosen with
            // withWorkspace yields no endpoint.
            EnvironmentType.ALNEVIO -> selectedIdeProject?.path.takeIf { workspaceBinding != SandboxKind.VIRTUAL }
            EnvironmentType.CLOUD -> null
        }

    /**
     * A maxSessions of zero or less means no limit; e.g. 3 of 3 sessions is at the limit, 3 of 0
     * is not.
     */
    val isAtSessionLimit: Boolean
        get() = maxSessions > 0 && sessionCount >= maxSessions

    /**
     * CLOUD is never offline here; only local types and BRIDGE depend on connection status.
     */
    val isOffline: Boolean
        get() = (type.isLocal || type == EnvironmentType.BRIDGE) && connectionStatus != ConnectionStatus2.CONNECTED

    /** A usable remote device: genuine (for CLOUD), not an excluded product, mobile-visible, not at session limit, not offline */
    val isUsable: Boolean
        get() = (type != EnvironmentType.CLOUD || isGenuineCloudType) && deviceProduct != "qoderwork" && mobileVisible && !isAtSessionLimit && !isOffline

    /**
     * Environment connection health: the same visibility checks as [isUsable], then
     * CLOUD is always connectable, BRIDGE must be CONNECTED and IDE/EDITOR_AGENT/ALNEVIO must not be disabled.
     */
    val isConnectable: Boolean
        get() = (type != EnvironmentType.CLOUD || isGenuineCloudType) && deviceProduct != "qoderwork" && mobileVisible && when (type) {
            // Unlike isUsable, session limit and offline state are not checked, so a connectable
            // environment may still be unusable.
            EnvironmentType.CLOUD -> true
            EnvironmentType.BRIDGE -> connectionStatus == ConnectionStatus2.CONNECTED
            EnvironmentType.IDE, EnvironmentType.EDITOR_AGENT, EnvironmentType.ALNEVIO -> !disabled
        }

    /** Immutable update: pick a project and sync bridgeInfo */
    fun withProject(project: IdeProject): RemoteEnvironment = copy(
        selectedIdeProject = project,
        selectedAlnevioWorkspace = null,
        workspaceBinding = SandboxKind.WORKSPACE,
        bridgeInfo = BridgeInfo(
            machineName = label,
            directory = project.path
        ),
        projectName = project.displayName()
    )

    /**
     * Switches to VIRTUAL, which makes workspacePath and endpoint null for IDE, EDITOR_AGENT and
     * ALNEVIO.
     */
    fun withoutWorkspace(): RemoteEnvironment = copy(
        selectedIdeProject = null,
        selectedAlnevioWorkspace = null,
        workspaceBinding = SandboxKind.VIRTUAL,
        bridgeInfo = null,
        projectName = null
    )

    /**
     * Clears bridgeInfo, so a BRIDGE environment loses its endpoint after choosing a workspace.
     */
    fun withWorkspace(workspace: AlnevioWorkspace): RemoteEnvironment = copy(
        selectedIdeProject = null,
        selectedAlnevioWorkspace = workspace,
        workspaceBinding = SandboxKind.WORKSPACE,
        bridgeInfo = null,
        projectName = workspace.displayName
    )

    fun supportsSessionMode(mode: ConversationMode?): Boolean {
        // Types without session modes accept any mode only when a model catalog exists.
        if (!type.hasModes()) return hasModelCatalog
        // For modal types a null mode is checked as AGENT, matching the default used by
        // getAvailableModels.
        return ideModelCatalogModes.contains(mode ?: ConversationMode.AGENT)
    }

    fun getAvailableModels(mode: ConversationMode?): List<AvailableModel> {
        if (!type.hasModes()) return availableModels
        if (mode == null) {
            // EDITOR_AGENT with no mode chosen offers no models rather than falling back.
            if (type == EnvironmentType.EDITOR_AGENT) return emptyList()
            // Other modal types use the AGENT list, and if that is missing or empty fall back to
            // availableModels.
            return ideAvailableModels[ConversationMode.AGENT].orEmpty().ifEmpty { availableModels }
        }
        return when (mode) {
            ConversationMode.CHAT -> ideAvailableModels[ConversationMode.CHAT] ?: emptyList()
            ConversationMode.EXPERTS -> ideAvailableModels[ConversationMode.EXPERTS] ?: emptyList()
            ConversationMode.AGENT -> ideAvailableModels[ConversationMode.AGENT] ?: emptyList()
        }
    }

    fun withMode(mode: ConversationMode): RemoteEnvironment {
        // Types without modes keep their state unchanged, including availableModels.
        if (!type.hasModes()) return this
        // EDITOR_AGENT is pinned to AGENT whatever mode is requested, so its model list always
        // comes from the AGENT entry.
        val effective = if (type == EnvironmentType.EDITOR_AGENT) ConversationMode.AGENT else mode
        return copy(
            selectedIdeSessionMode = effective,
            availableModels = ideAvailableModels[effective].orEmpty()
        )
    }

    /**
     * Floors at zero so releasing more sessions than were counted never makes the count negative.
     */
    fun releaseSession(): RemoteEnvironment = copy(sessionCount = maxOf(0, sessionCount - 1))

    /** A session may run with no workspace ([supportsNoWorkspaceSession]), as chat's PickerContentLambda reads it. */
    val allowsNoWorkspace: Boolean get() = supportsNoWorkspaceSession

    /** A bridge environment (a desktop app that relays the session). */
    fun isBridge(): Boolean = type == EnvironmentType.BRIDGE
}
