package app.chat

import androidx.compose.foundation.lazy.LazyListState
import app.model.ConversationControlResponse

// What ComposerMessageAction reads; no file holds these.

/** The session's control responses that still wait (the cache's held responses). */
internal fun ControlResponseCache.pendingEntries(): List<ConversationControlResponse> = snapshot()

/** Drops the session's waiting control responses. */
internal fun ControlResponseCache.clearPending() = clear()

/** The conversation list shows its end: it lays out from the bottom, so its first item (the newest) is shown whole. */
internal fun LazyListState.isAtEnd(): Boolean = firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset == 0

/** Moves the conversation list to [index] at [offset] on its next layout. */
internal fun LazyListState.scrollTo(index: Int, offset: Int) = requestScrollToItem(index, offset)
