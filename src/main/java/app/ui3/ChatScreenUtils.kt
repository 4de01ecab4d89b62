@file:JvmName("ChatScreenUtils")

package app.ui3

import androidx.compose.runtime.MutableState

/**
 * The chat screen's shared values. Callers read spacing (dp) before their own work, which
 * initializes this class; setFlag and readFlag write and read the screen's boolean states.
 */
@JvmField
val spacing: Float = 8f

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readFlag(state: MutableState<Boolean>): Boolean = state.value
