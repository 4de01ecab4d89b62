package lists

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.saveable.Saver

/** Saves a list's first visible item and its offset across recreation (LazyListState's own saver). */
fun lazyListStateSaver(): Saver<LazyListState, *> = LazyListState.Saver
