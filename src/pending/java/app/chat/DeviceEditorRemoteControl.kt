package app.chat

/**
 * Holds the current settings, the enabled and loading flags, and the allow, keep awake and reload
 * callbacks.
 */
internal data class DeviceEditorRemoteControl(
    val state: DeviceSettingsStore,
    val enabled: Boolean,
    val loading: Boolean,
    val onAllow: Function1<Any?, Any?>,
    val onKeepAwake: Function1<Any?, Any?>,
    val onReload: Function0<Any?>,
)
