/*
 * For kind 0 returns the owner's moshi value; any other kind records outbox_corrupt_cleared and
 * returns Unit.
 */
package app.telemetry

class OutboxProvider(private val owner: TelemetryManager, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.moshi.get()
        else -> {
            owner.recorder.addToStage(1L, "outbox_corrupt_cleared")
            Unit
        }
    }
}
