/*
 * Runs an ArtifactStateObserver over the poller, the lifecycle owner and two Boolean states
 * whenever the lifecycle is RESUMED, but only for a visible page.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal class RunWhenResumed(
    private val isPageVisible: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val owner: SessionPoller,
    private val stateHolder: MutableState<Boolean>,
    private val stateHolderAlt: MutableState<Boolean>,
) {
    suspend fun run() {
        // Visibility is fixed at construction, so a hidden page never observes.
        if (!isPageVisible) {
            return
        }
        // Leaving RESUMED cancels the block, and each new resume starts a fresh observer. The call
        // suspends until the lifecycle is destroyed.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ArtifactStateObserver(
                wrapper = owner,
                ownerArtifact = lifecycleOwner,
                stateA0 = stateHolder,
                stateA1 = stateHolderAlt,
            ).invokeSuspend()
        }
    }
}
