/*
 * Renders the lazy-list row at an index. A group entry becomes a group section that gets the
 * shared callbacks and the online flag from the section config. An automation session becomes a
 * thread row, for which per-entry callback wrappers are remembered. The row is marked active when
 * its thread id matches activeId, and it carries a test tag. Entries of any other type render
 * nothing.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.testTag
import app.automation.AggregationComposables
import app.session2.ForwardingCallback
import java.time.Instant

internal class SessionListItemContent(
    private val items: List<TimedKey>,
    private val onItemAction: Function2<Any?, Any?, Any?>,
    private val config: SectionData,
    private val onAction: Function1<Any?, Any?>,
    private val timestamp: Instant,
    private val activeId: String,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // index must lie within items, otherwise the lookup throws.
        when (val entry = this@SessionListItemContent.items[index]) {
            is GroupEntry        -> {
              // Only group sections take the online flag from config.onlineOnly. Thread rows below
              // always pass false.
              AggregationComposables.GroupSection(
                  group = entry.group,
                  onItemAction = this@SessionListItemContent.onItemAction,
                  isOnline = this@SessionListItemContent.config.onlineOnly,
                  onGroupContext = this@SessionListItemContent.config.onCloudGroupContext,
                  onAction = this@SessionListItemContent.onAction,
                  composer = currentComposer, changed = 0,
              )
            }
            is AutomationSession -> {
              val thread = entry.thread
              // The wrapper is rebuilt only when the callback or the entry changes. This keeps the
              // row's callback identity stable across recompositions.
              val onSessionAction = remember(this@SessionListItemContent.onAction, entry) {
                  SessionActionCallback(this@SessionListItemContent.onAction, entry, false, 11)
              }
              // Only the row whose thread id equals activeId is highlighted, so an empty activeId
              // matches no row unless a thread id is empty too.
              val isActive = this@SessionListItemContent.activeId == thread.threadId
              val forwarding = remember(this@SessionListItemContent.onItemAction, entry) {
                  ForwardingCallback(this@SessionListItemContent.onItemAction, 9, entry)
              }
              // The tag includes the thread id, so thread "t1" gets "automation.session.t1".
              val r = UiConstants.createAnimateItem(this@invoke).testTag("automation.session.${thread.threadId}")
              UiConstants.ThreadRow(
                  session = thread,
                  isOnline = false,
                  timestamp = this@SessionListItemContent.timestamp,
                  onSessionAction = onSessionAction,
                  isActive = isActive,
                  onItemAction = forwarding,
                  modifier = r,
                  showCheckbox = false,
              )
            }
        }
    }
}
