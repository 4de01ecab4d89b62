package app.chat

import kotlinx.coroutines.CoroutineScope

public class ResetJob(
    public val owner: t0.w_2,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs owner.k with both arguments zero; the scope is unused.
     */
    public override suspend fun invoke(scope: CoroutineScope) {
        owner.k(0, 0)
    }
}
