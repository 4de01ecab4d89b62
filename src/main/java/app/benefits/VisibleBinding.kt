/*
 * Holds a page host's token, state checks and callbacks, with mutable attachment and preview
 * flags.
 */
package app.benefits

import app.artifact.PageHost

data class VisibleBinding(
    @JvmField val token: Any,
    val isMounted: () -> Boolean,
    val isResumed: () -> Boolean,
    val capturePreview: PageHost,
    val onBack: () -> Unit,
    val onOpen: (Any?, Any?) -> Unit,
) {
    var attached: Boolean = false
    var previewShown: Boolean = false
}
