@file:JvmName("ConversationComponents")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

// ---- The pager app.cytalio.ContentLambda2 (kind 1) restarts, in the Java call form ----
/**
 * The items of [window], each as its history content ([showContentOrError]); while [enabled] a tap hands the item to
 * [onOpen]; while [hasMore] a load-more action runs [onLoadMore]. A guess from its arguments: the other callbacks are
 * kept by its frame, and no file shows their place in it.
 */
internal fun showArtifactPager(
    window: VmChildrenWindow,
    enabled: Boolean,
    onLoadMore: () -> Unit,
    onOpen: (Any?) -> Unit,
    onSelect: (Any?) -> Unit,
    header: Function2<*, *, *>,
    footer: Function2<*, *, *>,
    onShare: (Any?) -> Unit,
    hasMore: Boolean,
    onDelete: (Any?) -> Unit,
    modifier: Modifier,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0b51, changed,
    app.cytalio.ContentLambda2(window, enabled, onLoadMore, onOpen, onSelect, header, footer, onShare, hasMore, onDelete, modifier, changed),
) {
    Column(modifier.fillMaxWidth()) {
        window.uniqueItems.forEach { entry ->
            Column(Modifier.testTag("artifact.pager.${entry.timelineKey}").clickable(enabled = enabled) { onOpen(entry) }) {
                showContentOrError(entry.item)
            }
        }
        if (hasMore) TextButton(onClick = onLoadMore, enabled = enabled) { Text(stringResource(com.alnevio.mobile.R.string.common_load_more)) }
    }
}
