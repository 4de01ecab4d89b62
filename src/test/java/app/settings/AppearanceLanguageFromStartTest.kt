package app.settings

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * Settings' Appearance and Language rows open their menus in place; a pick goes through the
 * SettingsChangeHandler: the dark mode is saved in the settings file and shown again when Settings reopens, Chinese
 * becomes the app's locale.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class AppearanceLanguageFromStartTest {
    @Test
    fun aPickedAppearanceAndLanguageAreApplied() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.answer("tap Appearance")
        host.awaitShown("button \"System\"")
        host.answer("tap Dark")
        host.awaitShown("button \"Appearance Dark\"")
        host.answer("tap Language")
        host.answer("tap CHINESE")
        host.awaitShown("button \"Language CHINESE\"")
        assertEquals("zh", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        host.answer("back")
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.awaitShown("button \"Appearance Dark\"")
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("alnevio_settings", Context.MODE_PRIVATE)
        assertEquals("dark", saved.getString("appearance", null))
    }
}
