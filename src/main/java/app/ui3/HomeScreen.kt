package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import app.navigation.NavigationEntry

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

/** Opens the settings screen from the home screen. */
fun openSettings(entry: NavigationEntry) {
    entry.navigate("settings", emptyMap())
}

/** Runs [action] once, when the caller first enters the composition. */
@Composable
fun ExecuteOnceEffect(action: () -> Unit) {
    val current = rememberUpdatedState(action)
    LaunchedEffect(Unit) { current.value() }
}

/** A home-screen page: [content] in a box, with back handled by [onBack]. */
@Composable
fun RenderContent(modifier: Modifier? = Modifier, onBack: () -> Unit, content: @Composable () -> Unit) {
    BackHandler(onBack = onBack)
    Box(modifier ?: Modifier) {
        content()
    }
}
