/*
 * Acts as a disposable-effect body: each call builds a SheetStateObserver, registers it on the
 * lifecycle held in autoSelectedFilePath, and returns a LifecycleObserverDisposer carrying that
 * lifecycle and observer. Every constructor value except the lifecycle goes to the observer, and
 * four states, focusZoneStateInput through thinkingFlushDeferred, also go to the disposer.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.model.VmResourceRequest

internal class LifecycleObserverEffect(
    private val autoSelectedFilePath: Lifecycle,
    private val consumedManualFolderReset: VmResourceRequest,
    private val hasSeenRouteExit: Boolean,
    private val manualFolderResetGeneration: DetailCache,
    private val consumedManualFolderAttempt: String,
    private val sidebarVisible: MutableState<Any?>,
    private val focusZoneStateSide: MutableState<Any?>,
    private val duplicateDeleteGuard: MutableState<Any?>,
    private val focusZoneStateInput: MutableState<Any?>,
    private val focusZoneStateHint: MutableState<Any?>,
    private val formattedDocumentViewer: MutableState<Any?>,
    private val thinkingFlushDeferred: MutableState<Any?>,
    private val observedState: MutableState<Any?>
) : Function1<DisposableEffectScope, LifecycleObserverDisposer> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): LifecycleObserverDisposer {
        // A fresh observer is built on each call, and the disposer gets this same instance.
        val sheetStateObserver = SheetStateObserver(
            consumedManualFolderReset,
            hasSeenRouteExit,
            manualFolderResetGeneration,
            consumedManualFolderAttempt,
            sidebarVisible,
            focusZoneStateSide,
            duplicateDeleteGuard,
            focusZoneStateInput,
            focusZoneStateHint,
            formattedDocumentViewer,
            thinkingFlushDeferred,
            observedState
        )
        // A Lifecycle brings a new observer up to its current state at once, so the observer may
        // act before invoke returns.
        autoSelectedFilePath.addObserver(sheetStateObserver)
        // The disposer removes the observer again when the effect leaves.
        return LifecycleObserverDisposer(
            autoSelectedFilePath,
            sheetStateObserver,
            focusZoneStateInput,
            focusZoneStateHint,
            formattedDocumentViewer,
            thinkingFlushDeferred,
            0
        )
    }
}
