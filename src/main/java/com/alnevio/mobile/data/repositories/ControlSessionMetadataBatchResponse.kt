/*
 * Holds the session list decoded from a response's required data key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlSessionMetadataBatchResponse(val data: List<ControlSessionDTO>)
