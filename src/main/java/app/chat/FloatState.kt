package app.chat

import androidx.compose.runtime.State

/** A clock that stands still at [value]: the stamp animation's resting time. */
class FloatState(override val value: Float) : State<Float>
