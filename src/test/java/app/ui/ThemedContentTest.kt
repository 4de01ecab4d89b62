package app.ui

import android.content.res.Configuration
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemedContentTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val seen = mutableMapOf<String, Any?>()

    private fun show(dark: Boolean, body: @Composable () -> Unit): List<SemanticsNode> {
        activity.setContent { ThemeSetup.ThemedContent(dark, true, true, composableLambdaInstance(1, true, body), currentComposer, 0, 2) }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (content.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
    }

    private fun List<SemanticsNode>.withText(text: String) =
        single { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }

    @Test
    fun themedButtonAndFieldShowTheirTextAndAnswer() {
        var clicks = 0
        var typed by mutableStateOf("hello")
        val nodes = show(false) {
            seen["dark"] = ThemeSetup.isDarkTheme(currentComposer)
            seen["palette"] = ThemeLocals.getThemeLocals(currentComposer)
            seen["primary"] = MaterialTheme.colorScheme.primary
            seen["text"] = getThemeLocals().textPrimary
            Column {
                Button(onClick = { clicks++ }) { Text("Send") }
                TextField(value = typed, onValueChange = { typed = it })
            }
        }
        nodes.withText("Send").config[SemanticsActions.OnClick].action!!.invoke()
        val field = nodes.single { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "hello" }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("hi"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, clicks)
        assertEquals("hi", typed)
        assertEquals(false, seen["dark"])
        assertSame(ColorSchemes.LightScheme, seen["palette"])
        assertEquals(Color(ColorSchemes.LightScheme.accent.toULong()), seen["primary"])
        assertEquals(Color(ColorSchemes.LightScheme.textPrimary.toULong()), seen["text"])
    }

    @Test
    fun darkThemeSwitchesPaletteNightModeAndMirrorsPrimary() {
        show(true) {
            seen["dark"] = isDarkTheme()
            seen["palette"] = ThemeLocals.getThemeLocals(currentComposer)
            seen["night"] = LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK
            seen["inverse"] = MaterialTheme.colorScheme.inversePrimary
            seen["body"] = MaterialTheme.typography.bodyLarge.fontSize
        }
        assertEquals(true, seen["dark"])
        assertSame(ColorSchemes.DarkScheme, seen["palette"])
        assertEquals(Configuration.UI_MODE_NIGHT_YES, seen["night"])
        assertEquals(Color(ColorSchemes.LightScheme.accent.toULong()), seen["inverse"])
        assertEquals(17.sp, seen["body"])
    }

    @Test
    fun tokensFollowTheThemeAndUnthemedContentGetsTheDefaults() {
        show(true) {
            seen["primary"] = ContentColors.primaryColor(currentComposer)
            seen["disabled"] = ContentColors.disabledColor(0, currentComposer)
            seen["chat"] = ChatDefaults.getDisabledColor(currentComposer)
            seen["hero"] = HeroDefaults.getHeroWidth(currentComposer)
        }
        assertEquals(PaletteDark.primaryColor, seen["primary"])
        val disabled = Color((seen["disabled"] as Long).toULong())
        assertEquals(0.38f, disabled.alpha, 0.01f)
        assertEquals(Color(PaletteDark.secondaryColor.toULong()).copy(alpha = disabled.alpha), disabled)
        assertEquals(Color(4282926915L).value.toLong(), seen["chat"])
        // Robolectric's screen is narrower than 600dp: the compact hero width
        assertEquals(346f, seen["hero"])
        // Outside ThemedContent the locals' defaults apply: not dark, and the dark palette
        activity.setContent { seen["dark"] = isDarkTheme(); seen["palette"] = ThemeLocals.getThemeLocals(currentComposer) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, seen["dark"])
        assertSame(ColorSchemes.DarkScheme, seen["palette"])
    }
}
