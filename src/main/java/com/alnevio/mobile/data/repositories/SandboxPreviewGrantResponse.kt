/*
 * Response holding a url and a grant string, with expires_at optional and defaulting to null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SandboxPreviewGrantResponse(
    val url: String,
    val grant: String,
    @Json(name = "expires_at")
    val expiresAt: String? = null,
)
