/*
 * Applies one kind of device setting change from a callback value, then reruns DeviceScreens with
 * the same scope and state. Kind 0 sets the visibility map, 2 the alias, and any other kind the
 * icon, each skipped while the state is busy. Kind 1 sets keepAwake in the editor's policy
 * snapshot and clears its message, only when preview-eligible.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

internal class StateUpdater(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val state: DeviceState
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val v = o as Map<String, Boolean>
                if (!state.isBusy()) state.setDeviceInfo(state.deviceInfo.copy(visibility = v))
                DeviceScreens.run(scope, state)
            }
            1 -> {
                val v = o as Boolean; state.editor.apply { if (isPreviewEligible()) { setPolicySnapshot(getPolicySnapshot()?.copy(keepAwake = v)); messageRes.value = null } }
                DeviceScreens.run(scope, state)
            }
            2 -> {
                val v = o as String
                if (!state.isBusy()) state.setDeviceInfo(state.deviceInfo.copy(alias = v))
                DeviceScreens.run(scope, state)
            }
            else -> {
                val v = o as String
                if (!state.isBusy()) state.setDeviceInfo(state.deviceInfo.copy(icon = v))
                DeviceScreens.run(scope, state)
            }
        }
    }
}
