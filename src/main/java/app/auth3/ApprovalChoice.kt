package app.auth3

/**
 * The decision a user gives on a pending request from a live activity's buttons.
 */
enum class ApprovalChoice { ALLOW, REJECT }
