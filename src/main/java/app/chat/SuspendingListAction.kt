package app.chat

internal class SuspendingListAction(
    private val owner: SessionController,
    private val variant: Int,
) {
    /**
     * Delegates the merge of both lists to the owner's mergeToolIndex.
     */
    suspend operator fun invoke(first: List<*>, second: List<*>): Any = owner.mergeToolIndex(first, second)
}
