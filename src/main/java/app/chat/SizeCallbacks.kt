package app.chat

/**
 * The callbacks of a sized editor: [onSizeMismatch] runs when the size stored for the editor is
 * set and differs from the editor's own size (SizeMismatchEffect checks both).
 */
class SizeCallbacks(
    @JvmField val onSizeMismatch: () -> Unit,
)
