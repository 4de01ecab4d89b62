/*
 * Request body holding a session id and a port, with the id written under session_id.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SandboxPreviewGrantRequest(
    @Json(name = "session_id")
    val sessionId: String,
    val port: Int,
)
