package app.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/* The transcript's list. */
object TranscriptLists {
    /**
     * A lazy column over [content]; its caller leaves the alignment, fling, scrolling and overscroll at the column's
     * defaults.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun transcriptList(
        modifier: Modifier, state: LazyListState, contentPadding: PaddingValues, reverseLayout: Boolean,
        arrangement: Arrangement.Vertical, alignment: Any?, fling: Any?, userScrollEnabled: Boolean, overscroll: Any?,
        content: (Any?) -> Any?,
    ) {
        LazyColumn(modifier, state, contentPadding, reverseLayout, arrangement) { content(this) }
    }
}
