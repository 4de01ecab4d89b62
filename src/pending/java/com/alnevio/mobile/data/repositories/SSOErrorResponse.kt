package com.alnevio.mobile.data.repositories

import moshi.Json
import moshi.JsonClass

/**
 * SSO error response DTO.
 */
@JsonClass(generateAdapter = true)
data class SSOErrorResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "error_message") val errorMessage: String?
)
