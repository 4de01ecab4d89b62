package app.sync

/**
 * A toggle over a running session (StartWaitLambda, StopWaitLambda): switching it on starts the [session] and waits
 * until it runs, switching it off stops it and waits until it has stopped. No file shows the session; [ToggleSession]
 * holds the two calls the lambdas make.
 */
class ToggleViewModel(val session: ToggleSession)

/** A session a toggle starts and stops, each call returning once the session got there. */
interface ToggleSession {
    suspend fun startAndWait()

    suspend fun stopAndWait()
}
