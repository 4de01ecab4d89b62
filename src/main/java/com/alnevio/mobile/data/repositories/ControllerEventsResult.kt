/*
 * A decoded event result; duplicate defaults to false when omitted, while both other fields are
 * required.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControllerEventsResult(
    @Json(name = "event_id") val eventId: String,
    @Json(name = "sequence_num") val sequenceNum: Int,
    val duplicate: Boolean = false,)
