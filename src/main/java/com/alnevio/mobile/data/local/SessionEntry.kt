/*
 * Holds a session ID and two Long timestamps, all required and without defaults.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionEntry(
    val sessionID: String,
    val lastAccessedAt: Long,
    val updatedAt: Long,
)
