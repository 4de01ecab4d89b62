package uikit

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density

/**
 * Keeps the list at its end while it grows: when items are added and the last item was in view,
 * the list scrolls to the new last item.
 */
@Composable
fun ScrollToEndEffect(listState: LazyListState) {
    LaunchedEffect(listState) {
        var lastCount = listState.layoutInfo.totalItemsCount
        snapshotFlow { listState.layoutInfo.totalItemsCount }.collect { count ->
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            if (count > lastCount && lastVisible >= lastCount - 1) listState.scrollToItem(count - 1)
            lastCount = count
        }
    }
}

/** The measured height of the screen's header in pixels, or null until it is measured. */
@Composable
fun rememberHeaderState(): MutableState<Int?> = remember { mutableStateOf(null) }

/** The keyboard's height in pixels (the IME inset; 0 while it is hidden). */
@Composable
fun rememberKeyboardHeight(density: Density): State<Int> = rememberUpdatedState(WindowInsets.ime.getBottom(density))
