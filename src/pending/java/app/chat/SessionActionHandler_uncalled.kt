// The kinds of the SessionActionHandler bag (app/chat/SessionActionHandler.kt) whose ChatViewModel members no file
// holds (the device directory's edit and invalidation, the directory revision's thread list, the in-session refresh
// through an app-foreground coordinator, and the unread/pin/status patch, whose fromSystem/status the built
// app.notification.SessionUnreadPatch does not carry); moved here line for line, out of the build. Kinds 0 and 4 stay.
package app.chat

import androidx.lifecycle.viewModelScope
import com.alnevio.mobile.domain.entities.RemoteDevice
import com.alnevio.mobile.domain.entities.RemoteDeviceDirectory
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.model.ModelManagementDirectory
import model.ScopeDefaults
import app.session2.DeviceInvalidation
import app.notification.SessionUnreadPatch

/**
 * Collects values from view model flows and casts each value to the type its kind expects, so a
 * value of the wrong type throws ClassCastException.
 */
internal class SessionActionHandlerUncalled(val kind: Int, val viewModel: ChatViewModel) : FlowCollector<Any?> {
  /**
   * Kinds other than 1, 2, 3 and 5 fall to the else branch, which casts the value to
   * SessionUnreadPatch.
   */
  override suspend fun emit(value: Any?) { with(viewModel) { when (kind) {
        1 ->
            run {
              val device = value as RemoteDevice
              // The pending device request is cancelled and deviceGeneration is incremented on
              // every update, even when no directory is loaded.
              deviceRequest?.cancel()
              deviceGeneration += 1L
              val directory = deviceDirectory.value
              // With no directory loaded, the device is not stored, but syncSessions still runs
              // with an empty set.
              if (directory != null) {
                // Replace the entry with the same id by the updated device.
                val list = directory.devices.map { if (it.id == device.id) device else it }
                // The completeness flag is carried over from the previous directory. A device
                // whose id is not already listed is not added.
                deviceDirectory.value = RemoteDeviceDirectory(list, directory.complete)
                remoteDevices.value = list
              }
              syncSessions(emptySet())
            }
        // Only a changed invalidation resets state; an unchanged one goes to onDeviceUnchanged.
        2 ->
            if ((value as DeviceInvalidation).changed) {
              deviceGeneration += 1L
              deviceRequest?.cancel()
              // This starts the reset. It cancels the device, session, list, output and task work
              // and empties the caches tied to the old device before the reload at the end.
              deviceEpoch.value = deviceEpoch.value + 1L
              eventStream?.close()
              viewModelScope.launch { DeviceResetJob(viewModel).run() }
              invalidatedScopes.addAll(ScopeDefaults.ALL)
              needsFullReload = true
              sessionGeneration += 1L
              sessionPollJob?.cancel()
              sessionLoading.value = false
              listGeneration += 1L
              listPollJob?.cancel()
              outputPollJob?.cancel()
              for (job in outputJobs.values) {
                job.cancel()
              }
              outputJobs.clear()
              listLoadJob?.cancel()
              loadedSessionIds.clear()
              seenOutputIds.clear()
              pendingOutputs.clear()
              // Only the pagination flag is cleared; the rest of the list state is kept.
              sessionListState.value = sessionListState.value.copy(paginationLoadingMore = false)
              val groups = sessionGroupState.value
              sessionGroupState.value =
                  groups.copy(sessions = sessionGroupState.value.sessions.map { it.copy(isActive = false) })
              invalidateStreams("device_changed")
              taskListJob?.cancel()
              for (job in taskSectionJobs.values) {
                job.cancel()
              }
              taskSectionJobs.clear()
              loadedTaskSections.clear()
              val taskList = taskListState.value
              // Sections are kept but marked unloaded, and any error, refreshing and loading-more
              // state is cleared.
              taskListState.value =
                  taskList.copy(
                      sections = taskList.sections.map { it.copy(loaded = false) },
                      isRefreshing = false,
                      error = null,
                      isLoadingMore = false,
                  )
              AppLogger.log(
                  LogLevel.INFO,
                  "Orbit.State",
                  "task_list_device_reconcile retained_sections=${taskList.sections.size}",
                  null,
              )
              // The coordinator is marked stale before reloadForDevice starts the reload.
              refreshCoordinator.markStale()
              reloadForDevice()
            } else {
              onDeviceUnchanged()
            }
        3 ->
            run {
              // The generic types are not checked at runtime, so a wrong element type fails only
              // when the elements are used.
              val pair = value as Pair<List<*>?, ModelManagementDirectory?>
              val threads = pair.first
              val directory = pair.second
              if (threads != null) {
                val revision = directory?.revision
                val lastRevision = lastDirectoryRevision
                // Replace the list unless the directory revision is not newer than the last one seen.
                val replace = if (lastRevision != null) revision != null && revision > lastRevision else true
                applyThreads(threads, replace = replace)
              } else {
                // A null thread list empties the displayed list.
                threadList.submit(emptyList())
              }
            }
        5 ->
            run {
              val isInSession = value as Boolean
              // A refresh is requested only when the value is true and the app is in the
              // foreground.
              if (isInSession && refreshCoordinator.isInForeground()) {
                listRefreshCoordinator.requestRefreshIfStale()
              }
            }
        else ->
            run {
              val patch = value as SessionUnreadPatch
              val fromSystem = patch.fromSystem
              val pinned = patch.pinned
              val sessionId = patch.sessionId
              if (fromSystem) {
                // Removing the old watch first keeps at most one status watch per session.
                val previous = statusJobs.remove(sessionId)
                val status = patch.status
                // A patch without a status falls back to the previous watch's status.
                val effectiveStatus = status ?: previous?.status
                previous?.job?.cancel()
                if (status != null) {
                  markArchived(sessionId, status.equals("archived", ignoreCase = true))
                }
                // The nullable equals returns false for a null status, so only an explicit
                // "archived" status takes this path.
                if (status.equals("archived", ignoreCase = true)) {
                  listGeneration += 1L
                  listLoadJob?.cancel()
                  listState.value = listState.value.copy(selectedSessionId = null)
                  dropSession(sessionId)
                  // If findSession misses, the session is looked up in allSessions before it is
                  // stored as archived.
                  val session = findSession(sessionId) ?: allSessions.value.firstOrNull { it.id == sessionId }
                  if (session != null) {
                    putArchivedSession(session.copy(status = "archived"))
                  }
                }
                val job =
                    viewModelScope.launch(start = CoroutineStart.LAZY) {
                      SessionStatusJob(viewModel, sessionId, effectiveStatus).run()
                    }
                statusJobs[sessionId] = StatusWatch(job, effectiveStatus)
                job.start()
              }
              val unread = patch.unread
              if (unread != null) {
                applyUnread(sessionId, unread)
              }
              if (pinned != null) {
                refreshSession(sessionId)
              }
              if (pinned != null) {
                // An existing override takes the new pinned value; no override is created here.
                pinnedOverrides[sessionId]?.pinned = pinned
                val session = findSession(sessionId)
                // The session is updated only when its pin differs, and setPinned handles a
                // session that is not found.
                if (session != null && session.pinned != pinned) {
                  updateSession(session.copy(pinned = pinned))
                } else if (session == null) {
                  setPinned(sessionId, pinned)
                }
                // A refresh runs when the patch is from the system or the session is shown in the
                // list. For example, a user-made pin on a hidden session does not trigger one.
                val refresh = fromSystem || (session != null && session.isShownInList())
                AppLogger.log(
                    LogLevel.INFO,
                    "Orbit.State",
                    "session_pin_projection sid=$sessionId system=$fromSystem refresh=$refresh",
                    null,
                )
                if (refresh) {
                  refreshScope(sessionScope.value, true)
                }
              }
            }
  } } }
}
