/*
 * Suspends on the positioner's awaitReady call and does nothing else.
 */
package app.session3

class ReloadCoroutine(private val positioner: WindowPositioner) {
    suspend fun run() {
        positioner.awaitReady()
    }
}
