package app.chat

// The view states ViewStateMapper maps, written from its calls: a reducer's item
// list, grouped list, section and single value, each mapped item by item through the given transform.

/** A plain list of items. */
data class ItemListState(val items: List<Any?>)

/** A single value. */
data class ValueState(val value: Any?)

/** The reducer whose states ViewStateMapper maps; its mappings keep every other field of the state. */
class ViewStateReducer {
    companion object {
        /** Each section's threads through [transform]. */
        fun mapGrouped(state: GroupedListState<*>, transform: (Any?) -> Any?): GroupedListState<Any?> =
            GroupedListState(
                state.scope, state.sections.map { mapSection(it, transform) }, state.isInitialLoading, state.error,
                state.cacheProbePending, state.confirmedEmpty,
            )

        /** The section's threads through [transform]. */
        fun mapSection(state: SectionState, transform: (Any?) -> Any?): GroupedListSection<Any?> =
            GroupedListSection(state.section, state.threads.map(transform), state.pagination, state.loading, state.loadingMore, state.error)

        /** The value through [transform]. */
        fun mapValue(state: ValueState, transform: (Any?) -> Any?): ValueState = ValueState(transform(state.value))
    }
}

/** A transform handed on as a function object; kind 18 applies it to its argument (the only kind ViewStateMapper builds). */
internal class ChatLambda(private val kind: Int, private val transform: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = transform(value)
}
