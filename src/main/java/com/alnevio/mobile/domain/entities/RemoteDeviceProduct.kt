/*
 * Pairs a product string with its mobile_visible flag; isKnownProduct accepts only the four listed
 * strings, and filterProducts drops every other product.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteDeviceProduct(
    val product: String,
    @Json(name = "mobile_visible") val mobileVisible: Boolean,
) {
    fun isKnownProduct(): Boolean = product in setOf(
        "alnevio",
        "cli",
        "ide",
        "editor_agent",
    )
}
