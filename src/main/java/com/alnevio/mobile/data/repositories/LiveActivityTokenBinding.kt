/*
 * Moshi-mapped binding of a token to a device; owner_user_id may be absent and defaults to empty.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveActivityTokenBinding(
    @Json(name = "owner_user_id") val ownerUserId: String = "",
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "token_id") val tokenId: String
)
