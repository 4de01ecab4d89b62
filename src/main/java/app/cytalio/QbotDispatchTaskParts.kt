package app.cytalio

/*
 * What the composer's submit (SubmitCoroutine2) and its accept step (QbotDispatchTask kind 0)
 * read of the draft controller, under the names they use.
 */

/** The composer's state as the accept step reads it. */
internal val ComposerDraftController.state: QbotComposerState get() = stateHolder.value

/** The composer's state as the submit's finish sets it. */
internal val ComposerDraftController.mutableStateHolder get() = stateFlow

/** A message still on its way (not yet accepted, refused or unknown). */
internal fun SendStatus.isActive(): Boolean = this == SendStatus.Sending

