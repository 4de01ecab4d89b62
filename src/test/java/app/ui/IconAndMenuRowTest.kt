package app.ui

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IconAndMenuRowTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(body: @Composable () -> Unit): List<SemanticsNode> {
        activity.setContent { body() }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (content.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
    }

    private fun List<SemanticsNode>.tagged(tag: String) = single { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun List<SemanticsNode>.withText(text: String) =
        single { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }

    @Test
    fun namedIconTakesItsDefaultSizeAndAnUnknownNameDrawsNothing() {
        // $default 14: modifier, size and colour all defaulted (20sp drawn as 20dp, the theme's colour)
        val nodes = show {
            Column {
                Box(Modifier.testTag("known")) { ModelResolver.drawIcon("search-line", Modifier, 0L, 0L, currentComposer, 0, 14) }
                Box(Modifier.testTag("unknown")) { ModelResolver.drawIcon("no-such-icon", Modifier, 0L, 0L, currentComposer, 0, 14) }
            }
        }
        val px = Math.round(20 * activity.resources.displayMetrics.density)
        assertEquals(px, nodes.tagged("known").size.width)
        assertEquals(px, nodes.tagged("known").size.height)
        assertEquals(0, nodes.tagged("unknown").size.width)
    }

    @Test
    fun menuRowShowsItsLabelAndDescriptionAndClicksOnlyWhenEnabled() {
        var clicks = 0
        val nodes = show {
            Column {
                CheckboxRow("Notifications", IconGlyph.Notification3Line, true, { clicks++ }, description = "Sound and badges")
                CheckboxRow("Offline", null, false, { clicks++ }, enabled = false)
            }
        }
        nodes.withText("Notifications, Sound and badges").config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, clicks)
        assertNull(nodes.withText("Offline").config.getOrNull(SemanticsActions.OnClick))
    }
}
