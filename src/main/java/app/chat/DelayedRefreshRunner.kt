package app.chat

/**
 * Asks the poller to refresh its devices, with both options at their defaults (the call's mask 3).
 */
internal class DelayedRefreshRunner(private val poller: DeviceState) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  /** As the body LaunchActionLambda launches (its completion is launch's own). */
  constructor(poller: DeviceState, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(poller)

  suspend fun run() {
    poller.refreshDevices()
  }

  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()
}
