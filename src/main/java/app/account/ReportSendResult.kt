package app.account

/**
 * Outcome of sending a client activity report: [ReportAccepted], or [StaleState] when the server
 * answers that the activity was replaced (409/410).
 */
interface ReportSendResult
