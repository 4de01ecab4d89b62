package app.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The saveable flag's first value: kind 1 makes a state holding [initial]. */
class FlagLambdas(private val kind: Int, private val initial: Boolean) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(initial)
}
