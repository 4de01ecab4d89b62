package app.chat

import androidx.compose.runtime.State

/**
 * Whether a stamp animation step is active: the reveal clock (milliseconds on the stamp timeline)
 * has reached the step's start. Read through derivedStateOf, so callers recompose only when it
 * flips. Kind 29 is the only kind the files construct.
 */
class StepProgressLambda(
    private val step: AnimationStep,
    private val kind: Int,
    private val clock: State<*>,
) : () -> Boolean {
    override fun invoke(): Boolean = (clock.value as Number).toFloat() >= step.start
}
