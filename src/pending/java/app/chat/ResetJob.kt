package app.chat

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState

public class ResetJob(
    public val owner: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs owner.k with both arguments zero; the scope is unused.
     */
    public override suspend fun invoke(scope: CoroutineScope) {
        owner.k(0, 0)
    }
}
