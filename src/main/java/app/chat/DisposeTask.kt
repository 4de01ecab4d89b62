package app.chat

import android.content.ContentResolver
import android.database.ContentObserver
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * Disposal step chosen by [kind] that undoes what a disposable effect registered between [owner] and
 * [target]. Written from its built callers (no file holds the class): LifecycleEffectLambda hands kinds 1
 * and 6 the lifecycle and the recording-stop observer it added, AnimatorScaleEffect hands kind 12 the
 * resolver and the animator-scale observer it registered, ContinuationDispatcher kind 23 hands kind 11 the lifecycle
 * and the field-state observer it added (those two are all the frame holds, so it removes the observer). ParentScrollLambda kind 18 hands kind 0 a StateHolder and the token it registered. Other kinds wait with their callers' pieces.
 */
class DisposeTask(
    val owner: Any?,
    val kind: Int,
    val target: Any?,
) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            1, 6, 11 -> (owner as Lifecycle).removeObserver(target as LifecycleObserver)
            12 -> (owner as ContentResolver).unregisterContentObserver(target as ContentObserver)
            // ParentScrollLambda kind 18's release, EntryBody's onDispose { holder.unregister(token) }
            0 -> (owner as StateHolder).unregister(target!!)
            else -> throw IllegalStateException("DisposeTask: no kind $kind")
        }
    }
}
