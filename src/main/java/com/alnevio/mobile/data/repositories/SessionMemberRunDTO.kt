/*
 * Holds a nullable status read from the run_status JSON key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionMemberRunDTO(
  @Json(name = "run_status") val status: String?,
)
