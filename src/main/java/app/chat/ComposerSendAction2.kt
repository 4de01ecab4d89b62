/*
 * Handles a tap on the composer's send button. The tap only does anything when voice is enabled,
 * sending is not allowed, or the queue is being edited. A tap outside queue editing is refused and
 * logged while an attachment is still processing and deferred file send is off. Otherwise
 * stateSink is reset first. The tap then goes to one of three places: the voice send path, a send
 * after the voice preview is polished, or the fallback action.
 */
package app.chat
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft
import app.voice6.ApprovalSubmitFunction

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger

internal class ComposerSendAction2(
    val voiceEnabled: Boolean,
    val sendAllowed: Boolean,
    val composerState: ConversationComposerInput,
    val composerStateHolder: ConversationComposerHostState,
    val voiceSender: ((String, app.chat.ConversationImageDraft?, (Boolean) -> Unit) -> Unit)?,
    val voiceRecorder: VoiceDraft,
    val messageText: String,
    val imageSender: RealtimeVoiceSession?,
    val fallbackAction: () -> Unit,
    val errorHandler: (Any?) -> Any?,
    val stateSink: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        val queueEditing = composerState.isQueueEditing
        // With voice disabled, sending allowed and no queue editing, the tap is ignored.
        if (voiceEnabled || !sendAllowed || queueEditing) {
            val holder = composerStateHolder
            // Queue editing skips the attachment check, so an edit can be sent while attachments
            // are still processing.
            if (!queueEditing && holder.isAttachmentBlocking.invoke() && !holder.allowsDeferredFileSend) {
                if (!"composer_send_blocked reason=attachment_processing trigger=tap".startsWith("technical_event ", false) && !"composer_send_blocked reason=attachment_processing trigger=tap".startsWith("technical_telemetry ", false)) {
                    "composer_send_blocked reason=attachment_processing trigger=tap".startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.warn("Alnevio.App", "composer_send_blocked reason=attachment_processing trigger=tap", null)
            } else {
                // This runs before any send path, including the fallback.
                setAndNotify(errorHandler, stateSink, false)
                val sender = voiceSender
                // If voice is enabled but there is no voiceSender, control goes to the
                // preview/fallback branch below.
                if (voiceEnabled && sender != null) {
                    val voiceDraft = voiceRecorder
                    val image = voiceDraft.image
                    // A null result means the draft gave nothing to send, so the tap ends without
                    // sending or logging.
                    val committed = voiceDraft.commit(false)
                    if (committed != null) {
                        val text = messageText
                        // The length is measured after trimming, so a text of "  hi  " logs
                        // textLength=2.
                        val message = "realtime_voice_composer_send_tapped textLength=" + text.trim().length + " hasImage=" + (image != null)
                        AppLogger.log(app.diagnostics.LogLevel.INFO, "Alnevio.Voice", message, null)
                        val session = imageSender
                        // One completion handler is shared by all three send calls below.
                        val onSent = ActionHandler(voiceDraft, 0, session)
                        // A realtime session is used before the voiceSender callback. It picks
                        // text-only or image-plus-text by whether the draft holds an image.
                        if (session != null) {
                            if (image == null) {
                                session.sendText(text, committed, onSent)
                            } else {
                                session.sendImageText(text, committed, onSent, image)
                            }
                        } else {
                            sender.invoke(text, image, onSent)
                        }
                    }
                } else {
                    val voiceState = holder.voiceInputState
                    val previewText = holder.voicePreviewText
                    // Polish-then-send is only chosen while voice input is active and its preview
                    // has visible text. Anything else falls to fallbackAction.
                    if (voiceState != VoiceInputState.Idle && previewText != null && !previewText.isBlank()) {
                        holder.onSendAfterPolish()
                    } else {
                        fallbackAction.invoke()
                    }
                }
            }
        }
    }
}
