/*
 * A suspend function object that sends each DeviceSettingsRequest to the repository's
 * updateDeviceSettings, using a draft id and request context fixed at construction.
 */
package app.chat

import app.model.DeviceSettingsRequest
import app.model.DeviceSettingsResult
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext

internal class DraftSaveContinuation(
    private val store: RemoteDeviceRepository,
    private val draftId: String,
    private val scope: RemoteDeviceRequestContext,
) : suspend (DeviceSettingsRequest) -> DeviceSettingsResult {

    override suspend fun invoke(payload: DeviceSettingsRequest): DeviceSettingsResult {
        // The repository's result is returned unchanged, and its failures propagate to the caller.
        return store.updateDeviceSettings(draftId, payload, scope)
    }
}
