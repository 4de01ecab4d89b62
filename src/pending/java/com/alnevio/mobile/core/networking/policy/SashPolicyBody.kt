package com.alnevio.mobile.core.networking.policy

import B9.m_2

/**
 * features keeps arbitrary JSON values as untyped Map entries.
 */
@m_2(generateAdapter = true)
data class SashPolicyBody(val features: Map<String, Any>)
