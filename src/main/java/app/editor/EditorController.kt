package app.editor

// The editor whose disposal (the ResetAction kind 9) flushes, then drops its
// draft and selection; written from that call alone (no other file names it).
/** An editor's unsaved [draft] and [selection]; [flush] hands both to [save]. */
class EditorController(private val save: (Any?, Any?) -> Unit) {
    @JvmField var draft: Any? = null
    @JvmField var selection: Any? = null

    fun flush() = save(draft, selection)
}
