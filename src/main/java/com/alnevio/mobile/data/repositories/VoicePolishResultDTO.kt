package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

/**
 * The polished text of a voice polish response; content may be absent.
 */
@JsonClass(generateAdapter = true)
public data class VoicePolishResultDTO(
  val content: String?,
)
