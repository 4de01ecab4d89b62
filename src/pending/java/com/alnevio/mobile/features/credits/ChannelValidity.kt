package com.alnevio.mobile.features.credits

import moshi.JsonClass

/**
 * The single "valid" key is required and may not be null.
 */
@JsonClass(generateAdapter = true)
data class ChannelValidity(val valid: Boolean)
