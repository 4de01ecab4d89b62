package app.chat

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ConnectionState2
import app.model.ConversationThread
import app.model.SessionSort
import app.model.SessionStatus
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScrollToTargetEffectTest {
    private fun thread(id: String) = ConversationThread(
        id = id, title = "Task $id", conversationCode = "", deviceName = "Android", deviceModel = "", deviceSymbol = "",
        ownerName = "Ada", summary = "", lastActivityAt = Instant.EPOCH, unread = false, relatedFilesCount = 0,
        status = ConnectionState2.ACTIVE, phase = SessionStatus.COMPLETED, tags = emptyList(), messages = emptyList(),
    )

    @Test
    fun aThreadOffScreenIsScrolledToItsOwnRowUnderTheBannerAndHeader() {
        val threads = (0 until 30).map { thread("t$it") }
        val viewModel = ChatViewModel().apply { submitThreads(threads) }
        val target = mutableStateOf<String?>("t20")
        val listState = LazyListState()
        resumeUiDispatcher()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            LazyColumn(Modifier.height(200.dp), state = listState) {
                item(key = "banner") { Text("Banner", Modifier.height(40.dp)) }
                item(key = "header_EARLIER_EARLIER") { Text("Earlier", Modifier.height(40.dp)) }
                items(threads, key = { "row_EARLIER_EARLIER_" + it.id }) { Text(it.title, Modifier.height(40.dp)) }
            }
            LaunchedEffect(Unit) { ScrollToTargetEffect(listState, emptySet(), viewModel, mutableStateOf(SessionSort.DATE), target, null).invoke(this) }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The banner and the header come before the rows: t20's row is the list's 23rd item.
        assertEquals(22, listState.firstVisibleItemIndex)
        assertNull(target.value)
    }
}
