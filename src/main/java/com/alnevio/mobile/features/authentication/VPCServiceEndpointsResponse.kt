/*
 * Moshi model for a response that lists node strings in four groups. Every field is nullable and
 * defaults to null, so an absent key leaves its field null.
 */
package com.alnevio.mobile.features.authentication

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VPCServiceEndpointsResponse(
    @Json(name = "centerNodes") val centerNodes: List<String>? = null,

    @Json(name = "inferNodes") val inferNodes: List<String>? = null,

    @Json(name = "nesNodes") val nesNodes: List<String>? = null,

    @Json(name = "openapiNodes") val openapiNodes: List<String>? = null
)
