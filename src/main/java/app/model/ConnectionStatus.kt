package app.model

/** Whether an account integration is connected. */
enum class ConnectionStatus {
    CONNECTED,
    DISCONNECTED,
    UNKNOWN,
}
