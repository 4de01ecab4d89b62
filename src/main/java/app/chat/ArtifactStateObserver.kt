package app.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

class ArtifactStateObserver(private val wrapper: Flow<*>, private val ownerArtifact: LifecycleOwner, private val stateA0: MutableState<*>, private val stateA1: MutableState<*>) {
    suspend fun invokeSuspend() {
        // Suspends for as long as the flow emits, passing each value to a collector bound to the
        // owner and both states.
        wrapper.collect(StateCollector6(ownerArtifact, stateA0, stateA1, 0))
    }
}
