package app.model

/**
 * Where a device's access authentication stands (the device credential that remote control asks
 * for before it connects): connected, connecting, disconnecting, disconnected, or failed.
 */
enum class AuthState {
    Connected,
    Authenticating,
    Disconnecting,
    Disconnected,
    Error,
}
