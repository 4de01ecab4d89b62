/*
 * A request body with an email and a nullable oauth_callback; neither has a default, so both must
 * be supplied.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckLoginTypeRequest(
    val email: String,
    @param:Json(name = "oauth_callback")
    val oauthCallback: String?,
)
