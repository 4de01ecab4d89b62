/*
 * Passed to observeEntry by GuideConfigChecker. It accepts null, an empty map, or any value that
 * parses as an interactive card.
 */
package app.sellerel

import app.cytalio.support.parseInteractiveCard

internal object GuideConfigValidatorRefCopy : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean =
        value == null || value == emptyMap<String, String>() || value.parseInteractiveCard() != null
}
