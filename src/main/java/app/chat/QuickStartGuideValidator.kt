package app.chat

// Accepts a value only when it decodes as a quick-start guide configuration.
object QuickStartGuideValidator : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        // Any value that fails to decode, null included, is rejected.
        return TaskListUtils.parseItemsConfig(value, QuickStartGuide(emptyList())) != null
    }
}
