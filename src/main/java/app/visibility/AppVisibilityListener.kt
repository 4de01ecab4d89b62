package app.visibility

/**
 * Told by the app visibility monitor when the app comes to the foreground or goes to the
 * background. A listener is called only after its group is activated: the ungated ones at
 * start, the gated ones once the privacy consent allows it.
 */
interface AppVisibilityListener {
    val id: String

    val isGated: Boolean

    fun onForeground(event: AppVisibilityEvent)

    fun onBackground(event: AppVisibilityEvent)
}
