package app.audit

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The audit search's state: the query typed into it (RemoveKeyCoroutine writes it; the screen's dispose resets it to
 * none). Written from its callers: no file declares it.
 */
class SearchState {
    private val queryState = MutableStateFlow<String?>(null)

    /** The query, each time it changes; null while none is typed. */
    val query: StateFlow<String?> = queryState.asStateFlow()

    fun setQuery(value: String?) {
        queryState.value = value
    }

    // The audit context it holds beside the query.

    /**
     * The audit context of the conversation shown (ChatRequestBuilder rebuilds it from the active thread, keeping the
     * opened artifact's path); AuditEventReporter reads it as VisitTracker's [snapshot].
     */
    @JvmField
    val stateFlow = MutableStateFlow(AuditContextSnapshot())

    @JvmField
    val readOnlyState: StateFlow<AuditContextSnapshot> = stateFlow.asStateFlow()

    val snapshot: MutableStateFlow<AuditContextSnapshot> get() = stateFlow
}
