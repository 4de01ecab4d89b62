/*
 * Holds an optional bot id read from the bot_id key, null by default.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotInitializationResponse(
  @Json(name = "bot_id")
  val botId: String? = null,
)
