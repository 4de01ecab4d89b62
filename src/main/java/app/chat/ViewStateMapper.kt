/*
 * Kind 0 maps each ItemListState item directly, and 1 and 2 delegate to ViewStateReducer's grouped
 * and section mappers. Any other kind wraps transform in a ChatLambda and passes it to mapValue.
 */
package app.chat

/** Applies [transform] to one of the reducer's view states, chosen by [kind]. */
internal class ViewStateMapper private constructor(
    private val kind: Int,
    private val transform: (Any?) -> Any?,
) : (Pair<*, *>, Any) -> Any {

    /**
     * Kind 0 selects the ItemListState branch.
     */
    constructor(transform: (Any?) -> Any?) : this(0, transform)

    constructor(reducer: ViewStateReducer, transform: (Any?) -> Any?, kind: Int) : this(kind, transform)

    /**
     * The key is not read, and a state whose type does not match kind throws ClassCastException.
     */
    override fun invoke(key: Pair<*, *>, state: Any): Any = when (kind) {
        0 -> {
            val v = state as ItemListState
            v.copy(items = v.items.map { transform(it) })
        }
        1 -> ViewStateReducer.mapGrouped(state as GroupedListState<*>, transform)
        2 -> ViewStateReducer.mapSection(state as SectionState, transform)
        else -> ViewStateReducer.mapValue(state as ValueState, ChatLambda(18, transform))
    }
}
