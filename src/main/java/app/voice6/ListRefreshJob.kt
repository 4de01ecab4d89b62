/*
 * Jumps the list back to its first item once the first load is done and items exist, waiting one
 * frame first.
 */
package app.voice6

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.android.awaitFrame

internal suspend fun CoroutineScope.listRefreshJob(
  detailState: VoiceHistoryDetailState,
  items: List<Any?>,
  listState: LazyListState,
  isVisible: MutableState<Boolean>,
) {
  if (!detailState.hasLoadedInitial) return
  if (items.isEmpty()) return
  awaitFrame()
  // This is read after the frame wait, so a change made during the wait is honoured.
  if (isVisible.value) {
    listState.scrollToItem(0, 0)
  }
}
