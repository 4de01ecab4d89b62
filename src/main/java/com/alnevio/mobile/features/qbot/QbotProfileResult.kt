/*
 * Holds a profile result whose fields are all optional and are null when their JSON key is absent;
 * bot_id maps to botId.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotProfileResult(
    val type: String? = null,
    @Json(name = "bot_id") val botId: String? = null,
    val status: String? = null,
    val display: Boolean? = null,
    val profile: QbotProfile? = null,
)
