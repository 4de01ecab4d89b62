package app.parcel2

import app.voice2.VoiceprintProfile

/** What a voiceprint enrollment session asks of its owner: a check before it starts, saving the profile, and the end. */
interface SessionHooks {
    /** Checks that enrollment can start (microphone available); throws when it cannot. */
    suspend fun probe()

    /** Saves the enrolled [profile]; false when it could not be stored. */
    suspend fun persist(profile: VoiceprintProfile): Boolean

    /** Called once a session that passed [probe] has ended, however it ended. */
    fun onFinished()
}
