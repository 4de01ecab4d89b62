/*
 * Holds a single boolean flag, enabled, read from JSON.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlnevioRemoteControlStatusResponse(val enabled: Boolean)
