/*
 * Maps a function over the items inside a chat list state, with kind choosing the state type. Kind
 * 0 copies a PagedListState with each thread mapped. Kinds 1 and 2, and any other value, pass the
 * state and mapper to ChatViewModel helpers. The Pair argument is never read.
 */
package app.chat

import app.model.ConversationThread

// Applies the mapper to a list state; kind selects which state type is expected
class StateTransform private constructor(
    private val kind: Int,
    private val mapper: (Any?) -> Any?
) : Function2<Pair<*, *>, Any?, Any?> {

    constructor(mapper: (Any?) -> Any?) : this(0, mapper)

    /**
     * The view model argument is not stored; only kind and mapper are kept.
     */
    constructor(holder: ChatViewModel, mapper: (Any?) -> Any?, kind: Int) : this(kind, mapper)

    override fun invoke(unused: Pair<*, *>, state: Any?): Any? {
        return when (kind) {
            0 -> {
                val s = state as PagedListState
                val mapped = s.threads.map { mapper(it) }
                s.copy(threads = mapped as List<ConversationThread>)
            }
            1 -> ChatViewModel.R0(state as GroupedListState<*>, mapper)
            2 -> ChatViewModel.U0(state as ProjectListState, mapper)
            else -> ChatViewModel.T0(state as PinnedListState) {
                mapper(it)
            }
        }
    }
}
