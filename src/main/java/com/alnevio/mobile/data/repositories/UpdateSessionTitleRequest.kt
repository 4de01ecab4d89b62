/*
 * Holds the one required title, sent as a JSON object with a title key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateSessionTitleRequest(
    val title: String
)
