/*
 * Holds a bot's identifier, status and transition, with resolveState mapping the two strings to a
 * WorkState.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.cytalio.Disposable
import app.cytalio.WorkState

@JsonClass(generateAdapter = true)
data class QbotControlProfile(
    @Json(name = "bot_id") val botId: String,
    val status: String? = null,
    val transition: String? = null,
) : Disposable {
    override fun execute() {}

    /**
     * transition takes priority over status; any non-null transition other than pausing or
     * resuming gives Unknown, even when status is active.
     */
    fun resolveState(): WorkState =
        when (transition) {
            "pausing" -> WorkState.Pausing
            "resuming" -> WorkState.Resuming
            null ->
                when (status) {
                    "active" -> WorkState.Working
                    "paused" -> WorkState.Resting
                    else -> WorkState.Unknown
                }
            else -> WorkState.Unknown
        }
}
