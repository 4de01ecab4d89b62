package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are required, so a quote without "item_id" or "text" fails to parse.
 */
@JsonClass(generateAdapter = true)
data class QbotQuote(
    @Json(name = "item_id") val itemId: String,
    val text: String,
) {
    companion object {
        /** The quote of item [itemId] with [text] (QbotItemHandler's form). */
        @JvmStatic
        fun of(itemId: String, text: String): QbotQuote = QbotQuote(itemId, text)
    }
}
