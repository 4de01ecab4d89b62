/*
 * Holds a control message's type and text, both required; Moshi generates its adapter.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AsrClientControlMessage(
    val type: String,
    val message: String,
)
