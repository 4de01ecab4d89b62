/*
 * ControllerEventsRequest has no members of its own; it scopes ControllerEvent, which pairs an
 * event_type string with a Payload holding content.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class ControllerEventsRequest {
    @JsonClass(generateAdapter = true)
    data class ControllerEvent(@Json(name = "event_type") val eventType: String, val payload: Payload)

    @JsonClass(generateAdapter = true)
    data class Payload(val content: String)
}
