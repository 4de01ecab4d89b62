package com.alnevio.mobile.data.repositories

import app.model.AlnevioWorkspace
import app.model.AvailableModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/** Reads a raw JSON value of a catalog entry into its DTO (EnvironmentDTO's chat catalog). */
internal val environmentAvailableModelAdapter: JsonAdapter<EnvironmentAvailableModelDTO> =
    Moshi.Builder().build().adapter(EnvironmentAvailableModelDTO::class.java)

/**
 * The domain workspace of one metadata entry; an entry without a non-blank id gives null. A
 * workspace accepts new sessions unless the server says create_session false.
 */
fun AlnevioWorkspaceDTO.toDomain(): AlnevioWorkspace? {
    val workspaceId = id?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return AlnevioWorkspace(
        workspaceId,
        name?.trim().orEmpty(),
        hostKind,
        hostTarget,
        (primaryRootPath as? String)?.trim()?.takeIf { it.isNotEmpty() },
        host,
        createSession != false,
    )
}

/**
 * The permission modes with the plan mode kept only when plan mode is enabled (and added then if
 * the server left it out); null when no mode remains.
 */
fun List<String>.withPlanFlag(planModeEnabled: Boolean): List<String>? {
    val modes = filterNot { it.equals("plan", ignoreCase = true) }
    return (if (planModeEnabled) modes + "plan" else modes).takeIf { it.isNotEmpty() }
}

/**
 * The models as offered: ids trimmed, entries without an id dropped, and a repeated id kept only
 * at its first place.
 */
fun normalizeModels(models: List<AvailableModel>): List<AvailableModel> =
    models.mapNotNull { model ->
        val id = model.modelId.trim()
        if (id.isEmpty()) null else if (id == model.modelId) model else model.copy(modelId = id)
    }.distinctBy { it.modelId }

/** A session's permission mode and whether its plan mode is on (null when it has none). */
data class SessionPermissionState(val permissionMode: String?, val planMode: Boolean?)

/**
 * The session's permission mode, the external metadata's winning over the session context's; a
 * "plan" mode is no permission mode of its own but turns plan mode on. Plan mode is reported only
 * where the agent supports it, off unless a flag or the mode says on.
 */
fun resolveState(
    metadataPermissionMode: String?,
    contextPermissionMode: String?,
    planActive: Boolean?,
    supportsPlan: Boolean,
): SessionPermissionState {
    val mode = (metadataPermissionMode?.trim()?.ifEmpty { null } ?: contextPermissionMode?.trim()?.ifEmpty { null })
    val isPlan = mode.equals("plan", ignoreCase = true)
    val planMode = if (supportsPlan) planActive == true || isPlan else null
    return SessionPermissionState(if (isPlan) null else mode, planMode)
}
