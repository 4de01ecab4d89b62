/*
 * Fills the current message window with newer messages, one page per loop round, until a stop
 * decision, a 100-round cap or an abort. Each round reads the local cache when offline, or
 * otherwise fetches a remote page on pagingDispatcher. The page is then split, sliced against the
 * current window and pinned ids, and merged with tool result updates. The new window is written
 * only if the window snapshot is still the same object. The caller's cursor IntRef is advanced in
 * place, and setLoadingNewer(false) runs on every exit.
 */
package app.session3

import app.diagnostics.AppLogger
import app.message.cache.CacheContentionException
import app.model.ContextWindows
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.FillStop
import app.telemetry.SpanTracker
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.withContext

/**
 * loadNewer 协程体：逐页拉取较新消息并合并进当前窗口。
 */
internal suspend fun PagingWindowController.loadNewerWindow(
    sid: String, anchor: ConversationThread,
    cursor: IntRef, requestId: String?, target: Int,
) {
            // session_detail_load span
            val span = runCatching {
                // The span exists only when telemetry is ready and sid is not blank; runCatching
                // turns any failure while building it into null, so every later span?. call
                // becomes a no-op.
                if (technicalTelemetry.isReady() && sid.isNotBlank()) {
                    SpanTracker(technicalTelemetry, "session_detail_load", sid, anchor.id) { t ->
                        setExtractionSnapshot(
                            "lifecycle" to "load_newer", "rebasing" to isRebasing(),
                            "older_rebasing" to rebasingOlder, "newer_rebasing" to rebasingNewer,
                            "older_has_more" to hasOlder, "newer_has_more" to hasNewer,
                            "time" to System.currentTimeMillis(), "session_max_sequence" to maxSequence,
                            "loaded_min_sequence" to loadedMinSequence, "loaded_max_sequence" to loadedMaxSequence,
                        )
                    }
                } else null
            }.getOrNull()
            // pages counts every round, including cached and aborted ones; remotePages counts only
            // network fetches; addedDp sums pageHeightDp of pages actually written.
            var pages = 0
            var remotePages = 0
            var addedDp = 0
            try {
                while (pages < 100) {
                    pages += 1
                    // 每轮重新判断是否离线，离线时先读本地缓存
                    val offline = networkState?.let { !it.isConnected() } ?: false
                    val cache = if (offline) {
                        withContext(pagingDispatcher) {
                            fetchCachedNewerPage(anchor, cursor.element)
                        }
                    } else null
                    // A cached page is used without touching the cache-only flag; only the remote
                    // branch clears it.
                    val page: ConversationMessagePage = if (cache != null) {
                        cache
                    } else if (offline) {
                        // 离线且无缓存：不发远端请求
                        setCacheOnly(true)
                        // pagesLoaded is pages - 1 because the counter was already raised for this
                        // round, which loaded nothing.
                        logWindow(
                            AppLogger.logger,
                            "Alnevio.Window",
                            "loadNewer.offline sid=${getSessionId()} cursor=${cursor.element} pagesLoaded=${pages - 1} addedDp=$addedDp 无网络,跳过远端请求",
                        )
                        break
                    } else {
                        remotePages += 1
                        withContext(pagingDispatcher) {
                            loadNewerPage(anchor, cursor.element)
                        }.also { setCacheOnly(false) }
                    }
                    getPrefetcher()?.onLoadStart(RangeDirection.NEWER)
                    onSessionUpdate(page.backgroundTaskUpdates)
                    progressReporter(page.planSnapshots, "newer_page")
                    // A missing snapshot returns at once; finally still clears the loading flag.
                    val window = getWindowSnapshot() ?: return
                    val pinned = pinnedIds()
                    val incoming = pageSplitter(page.messages)
                    val outcome = fetchWindowSlice(
                        window.messages, incoming, pinned,
                        requestId, limitProvider(),
                    )
                    // 非首页且本页合并会裁掉锚点：放弃本页，保住当前视口
                    if (pages > 1 && addedDp + outcome.pageHeightDp > 0 && outcome.anchorWouldBeTrimmed) {
                        // This check never rejects the first round. For example, on round 2 with
                        // addedDp=300 and a page whose merge would trim the anchor, the loop
                        // breaks before anything is written.
                        logWindow(
                            AppLogger.logger,
                            "Alnevio.Window",
                            "loadNewer.fillStop sid=${getSessionId()} reason=anchorAtRisk pageNo=$pages addedDp=$addedDp target=$target 放弃本页保住当前视口",
                        )
                        break
                    }
                    // For example, merged 120 and trimmed 100 means older messages were dropped
                    // from the window, so hasOlder is set back to true.
                    val trimmedHead = outcome.trimmed.size < outcome.merged.size
                    if (trimmedHead) setHasOlder(true)
                    val merged = pageMerger.merge(outcome.trimmed, page.toolResultUpdates)
                    // 写回前窗口若已被对账更新，本轮放弃，交由对账收敛
                    val rebasedWindow = getWindowSnapshot() ?: return
                    // Identity (!==) is compared, so a window replaced by an equal copy still
                    // aborts the round.
                    if (rebasedWindow !== window) {
                        logWindow(AppLogger.logger, "Alnevio.Window", "loadNewer.rebaseAbort sid=${getSessionId()} pageNo=$pages 写回前窗口已被对账更新,放弃本轮交由对账收敛")
                        break
                    }
                    val nextWindow = rebasedWindow.withMessages(merged)
                    windowUpdater(nextWindow)
                    // History is trimmed only after the new window is written.
                    if (trimmedHead) trimHistory(merged)
                    selectionCallback(page.answeredRequestIDs)
                    addedDp += outcome.pageHeightDp
                    // 页仍有更多且最新序号未达 liveTail：尚有缺口，不标记到达尾部
                    val liveTail = tailCursorSource.state.liveTailSequence
                    val newestSeq = page.newestSequenceNumber
                    // For example, newestSeq 40, liveTail 50 and hasMore true give a gap. If
                    // hasMore is false, there is never a gap. A null newestSeq or liveTail with
                    // hasMore true also counts as a gap.
                    val gapFill = (newestSeq == null || liveTail == null || newestSeq < liveTail) && page.hasMore
                    if (!gapFill) {
                        setAtLiveTail(true)
                        setPageCount(0)
                    }
                    // 缓存页不采用 nextAfter，游标取其与内存游标中的较大者
                    val nextCursor = listOfNotNull(
                        if (cache != null) null else page.nextAfterSequenceNumber,
                        getLastCursor(),
                    ).maxOrNull()
                    // For example, with cursor 40 and nextCursor 40, the cursor has not advanced,
                    // which passes gate=true to budgetDecision. A null nextCursor (cached page, no
                    // last cursor) leaves the cursor unchanged.
                    val cursorAdvanced = nextCursor != null && nextCursor > cursor.element
                    if (nextCursor != null) cursor.element = nextCursor
                    // Reaching the tail yields NoMore directly, skipping budgetDecision.
                    val stop = if (!gapFill) FillStop.NoMore else ContextWindows.budgetDecision(
                        renderedDp = addedDp, targetDp = target, pages = pages,
                        remotePages = remotePages, hasMore = page.hasMore,
                        backoff = false, gate = !cursorAdvanced,
                        viewReached = outcome.viewReached,
                    )
                    logWindow(
                        AppLogger.logger,
                        "Alnevio.Window",
                        "loadNewer.done sid=${getSessionId()} pageNo=$pages remotePages=$remotePages pageSize=${page.messages.size} pageHasMore=${page.hasMore} pageNewestEventSeq=$newestSeq winSize=${outcome.trimmed.size} pageDp=${outcome.pageHeightDp} roundDp=$addedDp targetDp=$target stop=$stop memNewest=${getLastCursor()} live=$liveTail atLiveTail=${isAtLiveTail()}",
                    )
                    // Any decision other than Continue ends the loop after logging.
                    if (stop != FillStop.Continue) break
                }
                span?.succeed()
            } catch (t: Exception) {
                // The span is marked failed before cancellation is rethrown, so cancelled loads
                // also record a failure.
                span?.failWithError(t)
                if (t is kotlinx.coroutines.CancellationException) throw t
                if (t is CacheContentionException) {
                    // 抢不到互斥锁：放弃本轮，标记待对账
                    setRebasing(true)
                    // Lock contention reports an error for the current cursor range instead of
                    // onLoadEnd and skips the warning log.
                    getPrefetcher()?.onLoadError(CursorRange(RangeDirection.NEWER, cursor.element), t)
                } else {
                    // 网络已断开则转为仅缓存，否则标记待对账
                    getPrefetcher()?.onLoadEnd(RangeDirection.NEWER)
                    // Connectivity is re-read here, so a drop during the fetch switches to
                    // cache-only rather than rebasing.
                    if (networkState != null && !networkState.isConnected()) {
                        setCacheOnly(true)
                    } else {
                        setRebasing(true)
                    }
                    // offline reports isCacheOnly after the flag was possibly just set.
                    AppLogger.warnCache(t, "loadNewerMessages failed sid=${getSessionId()} cursor=${cursor.element} offline=${isCacheOnly()} error=${t::class.simpleName}: ${t.message}")
                }
            } finally {
                // Runs after break, return, success or exception alike.
                setLoadingNewer(false)
            }
}
