package app.ui3

// Part voice (session 50, round 2): the R8-merged name as voice3's ActionTask (kind 18, the camera step) reads it: the
// body the step is for (the asset, the permission and the pending consent are each one of these), and whether it was
// handled already. Written from that one call (a guess: no file constructs it); the screen contents R8 merged under the
// same name wait in MarkReadJobBody_uncalled.kt and would join this class.
class MarkReadJobBody(private val handled: Boolean = false) {
    /** Whether the step was handled already (the camera flow then skips it). */
    fun isHandled(): Boolean = handled
}
