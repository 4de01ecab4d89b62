package app.settings

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.auth3.AuthSessionInitializer
import app.message.cache.AppContext
import app.navigation.Interceptor
import app.navigation.NavigationEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private class CountingEntry : NavigationEntry {
        var pops = 0
        override fun getRoute(): String = "about"
        override fun getInterceptor(): Interceptor? = null
        override fun pop() { pops++ }
        override fun navigate(route: String, params: Map<String, Any>) = Unit
    }

    private fun nodes(): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (content.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
    }

    @Test
    fun aboutShowsTheVersionNameAndBackPopsTheEntry() {
        AppContext.instance = AuthSessionInitializer().apply { versionName = "3.4.5" }
        val entry = CountingEntry()
        activity.setContent { AboutPlaceholder(entry) }
        val all = nodes()
        val texts = all.mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertEquals(listOf("About", "Version", "3.4.5"), texts.filter { it in setOf("About", "Version", "3.4.5") })
        all.single { it.config.getOrNull(SemanticsProperties.TestTag) == "settings.page.back" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, entry.pops)
    }
}
