package app.ui3

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Springs a swipe offset back to 0, starting from the release velocity; SwipeDismissEffect launches
 * it when a drag ends short of dismissing. The continuation argument is not read.
 */
class ProgressAnimation(
    private val velocity: Float,
    private val offset: MutableFloatState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animate(offset.floatValue, 0f, velocity) { value, _ -> offset.floatValue = value }
    }
}
