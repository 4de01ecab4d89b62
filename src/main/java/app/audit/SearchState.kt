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
}
