package app.cytalio

import app.feedback.InvalidResponseException
import com.alnevio.mobile.features.qbot.QbotProfile
import com.squareup.moshi.Moshi
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class QbotProfileStateTest {
    private val idle = QbotProfileState(active = true, editing = true, needsRefresh = false)

    @Test
    fun readyOnlyWhenIdleAndProfileHasAVersion() {
        assertTrue(idle.copy(profile = QbotProfile(botId = "b", version = 1L)).isReady)
        // A missing profile counts as version 0, as does a profile never saved.
        assertFalse(idle.isReady)
        assertFalse(idle.copy(profile = QbotProfile(botId = "b")).isReady)
        assertFalse(idle.copy(profile = QbotProfile(botId = "b", version = 1L), changing = true).isReady)
    }

    @Test
    fun anEmptyProfileAnswerIsAnInvalidResponse() {
        val thrown = runCatching { CloseUtils.readPayload("", Moshi.Builder().build()) }.exceptionOrNull()
        assertSame(InvalidResponseException.INVALID_RESPONSE, thrown)
    }
}
