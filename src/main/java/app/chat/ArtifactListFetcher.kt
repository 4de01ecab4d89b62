package app.chat

import app.camera.tasks.QbotSupport
import app.diagnostics.AppLogger
import app.model.ArtifactPage
import app.model.ArtifactStatus
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job

class ArtifactListFetcher(private val stateA: SessionController, private val sid: String, private val offset: Int, private val stateB: String) {
    suspend fun invokeSuspend() {
        val job = coroutineContext[Job]
            try {
                val result = stateA.accessGate.fetchArtifactList(sid, ArtifactPage(offset))
                val activeId = stateA.activeSession?.threadId?.let { currentId -> currentId.trim() }
                // The response is dropped when the user has moved to another session while it was
                // loading, so it cannot overwrite that session's list.
                if (activeId != sid || stateA.sessionMeta.sessionID != sid) {
                                    val msg = "artifact_list_stale sid=$sid offset=$offset active_match=${activeId == sid}"
                                    AppLogger.i("Alnevio.Network", msg, null)
                                }
                else {
                                    // Offset zero is a fresh first page, so earlier items are
                                    // dropped rather than merged.
                                    val base = if (offset == 0) emptyList() else stateA.sessionMeta.restItems
                                    val merged = QbotSupport.mergeFileEntries(emptyList(), base + result.items)
                                    // A page that reports more items but neither moves the offset
                                    // forward nor adds new entries after merging would refetch
                                    // forever, so it fails instead.
                                    if (result.hasMore && (result.nextOffset <= offset || (result.items.isNotEmpty() && merged.size <= base.size))) {
                                                throw IllegalStateException("ArtifactListPaginationStalled")
                                            }
                                    stateA.sessionMeta = stateA.sessionMeta.copy(
                                                restItems = merged,
                                                hasMore = result.hasMore,
                                                nextOffset = result.nextOffset,
                                                isLoadingInitial = false,
                                                isLoadingMore = false,
                                                isRefreshing = false,
                                                error = null,
                                                failedOffset = null,
                                            )
                                    // received is derived from the offsets, e.g. offset 20 and
                                    // nextOffset 40 gives 20, while mapped counts items actually
                                    // kept.
                                    val msg = "artifact_list_success sid=$sid source=$stateB offset=$offset limit=20 " +
                                                "received=${result.nextOffset - offset} mapped=${result.items.size} nextOffset=${result.nextOffset} " +
                                                "hasMore=${result.hasMore} total=${merged.size}"
                                    AppLogger.i("Alnevio.Network", msg, null)
                                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops rather than recording an error
                // state.
                throw e
            } catch (e: Exception) {
                val currentIdTrimmed = stateA.currentSession?.id?.let { currentId -> currentId.trim() }
                // The error is stored only if this session is still shown; failedOffset lets a
                // retry resume from the page that failed.
                if (currentIdTrimmed == sid && stateA.sessionMeta.sessionID == sid) {
                                stateA.sessionMeta = stateA.sessionMeta.copy(
                                        isLoadingMore = false,
                                        isRefreshing = false,
                                        error = ErrorMapper.buildErrorDisplay(e, stateA.ioScope),
                                        failedOffset = offset,
                                    )
                            }
                // Only the class name is logged, never the message, which may carry response
                // content.
                val safeType = (e::class.simpleName ?: "Unknown")
                val msg = "artifact_list_failed sid=$sid source=$stateB offset=$offset " +
                                "limit=20 preserved=${stateA.sessionMeta.restItems.size} errorType=$safeType"
                AppLogger.i("Alnevio.Network", msg, null)
            } finally {
                // Only the job that is still registered clears the marker and may start a follow-up load.
                if (stateA.artifactListJob === job) {
                    stateA.artifactListJob = null
                    val refreshNow = stateA.pendingArtifactRefresh && stateA.isVisible &&
                            stateA.currentSession?.id?.let { currentId -> currentId.trim() } == sid
                    // A refresh requested while this load ran restarts from offset zero, but only
                    // if the screen is visible and still on this session.
                    if (refreshNow) {
                        stateA.pendingArtifactRefresh = false
                        stateA.loadArtifactPage(0, sid, "artifact_event")
                    } else if (stateA.autoDiscovery && stateA.isVisible) {
                        val currentIdTrimmed = stateA.currentSession?.id?.let { currentId -> currentId.trim() }
                        if (currentIdTrimmed == sid && stateA.sessionMeta.error == null && stateA.sessionMeta.hasMore) {
                            val combined = QbotSupport.mergeFileEntries(
                                filterArtifactsForScope(stateA.sessionArtifacts, stateA.currentSession?.artifactScope),
                                stateA.sessionMeta.restItems,
                            )
                            // Discovery fetches the next page only when every known entry has
                            // CHANGED status, so it keeps paging until an entry without that
                            // status appears.
                            val unchanged = combined.filter { it.status != ArtifactStatus.CHANGED }
                            if (unchanged.isEmpty()) {
                                stateA.loadArtifactPage(stateA.sessionMeta.nextOffset, sid, "discovery")
                            }
                        }
                    }
                }
            }
    }
}
