/*
 * Carries a machine name, read from the machine_name JSON key, and a directory, both defaulting to
 * null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BridgeInfoDTO(
    @param:Json(name = "machine_name")
    val machineName: String? = null,
    val directory: String? = null,
)
