/*
 * Rotates a shared index through MarkdownUtils.rotationItems at random intervals until its
 * coroutine is cancelled.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.random.Random

// 启用时每隔 2 到 6 秒把索引轮换到下一项。
internal class RotatingIndexJob(
    private val enabled: Boolean,
    private val indexState: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * When the job is disabled, it returns at once and the index never changes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) return
        while (true) {
            // The upper bound is exclusive, so each wait lasts 2000 to 6000 ms.
            delay(Random.nextLong(2000L, 6001L))
            // The index wraps at the end, so with 3 items, 2 becomes 0. An empty list would make
            // the modulo throw.
            val next = (indexState.intValue + 1) % MarkdownUtils.rotationItems.size
            indexState.intValue = next
        }
    }
}
