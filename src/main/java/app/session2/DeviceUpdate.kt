package app.session2

/** One update of the device list's state: whether the devices have loaded and whether the user is signed in. */
data class DeviceUpdate(
    val isDevicesReady: Boolean,
    val isLoggedIn: Boolean,
)
