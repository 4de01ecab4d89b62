package app.startup2

/**
 * Where the POST_NOTIFICATIONS request of MainActivity stands: not asked yet, asked and waiting
 * for the answer, or settled (granted, denied, or not needed).
 */
enum class NotificationPermissionPhase {
    Idle,
    InFlight,
    Settled,
}
