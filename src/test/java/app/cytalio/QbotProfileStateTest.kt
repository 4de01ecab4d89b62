package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfile
import org.junit.Assert.assertFalse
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
}
