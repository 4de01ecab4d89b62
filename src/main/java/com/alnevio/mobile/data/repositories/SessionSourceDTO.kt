/*
 * Immutable record of a source's type, url and revision strings.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionSourceDTO(
    val type: String,
    val url: String,
    val revision: String,
)
