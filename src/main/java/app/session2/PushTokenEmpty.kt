package app.session2

/**
 * Push-token state when neither a device id nor a push token id is stored.
 */
object PushTokenEmpty : MarkerInterface
