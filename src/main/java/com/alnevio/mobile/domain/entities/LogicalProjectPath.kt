/*
 * A path value with an optional role and style, both defaulting to null.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogicalProjectPath(
    val value: String,
    val role: String? = null,
    val style: String? = null
)
