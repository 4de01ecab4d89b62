/*
 * A NavigationController that never reports ready or active, ignores every setter, and resolves
 * every transition to 0L.
 */
package app.navigation

object NoOpListener : NavigationController {
    override fun isReady(): Boolean = false

    override fun isActive(): Boolean = false

    override fun putExtra(scope: NavScope, name: String) {}

    override fun setTitle(msg: String) {}

    override fun setDuration(params: Long) {}

    override fun setAnimated(state: Boolean) {}

    override fun resolveTransition(adapter: OverlayOptions): Long = 0L
}
