/*
 * Builds the cache of prepared markdown for a chat window and reports its estimated size in bytes
 * through bytesSink. With no items, or with caching neither enabled nor streaming, it clears the
 * window and reports zero. If only streaming is active, it reports the current window's size and
 * stops. Otherwise it reuses each message's previous entry while its summaryJson is unchanged and
 * prepares the rest on Dispatchers.Default. The new window is published only when both lifecycles
 * are far enough along, and the finally block reports the size again however the build ends.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ValueItem
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

internal suspend fun cacheWindowCoroutine(
    items: List<ValueItem>,
    enabled: Boolean,
    messages: List<ValueItem>,
    lifecycleOwner: Lifecycle,
    activeOwner: Lifecycle,
    entering: Boolean,
    enabledState: MutableState<Boolean>,
    streamingState: MutableState<() -> Boolean>,
    cacheStateFlow: MutableState<MarkdownWindow?>,
    bytesSink: MutableState<(Long) -> Unit>,
    logger: Mutex,
) {
    // The streaming check is a lambda read from state, so caching can go ahead while disabled as
    // long as a stream is running.
    val shouldCache = items.isNotEmpty() && (enabled || streamingState.value.invoke())
    if (!shouldCache) {
        cacheStateFlow.value = null
        bytesSink.value.invoke(0L)
        return
    }
    // Reads enabledState rather than the enabled parameter, so the final report reflects the state
    // when the build ends, not when it started.
    fun updateBytes() {
        val cacheBytes = if (enabledState.value || streamingState.value.invoke()) {
            cacheStateFlow.value?.totalBytes ?: 0L
        } else {
            0L
        }
        bytesSink.value.invoke(cacheBytes)
    }

    if (!enabled) {
        bytesSink.value.invoke(cacheStateFlow.value?.totalBytes ?: 0L)
        return
    }
    if (messages.isEmpty()) return
    val previous = cacheStateFlow.value
    val bucket = LinkedHashMap<String, VmPreparedMarkdown?>()
    // The reported size is refreshed however the window build ends.
    try {
        var added = 0L
        for (message in messages) {
            val key = message.value.getLabel()
            val cached = previous?.entries?.get(key)
            val summary = message.value.summary
            // A message with no previous entry never matches here, because null is compared with
            // the summary's JSON string.
            if (cached?.summaryJson == summary.summaryJson) {
                bucket[key] = cached
                continue
            }
            // Reports a provisional size before the slow preparation step: previous total, plus
            // what this pass has added, plus 24 bytes per JSON character, e.g. 1000 + 200 + 50 ×
            // 24 = 2400.
            bytesSink.value.invoke((previous?.totalBytes ?: 0L) + added + (summary.summaryJson.length * 24L))
            val prepared = withContext(Dispatchers.Default) {
                ResolveCoroutine(
                    item = summary,
                    previous = cached,
                    logger = logger,
                )
            }
            // Stops a cancelled build before it writes to the bucket; the finally block still
            // refreshes the size.
            coroutineContext.ensureActive()
            if (prepared != null) {
                bucket[key] = prepared
                // A null result leaves the message out of the window; a prepared one adds its plan
                // size plus 2 bytes per JSON character.
                added += prepared.plan.byteSize + prepared.summaryJson.length * 2L
            }
        }
        coroutineContext.ensureActive()
        // The window is published only if lifecycleOwner is resumed and activeOwner is at least
        // STARTED when entering, or RESUMED otherwise; if not, the bucket is dropped.
        if (lifecycleOwner.currentState.isAtLeast(Lifecycle.State.RESUMED) && activeOwner.currentState.isAtLeast(
                if (entering) Lifecycle.State.STARTED else Lifecycle.State.RESUMED
            )
        ) {
            val nextWindow = MarkdownWindow(items, bucket)
            cacheStateFlow.value = nextWindow
            val nextCacheBytes = cacheStateFlow.value?.totalBytes
            val sessionID = (messages.firstOrNull() as ValueItem?)?.value?.session?.sessionID
            val contentCount = bucket.values.sumOf { it!!.plan.blocks.size }
            AppLogger.log(
                LogLevel.INFO,
                "Tessel.State",
                "vm_markdown_window sid=${sessionID} items=${items.size} blocks=${contentCount} bytes=${nextCacheBytes} entering=${entering}"
            )
        }
    } finally {
        updateBytes()
    }
}
