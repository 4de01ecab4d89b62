package app.benefits

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextButtonContentTest {
    @Test
    fun labelSwitchesToSavedOnceTheCodeIsSaved() {
        assertEquals(listOf("Redeem"), labels(ChannelUiState()))
        assertEquals(listOf("Saved"), labels(ChannelUiState().copy(saved = true)))
    }

    // Each state is composed in its own activity: a first composition runs at once, while a recomposition waits
    // for a frame that earlier Compose tests in the same run can hold back.
    private fun labels(uiState: ChannelUiState): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val content = TextButtonContent(14.sp, mutableStateOf(uiState))
        activity.setContent { Row { with(content) { invoke() } } }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (root.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
    }
}
