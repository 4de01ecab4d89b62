/*
 * Immutable state of a grouped list for one session scope, with sections, initial-loading, error,
 * cache-probe and confirmed-empty fields.
 */
package app.chat

import app.model.SessionScope

data class GroupedListState<out T>(
    val scope: SessionScope,
    val sections: List<GroupedListSection<T>> = emptyList(),
    val isInitialLoading: Boolean = false,
    val error: ErrorMessage? = null,
    val cacheProbePending: Boolean = false,
    val confirmedEmpty: Boolean = false
)
