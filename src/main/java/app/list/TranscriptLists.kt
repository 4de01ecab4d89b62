package app.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.navigation.restart

/* part chat (chatM, session 50): the transcript's list, in its caller's call form (composer, changed, defaults). */
object TranscriptLists {
    /**
     * A lazy column over [content]; the defaults' bits (5-8 set) leave its alignment, fling, scrolling and overscroll
     * at the column's defaults.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun transcriptList(
        modifier: Modifier, state: LazyListState, contentPadding: PaddingValues, reverseLayout: Boolean,
        arrangement: Arrangement.Vertical, alignment: Any?, fling: Any?, userScrollEnabled: Boolean, overscroll: Any?,
        content: (Any?) -> Any?, composer: Composer, changed: Int, defaults: Int,
    ) {
        restart(composer, 0) {
            LazyColumn(modifier, state, contentPadding, reverseLayout, arrangement) { content(this) }
        }
    }
}
