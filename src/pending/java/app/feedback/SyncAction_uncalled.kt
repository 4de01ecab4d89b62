// Kind 2 of the relay-check bag beside this file: no file constructs it with another kind than 0 (its one caller
// builds the relay check), and it is written against another version of its class (the chat view model's per-sort
// loaders); moved here line for line. Stays out of the build. Kind 1 (the snapshot read) went back.
package app.feedback

import kotlinx.coroutines.cancelAndJoin
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import app.chat.ChatViewModel
import app.core.AppUtils
import app.model.SessionScope
import app.model.SessionSort
import app.model.VmHistoryScope
import app.session.CheckContinuation
import app.session2.AsrRepositoryImpl
import app.session2.CommitHandoffJob


  private suspend fun syncChat() {
    val vm = owner as ChatViewModel
    val scope = target as SessionScope
    val sort = payload as SessionSort
    // Skips the pull if the user has moved to another scope or sort since it was queued.
    if (vm.selectedScope.value != scope || vm.selectedSort.value !== sort ||
      (sort === SessionSort.PROJECT &&
        !vm.matchesProjectRequest(scope, timeoutMillis))
    )
      return
    vm.pullRequested = true
    // Without sorted pull, all three loaders are cancelled and one plain reload runs instead.
    if (!AppUtils.supportsSortedPull(scope)) {
      vm.dateLoadJob?.cancelAndJoin()
      vm.statusLoadJob?.cancelAndJoin()
      vm.projectLoadJob?.cancelAndJoin()
      vm.loadSessions(scope, sort, "pull")
      return
    }
    when (sort) {
      SessionSort.PROJECT -> {
        vm.prepareProjectPull()
        // The running load is joined before starting a new one so two loads never write the same
        // state.
        vm.projectLoadJob?.cancelAndJoin()
        vm.loadProjectSessions(scope, "pull", true, timeoutMillis)
      }

      SessionSort.STATUS -> {
        vm.statusLoadJob?.cancelAndJoin()
        vm.loadStatusSessions(scope, true)
      }

      SessionSort.DATE -> {
        vm.dateLoadJob?.cancelAndJoin()
        // Page size is clamped, e.g. 5 becomes 20 and 500 becomes 100.
        val limit = vm.dateState.value.pageSize.coerceIn(20, 100)
        vm.loadDateSessions(scope, "pull", limit)
      }
    }
    // A failed load leaves the pull unfinished so the error stays visible.
    when (sort) {
      SessionSort.PROJECT -> if (vm.projectState.value.error != null) return

      SessionSort.STATUS -> if (vm.statusState.value.error != null) return

      SessionSort.DATE -> if (vm.dateState.value.error != null) return
    }
    // Selection is rechecked since the loads suspended and it may have changed.
    if (vm.selectedScope.value != scope || vm.selectedSort.value !== sort) return
    vm.finishPull()
  }
