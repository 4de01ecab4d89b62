package app.dictation

import app.chat.ConversationImageDraft
import app.voice4.DictationSubmit

/** Sends a dictated turn (its text, client turn id and image) and reports how it ended. */
fun interface DictationService {
    operator fun invoke(
        text: String,
        clientTurnId: String,
        image: ConversationImageDraft?,
        onResult: (DictationSubmit) -> Unit,
    )
}
