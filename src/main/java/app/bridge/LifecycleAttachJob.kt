/*
 * Runs a Recomposer for a view inside a coroutine and, when a status is present, keeps that
 * AvailabilityStatus's scale in step with the app's animation scale flow. The status is read from
 * a shared Ref when the job starts. A non-null status gets the current scale set at once, plus a
 * StateObserverJob that collects later changes. However recomposition ends, whether by completion,
 * cancellation or error, the finally block cancels that collector and removes the lifecycle
 * observer.
 */
package app.bridge

import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LifecycleAttachJob(
    private val statusRef: Ref.ObjectRef<AvailabilityStatus?>,
    private val recomposer: Recomposer,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val view: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var scaleJob: Job? = null
        try {
            val status = statusRef.element
            scaleJob = if (status != null) {
                // Applies the current animation scale and keeps following its changes
                val scaleFlow = AnimationScaleFlows.forContext(view.context.applicationContext)
                status.scale.set(scaleFlow.value)
                scope.launch(block = StateObserverJob(scaleFlow, status))
            } else {
                null
            }
            recomposer.runRecomposeAndApplyChanges()
        } finally {
            scaleJob?.cancel()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
