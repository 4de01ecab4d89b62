/*
 * Holds the four strings of a login init request, each bound by @Json to a snake_case key such as
 * client_id or code_challenge_method.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliyunRAMLoginInitRequest(
    @Json(name = "client_id") val clientId: String,
    @Json(name = "redirect_uri") val redirectUri: String,
    @Json(name = "code_challenge") val codeChallenge: String,
    @Json(name = "code_challenge_method") val codeChallengeMethod: String
)
