package app.chat

import kotlinx.coroutines.flow.FlowCollector

// Collector for the view model's flows; [kind] selects which flow's values this instance handles.
class SessionActionHandler(
    val kind: Int,
    val viewModel: ChatViewModel,
) : FlowCollector<Any?> {
  /**
   * Casts value to the type fixed by kind, so an instance subscribed to the wrong flow throws
   * ClassCastException.
   */
  override suspend fun emit(value: Any?) {
    with(viewModel) {
      when (kind) {
        0 ->
            run {
              val ignore = value as Unit
              onRefreshRequested()
            }
        // The first argument is always true here.
        4 -> remoteFlagState.value = RemoteFlag(true, value as Boolean)
      }
    }
  }
}
