package app.automation

/** True when the raw value parses as valid automation templates. */
internal object AcceptTemplatesPredicate : Function1<Any?, Boolean> {
    /**
     * Any exception from parsing, not just IllegalArgumentException, counts as rejection; null raw
     * is accepted as empty.
     */
    override fun invoke(p1: Any?): Boolean = runCatching { parsePassiveSettleJitterPercent(p1) }.isSuccess
}
