package scroll

import android.view.View
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import shell.ScrollToTopController

/** Kind 0 (the only one built): keeps [resumed] at whether [owner] is resumed while the effect lasts. */
class LifecycleResumeObserver(val owner: LifecycleOwner, val resumed: MutableState<Any?>, val kind: Int) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = LifecycleEventObserver { _, _ -> resumed.value = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
        owner.lifecycle.addObserver(observer)
        return scope.onDispose { owner.lifecycle.removeObserver(observer) }
    }
}

/**
 * While enabled and resumed, answers [controller]'s requests by scrolling [listState] back to its start, a view's
 * height at a time, when [view] is shown.
 */
class ScrollControllerBinding(
    val enabled: Boolean,
    val resumed: MutableState<Any?>,
    val controller: ScrollToTopController,
    val listState: ScrollableState,
    val view: View,
    val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled || resumed.value != true) return
        controller.requests.collect {
            if (view.isShown) {
                while (listState.canScrollBackward) listState.scrollBy(-view.height.coerceAtLeast(1).toFloat())
            }
        }
    }
}
