package com.alnevio.mobile.core.networking.policy

import B9.m_2

/**
 * Wraps a policy body together with its domain and fingerprint; all three are required.
 */
@m_2(generateAdapter = true)
data class SashPolicyEnvelope(
    val domain: String,
    val fingerprint: String,
    val policy: SashPolicyBody,
)
