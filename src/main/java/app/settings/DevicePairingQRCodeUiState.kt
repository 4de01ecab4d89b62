/*
 * Holds the pairing QR dialog's state: whether it is shown and confirmed, its payload, and an
 * optional error string resource.
 */
package app.settings

import com.alnevio.mobile.features.settings.DeviceRemoteConfigPayload

internal data class DevicePairingQRCodeUiState(val isPresented: Boolean = false,
    val isConfirmed: Boolean = false,
    val payload: DeviceRemoteConfigPayload? = null,
    val errorMessageResId: Int? = null)
