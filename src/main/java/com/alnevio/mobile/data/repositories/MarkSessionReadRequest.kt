/*
 * Internal JSON body with an optional integer under last_seq and an optional string under
 * through_payload_uuid, each null when absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MarkSessionReadRequest(
    @Json(name = "last_seq") val lastSeq: Int? = null,
    @Json(name = "through_payload_uuid") val throughPayloadUUID: String? = null
)
