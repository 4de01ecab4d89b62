/*
 * Pairs a uuid with a length, both required JSON strings.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmContentRefDto(
    val uuid: String,
    val length: String
)
