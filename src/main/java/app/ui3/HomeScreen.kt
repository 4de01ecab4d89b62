package app.ui3

import androidx.compose.runtime.MutableState

/**
 * The home screen's shared values. Callers read contentPaddingLarge (dp) before their own work, which
 * initializes this class; readBool, readBoolean and isActive read the flag states the screen keeps;
 * createArgs builds a route's arguments.
 */
@JvmField
val contentPaddingLarge: Float = 24f

fun readBool(state: MutableState<Boolean>): Boolean = state.value

fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

fun isActive(state: MutableState<Boolean>): Boolean = state.value

/** Arguments of the detail route: the one [key] with its [value]. */
fun createArgs(key: String, value: String): Map<String, Any?> = mapOf(key to value)
