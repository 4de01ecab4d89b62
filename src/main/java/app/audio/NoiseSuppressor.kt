package app.audio

import app.voice2.VoiceprintProfile

/**
 * The noise suppressor an [AudioSession] holds for its voiceprint (written from AudioSession's field; chat's
 * pending BoundMethodReference kind 16 builds one per new profile and filters each PCM16 chunk through it).
 */
class NoiseSuppressor(val voiceProfile: VoiceprintProfile)
