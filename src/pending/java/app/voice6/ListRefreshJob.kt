package app.voice6

import Bd.Coroutines
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import t0.LazyKeyProvider

internal suspend fun CoroutineScope.listRefreshJob(
  detailState: VoiceHistoryDetailState,
  items: List<Any?>,
  listState: LazyKeyProvider,
  isVisible: MutableState<Boolean>,
) {
  // Skips the scroll until the first load has finished and there is something to show.
  if (!detailState.hasLoadedInitial) return
  if (items.isEmpty()) return
  // Waits one frame so the list has laid out the new items before scrolling to the top.
  Coroutines.awaitFrame()
  if (isVisible.value) {
    listState.scrollToItem(0, 0)
  }
}
