package app.auth.model

object CurrentTimeMillisReference : () -> Any? {
    /**
     * Wall-clock milliseconds, the same scale as stored start and deadline times.
     */
    override fun invoke(): Any? = System.currentTimeMillis()
}
