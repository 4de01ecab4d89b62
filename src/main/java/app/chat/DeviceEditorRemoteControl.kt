/*
 * Holds the remote-control settings store, its enabled and loading flags, and the allow,
 * keep-awake and reload callbacks.
 */
package app.chat

internal data class DeviceEditorRemoteControl(
    val state: DeviceSettingsStore,
    val enabled: Boolean,
    val loading: Boolean,
    val onAllow: (Boolean) -> Unit,
    val onKeepAwake: (Boolean) -> Unit,
    val onReload: () -> Unit,
)
