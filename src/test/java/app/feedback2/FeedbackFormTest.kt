package app.feedback2

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.ui.ThemeSetup
import com.alnevio.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackFormTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(body: @Composable () -> Unit): List<SemanticsNode> {
        activity.setContent { ThemeSetup.ThemedContent(false, true, true, composableLambdaInstance(1, true, body), currentComposer, 0, 2) }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (content.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
    }

    private fun List<SemanticsNode>.texts() = mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    private fun state(description: String, error: DescriptionError?, sentId: String?) = FeedbackUiState(
        description, "", false, error, null, "login", null, null, false, false,
        emptyList(), null, null, false, sentId, "Network down",
    )

    @Test
    fun typingAndSendReachTheOwnerAndTheOutcomeShows() {
        val typed = mutableListOf<String>()
        var sends = 0
        val nodes = show { FeedbackForm(state("", DescriptionError.REQUIRED, null), {}, { typed += it }, { sends++ }) }
        assertTrue(nodes.texts().contains(activity.getString(R.string.feedback_description_required)))
        assertTrue(nodes.texts().contains("Network down"))
        nodes.single { it.config.getOrNull(SemanticsProperties.EditableText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("It crashed"))
        nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == activity.getString(R.string.feedback_send) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf("It crashed"), typed)
        assertEquals(1, sends)

        val sent = show { FeedbackForm(state("It crashed", null, "f-1"), {}, {}, {}) }.texts()
        assertTrue(sent.contains(activity.getString(R.string.feedback_sent)))
        assertTrue(activity.getString(R.string.feedback_send) !in sent)
    }
}
