/*
 * Immutable request body with a single required Boolean pinned flag.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetSessionPinnedRequest(
    val pinned: Boolean,
)
