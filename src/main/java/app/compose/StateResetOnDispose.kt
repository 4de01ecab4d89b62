package app.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * What a picker's disposable effect hands back (written from PhotoPickerResult, kind 0): when the
 * composable leaves, the pending and active picker targets are cleared so a late result lands nowhere. The launch
 * target and the host callback stay as they are. [kind] is the callers' bag index (3).
 */
class StateResetOnDispose(
    private val pendingTarget: MutableState<*>,
    private val activeTarget: MutableState<*>,
    @Suppress("unused") private val launchTarget: MutableState<*>,
    @Suppress("unused") private val host: MutableState<*>,
    @Suppress("unused") private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        (pendingTarget as MutableState<Any?>).value = null
        (activeTarget as MutableState<Any?>).value = null
    }
}
