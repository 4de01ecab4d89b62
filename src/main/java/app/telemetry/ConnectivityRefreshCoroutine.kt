/*
 * Suspends until the owner's flushSignal channel delivers one signal, then returns.
 */
package app.telemetry

class ConnectivityRefreshCoroutine(private val owner: TelemetryManager) {
    suspend fun run() {
        owner.flushSignal.receive()
    }
}
