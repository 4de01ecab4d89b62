package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * SSO error response DTO.
 */
@JsonClass(generateAdapter = true)
data class SSOErrorResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "error_message") val errorMessage: String?
)
