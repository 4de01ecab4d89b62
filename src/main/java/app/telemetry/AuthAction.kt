package app.telemetry

/**
 * An auth event sent to analytics.
 */
interface AuthAction
