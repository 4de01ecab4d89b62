package com.alnevio.mobile.core.networking.policy

import B9.m_2

/**
 * Moshi uses the generated SashMobilePolicyJsonAdapter; every field is required and non-null.
 */
@m_2(generateAdapter = true)
data class SashMobilePolicy(
    val mobileEnabled: Boolean,
    val artifactMode: String,
    val qbotEnabled: Boolean,
    val fingerprint: String,
)
