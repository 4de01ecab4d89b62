package app.chat

/** What VoiceInitialGateJob submits once its gate opens: the new task's queued entry (written: no file holds it). */
fun interface EntryQueue {
    fun submit()
}

/** Whether the draft's new-task entry was applied to the composer ([ComposerDraft.entryApplied]). */
val ComposerDraft.isApplied: Boolean get() = entryApplied
