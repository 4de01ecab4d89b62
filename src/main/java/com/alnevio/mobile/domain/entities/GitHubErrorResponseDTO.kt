/*
 * Holds the error code and message decoded from the snake_case keys of an error response body.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GitHubErrorResponseDTO(
    @Json(name = "error_code") val errorCode: String?,
    @Json(name = "error_message") val errorMessage: String?
)
