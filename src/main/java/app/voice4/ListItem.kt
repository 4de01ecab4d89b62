/*
 * Adds one lazy-list item: a load-more button whose label and click behaviour both depend on
 * loading state.
 */
package app.voice4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.chat.SessionController
import app.diagnostics.LocalizedStrings
import com.alnevio.mobile.R

fun LazyListScope.ListItem(
    loading: Boolean,
    session: SessionController,
) {
    item {
        // The lambda is remembered per loading and session, so it is rebuilt only when one of them
        // changes; while loading is true, a click does nothing.
        val onClick = remember(loading, session) { { if (!loading) session.loadMoreHistory() } }
        TextButton(
            onClick = onClick,
            modifier = Modifier.testTag("voiceHistory.loadMoreButton"),
        ) {
            Text(
                LocalizedStrings.string(
                    if (loading || session.isHistoryLoading()) {
                        R.string.voiceHistory_localCacheLoading
                    } else {
                        R.string.voiceHistory_noMoreMessages
                    }
                )
            )
        }
    }
}
