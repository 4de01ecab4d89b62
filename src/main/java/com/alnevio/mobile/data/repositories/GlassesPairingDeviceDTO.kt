package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

/**
 * Data transfer object for a glasses-pairing `device` field.
 *
 * @property id The glasses device identifier.
 * @property name The glasses device name.
 * @property model The glasses model, when present.
 */
@JsonClass(generateAdapter = true)
data class GlassesPairingDeviceDTO(
    val id: String,
    val name: String,
    val model: String? = null
)
