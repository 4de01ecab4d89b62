/*
 * Carries an optional automation_id string through a generated Moshi adapter; an absent key yields
 * null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutomationSessionBindingDTO(
    @Json(name = "automation_id") val automationId: String? = null,
)
