/*
 * Holds one required flag, valid, read by ChannelValidityJsonAdapter.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelValidity(val valid: Boolean)
