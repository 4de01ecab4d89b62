/*
 * Reports whether parsePassiveSettleJitterPercent accepts a value; any thrown error means false.
 */
package app.automation

private object AcceptsAutomationTemplates : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = try {
        parsePassiveSettleJitterPercent(value)
        true
    } catch (_: Throwable) {
        false
    }
}
