package app.ui3

// The members TaskListScreen draws through, written from its calls (guesses: README).
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.core2.PageState
import app.feedback2.ActiveScreenRecording
import app.model.ConversationThread
import app.navigation.Router
import app.notice.TaskNotice
import kotlinx.coroutines.CoroutineScope

object TaskPanes {
    /** The list pane's and the detail pane's widths, in dp (TaskBoxContent scales them by the density). */
    val primaryPaneWidth: Float = 360f
    val secondaryPaneWidth: Float = 480f

    /** The bottom notice: its text, tapped runs [onAction] with it; nothing without a notice. */
    @Composable
    fun NoticeCard(notice: TaskNotice?, onAction: (Any?) -> Unit, modifier: Modifier) {
        if (notice == null) return
        Card(modifier.padding(16.dp).clickable { onAction(notice) }) { Text(notice.message, Modifier.padding(16.dp)) }
    }
}

object TaskListPane {
    /** The list page: its items (a thread by its title), a tap hands the item to [onEvent]; "No tasks" when empty. */
    @Composable
    fun Content(listData: PageState, showEmpty: Boolean, onEvent: (Any?) -> Unit, modifier: Modifier) {
        Column(modifier) {
            if (showEmpty && listData.items.isEmpty()) Text("No tasks", Modifier.padding(16.dp))
            listData.items.forEach { item ->
                Text((item as? ConversationThread)?.title ?: item.toString(), Modifier.clickable { onEvent(item) }.padding(16.dp))
            }
            if (listData.loading) Text("Loading", Modifier.padding(16.dp))
        }
    }
}

/** The list's events: "refresh" retries unless refreshing; a thread is selected (the view model's and the state). */
class TaskEventHandler(
    private val refreshing: Boolean?,
    private val retry: () -> Any?,
    private val scope: CoroutineScope,
    private val selection: MutableState<Any?>,
    private val viewModel: ChatViewModel,
    private val listController: NavHostController,
    private val navigationRouter: NavigationRouter,
    private val router: Router,
    private val footerController: NavHostController,
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (event) {
            "refresh", "retry" -> if (refreshing != true) retry()
            is ConversationThread -> { selection.value = event; viewModel.select(event.id) }
            else -> selection.value = event
        }
    }
}

/**
 * The recording banner's actions (TaskListScreen): the StopScreenRecordingAction
 * (app/ui3/LifecycleState.kt) over the screen's recording state; kind 0 a manual stop, any other kind a timeout.
 */
@Suppress("UNCHECKED_CAST")
fun RecordingAction(context: android.content.Context, status: MutableState<Any?>, kind: Int): () -> Unit =
    StopScreenRecordingAction(context, status as MutableState<ActiveScreenRecording?>, kind)

/** The bottom recording banner: shown while a recording runs, with its stop action ([onTimeout] runs at its limit). */
@Composable
fun RecordingBanner(recording: ActiveScreenRecording?, onStop: () -> Unit, onTimeout: () -> Unit, modifier: Modifier, elevation: Float) {
    if (recording == null) return
    androidx.compose.runtime.LaunchedEffect(recording.startedAtElapsedRealtimeMillis) {
        val left = recording.startedAtElapsedRealtimeMillis + recording.maxDurationSeconds * 1000L - android.os.SystemClock.elapsedRealtime()
        kotlinx.coroutines.delay(left.coerceAtLeast(0L))
        if (!recording.isStopping) onTimeout()
    }
    Card(modifier.padding(16.dp)) {
        Row {
            Text(if (recording.isStopping) "Stopping recording" else "Recording", Modifier.padding(16.dp))
            TextButton(onClick = onStop) { Text("Stop") }
            
        }
    }
}
