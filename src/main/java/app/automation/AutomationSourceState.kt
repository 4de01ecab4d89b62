/*
 * Generic paging state holding items, loading, more-pages flag, offset, error and loaded.
 */
package app.automation

internal data class AutomationSourceState<T>(
    val items: List<T> = emptyList(),
    val loading: Boolean = false,
    val hasMore: Boolean = false,
    val offset: Int = 0,
    val error: String? = null,
    val loaded: Boolean = false,
)
