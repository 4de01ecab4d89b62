/*
 * Body for creating a session. title and events are required non-null. environmentId has no
 * default but is nullable. origin, originRefId, sessionContext, resources and deviceContext
 * default to null when omitted.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSessionRequest(
    val title: String,
    @param:Json(name = "environment_id") val environmentId: String?,
    val origin: String? = null,
    @param:Json(name = "origin_ref_id") val originRefId: String? = null,
    @param:Json(name = "session_context") val sessionContext: SessionContextDTO? = null,
    val resources: List<CreateSessionResource>? = null,
    val events: List<CreateSessionEvent>,
    @param:Json(name = "device_context") val deviceContext: DeviceContextDTO? = null,
)
