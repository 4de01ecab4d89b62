/*
 * Wraps the nested site metadata object of a JSON response.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublishedSiteResponse(val site: PublishedSiteMetadata)
