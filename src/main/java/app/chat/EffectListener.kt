package app.chat

/**
 * The snapshot read SelectionCollector watches (R8-merged, one class a kind). Kind 28: the session
 * list's first visible row, the number of listed sessions ([ids]) and whether the list is still scrolling, as the
 * Triple StateCollector6 kind 3 pages on; a scroll that settles near the end emits again. Guess from the names: no
 * frame shows the kind's body.
 */
internal class EffectListener(
    private val listState: LazyKeyProvider,
    private val kind: Int,
    private val ids: Set<String>,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        28 -> Triple(listState.firstVisibleItemIndex, ids.size, listState.isScrollInProgress)
        else -> null
    }
}
