package app.session3

/** Panels open over the detail (sheets, pickers); the top one closes first. */
class PanelController(private val stack: MutableList<PanelController>) {
    fun close() {
        stack.remove(this)
    }
}
