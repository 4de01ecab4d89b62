package app.mappers

import app.model.EnvironmentType
import app.model.RemoteEnvironment
import com.alnevio.mobile.data.repositories.BridgeInfoDTO
import com.alnevio.mobile.data.repositories.EnvironmentDTO
import com.alnevio.mobile.data.repositories.EnvironmentMetadataDTO

/**
 * [RemoteEnvironment] back in its wire form, as the environment list cache stores it
 * (EnvironmentCacheWriter) and [EnvironmentDTO.toDomain] reads it again. No file shows this
 * mapping: the model catalogs, permission modes, projects and workspaces are not kept (a guess).
 */
fun RemoteEnvironment.toDto(): EnvironmentDTO = EnvironmentDTO(
    id = id,
    name = name,
    // Any type string but the literal "cloud" reads back as a CLOUD entry that is not genuine.
    type = if (type == EnvironmentType.CLOUD && !isGenuineCloudType) "unknown" else type.name.lowercase(),
    remoteDeviceID = remoteDeviceID,
    legacyHostnameKey = legacyHostnameKey,
    legacyDeviceName = legacyDeviceName,
    deviceProduct = deviceProduct,
    mobileVisible = mobileVisible,
    device = device,
    bridgeInfo = bridgeInfo?.let { BridgeInfoDTO(it.machineName, it.directory) },
    metadata = EnvironmentMetadataDTO(
        localAutomationManagement = localAutomationManagement,
        projectName = projectName,
        machineName = machineName,
        supportsNoWorkspaceSession = supportsNoWorkspaceSession,
        supportsFileUpload = supportsRemoteFileUpload,
        enablePlanMode = supportsPlanMode,
    ),
    connectionStatus = connectionStatus.name.lowercase(),
    disabled = disabled,
    maxSessions = maxSessions,
    sessionCount = sessionCount,
    createdAt = createdAt.toString(),
    lastActiveAt = lastActiveAt?.toString(),
)
