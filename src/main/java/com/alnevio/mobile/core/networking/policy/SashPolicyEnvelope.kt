/*
 * Pairs a domain and a fingerprint with a policy body; all three are required.
 */
package com.alnevio.mobile.core.networking.policy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SashPolicyEnvelope(
    val domain: String,
    val fingerprint: String,
    val policy: SashPolicyBody,
)
