package app.chat

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState

public class ResetJob(
    public val owner: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Scrolls owner back to the first item with no offset; the scope is unused.
     */
    public override suspend fun invoke(scope: CoroutineScope) {
        owner.scrollToItem(0, 0)
    }
}
