package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse

/** The outcome of merging a profile into the cache: the bot key, the profile to keep, and whether it differs from the stored one. */
data class MergeResult(val botKey: String, val profile: QbotProfileResponse, val changed: Boolean)
