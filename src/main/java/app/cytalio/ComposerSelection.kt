package app.cytalio

/** Runs [action] only while the composer still holds the draft of [owner] (its state's owner key). */
internal fun invokeIfSelected(controller: ComposerDraftController, owner: String, action: () -> Any?) {
    if (controller.stateHolder.value.owner == owner) action()
}

/**
 * The composer's string updates under the name FieldUpdateHandler builds them by: R8 merged
 * them with [DraftAction] (the same controller, string and kind: 2 the draft text, 1 a failed upload's retry).
 */
typealias ComposerStringUpdate = DraftAction
