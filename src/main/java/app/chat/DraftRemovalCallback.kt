/*
 * Removes one draft from the composer's list and then refreshes attachment preparation. caseIndex
 * 0 treats the argument as an image draft; any other value treats it as a file draft. draftsState
 * holds the list of that kind, otherDraftsState the other kind, and onDraftsChanged the function
 * that stores a new list. Each call builds a filtered copy, hands it to that function, passes both
 * lists to coordinator.prepareAttachments, and finally cleans up the removed draft.
 */
package app.chat

import java.util.ArrayList
import runtime.ValueState
import app.voice4.ImageDraftFiles as ConversationComposer

// Function reference that removes an image draft (caseIndex 0) or a file draft from the composer state.
internal class DraftRemovalCallback(
    val coordinator: AttachmentPreparer,
    val draftsState: ValueState,
    val onDraftsChanged: ValueState,
    val otherDraftsState: ValueState,
    val caseIndex: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(
    1,
    ConversationComposer::class.java,
    if (caseIndex == 1) "removeFileDraft" else "removeImageDraft",
    if (caseIndex == 1) {
        "rememberConversationComposerHostState\$removeFileDraft(Lcom/alnevio/mobile/features/sessions/ConversationAttachmentPreparationCoordinator;Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Lcom/alnevio/mobile/features/sessions/ConversationFileDraft;)V"
    } else {
        "rememberConversationComposerHostState\$removeImageDraft(Lcom/alnevio/mobile/features/sessions/ConversationAttachmentPreparationCoordinator;Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Lcom/alnevio/mobile/features/sessions/ConversationImageDraft;)V"
    },
    0,
), (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val draft = p0 as ConversationImageDraft
                // The state's list is only read, never changed: removal fills a fresh ArrayList
                // instead.
                val currentImageDrafts = draftsState.value as List<ConversationImageDraft>
                val newImageDrafts = ArrayList<ConversationImageDraft>()
                for (element in currentImageDrafts) {
                    // Drafts are matched by id, not by equality. With ids [a, b, c] and a draft
                    // with id b, the result is [a, c]. Every entry that shares the id is dropped,
                    // and an unknown id yields a full copy.
                    if (element.id != draft.id) {
                        newImageDrafts.add(element)
                    }
                }
                (onDraftsChanged.value as (Any?) -> Any?).invoke(newImageDrafts)
                // The coordinator gets the new image list directly rather than re-reading
                // draftsState. It is paired with whatever the file list holds right now.
                val documentDrafts = otherDraftsState.value as List<ConversationFileDraft>
                coordinator.prepareAttachments(newImageDrafts, documentDrafts)
                // Cleanup runs last, once the draft is out of the list and the coordinator has the
                // new set.
                ConversationComposer.discardDraft(draft)
                return Unit
            }
            else -> {
                val draft = p0 as ConversationFileDraft
                val currentDocumentDrafts = draftsState.value as List<ConversationFileDraft>
                val newDocumentDrafts = ArrayList<ConversationFileDraft>()
                for (element in currentDocumentDrafts) {
                    if (element.id != draft.id) {
                        newDocumentDrafts.add(element)
                    }
                }
                (onDraftsChanged.value as (Any?) -> Any?).invoke(newDocumentDrafts)
                val imageDrafts = otherDraftsState.value as List<ConversationImageDraft>
                // This mirrors the image branch: the file list is the new one, and the image list
                // is read from state.
                coordinator.prepareAttachments(imageDrafts, newDocumentDrafts)
                DeviceScreens.deleteDraftFile(draft)
                return Unit
            }
        }
    }
}
