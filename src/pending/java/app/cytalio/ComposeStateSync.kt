package app.cytalio

/** Stores the list's current filter mode in [state] and scrolls the list to the top when it changed. */
internal class ComposeStateSync(
    private val scheduleState: QbotScheduleListState,
    private val keyProvider: t0.w_2,
    private val state: O0.a0_2,
) {
    suspend operator fun invoke() {
        val current = state.value as FilterMode
        val synchronizedState = scheduleState
        val version = synchronizedState.filterMode
        // Also refreshes when the list is not synced, even if the mode is unchanged.
        if (current != version || !synchronizedState.isSynced) {
            state.value = version
            // Scrolls back to the first item at offset 0 after the mode is stored.
            keyProvider.k(0, 0)
        }
    }
}
