package app.model

/** Whether a remote environment is connected. */
enum class ConnectionStatus2 {
    CONNECTED,
    DISCONNECTED,
}
