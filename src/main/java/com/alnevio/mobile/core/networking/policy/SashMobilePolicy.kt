/*
 * Holds four mobile policy values, all required and non-null, with a generated Moshi adapter.
 */
package com.alnevio.mobile.core.networking.policy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SashMobilePolicy(
    val mobileEnabled: Boolean,
    val artifactMode: String,
    val qbotEnabled: Boolean,
    val fingerprint: String,
)
