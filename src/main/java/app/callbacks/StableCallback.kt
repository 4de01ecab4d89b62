package app.callbacks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/** A callback that stays the same object across recompositions and always calls the latest [callback]. */
@Composable
fun rememberStableCallback(callback: () -> Unit): () -> Unit {
    val latest = rememberUpdatedState(callback)
    return remember { { latest.value() } }
}
