/*
 * Builds the DisposableEffect body that starts camera setup for a preview. When the effect enters,
 * it sets the shared disposed flag, attaches a CameraInitializer to the camera controller's
 * initialization future, and returns a CameraCleanupAction as the dispose handler. The initializer
 * and the cleanup share the same two AtomicBoolean instances, so each sees the flags the other
 * sets.
 */
package app.chat

import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class DisposableEffectBlock(
    private val disposed: AtomicBoolean,
    private val initializer: LifecycleCameraController,
    private val executor: Executor,
    private val stateHolder: MutableIntState,
    private val count: Int,
    private val itemState: MutableState<Any?>,
    private val scrollState: MutableState<Any?>,
    private val listState: MutableState<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: PreviewView,
    private val pagerState: MutableState<Any?>,
    private val dragState: MutableIntState,
    private val offsetState: MutableState<Any?>,
    private val sizeState: MutableState<Any?>,
    private val extraState: MutableState<Any?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        disposed.set(true)
        val target = AtomicBoolean(true)
        val appContext = stateHolder.intValue
        val initializationFuture = initializer.initializationFuture
        val countValue = count
        val itemObserver = observer
        // These casts are unchecked because of type erasure, so a state holding some other type
        // fails only when the initializer reads it, not here.
        @Suppress("UNCHECKED_CAST") val cameraInitializer = CameraInitializer(disposed, target, scope, appContext, countValue, initializationFuture, itemState as MutableState<Boolean>, scrollState as MutableState<Int>, listState as MutableState<(Throwable?) -> Unit>, initializer, lifecycleOwner, itemObserver, pagerState as MutableState<AlnevioCameraDisplaySettings>, dragState, offsetState as MutableState<Boolean>, sizeState as MutableState<Boolean>, extraState as MutableState<Boolean>)
        // If the future has already completed, the listener runs on the executor right away.
        initializationFuture.addListener(cameraInitializer, executor)
        return CameraCleanupAction(target, disposed, itemObserver, scope, countValue, appContext, initializer)
    }
}
