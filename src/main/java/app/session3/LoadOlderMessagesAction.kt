/*
 * Fills a session's paging window with older messages, one page at a time. While offline, pages
 * come from the local cache; otherwise they are fetched remotely. Each page is folded into the
 * window on the default dispatcher and written back through the owning controller. The
 * constructor's Ref holders are cursors shared with the caller and advanced in place after each
 * applied page, so the caller sees where the round ended. Every suspension is followed by a
 * staleness check, so a result whose remote cursor moved on is dropped, and the finally block
 * clears the loading flag and may start follow-up loads.
 */
package app.session3

import app.diagnostics.AppLogger
import app.model.ContextWindows
import app.model.FillStop
import app.network.RemoteRequestException
import app.telemetry.SpanTracker
import app.telemetry.TelemetryPipeline
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * cursorRef is the cache cursor and the lower bound reached so far. boundaryRef is the remote
 * cursor sent with fetches. windowRef is the remote cursor this round expects the controller to
 * still hold. targetDp is the height goal handed to fillStop.
 */
class LoadOlderMessagesAction(
    private val owner: PagingWindowController,
    private val sessionId: String,
    private val cursorRef: Ref.IntRef,
    private final val initialLoad: Boolean,
    private final val boundaryRef: Ref.IntRef,
    private final val sourceLabel: String,
    private final val targetDp: Int,
    private val windowRef: Ref.ObjectRef<Int?>
) {

    companion object {
        // A remote result is stale once the controller's remote cursor moved away from the one this load started from.
        fun discardStaleResult(controller: PagingWindowController, target: Ref.ObjectRef<Int?>, staleFlag: Ref.BooleanRef, boundaryRef: Ref.IntRef, fromCache: Boolean): Boolean {
            // Cache pages never count as stale. Setting staleFlag lets the finally block of invoke
            // restart remote paging after a discard.
            if (!fromCache && controller.remoteCursor != target.element) {
                staleFlag.element = true
                AppLogger.log("Alnevio.Window", "loadOlder.staleBoundary sid=" + controller.sessionId + " requested=" + boundaryRef.element + " current=" + controller.remoteCursor + " result=discard", null)
                return true
            }
            return false
        }
    }

    suspend operator fun invoke(scope: CoroutineScope) {
        val localTelemetry: TelemetryPipeline = owner.telemetry
        val sessionMessageId: String? = PagingWindowController.windowSnapshot(owner)?.id
        // The argument is ignored, and cursorRef is read each time the tracker asks, so the span
        // attributes show the cursor at that moment rather than at creation.
        val spanAttributes = { _: Any? -> owner.loadOlderAttributes(cursorRef.element) }
        // A failure while building the tracker yields null, so telemetry problems never stop the
        // load.
        val localToken: SpanTracker? = try {
            if (localTelemetry.isReady() && !sessionId.isBlank()) {
                SpanTracker(localTelemetry, "session_detail_load", sessionId, sessionMessageId, spanAttributes)
            } else {
                null
            }
        } catch (th: Throwable) {
            null
        }
        val staleFlag = Ref.BooleanRef()
        // Ensures the span is ended once. The success path and the catch set it; an early return
        // leaves it false, so the finally block ends the span as a success.
        var spanEnded = false
        try {
            val remotePages = Ref.IntRef()
            var pageNo = 0
            var foldedTotal = 0
            var roundDp = 0
            var rebased = false
            // at most 50 pages per load round
            while (pageNo < 50) {
                pageNo++
                val window = PagingWindowController.windowSnapshot(owner) ?: return
                val network = owner.networkState
                // An unknown network state (null) is treated as online.
                val offline = network != null && !network.isConnected
                // without network only the local cache can serve the next older page
                val cachedPage = if (offline) {
                    withContext(owner.ioDispatcher) { owner.readCachedOlderPage(window, cursorRef.element) }
                } else {
                    null
                }
                val fromCache = cachedPage != null
                // Breaks out with the owner marked offline. The stalled check later stays false
                // because isOffline is set.
                if (offline && cachedPage == null) {
                    owner.setOffline(true)
                    AppLogger.log("Alnevio.Window", "loadOlder.offline sid=" + owner.sid + " cursor=" + cursorRef.element + " pagesLoaded=" + (pageNo - 1) + " addedDp=" + roundDp + " 无网络,跳过远端请求")
                    break
                }
                // Remote paging is held back until the first-screen sync has a remote cursor or
                // snapshot. The finally block resumes paging once a remote cursor exists.
                if (!offline && (initialLoad || owner.remoteCursor == null && owner.syncSnapshot == null)) {
                    owner.setInitialLoad(!owner.cacheClaimsEnd && (initialLoad || owner.sessionIdNotNull()))
                    AppLogger.log("Alnevio.Window", "loadOlder.awaitSync sid=" + owner.sid + " cursor=" + boundaryRef.element + " pagesLoaded=" + (pageNo - 1) + " 对账未完成,翻页等远端权威页,waiting=" + owner.isInitialLoad + " cacheClaimsEnd=" + owner.cacheClaimsEnd)
                    break
                }
                // Checked both before and after the fetch, because the fetch suspends and the
                // controller's remote cursor can move meanwhile.
                if (discardStaleResult(owner, windowRef, staleFlag, boundaryRef, fromCache)) {
                    return
                }
                val page = cachedPage ?: run {
                    // Counts only remote fetches; fillStop receives this count.
                    remotePages.element++
                    val remotePage = withContext(owner.ioDispatcher) { owner.fetchOlderPage(window, boundaryRef.element) }
                    owner.setOffline(false)
                    remotePage
                }
                if (discardStaleResult(owner, windowRef, staleFlag, boundaryRef, fromCache)) {
                    return
                }
                owner.loadStateTracker?.markLoading(LoadDirection.OLDER)
                owner.onPageHeader(page.header)
                owner.onPageStats(page.stats, if (fromCache) "cache_older_page" else "rest_older_page")
                val windowBefore = PagingWindowController.windowSnapshot(owner) ?: return
                val hiddenIds = owner.hiddenMessageIds()
                val anchor = owner.anchorIndex()
                val windowMessages = windowBefore.messages
                val pageMessages = owner.mapMessages(page.messages)
                val label = sourceLabel
                // True only for remote pages while a newest cursor is known.
                val syncPending = !fromCache && owner.newestCursor != null
                val fold = withContext(owner.defaultDispatcher) {
                    owner.foldOlderPage(syncPending, windowMessages, pageMessages, hiddenIds, anchor, label)
                }
                val merged = fold.mergedMessages
                val folded = fold.windowMessages
                val anchorShift = fold.anchorShift
                val addedDp = fold.addedDp
                // Cache pages always report more, so only a remote page can end older paging.
                val hasMore = fromCache || page.hasMore
                val boundary = if (fromCache) cursorRef.element else boundaryRef.element
                // Example: boundary 500 and nextCursor 420 give true. A null nextCursor gives
                // false.
                val beforeBoundary = page.nextCursor?.let { it < boundary } ?: false
                // The round total plus this page decides the stop; for example, roundDp 300 and
                // addedDp 200 are judged as 500 against targetDp.
                val stop = ContextWindows.fillStop(roundDp + addedDp, targetDp, pageNo, remotePages.element, hasMore, fold.droppedNewer, anchorShift == 0 && !beforeBoundary, fold.windowFull, 128)
                // Breaks before anything is written back, so the visible window and all cursors
                // stay unchanged.
                if (stop == FillStop.AnchorAtRisk) {
                    AppLogger.log("Alnevio.Window", "loadOlder.fillStop sid=" + owner.sid + " reason=anchorAtRisk pageNo=" + pageNo + " addedDp=" + roundDp + " target=" + targetDp + " 放弃本页保住当前视口")
                    break
                }
                val hydrated = owner.pageMerger.merge(folded, page.rawMessages)
                if (discardStaleResult(owner, windowRef, staleFlag, boundaryRef, fromCache)) {
                    return
                }
                val latest = PagingWindowController.windowSnapshot(owner) ?: return
                // the window was replaced while this page was loading: fold the page again onto the new window
                val changed = latest !== windowBefore
                // Reference comparison. The refold uses the latest hidden ids and anchor, and
                // passes a null label.
                val newWindow = if (changed) {
                    val latestMessages = latest.messages
                    val remapped = owner.mapMessages(page.messages)
                    val latestHidden = owner.hiddenMessageIds()
                    val latestAnchor = owner.anchorIndex()
                    val latestSyncPending = !fromCache && owner.newestCursor != null
                    val rebase = withContext(owner.defaultDispatcher) {
                        owner.foldOlderPage(latestSyncPending, latestMessages, remapped, latestHidden, latestAnchor, null)
                    }
                    if (discardStaleResult(owner, windowRef, staleFlag, boundaryRef, fromCache)) {
                        return
                    }
                    // Fewer window messages than merged ones means the fold trimmed the window, so
                    // the view is no longer at the live tail.
                    if (rebase.windowMessages.size < rebase.mergedMessages.size) {
                        owner.setAtLiveTail(false)
                    }
                    AppLogger.log("Alnevio.Window", "loadOlder.rebase sid=" + owner.sid + " 写回前窗口已被对账更新,只并入本页更早段 pageSize=" + page.messages.size + " winSize=" + rebase.windowMessages.size)
                    latest.withMessages(rebase.windowMessages)
                } else {
                    if (folded.size < merged.size) {
                        owner.setAtLiveTail(false)
                    }
                    latest.withMessages(hydrated)
                }
                owner.applyWindow(newWindow)
                if (changed) {
                    // A rebased round is never reported as stalled, even when foldedTotal stays
                    // zero.
                    rebased = true
                }
                owner.setHasMoreOlder(hasMore)
                // A remote page with nothing older clears both gap markers.
                if (!fromCache && !page.hasMore) {
                    owner.gapCursor = null
                    owner.gapAnchor = null
                }
                owner.onPageMetadata(page.metadata)
                roundDp += addedDp
                foldedTotal += fold.foldedDelta
                val nextCursor = page.nextCursor
                // A cache page moves only the local cursor. A remote page moves the boundary, the
                // controller's remote cursor and windowRef together, so the next stale check
                // passes. cursorRef only ever decreases here: with cursorRef 300 and nextCursor
                // 420 it stays 300.
                if (nextCursor != null) {
                    if (fromCache) {
                        cursorRef.element = nextCursor
                        owner.setLocalCursor(nextCursor)
                    } else {
                        boundaryRef.element = nextCursor
                        cursorRef.element = minOf(cursorRef.element, nextCursor)
                        owner.setRemoteCursor(nextCursor)
                        windowRef.element = nextCursor
                        owner.gapAnchor = null
                        val newest = owner.newestCursor
                        // The gap is closed once paging reaches the newest cursor or the remote
                        // source has nothing older.
                        if (newest != null && (nextCursor <= newest || !page.hasMore)) {
                            owner.gapCursor = null
                        }
                    }
                }
                AppLogger.log("Alnevio.Window", "loadOlder.done sid=" + owner.sid + " pageNo=" + pageNo + " source=" + (if (fromCache) "cache" else "remote") + " remotePages=" + remotePages.element + " pageSize=" + page.messages.size + " pageHasMore=" + page.hasMore + " winSize=" + folded.size + " pageDp=" + addedDp + " roundDp=" + roundDp + " foldedDelta=" + fold.foldedDelta + " roundFolded=" + foldedTotal + " targetDp=" + targetDp + " stop=" + stop + " atLiveTail=" + owner.isAtLiveTail + " remoteCursor=" + owner.remoteCursor)
                // Any decision other than Continue ends the round, but only after this page has
                // been applied.
                if (stop != FillStop.Continue) {
                    break
                }
            }
            // nothing was added although older pages exist: stop auto backfill and offer manual loading
            val stalled = !rebased && foldedTotal <= 0 && owner.canLoadOlder() && !owner.isInitialLoad && !owner.isOffline
            owner.setBackfillStalled(stalled)
            // Reads the stored flag back, so the log line appears only when the round was marked
            // stalled.
            if (owner.backfillStalled.value) {
                AppLogger.log("Alnevio.Window", "loadOlder.backfillCap sid=" + owner.sid + " pages=" + pageNo + " foldedDelta=" + foldedTotal + " roundDp=" + roundDp + " stalled=true 停止自动补拉,展示继续加载")
            }
            spanEnded = true
            localToken?.succeed()
        } catch (e: Exception) {
            // The span is failed before the error is classified. Cancellation is rethrown so it
            // propagates, without setting any error state.
            spanEnded = true
            localToken?.failWithError(e)
            if (e is CancellationException) {
                throw e
            }
            // A remote failure is recorded against the current boundary. Other errors reset the
            // older-direction state and pick offline or transient error from the network state.
            if (e is RemoteRequestException) {
                owner.setTransientError(true)
                owner.loadStateTracker?.markFailed(LoadRequest(LoadDirection.OLDER, boundaryRef.element), e)
            } else {
                owner.loadStateTracker?.reset(LoadDirection.OLDER)
                val network = owner.networkState
                if (network != null && !network.isConnected) {
                    owner.setOffline(true)
                } else {
                    owner.setTransientError(true)
                }
                AppLogger.warnCache(e, "loadOlderMessages failed sid=" + owner.sid + " eventCursor=" + owner.remoteCursor + " offline=" + owner.isOffline + " error=" + e::class.simpleName + ": " + e.message)
            }
        } finally {
            // Runs on every exit, including early returns, breaks and cancellation.
            owner.setLoadingOlder(false)
            if (!spanEnded) {
                localToken?.succeed()
            }
            // With no newest cursor, an end already reached and no request pending, the end marker
            // is cleared and a newer load is started.
            if (owner.newestCursor == null && owner.isReachedEnd && owner.requestId == null) {
                owner.clearReachedEnd()
                owner.loadNewerDefault()
            }
            // paging waited for the first-screen sync; continue with remote pages once it is done
            if ((owner.isInitialLoad || staleFlag.element) && !owner.sessionIdNotNull() && owner.remoteCursor != null) {
                owner.setInitialLoad(false)
                AppLogger.log("Alnevio.Window", "loadOlder.resumeAfterSync sid=" + owner.sid + " 首屏对账已完成,续接远端翻页")
                owner.loadOlderDefault(false)
            }
        }
    }
}
