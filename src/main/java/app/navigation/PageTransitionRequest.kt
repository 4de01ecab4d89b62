package app.navigation

/**
 * The page change an [Interceptor] is asked about. No caller reads a member of it yet, so it
 * declares none.
 */
interface PageTransitionRequest
