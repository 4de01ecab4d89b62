/*
 * Error body with a required error_code string and nullable error_message and raw_message strings
 * that may be absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativePasswordLoginErrorResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "error_message") val errorMessage: String?,
    @Json(name = "raw_message") val rawMessage: String?
)
