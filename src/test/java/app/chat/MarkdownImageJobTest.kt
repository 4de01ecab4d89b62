package app.chat

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.navigation.LocalOverlayController
import app.navigation.OverlayManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MarkdownImageJobTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun nodes(): List<SemanticsNode> {
        // A click's state write happens outside composition: apply it, so the recomposer sees it.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (content.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
    }

    @Test
    fun imageLineShowsTheImageAndATapOpensItsPreviewUntilDismissed() {
        val overlays = OverlayManager()
        activity.setContent {
            CompositionLocalProvider(LocalOverlayController provides overlays) {
                MarkdownText("Before\n![Build chart](http://127.0.0.1:9/chart.png)\nAfter")
            }
        }
        val shown = nodes()
        val texts = shown.mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertTrue(texts.toString(), "Before" in texts && "After" in texts)
        // The image is the text's one clickable node (a tap opens its preview).
        val image = shown.single { SemanticsActions.OnClick in it.config }
        image.config[SemanticsActions.OnClick].action!!.invoke()
        nodes()
        val preview = overlays.queues.globalEntries.single()
        assertTrue(preview.name, preview.name.startsWith("__markdown_image_preview_"))
        preview.onDismiss!!.invoke()
        nodes()
        assertEquals(0, overlays.queues.globalEntries.size)
    }
}
