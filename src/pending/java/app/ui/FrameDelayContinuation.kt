package app.ui

/**
 * Suspends the caller by handing the scope to n0.J1_2.c.
 */
suspend fun delayFrame(scope: t1.F_2) {
    n0.J1_2.c(scope)
}
