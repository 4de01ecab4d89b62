package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.model.ConversationThread
import java.time.Instant
import kotlinx.coroutines.delay

/** The archive page's pager of archived rows (ArchiveScreen names it by its job). */
typealias ArchiveSortHandler = ArchivePagerState

/** The archived threads the page shows, handed to the pager. */
fun ArchivePagerState.submitSessions(threads: List<ConversationThread>) = sync(threads)

/** Stops following the thread list when the page drops this pager. */
fun ArchivePagerState.dispose() {
    job.cancel()
}

/** The current time, moved on each minute, so relative times in a list stay current. */
@Composable
fun rememberNow(): Instant {
    val now = remember { mutableStateOf(Instant.now()) }
    LaunchedEffect(Unit) {
        while (true) {
            delay(60_000L - System.currentTimeMillis() % 60_000L)
            now.value = Instant.now()
        }
    }
    return now.value
}
