package app.benefits

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.Snapshot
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
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Made and written in the global snapshot, which compositions read whatever snapshot the thread is in.
        val state = Snapshot.global { mutableStateOf(ChannelUiState()) }
        val content = TextButtonContent(14.sp, state)
        activity.setContent { Row { with(content) { invoke() } } }
        fun texts(): List<String> {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
            return (root.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
                .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        }
        assertEquals(listOf("Redeem"), texts())
        Snapshot.global { state.value = state.value.copy(saved = true) }
        Snapshot.sendApplyNotifications()
        assertEquals(listOf("Saved"), texts())
    }
}
