package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response of a voice polish request; all fields are optional.
 */
@JsonClass(generateAdapter = true)
public data class VoicePolishResponseDTO(
  val success: Boolean?,
  val result: VoicePolishResultDTO?,
  @Json(name = "traceId")
  val traceId: String?,
)
