/*
 * It ignores its first argument and returns a copy of the paged list state (kind 0) or the pinned
 * list state (any other kind). In that copy, every thread is passed through mapper.
 */
package app.chat

public class StateMapper(
    public val mapper: ItemMapper,
    public val kind: Int,
) : (Any?, Any?) -> Any {
    public override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                val it = p2 as PagedListState
                val next = it.threads.map { thread -> mapper.invoke(thread) }
                it.copy(threads = next)
            }
            else -> {
                val it = p2 as PinnedListState
                val next = it.threads.map { thread -> mapper.invoke(thread) }
                it.copy(threads = next)
            }
        }
    }
}
