package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 登录类型响应 */
@JsonClass(generateAdapter = true)
data class CheckLoginTypeResponse(
    @Json(name = "login_type") val loginType: String,
    @Json(name = "organization_id") val organizationId: String?,
    @Json(name = "organization_name") val organizationName: String?,
    @Json(name = "sso_url") val ssoUrl: String?,
    @Json(name = "require_sso") val requireSso: Boolean?
)
