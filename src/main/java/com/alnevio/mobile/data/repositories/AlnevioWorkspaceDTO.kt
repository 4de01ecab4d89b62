package com.alnevio.mobile.data.repositories

import app.model.ExecutionHost
import app.model.WorkspaceHostTarget

/**
 * One workspace of an environment's metadata. hostPresent records whether the JSON named a host
 * at all, so a host that could not be parsed is still written back.
 */
data class AlnevioWorkspaceDTO(
    val id: String? = null,
    val name: String? = null,
    val host: ExecutionHost? = null,
    val hostPresent: Boolean = false,
    val createSession: Boolean? = null,
    val hostKind: String? = null,
    val hostTarget: WorkspaceHostTarget? = null,
    val primaryRootPath: Any? = null,
)
