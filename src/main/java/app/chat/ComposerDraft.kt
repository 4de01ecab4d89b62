package app.chat

data class ComposerDraft(
    val text: String = "",
    val imageDrafts: List<Any?> = emptyList<Any>(),
    val fileDrafts: List<Any?> = emptyList<Any>(),
    val entry: NewTaskEntryIntent? = null,
    val target: NewTaskTarget? = entry?.let { NewTaskTarget(it.preferredProduct, null) },
    val entryApplied: Boolean = false,
    val userRevision: Long = 0,
    val initialEnvironmentNetworkConfirmed: Boolean = false,
    val configuration: NewTaskComposerConfiguration? = null,
    val textRevision: Long = 0,
    val voiceOperationPending: Boolean = false,
    val homeEntryAction: HomeComposerEntryAction? = null,
    val homeVoiceTarget: NewTaskTarget? = null,
    val homeVoiceDefaultRequest: VoiceDefaultRequest? = null,
    /** What the home entry action hands the composer with it (ThreadRemovalUpdate clears both). */
    val homeEntryPayload: Any? = null,
) {
    // Whitespace-only text counts as empty, but any image or file draft makes the draft non-empty
    // even with blank text.
    val hasContent: Boolean
        get() = !this.text.isBlank() || this.imageDrafts.isNotEmpty() || this.fileDrafts.isNotEmpty()

    /** The text's revision, as a recording's transcript handler compares it (VoiceTextCallback). */
    val revision: Long get() = textRevision
}
