package app.chat

import androidx.compose.runtime.MutableState
import app.model.DeviceEnvironment

/** A callback of the chat's screens that takes nothing and gives back a value (a click, a like, a dismiss). */
fun interface ActionCallback : () -> Any? {
    companion object {
        /** The settings store's key of the environment picked last. */
        const val SELECTED_ENVIRONMENT_KEY = "settings.selected_environment_id"

        /**
         * A picked environment (SettingsEnvironmentAction): stored under [SELECTED_ENVIRONMENT_KEY], selected in the
         * environment sheet's [context], handed on with the sections, and the picker dismissed with it.
         */
        fun persistSelectionToCache(
            context: EnvironmentViewModel?,
            sections: List<Any?>,
            onAction: (Any?, Any?) -> Unit,
            @Suppress("UNUSED_PARAMETER") controller: SessionController,
            store: SettingsStore,
            onDismiss: (Any?) -> Unit,
            environment: DeviceEnvironment,
        ) {
            store.put(SELECTED_ENVIRONMENT_KEY, environment.id)
            context?.select(environment)
            onAction(environment, sections)
            onDismiss(environment)
        }

        /**
         * The settings sheet's states after a pick: the shown selection follows [context]'s, the enabled flag is
         * kept, the pending query is cleared and the sheet closes.
         */
        fun updateSelectionStates(
            isEnabled: Boolean,
            context: EnvironmentViewModel?,
            selection: MutableState<Any?>,
            enabled: MutableState<Any?>,
            query: MutableState<Any?>,
            open: MutableState<Any?>,
        ) {
            selection.value = context?.selectedEnvironment?.value
            enabled.value = isEnabled
            query.value = null
            open.value = false
        }
    }
}
