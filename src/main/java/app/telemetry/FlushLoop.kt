package app.telemetry

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CoroutineScope.flushLoop(telemetry: TelemetryManager) {
    val state = telemetry.recorder
    val exporter = telemetry.queues()
    val eventChannel = Channel<TechnicalBatch>(1)
    val resultChannel = Channel<Pair<TechnicalBatch, SubmitResult>>(1)
    launch { EventUploadCoroutine(eventChannel, telemetry, resultChannel).run() }
    launch { NetworkObserverCoroutine(telemetry).run() }
    var lastCycleAt = 0L
    var countersResetAt = 0L

    // The initial signal lets the first cycle run without waiting out the poll delay.
    telemetry.flushSignal.trySend(Unit)
    while (true) {
        // Wake up on a flush signal or once the exporter's poll delay has passed.
        withTimeoutOrNull(exporter.pollDelay()) { telemetry.flushSignal.receive() }

        // Keep at least 250 ms between two cycles.
        val elapsed = System.nanoTime() / 1_000_000 - lastCycleAt
        // For example, with 100 ms elapsed the loop sleeps another 150 ms, so signal bursts merge
        // into one cycle.
        if (elapsed < 250L) delay(250L - elapsed)

        lastCycleAt = System.nanoTime() / 1_000_000

        // This is read and cleared once per cycle, so several refresh requests between cycles
        // count as one manual flush.
        val manualFlush = telemetry.flushRequested.getAndSet(false)
        try {
            // The result of the previous upload is handed back before a new batch is picked, so
            // the exporter's state is current.
            resultChannel.tryReceive().getOrNull()?.let { (batch, outcome) ->
                exporter.onBatchResult(batch, outcome)
            }
            // The event channel holds one batch, so this send suspends while a delivery is still
            // pending, and the loop stops pulling batches.
            exporter.nextBatch(
                telemetry.currentSession(),
                telemetry.isPrivacyAllowed(),
                telemetry.network.get().isConnected(),
                manualFlush,
            )?.let { batch -> eventChannel.send(batch) }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the loop ends with its scope, and other failures only
            // count and the loop goes on.
            throw e
        } catch (e: Exception) {
            state.addToStage(1L, "cycle_failed")
        }

        // Counters are cleared every two seconds, or on every cycle once the
        // exporter has backed off to its longest delay.
        val now = System.nanoTime() / 1_000_000
        // At the 60 s delay the reset runs on every cycle, because cycles are then at least that
        // far apart.
        if (now - countersResetAt >= 2000L || exporter.pollDelay() == 60_000L) {
            state.counts.clear()
            countersResetAt = now
        }
    }
}
