package app.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.chat.ui.DeviceCredentialAuth

/**
 * The device settings sheet's connection cleanup (DeviceScreens.DeviceSettingsSheet, kind 14, keyed on its editor):
 * when the sheet leaves, the editor goes inactive (its later writes are skipped), its settings store drops what it
 * holds, and a pending credential prompt is cancelled.
 */
internal class ActionHandler(
    private val editor: DeviceState,
    private val kind: Int,
    private val auth: DeviceCredentialAuth,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        check(kind == 14) { "ActionHandler kind $kind is built by no file" }
        return scope.onDispose {
            editor.active = false
            editor.editor.clear()
            auth.cancel()
        }
    }
}
