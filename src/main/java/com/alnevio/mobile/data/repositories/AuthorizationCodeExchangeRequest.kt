package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 授权码换取请求体。
 *
 * @property clientId 客户端 ID。
 */
@JsonClass(generateAdapter = true)
data class AuthorizationCodeExchangeRequest(
    @Json(name = "grant_type") val grantType: String,
    val code: String,
    @Json(name = "redirect_uri") val redirectUri: String,
    @Json(name = "code_verifier") val codeVerifier: String,
    @Json(name = "client_id") val clientId: String,
)
