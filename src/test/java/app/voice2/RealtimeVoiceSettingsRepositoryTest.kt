package app.voice2

import android.content.Context
import app.diagnostics.EncryptedPrefsStore
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RealtimeVoiceSettingsRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = context.getSharedPreferences("realtime_voice_settings_test", Context.MODE_PRIVATE)
    private val repository = RealtimeVoiceSettingsRepository(
        preferences,
        EncryptedStoreWrapper(EncryptedPrefsStore(context)),
        setOf("longanqian", "loongjohn"),
    )
    private val accountKey = MessageDigest.getInstance("SHA-256").digest("user-1".toByteArray())
        .joinToString("") { "%02x".format(it) }

    @Test
    fun legacyVoiceMigratesPerAccountAndOnlyKnownVoicesCanBeSelected() {
        assertFalse(repository.selectVoice("loongjohn"))
        preferences.edit().putString("alnevio.realtime_voice.selected_voice.v1.$accountKey", "john").commit()

        repository.onUserChanged("  user-1 ")

        assertEquals("loongjohn", repository.getSelectedVoice().value)
        assertEquals("loongjohn", preferences.getString("alnevio.realtime_voice.selected_voice.v2.$accountKey", null))
        assertFalse(repository.selectVoice("loongmary"))
        assertTrue(repository.selectVoice("longanqian"))
        assertEquals("longanqian", repository.getSelectedVoice().value)
    }
}
