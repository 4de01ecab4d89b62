/*
 * Models the audit user record: id, name and username are required, the other five default to
 * null, and three of them use snake_case JSON keys.
 */
package com.alnevio.mobile.app.audit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuditUserInfoResponse(
    val id: String,
    val name: String,
    val username: String,
    val avatar: String? = null,
    val email: String? = null,
    @Json(name = "organization_id") val organizationId: String? = null,
    @Json(name = "organization_name") val organizationName: String? = null,
    @Json(name = "staff_id") val staffId: String? = null,
)
