/*
 * Serialized payload whose "type" falls back to "glasses" when absent and whose "ticket" must be
 * given.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceRemoteConfigPayload(
    @param:Json(name = "type")
    val type: String = "glasses",
    @param:Json(name = "ticket")
    val ticket: String,
)
