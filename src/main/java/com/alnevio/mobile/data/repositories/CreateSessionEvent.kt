/*
 * Event sent when creating a session, carrying a free-form JSON payload object.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSessionEvent(val payload: Map<String, Any?>)
