/*
 * Adapts a voice draft to a one-argument callback chosen by caseId: store the current image,
 * discard, or set text.
 */
package app.voice6

import app.chat.ConversationImageDraft
import app.voice4.VoiceDraft

class ComposerActionHandler(
    val composer: VoiceDraft,
    val caseId: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (caseId) {
            0 -> {
                // The argument is only cast. What gets stored is the draft's own current image,
                // and only while it accepts input.
                value as ConversationImageDraft
                if (composer.acceptingInput) composer.image = composer.currentImageDraft()
            }
            1 -> {
                value as ConversationImageDraft
                composer.discard()
            }
            else -> composer.setText(value as String)
        }
        return Unit
    }
}
