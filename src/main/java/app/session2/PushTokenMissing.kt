package app.session2

/**
 * Push-token state when a device id is stored but no push token id: nothing can be deleted
 * remotely.
 */
object PushTokenMissing : MarkerInterface
