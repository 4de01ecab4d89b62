package app.model

/**
 * Whether a paging pass that fills the message window goes on: keep loading, stop because no
 * more pages exist, or stop because the next page would push the scroll anchor out of view.
 */
enum class FillStop {
    Continue,
    NoMore,
    AnchorAtRisk,
}
