/*
 * Describes a published site's metadata, read from JSON by a Moshi-generated adapter.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable and defaults to null, so keys that are missing or null still decode.
 */
@JsonClass(generateAdapter = true)
data class PublishedSiteMetadata(
    @Json(name = "site_id") val siteId: String? = null,
    val lifecycle: String? = null,
    @Json(name = "governance_status") val governanceStatus: String? = null,
    val host: String? = null,
    @Json(name = "active_release_id") val activeReleaseId: String? = null,
)
