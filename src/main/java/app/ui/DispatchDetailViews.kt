package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.voice.DispatchDetail
import app.voice.DispatchDetailStore
import app.voice6.renderLoader
import app.voice6.renderMessageBubble
import kotlin.coroutines.cancellation.CancellationException

/** A dispatched task's transcript, as the voice dispatch sheet shows it (written from its calls). */
object DispatchDetailViews {
    /**
     * The transcript of [detail] loaded through [store]: its messages, the failure text, or the loader while it loads
     * (also while nothing is chosen yet).
     */
    @Composable
    fun DetailPane(store: DispatchDetailStore?, detail: DispatchDetail?, modifier: Modifier) {
        val messages = remember(detail) { mutableStateOf(detail?.let { store?.cached(it) }) }
        val failed = remember(detail) { mutableStateOf(false) }
        LaunchedEffect(detail) {
            if (messages.value == null && store != null && detail != null) {
                try {
                    messages.value = store.messages(detail)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    failed.value = true
                }
            }
        }
        val loaded = messages.value
        Box(modifier.testTag("voiceHistory.dispatchDetail")) {
            when {
                loaded != null && detail != null -> Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    for (message in loaded) renderMessageBubble(message, detail.conversationId) { _, _ -> }
                }
                failed.value -> Text(
                    text = androidx.compose.ui.res.stringResource(R.string.voice_history_load_failed),
                    color = AppTheme.colors.textSecondary,
                    fontSize = 14.sp,
                )
                else -> renderLoader()
            }
        }
    }
}
