package app.cytalio

/** Runs [action] only while the composer still holds the draft of [owner] (its state's owner key). */
internal fun invokeIfSelected(controller: ComposerDraftController, owner: String, action: () -> Unit) {
    if (controller.stateHolder.value.owner == owner) action()
}
