package app.voice5

import app.voice2.RealtimeVoiceAccountSettings

/**
 * What tapping the voiceprint entry of the voice settings does for [settings]: an enabled voiceprint
 * turns off; otherwise consent comes first, then a recorded profile, and only then can it turn on
 * (the order [RealtimeVoiceAccountSettings.normalized] requires for an enabled voiceprint).
 */
fun resolveEntryAction(settings: RealtimeVoiceAccountSettings): VoiceAction = when {
    settings.isVoiceprintEnabled -> VoiceAction.TurnOff
    !settings.hasConsentedToVoiceprintStorage -> VoiceAction.OpenConsent
    settings.voiceprintProfile == null -> VoiceAction.OpenEnrollment
    else -> VoiceAction.TurnOn
}
