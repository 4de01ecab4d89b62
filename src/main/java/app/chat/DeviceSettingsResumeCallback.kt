package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The device settings sheet's resume callback (DeviceScreens.DeviceSettingsSheet, kind 0): on each resume the editor
 * refreshes in [scope], running a refresh or policy query deferred while the user was on another screen.
 */
internal class DeviceSettingsResumeCallback(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val editor: DeviceState,
) : () -> Unit {
    override fun invoke() {
        check(kind == 0) { "DeviceSettingsResumeCallback kind $kind is built by no file" }
        scope.launch { editor.refresh() }
    }
}
