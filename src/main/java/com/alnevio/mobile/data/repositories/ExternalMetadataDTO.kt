/*
 * Holds ten optional fields decoded from JSON, with snake_case keys mapped to camelCase
 * properties. Only composerQueue defaults to absentMarkers instead of null. With the generated
 * adapter, an omitted composer_queue key yields absentMarkers, while an explicit JSON null yields
 * null.
 */
package com.alnevio.mobile.data.repositories

import app.session2.absentMarkers
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalMetadataDTO(
    val execution: Any? = null,
    @Json(name = "composer_queue") val composerQueue: Any? = absentMarkers,
    val model: String? = null,
    @Json(name = "permission_mode") val permissionMode: String? = null,
    @Json(name = "plan_mode") val planMode: Any? = null,
    @Json(name = "local_session_id") val localSessionId: String? = null,
    @Json(name = "available_models") val availableModels: List<AvailableModelDTO>? = null,
    @Json(name = "current_model_info") val currentModelInfo: AvailableModelDTO? = null,
    @Json(name = "available_permission_modes") val availablePermissionModes: List<Any>? = null,
    @Json(name = "is_ai_title_generated") val isAiTitleGenerated: Boolean? = null,
)
