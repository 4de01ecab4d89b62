package app.session2

import com.alnevio.mobile.domain.entities.RemoteDeviceDirectory

/** The remote device directory last published, with the account context it was loaded for. */
data class DirectorySnapshot(
    val context: RemoteDeviceRequestContext,
    val directory: RemoteDeviceDirectory,
)
