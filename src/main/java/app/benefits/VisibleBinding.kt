package app.benefits

data class VisibleBinding(
    val token: Any,
    val isMounted: () -> Boolean,
    val isResumed: () -> Boolean,
    val capturePreview: (Any?) -> Unit,
    val onBack: () -> Unit,
    val onOpen: (Any?, Any?) -> Unit,
) {
    /**
     * Both flags start false and are mutated outside construction.
     */
    var attached: Boolean = false
    var previewShown: Boolean = false
}
