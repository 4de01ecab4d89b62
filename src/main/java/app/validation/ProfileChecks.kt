package app.validation

import com.alnevio.mobile.features.qbot.QbotProfileResponse

/**
 * Checks a bot profile before it is cached: a non-blank bot id, a version of zero or more, and
 * avatars with non-blank ids, each id once (the rules QbotProfile.validate applies to the stream's
 * profiles). Throws IllegalArgumentException otherwise.
 */
fun checkProfile(profile: QbotProfileResponse) {
    require(!profile.botId.isNullOrBlank() && profile.version >= 0L)
    require(profile.avatars.all { it.id.isNotBlank() })
    require(profile.avatars.map { it.id }.toSet().size == profile.avatars.size)
}
