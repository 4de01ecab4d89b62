package app.chat

/**
 * State and callbacks for the new task composer; only the composer flag has a default.
 */
internal data class NewTaskComposerInput(
  val automationCreation: Boolean,
  val messageText: String,
  val onTextChange: (String) -> Unit,
  val imageDrafts: List<ImageDraft>,
  val activeFileDrafts: List<UploadedFileAttachment>,
  val isComposerEnabled: Boolean = true,
  val isSendEnabled: Boolean,
  val isSending: Boolean,
  val isTextInputEnabled: Boolean,
  val showsDeviceConnectionPlaceholder: Boolean,
  val requestsInitialInputFocus: Boolean,
  val isTextInputFocusEnabled: Boolean,
  /** A cloud task's flow: its composer waits for the sandbox (ComposerHostContent shows the notice). */
  val isCloudTaskFlow: Boolean = false,
)
