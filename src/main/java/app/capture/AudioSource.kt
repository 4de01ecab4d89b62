package app.capture

import app.voice2.VoiceprintProfile

/** The microphone capture source of a voice session, as voiceprint enrollment records and profiles from it. */
interface AudioSource {
    /** Records until stopped or cancelled, handing each captured PCM chunk to [onChunk], which returns the bytes gathered so far. */
    suspend fun recordAudio(onChunk: (ByteArray) -> Int)

    /** Builds the speaker's voiceprint from recorded PCM audio. */
    fun createProfile(audio: ByteArray): VoiceprintProfile
}
