/*
 * Immutable voiceprint settings for one account, with a default value and a copy that changes only
 * the enabled flag. normalized() keeps the enabled flag true only when consent and a profile are
 * both present. It falls back to the defaults when a profile is present but not valid. The
 * repository normalizes settings on every load and save, so its flows only carry settings in this
 * normalized form.
 */
package app.voice2

class RealtimeVoiceAccountSettings(
    val hasConsentedToVoiceprintStorage: Boolean,
    val isVoiceprintEnabled: Boolean,
    val voiceprintProfile: VoiceprintProfile?
) {
    companion object {
        val DEFAULT_SETTINGS = RealtimeVoiceAccountSettings(
            hasConsentedToVoiceprintStorage = false,
            isVoiceprintEnabled = false,
            voiceprintProfile = null
        )

        /**
         * Copies consent and profile from settings and replaces only the enabled flag, without
         * normalizing the result.
         */
        fun withVoiceprintEnabled(
            settings: RealtimeVoiceAccountSettings,
            enabled: Boolean
        ): RealtimeVoiceAccountSettings {
            return RealtimeVoiceAccountSettings(
                hasConsentedToVoiceprintStorage = settings.hasConsentedToVoiceprintStorage,
                isVoiceprintEnabled = enabled,
                voiceprintProfile = settings.voiceprintProfile
            )
        }
    }

    fun normalized(): RealtimeVoiceAccountSettings {
        val normalizedProfile: VoiceprintProfile? = voiceprintProfile
        // A present but invalid profile discards consent and the enabled flag as well, not just
        // the profile.
        if (normalizedProfile != null && !normalizedProfile.isValid)
            return DEFAULT_SETTINGS
        // Example: enabled=true, consent=false and a valid profile gives false here, so a copy
        // with enabled=false is returned.
        val normalizedEnabled: Boolean = isVoiceprintEnabled && hasConsentedToVoiceprintStorage && normalizedProfile != null
        // Returns this same instance when the enabled flag already holds the normalized value.
        return if (normalizedEnabled == isVoiceprintEnabled) this else withVoiceprintEnabled(this, normalizedEnabled)
    }

    /**
     * Compares the profile with its own equals, so settings are equal only when their VoiceprintProfile
     * values are.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is RealtimeVoiceAccountSettings -> false
        hasConsentedToVoiceprintStorage != other.hasConsentedToVoiceprintStorage -> false
        isVoiceprintEnabled != other.isVoiceprintEnabled -> false
        voiceprintProfile != other.voiceprintProfile -> false
        else -> true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, with 31 as the multiplier; a null
        // profile adds 0.
        var result: Int = hasConsentedToVoiceprintStorage.hashCode()
        result = 31 * result + isVoiceprintEnabled.hashCode()
        result = 31 * result + (voiceprintProfile?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = buildString {
        append("RealtimeVoiceAccountSettings(")
        append("hasConsentedToVoiceprintStorage=")
        append(hasConsentedToVoiceprintStorage)
        append(", isVoiceprintEnabled=")
        append(isVoiceprintEnabled)
        append(", voiceprintProfile=")
        append(voiceprintProfile)
        append(")")
    }
}
