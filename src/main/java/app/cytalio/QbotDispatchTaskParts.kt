package app.cytalio

import com.alnevio.mobile.features.qbot.QbotOutgoing
import com.alnevio.mobile.features.qbot.QbotPage

/*
 * Part bots (botsK, s44): what the composer's submit (SubmitCoroutine2) and its accept step (QbotDispatchTask kind 0)
 * read of the draft controller, the setup sheet's store and the conversation's window, under the names they use.
 */

/** The composer's state as the accept step reads it. */
internal val ComposerDraftController.state: QbotComposerState get() = stateHolder.value

/** The composer's state as the submit's finish sets it. */
internal val ComposerDraftController.mutableStateHolder get() = stateFlow

internal fun ComposerDraftController.changeState(next: QbotComposerState) {
    stateFlow.value = next
}

/** The outgoing message with its delivery state moved to [status]. */
internal fun QbotOutgoing.copyWith(status: SendStatus): QbotOutgoing = copy(status = status)

/** A message still on its way (not yet accepted, refused or unknown). */
internal fun SendStatus.isActive(): Boolean = this == SendStatus.Sending

/** The window a page check (QbotDispatchTask kind 2) reads: the view model's page list. */
internal val QbotConversationViewModel.window: QbotWindow get() = pageList

internal fun QbotWindow.acceptsPage(page: QbotPage, older: Boolean): Boolean = canApply(page, older)

/* The setup sheet's store as the billing reminder (QbotDispatchTask's last kind) reads it. */
internal val LegalStateStore.revision: Long get() = currentRevision
internal val LegalStateStore.stateHolder get() = state
internal val LegalStateStore.stateFlow get() = state
internal val LegalStateStore.ready: Boolean get() = active.value
