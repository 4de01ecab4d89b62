package app.chat

/**
 * The settings half of a device's save, which DeviceCheckCoroutine runs beside RemoteDeviceChecker (the profile
 * half): with settings waiting ([notify]) the editor writes them, and the check passes once no request is left
 * outstanding, as DeviceState.pair does in turn. Its body follows pair: no file holds it.
 */
internal class PendingCheckCoroutine(
    private val repository: DeviceState,
    private val notify: Boolean,
) {
    suspend operator fun invoke(): Boolean {
        if (!notify) return true
        repository.editor.loadSettings()
        return repository.editor.getPendingRequest() == null
    }
}
