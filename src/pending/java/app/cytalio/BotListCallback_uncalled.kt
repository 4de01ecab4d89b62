// Kinds of BotListCallback (app/cytalio/BotListCallback.kt) whose receivers' members stand in no file: the schedules
// sheet's QbotSchedulesState kinds (28, 15, the reset), the item loader's paging (25, 24), SessionManager.reconnect
// (23), the conversation's unread jump, retries, notices and settings route (21-19, 17, 16,
// 10, 7), the composer's error clear (9), QbotQuestionManager.notice (8), ConfigStore.load (6),
// QbotConnectorViewModel.reload (5, 4). Moved here line for line, out of the build
//; kinds 22 and 0 went back.
package app.cytalio

import androidx.lifecycle.viewModelScope
import com.alnevio.mobile.features.qbot.QbotSchedulePage
import com.alnevio.mobile.features.qbot.QbotUnreadSummary
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * Dispatches on kind the same way BotListCallback.invoke does, casting the receiver to the type
 * each kind expects. Kind 6 returns ConfigStore.load()'s result and every other branch yields
 * Unit. Any kind not listed falls to the else branch, which casts to ScheduleManager.
 */
private fun botListCallbackPiece(kind: Int, receiver: Any): Any? {
    when (kind) {
      // Pages forward while paging can go on, otherwise refreshes.
      28 -> {
        val manager = receiver as ScheduleManager
        val state = manager.state
        // Example: isExhausted false with loadError null gives fetch(true, false). isExhausted
        // false with an error whose canRetry is false gives fetch(false, true), as does
        // isExhausted true.
        if (!(state.value as QbotSchedulesState).isExhausted &&
          ((state.value as QbotSchedulesState).loadError == null || (state.value as QbotSchedulesState).canRetry)
        ) {
          manager.fetch(true, false)
        } else {
          manager.fetch(false, true)
        }
      }

      25 -> (receiver as ItemLoader).refresh()

      24 -> (receiver as ItemLoader).loadMore()

      23 -> (receiver as SessionManager).reconnect()

      // Jumps to the first unread message unless a load is already running.
      21 -> {
        val vm = receiver as QbotConversationViewModel
        val connector = vm.state
        val upstreamSessionId = vm.activeConnection
        val remoteId = (vm.unreadTracker.state.value as QbotUnreadSummary?)?.firstUnread
        // All four must hold: an active connection, a first unread id, a resumed view model and
        // connectivity reporting online. Otherwise the call does nothing.
        if (upstreamSessionId != null && remoteId != null && vm.resumed && vm.connectivity.isOnline()) {
          val state = (connector.value as QbotConversationState)
          if (!state.isLoadingOlder && !state.isLoadingNewer && !state.isLocating && !state.isRefreshing) {
            vm.scrollJob?.cancel()
            // Both generation and the current conversationGeneration (as epoch) are captured
            // before launch and handed to LocateRetryJob; for example, if locateGeneration was 4,
            // the job receives 5.
            val generation = vm.locateGeneration + 1
            vm.locateGeneration = generation
            val epoch = vm.conversationGeneration
            // Published before the launch, so isLocating is already set when the job exists. The
            // copy is taken from connector.value read again here.
            vm.mutableState.value =
              (connector.value as QbotConversationState).copy(
                followLatest = false,
                isLocating = true,
                locateError = null,
              )
            vm.locateJob =
              vm.viewModelScope.launch(
                block = LocateRetryJob(epoch, generation, null, remoteId, upstreamSessionId, vm),
              )
          }
        }
      }

      20 -> (receiver as QbotConversationViewModel).latest()

      19 -> (receiver as QbotConversationViewModel).retry()

      17 -> {
        val vm = receiver as QbotConversationViewModel
        // The current position is recorded in backTrail before the settings route, marked with
        // origin qbot, is opened.
        val backTrail = vm.backTrail
        backTrail.record()
        vm.navigator.navigate(RouteOptions("settings", origin = "qbot"))
      }

      // Same call as kind 19.
      16 -> (receiver as QbotConversationViewModel).retry()

      // Opens the schedules sheet, seeded from the cached first page.
      15 -> {
        val vm = receiver as QbotConversationViewModel
        // When not resumed, or when the sheet is already open, nothing changes and no fetch
        // starts.
        if (!vm.resumed) return Unit
        val preview = vm.scheduleManager
        if ((preview.state.value as QbotSchedulesState).isOpen) return Unit
        // Only the All filter's cached page seeds the sheet. With no cached page, rows and items
        // start empty, fromCache and hasMore are false, and nextCursor stays null.
        val page = preview.pageCache[FilterMode.All] as QbotSchedulePage?
        val cachedRows = page?.let { listOf(QbotScheduleSlice(null, it)) }
        preview.rows = cachedRows ?: emptyList()
        // A new state object replaces the old one outright, so every field not set here takes its
        // constructor default.
        preview.mutableState.value =
          QbotSchedulesState(
            isOpen = true,
            items = page?.items ?: emptyList(),
            fromCache = page != null,
            hasMore = page != null && page.hasMore,
            nextCursor = if (page != null && page.hasMore) page.nextCursor else null,
          )
        AppLogger.log(
          LogLevel.INFO,
          "Alnevio.State",
          "qbot_schedules event=open cached=" +
            (preview.state.value as QbotSchedulesState).fromCache +
            " count=" +
            (preview.state.value as QbotSchedulesState).items.size,
          null,
        )
        // Called after the cached state is published and logged, so the sheet opens with the
        // cached items before this fetch runs.
        preview.fetch(false, false)
      }

      10 -> (receiver as QbotConversationViewModel).submissionNotice.value = null

      // Clears the error; the queue is handed on again when it changed or a retryable message waits.
      9 -> {
        val holder = receiver as ComposerHolder
        val previous = holder.state.value as QbotComposerState
        val cleared = previous.copy(error = null)
        holder.mutableState.value = cleared
        val sameQueue =
          previous.outgoing == cleared.outgoing &&
            previous.sessionId == cleared.sessionId &&
            previous.pendingCount == cleared.pendingCount &&
            previous.sendingPaused == cleared.sendingPaused &&
            previous.queueBlocked == cleared.queueBlocked
        if (!sameQueue) {
          holder.onOutgoingChanged()
          return Unit
        }
        if (previous.connectionState != cleared.connectionState &&
          cleared.outgoing.any { it.status.isRetryable() }
        ) {
          holder.onOutgoingChanged()
        }
      }

      8 -> (receiver as QbotQuestionManager).notice.value = null

      7 -> (receiver as QbotConversationViewModel).cardNotice.value = null

      // The only branch whose result is not Unit: load()'s value is returned as it is.
      6 -> return (receiver as ConfigStore).load()

      5 -> (receiver as QbotConnectorViewModel).reload()

      4 -> (receiver as QbotConnectorViewModel).reload()

      // Returns the schedules list to its first page.
      else -> {
        val manager = receiver as ScheduleManager
        val backup = manager.state
        manager.pager.reset()
        // generation is bumped and loadJob is cancelled and cleared before the cursor and rows are
        // reset, so the old load is cancelled before fetch below starts a new one.
        manager.generation++
        manager.loadJob?.cancel()
        manager.loadJob = null
        manager.cursor = null
        manager.rows = emptyList()
        // Only isOpen and filter carry over from the previous state; every other field goes back
        // to its default.
        manager.mutableState.value =
          QbotSchedulesState(
            isOpen = (backup.value as QbotSchedulesState).isOpen,
            filter = (backup.value as QbotSchedulesState).filter,
          )
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedules event=return_to_first", null)
        // Runs only after cursor, rows and state are all reset, so it starts from the emptied
        // list.
        manager.fetch(false, false)
      }
    }
    return Unit
}
