@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

// The composer screen's own composables that the Java restart lambdas of app.chat call (ComposerScreenKt).

/**
 * While [enabled], calls [onEvent] each time the screen's lifecycle resumes (the app comes back to
 * the composer); a new [key] observes afresh.
 */
@Composable
fun ObserveLifecycle(key: Any?, enabled: Boolean, onEvent: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnEvent by rememberUpdatedState(onEvent)
    DisposableEffect(lifecycleOwner, key, enabled) {
        val observer = LifecycleEventObserver { _, event ->
            if (enabled && event == Lifecycle.Event.ON_RESUME) currentOnEvent()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
