/*
 * Holds the session context read from JSON with Moshi. Snake_case keys map onto camelCase
 * properties, and every property is nullable with a default of null, so any key may be missing.
 * hasContent reports whether a chosen subset of these fields carries usable data.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every constructor parameter has a default, so deserialization of a partial object falls back to
 * null for each absent key.
 */
@JsonClass(generateAdapter = true)
data class SessionContextDTO(
    val voice: VoiceTaskModelContextDTO? = null,
    val automation: AutomationSessionBindingDTO? = null,
    @Json(name = "automation_origin")
    val automationOrigin: LocalAutomationOriginDTO? = null,
    val cwd: String? = null,
    @Json(name = "workspace_type")
    val workspaceType: String? = null,
    @Json(name = "workspace_id")
    val workspaceId: String? = null,
    @Json(name = "project_name")
    val projectName: String? = null,
    @Json(name = "machine_name")
    val machineName: String? = null,
    @Json(name = "local_session_id")
    val localSessionId: String? = null,
    @Json(name = "client_type")
    val clientType: String? = null,
    val model: String? = null,
    @Json(name = "permission_mode")
    val permissionMode: String? = null,
    /**
     * Either a Boolean or an object carrying an `active` flag, so it is kept as [Any?].
     */
    @Json(name = "plan_mode")
    val planMode: Any? = null,
    @Json(name = "ide_session_mode")
    val ideSessionMode: String? = null,
    val extra: SessionExtraDTO? = null,
    val sources: List<SessionSourceDTO>? = null,
    val outcomes: List<SessionOutcomeDTO>? = null,
    @Json(name = "rc_file_session_id")
    val rcFileSessionId: String? = null,
) {
    /** True when any meaningful context field is present. */
    fun hasContent(): Boolean {
        // Strings count only when non-blank, so a cwd of "  " alone returns false. planMode counts
        // when it is a Boolean, even false, or a map whose "active" entry is a Boolean. Empty
        // lists do not count. automation, automationOrigin and rcFileSessionId are never consulted
        // here.
        return listOf(
            cwd, workspaceType, workspaceId, projectName, machineName,
            localSessionId, clientType, model, permissionMode, ideSessionMode,
        ).any { !it.isNullOrBlank() } ||
            (planMode as? Boolean) != null ||
            ((planMode as? Map<*, *>)?.get("active") as? Boolean) != null ||
            voice != null || extra != null ||
            sources?.isNotEmpty() == true ||
            outcomes?.isNotEmpty() == true
    }
}
