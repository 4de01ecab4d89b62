package app.auth.model

object CurrentTimeMillisReference : jc.ActionCallback {
    /**
     * Wall-clock milliseconds, the same scale as stored start and deadline times.
     */
    override fun invoke(): Any? = System.currentTimeMillis()
}
