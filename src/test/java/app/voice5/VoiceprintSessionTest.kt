package app.voice5

import app.audio.CaptureException
import app.capture.AudioSource
import app.parcel2.SessionHooks
import app.voice2.VoiceprintProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class VoiceprintSessionTest {
    /** Hands over 32,000-byte chunks (one second) until the session has its eight seconds. */
    private class Source(private val profile: (ByteArray) -> VoiceprintProfile) : AudioSource {
        var recorded = 0

        override suspend fun recordAudio(onChunk: (ByteArray) -> Int) {
            do {
                recorded = onChunk(ByteArray(32_000))
            } while (recorded < 256_000)
        }

        override fun createProfile(audio: ByteArray) = profile(audio)
    }

    private class Hooks : SessionHooks {
        var persisted: VoiceprintProfile? = null
        var finished = false

        override suspend fun probe() = Unit

        override suspend fun persist(profile: VoiceprintProfile): Boolean {
            persisted = profile
            return true
        }

        override fun onFinished() {
            finished = true
        }
    }

    @Test
    fun recordedVoiceIsProfiledPersistedAndShownAsSaved() = runBlocking {
        val profile = VoiceprintProfile(DoubleArray(13), DoubleArray(13), 1L)
        var profiledBytes = 0
        val hooks = Hooks()
        val scope = CoroutineScope(Job())
        val session = VoiceprintSession(Source { profiledBytes = it.size; profile }, hooks, scope, Dispatchers.Unconfined)
        session.runSession()
        assertEquals(256_000, profiledBytes)
        assertSame(profile, hooks.persisted)
        assertEquals(Saved, session.status.value)
        assertTrue(hooks.finished)
        scope.cancel()
    }

    @Test
    fun tooLittleSpeechFailsAsInsufficientSpeech() = runBlocking {
        val hooks = Hooks()
        val session = VoiceprintSession(Source { throw CaptureException("insufficient speech for enrollment") }, hooks, this, Dispatchers.Unconfined)
        session.runSession()
        assertEquals(FailedState(VoiceError.INSUFFICIENT_SPEECH), session.status.value)
        assertEquals(null, hooks.persisted)
        assertTrue(hooks.finished)
    }
}
