package app.diagnostics

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLocalizationTest {
    private val localization = AppLocalization(RuntimeEnvironment.getApplication())

    @Test
    fun dynamicTextFollowsTheChosenLanguageAndFillsPlaceholders() {
        localization.dynamicText.value = DynamicTextCatalog(
            "1", 0L,
            mapOf("en" to mapOf("greet" to "Hi %@, {1}"), "zh" to mapOf("greet" to "你好 %@")),
        )
        localization.applyLanguage(LanguageSetting.ENGLISH)
        assertEquals("en-US", localization.languageTag())
        assertEquals("Hi Ann, two", localization.formatText("greet", "Ann", "two"))
        localization.applyLanguage(LanguageSetting.CHINESE)
        assertEquals("你好 Ann", localization.formatText("greet", "Ann"))
        assertNull(localization.getDynamicTextOrNull("missing"))
        assertEquals("missing", localization.getDynamicText("missing"))
        assertEquals("no_such_string_name", localization.getStaticText("no_such_string_name"))
    }
}
