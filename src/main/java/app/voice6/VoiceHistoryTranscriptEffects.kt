package app.voice6

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// The voice history transcript is laid out in reverse: item 0 is the newest message, at the bottom.

/** A drag by the user stops the transcript from following the newest message. */
class TranscriptScrollConnection(private val followLatest: MutableState<Boolean>) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (source == NestedScrollSource.UserInput && available.y != 0f) followLatest.value = false
        return Offset.Zero
    }
}

/** Follows the newest message again once the list is back at the bottom. */
class FollowLatestTracker(
    private val listState: LazyListState,
    private val followLatest: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0 }
            .distinctUntilChanged()
            .collect { atBottom -> if (atBottom) followLatest.value = true }
    }
}

/** Once loaded, a new newest message scrolls the list to it while the list follows the newest. */
class ScrollToLatest(
    private val state: VoiceHistoryDetailState,
    private val messages: List<Message2>,
    private val listState: LazyListState,
    private val followLatest: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (state.hasLoadedInitial && messages.isNotEmpty() && followLatest.value) listState.scrollToItem(0)
    }
}

/**
 * A screen opened in voice mode starts the voice session once per conversation, when the screen is
 * first resumed.
 */
class AutoStartVoice(
    private val startInVoiceMode: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val startVoice: () -> Unit,
    private val voiceMode: MutableState<Boolean>,
    private val autoStarted: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!startInVoiceMode || autoStarted.value) return
        lifecycleOwner.lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }
        autoStarted.value = true
        voiceMode.value = true
        startVoice()
    }
}

/** Retries through the history loader: kind 0 binds the conversation again, kind 1 loads the next page. */
class LoaderRefresh(
    private val scope: CoroutineScope,
    private val loader: VoiceHistorySession,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            when (kind) {
                0 -> loader.bindSession("retry")
                else -> loader.loadPage()
            }
        }
    }
}

/** Opens (kind 0) or closes (kind 1) the model picker. */
class ModelPickerToggle(private val open: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        open.value = kind == 0
    }
}
