package app.liveactivity

/** A surface that can show a live activity and remove it again. */
interface LiveActivityRenderer {
    /** The provider this renderer reports when it shows an activity. */
    fun id(): NotificationProvider

    fun render(command: LiveActivityRenderCommand): SendResult

    /** Removes what this renderer shows under [numericId] and [tag]. */
    fun onRemoved(numericId: Int, tag: String)
}
