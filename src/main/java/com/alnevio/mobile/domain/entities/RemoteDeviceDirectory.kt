/*
 * Pairs the device list with a boolean flag; both are required when read from JSON.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteDeviceDirectory(
    val devices: List<RemoteDevice>,
    val includesLegacyDirectory: Boolean,
)
