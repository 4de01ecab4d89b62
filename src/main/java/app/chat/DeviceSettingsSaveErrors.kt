package app.chat

import app.feedback.UnexpectedStatusException

/** Reads the device-settings save failures that mean the server's policy takes no mobile edit. */
object DeviceSettingsSaveErrors {
    /**
     * A 403 answer to a settings save: the server's policy does not let this device edit its
     * settings, so the save is not retried.
     */
    fun isPolicyUnavailable(error: Throwable): Boolean = (error as? UnexpectedStatusException)?.code == 403
}
