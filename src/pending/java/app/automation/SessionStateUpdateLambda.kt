/*
 * Runs one refresh of a session's source and folds the outcome into AutomationViewModel2's state
 * flow. Each outcome is applied only while the version and generation captured at launch still
 * equal the view model's current ones, so a superseded refresh changes nothing. A successful list
 * refresh resets the filter and moves to cloud sessions, and may start a cloud load. The finally
 * block always counts cloud list refreshes, but clears isRefreshing only for the current request.
 */
package app.automation

import app.auth3.CacheGenerationKey
import app.model.RemoteEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

private class SessionStateUpdateLambda(private val viewModel: AutomationViewModel2, private val session: BenefitsRepository, private val request: RemoteEnvironment?, private val callback: CacheGenerationKey, private val version: Long, private val generation: Long, private val mode: SessionMode) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null request throws here, and the generic catch below turns that into an error
            // message.
            when (val result = viewModel.sourceFor(session.source()).refresh(session, request!!, callback)) {
                is RefreshFailed -> {
                    // Results of an outdated request are ignored
                    if (version == viewModel.currentVersion && generation == viewModel.currentGeneration) {
                        viewModel.errorHandler.handle(result.message, generation)
                    }
                }
                is RefreshSucceeded -> {
                    if (version == viewModel.currentVersion && generation == viewModel.currentGeneration) {
                        val navigation = viewModel.state.value.pendingNavigation
                        // Pending back-to-list navigation forces LIST only for a session with an
                        // id; otherwise the mode's view mode is used.
                        val viewMode = if (navigation != null && navigation.backToList && session.sessionId() != null) ViewMode.LIST else mode.viewMode
                        val isListRefresh = session.sessionId() == null && viewMode == ViewMode.LIST
                        // This reads state before the update below, so the cloud load is needed
                        // only if the cloud entry was missing or not yet loaded.
                        val needsCloudLoad = if (isListRefresh) {
                            val cloud = viewModel.state.value.sources[SessionSource.CLOUD]
                            cloud == null || !cloud.loaded
                        } else {
                            false
                        }
                        viewModel.mutableState.update { current ->
                            var next = current
                            if (isListRefresh) {
                                next = viewModel.applyList(next, result.data)
                            } else if (session.sessionId() != null) {
                                next = viewModel.applyDetail(next, result.data)
                            }
                            // A list refresh moves the screen over to the cloud sessions
                            val switchToCloud = isListRefresh && (next.source == SessionSource.LOCAL || next.workspaceId != null)
                            next.copy(
                                viewMode = viewMode,
                                source = if (switchToCloud) SessionSource.CLOUD else next.source,
                                workspaceId = if (switchToCloud) null else next.workspaceId,
                                filter = if (isListRefresh) SessionFilter.ALL else next.filter,
                                detail = if (viewMode == ViewMode.DETAIL) result.data else null,
                            )
                        }
                        if (needsCloudLoad) {
                            viewModel.refreshSource(SessionSource.CLOUD)
                        }
                        // This runs after the update, so it sees the new view mode and detail
                        // state.
                        if (viewMode == ViewMode.DETAIL && !viewModel.state.value.detailLoaded) {
                            viewModel.refreshDetail()
                        }
                    }
                }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (version == viewModel.currentVersion && generation == viewModel.currentGeneration) {
                // A "CloudCreateUnconfirmed" message or a suppressed session sets errorMessage to
                // null, clearing any earlier message.
                val hideError = viewModel.errorMessage(error) == "CloudCreateUnconfirmed" || viewModel.shouldSuppressError(session)
                viewModel.mutableState.update { it.copy(errorMessage = if (hideError) null else viewModel.errorMessage(error)) }
            }
        } finally {
            // This count goes up even for outdated, failed or cancelled refreshes.
            if (session.source() == SessionSource.CLOUD && session.sessionId() == null) {
                viewModel.mutableState.update { it.copy(cloudRefreshCount = it.cloudRefreshCount + 1L) }
            }
            // A stale refresh never clears the flag, so a newer refresh still in flight keeps
            // isRefreshing true.
            if (version == viewModel.currentVersion && generation == viewModel.currentGeneration) {
                viewModel.mutableState.update { it.copy(isRefreshing = false) }
            }
        }
    }
}
