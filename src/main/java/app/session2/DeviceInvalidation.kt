package app.session2

/**
 * A remote device invalidation: the device types it names (null for all) and whether the session
 * list is to be refreshed with it.
 */
data class DeviceInvalidation(
    val types: String?,
    val shouldRefreshList: Boolean,
)
