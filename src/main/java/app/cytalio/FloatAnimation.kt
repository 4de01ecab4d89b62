/*
 * Animates a float state from its current value toward targetValue. The start value is clamped
 * first, then passed with the current value to AnimationSpecs.b. AnimationSpecs.i then runs toward
 * the target with a PageState and a setter that writes into the state. Once that returns, the
 * state is pinned to the index.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableFloatState
import app.auth2.FloatStateSetter
import app.cache3.QbotHelpers
import app.animation.AnimationSpecs
import app.animation.PageState

class FloatAnimation(
    private val startValue: Float,
    private val targetValue: Float,
    private val index: Int,
    private val state: MutableFloatState
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        val current = state.floatValue

        // Start velocity is clamped to [-12, 12]
        val start = QbotHelpers.coerceIn(
            startValue,
            -12f,
            12f
        )

        val currentAnim = AnimationSpecs.b(
            current,
            start,
            28
        )

        val spring = PageState(
            0.92f,
            250f,
            1.0E-3f
        )

        val setter = FloatStateSetter(
            state,
            2
        )

        AnimationSpecs.i(
            currentAnim,
            targetValue,
            spring,
            false,
            setter
        )

        // This overwrites whatever value the animation left, so index 3 ends at exactly 3.0f. It
        // is skipped if the animation throws or is cancelled.
        state.floatValue = index.toFloat()
    }
}
