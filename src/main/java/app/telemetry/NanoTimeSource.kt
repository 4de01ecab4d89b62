package app.telemetry

/** The storage scan's clock: the monotonic nanosecond time its budget is measured in. */
object NanoTimeSource : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
