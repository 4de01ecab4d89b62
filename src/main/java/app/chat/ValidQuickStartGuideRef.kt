package app.chat

// Tells whether a value parses as a quick start guide configuration.
class ValidQuickStartGuideRef : (Any?) -> Boolean {
    override fun invoke(o: Any?): Boolean {
        // Any non-null parse result counts as valid; the empty guide is the fallback passed to the
        // parser.
        return TaskListUtils.parseItemsConfig(o, QuickStartGuide(emptyList())) != null
    }

    companion object {
        val INSTANCE = ValidQuickStartGuideRef()
    }
}
