/*
 * Wraps one required map from string keys to arbitrary JSON values.
 */
package com.alnevio.mobile.core.networking.policy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SashPolicyBody(val features: Map<String, Any>)
