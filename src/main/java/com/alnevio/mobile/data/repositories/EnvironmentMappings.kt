package com.alnevio.mobile.data.repositories

import app.model.AlnevioWorkspace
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
