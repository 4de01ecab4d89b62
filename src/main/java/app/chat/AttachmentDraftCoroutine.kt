/*
 * Watches the combined count of image and file drafts and restores the composer keyboard when that
 * count grows. The restore happens only while the composer is enabled, has a draft, is ready, is
 * not loading and voice input is idle. It logs the change before restoring. The previous count is
 * kept in lastCount, and every path updates it, so each run compares against what the prior run
 * saw. While the text input accepts focus and draftCount is false, a run only records the count.
 */
package app.chat
import app.log.AppLog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class AttachmentDraftCoroutine(
    private val attachments: List<ImageDraft>,
    private val pendingFiles: List<FileDraft>,
    private val enabled: Boolean,
    private val uiState: SessionComposerState,
    private val hasDraft: Boolean,
    private val isReady: Boolean,
    private val isLoading: Boolean,
    private val inputMode: VoiceInputState,
    private val draftCount: MutableState<Boolean>,
    private val lastCount: MutableState<Int>,
    private val scrollState: ComposerFocus,
    private val uploadId: MutableState<String?>,
    private val attachmentStore: MutableState<Int?>,
    private val sendEvents: MutableState<String?>,
    private val focusRequester: FocusRequester,
) {
    suspend operator fun invoke() {
        val count = attachments.size + pendingFiles.size
        if (enabled) {
            if (uiState.input.isTextInputFocusEnabled && !draftCount.value) {
                lastCount.value = count
                return
            }
            // Only an increase triggers a restore. For example, going from 1 to 2 drafts restores,
            // but going from 2 to 1 does nothing.
            if (count > lastCount.value && hasDraft && isReady && !isLoading && inputMode == VoiceInputState.Idle) {
                // The log line carries both counts, for example previousDraftCount=1 draftCount=2.
                val message = "composer_keyboard_restore trigger=attachment_draft_added previousDraftCount=" +
                    lastCount.value + " draftCount=" + count
                // The classification result is not used.
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLog.info("Example.App", message, null)
                restoreComposerKeyboard(
                    scrollState,
                    uploadId,
                    attachmentStore,
                    sendEvents,
                    focusRequester,
                    "attachment_draft_added",
                    true,
                )
            }
        }
        // This also runs when the composer is disabled, so drafts added while disabled never
        // trigger a restore after it is re-enabled.
        lastCount.value = count
    }
}
