package app.common

/**
 * A limit of [permits]; its one user (DiagnosticLogStore) only keeps an instance and calls
 * nothing on it.
 */
class RateLimiter(val permits: Int)
