/*
 * Handles picking a device environment from settings. It first passes the environment and all
 * settings callbacks to the cache-persisting step, then refreshes four UI states from the enabled
 * flag and view model.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.DeviceEnvironment

// 选中环境后先持久化选择，再更新相关的界面状态。
internal class SettingsEnvironmentAction(
    private val context: EnvironmentViewModel?,
    private val sections: List<Any?>,
    private val onAction: (Any?, Any?) -> Unit,
    private val controller: SessionController,
    private val store: SettingsStore,
    private val onDismiss: (Any?) -> Unit,
    private val isEnabled: Boolean,
    private val stateH: MutableState<Any?>,
    private val stateI: MutableState<Any?>,
    private val stateJ: MutableState<Any?>,
    private val stateK: MutableState<Any?>,
) : (DeviceEnvironment) -> Unit {

    override fun invoke(environment: DeviceEnvironment) {
        // Only this step receives the chosen environment, together with the sections, action,
        // controller, store and dismiss callbacks.
        ActionCallback.persistSelectionToCache(
            context,
            sections,
            onAction,
            controller,
            store,
            onDismiss,
            environment,
        )
        // This step runs after the cache write. It gets no environment, only isEnabled, the view
        // model and the four states.
        ActionCallback.updateSelectionStates(
            isEnabled,
            context,
            stateH,
            stateI,
            stateJ,
            stateK,
        )
    }
}
