package app.voice4

import app.model.ServerErrorPresentation

/** Realtime session lifecycle state after a failure. */
data class FailedState(
    val localizationKey: String,
    val presentation: ServerErrorPresentation?,
) : LifecycleState {
    /**
     * The format matches the generated data class form; logs reading "Failed(" depend on it.
     */
    override fun toString(): String =
        "Failed(localizationKey=" + localizationKey + ", presentation=" + presentation + ")"
}
