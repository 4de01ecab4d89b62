@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.launch

// The resume refresh of the session detail and the form its Java restart
// lambda (DispatchInvoker) calls.

@Composable
internal fun RefreshOnResume(
    resumed: Boolean,
    key: String?,
    onResumeRefresh: suspend () -> Unit,
) {
    val lifecycleOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Reading through rememberUpdatedState lets the long-lived observer call the newest refresh
    // lambda without being re-registered each time the caller passes a new lambda.
    val latestRefresh by rememberUpdatedState(onResumeRefresh)
    // Keying on lifecycleOwner, key and resumed re-registers the observer whenever any of them
    // changes, so the observer never acts on a stale resumed flag; removing it in onDispose keeps
    // observers from piling up across recompositions.
    DisposableEffect(lifecycleOwner, key, resumed) {
        val observer = LifecycleEventObserver { _, event ->
            if (resumed && event == Lifecycle.Event.ON_RESUME) {
                // The observer callback is not a suspend context, so the refresh is launched in
                // the composition scope, which cancels it when this composable leaves the
                // composition.
                scope.launch {
                    latestRefresh()
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * [RefreshOnResume] as its Java restart lambda (DispatchInvoker) calls it: the changed flags and composer first,
 * then the key, the refresh (a suspend lambda) and the resumed flag.
 */
@Suppress("UNCHECKED_CAST")
fun RefreshOnResume(changed: Int, composer: Composer, key: String?, onResumeRefresh: Function1<*, *>, resumed: Boolean) {
    val content: @Composable () -> Unit = { RefreshOnResume(resumed, key, onResumeRefresh as suspend () -> Unit) }
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
