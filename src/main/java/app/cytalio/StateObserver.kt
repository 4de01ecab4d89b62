package app.cytalio

import kotlinx.coroutines.flow.FlowCollector

class StateObserver(val kind: Int, val viewModel: QbotConversationViewModel) : FlowCollector<Any?> {
  /** The account-change check (kind 1), as UpdateCollector builds it. */
  constructor(viewModel: QbotConversationViewModel) : this(1, viewModel)

  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> viewModel.rebuildState()
      else -> refreshAfterCheck()
    }
  }

  // Deleted bots are left alone; otherwise local state is restored or the session restarts.
  suspend fun refreshAfterCheck() {
    // A deleted bot keeps its state and is never reconnected.
    if (viewModel.state.value.botStatus == "deleted") return
    val account = viewModel.activeConnection
    // If the active connection restores local state, clearing the conversation is enough and the
    // session keeps running.
    if (account != null && account.loadLocalState()) {
      viewModel.clearConversation()
      return
    }
    // The prefetch is cancelled before the session stops so it cannot write into the torn-down
    // conversation.
    viewModel.prefetch.cancelActive()
    viewModel.stopSession()
    viewModel.connectTo(null)
    // Reconnection is scheduled only while resumed; otherwise the session stays disconnected.
    if (viewModel.resumed) viewModel.scheduleReconnect()
  }
}
