package app.draft

import androidx.compose.runtime.MutableState
import app.chat.ConversationImageDraft

/**
 * A composer's image drafts as a picker delivers into them (written from PhotoPickerResult, its
 * one caller): the draft list the picked image is appended to. Two targets are the same when they hold the same
 * list, so a result for a draft that changed since the launch is dropped.
 */
class ImageDraftTarget(val drafts: MutableState<List<ConversationImageDraft>>) {
    /** Appends [image] to the drafts (a new list, so observers see the change), then runs [onAdded]. */
    fun addAttachment(image: ConversationImageDraft, onAdded: () -> Unit) {
        drafts.value = drafts.value + image
        onAdded()
    }

    override fun equals(other: Any?): Boolean = other is ImageDraftTarget && other.drafts === drafts

    override fun hashCode(): Int = System.identityHashCode(drafts)
}
