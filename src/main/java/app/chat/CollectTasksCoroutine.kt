/*
 * Hands every saved-devices emission from the repository to the view model's device update.
 */
package app.chat

import app.session2.RemoteDeviceRepository

suspend fun collectTasks(store: RemoteDeviceRepository, model: ChatViewModel) {
    store.savedDevices.collect { payload ->
        model.applyDeviceUpdate(payload)
    }
}
