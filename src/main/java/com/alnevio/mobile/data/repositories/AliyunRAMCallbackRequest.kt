/*
 * Holds three required strings. codeVerifier maps to the JSON key code_verifier, and the other two
 * keep their names.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliyunRAMCallbackRequest(
    val code: String,
    val state: String,
    @Json(name = "code_verifier") val codeVerifier: String
)
